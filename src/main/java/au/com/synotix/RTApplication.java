package au.com.synotix;

import android.app.Application;
import android.arch.persistence.room.Room;

import au.com.synotix.cache.Cache;
import au.com.synotix.data.di.DaggerDataComponent;
import au.com.synotix.data.di.DataComponent;
import au.com.synotix.data.local.RTDatabase;
import au.com.synotix.data.module.AppContextHolder;
import au.com.synotix.data.remote.RemoteApi;

import com.google.gson.Gson;

/**
 * Application singleton. onCreate builds the data component (remote API, Gson, preferences) and
 * the Room database, and getInstance() hands this object to every screen and *Util class.
 */
public class RTApplication extends Application {

    /**
     * File name of the Room database in the app's database folder.
     */
    private static final String DATABASE_NAME = "rt_database";

    private static RTApplication instance;

    private DataComponent dataComponent;

    private RTDatabase database;

    /**
     * Null until the application's onCreate has run.
     */
    public static RTApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        dataComponent = DaggerDataComponent.builder()
                .appContextHolder(new AppContextHolder(this))
                .build();
        // Every *Util calls its DAO on the caller's thread, which is the main thread for screens
        // and Retrofit callbacks, so main-thread queries are allowed.
        database = Room.databaseBuilder(this, RTDatabase.class, DATABASE_NAME)
                .allowMainThreadQueries()
                .build();
    }

    public RTDatabase getDatabase() {
        return database;
    }

    public Gson getGson() {
        return dataComponent.getGson();
    }

    public RemoteApi getApiService() {
        return dataComponent.getApiService();
    }

    /**
     * The preferences store. The component keeps one Cache, so every call returns the same one.
     */
    public Cache getPreferences() {
        return dataComponent.getCache();
    }
}
