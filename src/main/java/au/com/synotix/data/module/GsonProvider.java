/*
 * Factory that asks the Retrofit module for a Gson instance. Each get() builds a new one until the
 * component's DoubleCheck wrapper caches the first.
 */
package au.com.synotix.data.module;

import com.google.gson.Gson;

public final class GsonProvider implements dagger.internal.Factory<Gson> {
  private final RetrofitModule module;

  public GsonProvider(RetrofitModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson();
  }

  public Gson provideGson() {
    // A null from the module raises NullPointerException.
    return dagger.internal.Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<Gson> create(RetrofitModule module) {
    return new GsonProvider(module);
  }
}
