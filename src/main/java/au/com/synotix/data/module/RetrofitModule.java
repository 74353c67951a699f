package au.com.synotix.data.module;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import d.m;

import au.com.synotix.data.remote.RemoteApi;

import okhttp3.OkHttpClient;

public class RetrofitModule {

    public RetrofitModule() {
    }

    public Gson provideGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Null fields are written as JSON null instead of being omitted.
        gsonBuilder.serializeNulls();
        return gsonBuilder.create();
    }

    /**
     * Calls provideGson() directly, so each setup built here gets its own Gson.
     */
    public m provideRetrofit(OkHttpClient client) {
        return new m.a_2()
                .a(d.a.a.a_2.a(provideGson()))
                .a("http://api.example/api/")
                .a(client)
                .a();
    }

    /**
     * Package-private so ApiServiceProvider can call it.
     */
    RemoteApi createApiService(OkHttpClient client) {
        return provideRetrofit(client).a(RemoteApi.class);
    }
}
