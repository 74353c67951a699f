/*
 * Factory that builds the remote API by asking the Retrofit module for a service on top of the
 * HTTP client from the supplied provider. Each get() creates a new service. DaggerDataComponent
 * wraps this factory in DoubleCheck so one instance is shared.
 */
package au.com.synotix.data.module;

import au.com.synotix.data.remote.RemoteApi;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiServiceProvider implements dagger.internal.Factory<RemoteApi> {
    private final RetrofitModule module;
    private final Provider<OkHttpClient> clientProvider;

    public ApiServiceProvider(RetrofitModule module, Provider<OkHttpClient> clientProvider) {
        assert module != null;
        this.module = module;
        assert clientProvider != null;
        this.clientProvider = clientProvider;
    }

    @Override
    public RemoteApi get() {
        return provideApiService();
    }

    public RemoteApi provideApiService() {
        // A null from the module becomes a NullPointerException carrying this message.
        return dagger.internal.Preconditions.checkNotNull(module.createApiService(clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<RemoteApi> create(RetrofitModule module, Provider<OkHttpClient> clientProvider) {
        return new ApiServiceProvider(module, clientProvider);
    }
}
