/*
 * Creates the cache from a context, and an HTTP client whose only non-default setting is a
 * 30-second connect timeout.
 */
package au.com.synotix.data.module;

import android.content.Context;

import au.com.synotix.cache.Cache;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class NetworkModule {

    public NetworkModule() {
    }

    public Cache provideCache(Context context) {
        return new Cache(context);
    }

    public OkHttpClient provideOkHttpClient() {

        // Read and write timeouts are left at OkHttp's defaults.
        return new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS).build();

    }
}
