/*
 * Exposes the shared remote API client, cache and Gson instance held by the data component.
 */
package au.com.synotix.data.di;

import au.com.synotix.cache.Cache;
import au.com.synotix.data.remote.RemoteApi;

import com.google.gson.Gson;

public interface DataComponent 
{
 RemoteApi getApiService();

 Cache getCache();

 Gson getGson();
}
