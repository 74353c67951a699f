package au.com.synotix.data.module;

import com.google.gson.Gson;

public final class GsonProvider implements a.a.b_2<Gson> {
  private final RetrofitModule module;

  public GsonProvider(RetrofitModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson();
  }

  /**
   * Each call returns a new Gson from RetrofitModule.provideGson, with null serialization on.
   */
  public Gson provideGson() {
    return a.a.c_2.a(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.b_2<Gson> create(RetrofitModule module) {
    return new GsonProvider(module);
  }
}
