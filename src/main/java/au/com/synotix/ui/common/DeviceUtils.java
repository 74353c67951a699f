package au.com.synotix.ui.common;

import android.content.Context;
import android.provider.Settings;

/**
 * Facts about the device that requests and layouts need.
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * The device's ANDROID_ID, sent as DeviceId on login and email verification. May be null.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The width of the screen in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
