/*
 * Builds the Gson used for JSON, and the Retrofit instance and remote API on top of a given HTTP
 * client.
 */
package au.com.synotix.data.module;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;

import au.com.synotix.data.remote.RemoteApi;

import okhttp3.OkHttpClient;

public class RetrofitModule {

    public RetrofitModule() {
    }

    public Gson provideGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // With serializeNulls, null fields appear in output JSON as null instead of being left
        // out.
        gsonBuilder.serializeNulls();
        return gsonBuilder.create();
    }

    public Retrofit provideRetrofit(OkHttpClient client) {
        // The converter gets a fresh Gson from provideGson, separate from the one the component
        // caches. The base URL comes from the api.base.url system property, falling back to a
        // built-in default. Retrofit requires it to end with a slash.
        return new Retrofit.Builder()
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(provideGson()))
                .baseUrl(System.getProperty("api.base.url", "http://api.example/api/"))
                .client(client)
                .build();
    }

    RemoteApi createApiService(OkHttpClient client) {
        // Builds a new Retrofit on every call, so each call yields a separate service object.
        return provideRetrofit(client).create(RemoteApi.class);
    }
}
