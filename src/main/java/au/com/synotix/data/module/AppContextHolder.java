/*
 * Carries the context given to the data component. ContextProvider reads it and rejects a null
 * value.
 */
package au.com.synotix.data.module;

import android.content.Context;

public class AppContextHolder {

    private final Context context;

    public AppContextHolder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
