package au.com.synotix.ui.common;

import android.content.Intent;

public class IntentFlagHelper {
    /**
     * Adds the flags to the given intent itself and returns that same intent, so it can be
     * chained.
     */
    public static Intent applyTaskFlags(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        //if the activity is already open, then clear all activities above it
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        return intent;
    }
}
