/*
 * Factory that builds the cache from the network module, using the context taken from its provider
 * when get() is called. Each get() makes a new Cache; the component's DoubleCheck wrapper limits
 * that to the first request.
 */
package au.com.synotix.data.module;

import android.content.Context;

import au.com.synotix.cache.Cache;

import javax.inject.Provider;

public final class CacheProvider implements dagger.internal.Factory<Cache> {
  private final NetworkModule module;
  private final Provider<Context> contextProvider;
  public CacheProvider(NetworkModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Cache get() {
    return provideCache();
  }

  public Cache provideCache() {
    // A null context is already rejected by ContextProvider. A null cache from the module raises
    // NullPointerException here.
    return dagger.internal.Preconditions.checkNotNull(module.provideCache(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<Cache> create(NetworkModule module, Provider<Context> contextProvider) {
    return new CacheProvider(module, contextProvider);
  }
}
