/*
 * Factory that asks the network module for an HTTP client. Every get() builds a new client, but
 * the component wraps this factory in DoubleCheck, so one client is built and shared by the remote
 * API.
 */
package au.com.synotix.data.module;

import okhttp3.OkHttpClient;

public final class OkHttpClientProvider implements dagger.internal.Factory<OkHttpClient> {
  private final NetworkModule module;

  public OkHttpClientProvider(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient();
  }

  public OkHttpClient provideOkHttpClient() {
    // A null client from the module raises NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<OkHttpClient> create(NetworkModule module) {
    return new OkHttpClientProvider(module);
  }
}
