package au.com.synotix.data.module;

import android.content.Context;

/**
 * Supplies the holder's Context. CacheProvider asks it for a Context each time it builds a Cache.
 */
public final class ContextProvider implements a.a.b_2<Context> {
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
    return a.a.c_2.a(module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.a.b_2<Context> create(AppContextHolder module) {
    return new ContextProvider(module);
  }
}
