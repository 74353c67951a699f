/*
 * Builds the data layer's shared objects. The nested builder fills in default network and Retrofit
 * modules, requires an application-context holder, and passes itself to the private constructor.
 * initialize then wraps each factory in DoubleCheck, so the HTTP client, remote API, context,
 * cache and Gson are each built on first request and shared after that. The remote API reads the
 * cached HTTP client, and the cache reads the cached context, so those providers are assigned
 * before the ones that use them.
 */
package au.com.synotix.data.di;

import android.content.Context;

import au.com.synotix.cache.Cache;
import au.com.synotix.data.module.ApiServiceProvider;
import au.com.synotix.data.module.AppContextHolder;
import au.com.synotix.data.module.CacheProvider;
import au.com.synotix.data.module.ContextProvider;
import au.com.synotix.data.module.GsonProvider;
import au.com.synotix.data.module.NetworkModule;
import au.com.synotix.data.module.OkHttpClientProvider;
import au.com.synotix.data.module.RetrofitModule;
import au.com.synotix.data.remote.RemoteApi;

import com.google.gson.Gson;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerDataComponent implements DataComponent {
  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<RemoteApi> apiServiceProvider;

  private Provider<Context> contextProvider;

  private Provider<Cache> cacheProvider;

  private Provider<com.google.gson.Gson> gsonProvider;

  private DaggerDataComponent(DataComponentBuilder builder) {
    // The assert runs only when assertions are enabled. The constructor is private, and build() is
    // its only caller, passing the builder itself.
    assert builder != null;
    initialize(builder);
  }

  public static DataComponentBuilder builder() {
    return new DataComponentBuilder();
  }

  // Every binding is wrapped so that it is created once and then reused.
  private void initialize(final DataComponentBuilder builder) {

    // Assigned first because apiServiceProvider, on the next statement, captures this provider and
    // reads it when the API is first built.
    this.okHttpClientProvider =
        dagger.internal.DoubleCheck.provider(OkHttpClientProvider.create(builder.networkModule));

    this.apiServiceProvider =
        dagger.internal.DoubleCheck.provider(ApiServiceProvider.create(builder.retrofitModule, okHttpClientProvider));

    // Wired before cacheProvider, which takes this context when the cache is first created.
    this.contextProvider = dagger.internal.DoubleCheck.provider(ContextProvider.create(builder.appContextHolder));

    this.cacheProvider =
        dagger.internal.DoubleCheck.provider(CacheProvider.create(builder.networkModule, contextProvider));

    this.gsonProvider =
        dagger.internal.DoubleCheck.provider(GsonProvider.create(builder.retrofitModule));
  }

  @Override
  public RemoteApi getApiService() {
    // The DoubleCheck wrapper returns the same RemoteApi on every call. The first call also
    // triggers creation of the shared HTTP client.
    return apiServiceProvider.get();
  }

  @Override
  public Cache getCache() {
    return cacheProvider.get();
  }

  @Override
  public Gson getGson() {
    return gsonProvider.get();
  }

  public static final class DataComponentBuilder {
    private NetworkModule networkModule;

    private RetrofitModule retrofitModule;

    private AppContextHolder appContextHolder;

    private DataComponentBuilder() {}

    public DataComponent build() {
      // The builder has no setter for either module, so build always creates default instances of
      // both here.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (retrofitModule == null) {
        this.retrofitModule = new RetrofitModule();
      }
      // The context holder has no default. Calling build before appContextHolder(...) throws
      // IllegalStateException, naming the missing class.
      if (appContextHolder == null) {
        throw new IllegalStateException(
            AppContextHolder.class.getCanonicalName() + " must be set");
      }
      return new DaggerDataComponent(this);
    }

    public DataComponentBuilder appContextHolder(AppContextHolder appContextHolder) {
      // checkNotNull throws NullPointerException at once, so a null holder is rejected here rather
      // than at build.
      this.appContextHolder = dagger.internal.Preconditions.checkNotNull(appContextHolder);
      return this;
    }
  }
}
