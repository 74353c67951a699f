/*
 * Factory that returns the context stored in the supplied AppContextHolder and fails if that
 * context is null.
 */
package au.com.synotix.data.module;

import android.content.Context;

public final class ContextProvider implements dagger.internal.Factory<Context> {
  private final AppContextHolder module;

  public ContextProvider(AppContextHolder module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext();
  }

  public Context provideContext() {
    // Reads the holder on every call. A holder made with a null context therefore fails here, with
    // NullPointerException on first use, not when the builder is set.
    return dagger.internal.Preconditions.checkNotNull(module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<Context> create(AppContextHolder module) {
    return new ContextProvider(module);
  }
}
