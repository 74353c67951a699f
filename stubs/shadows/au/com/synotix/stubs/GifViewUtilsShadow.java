/*
 * Stand-in for the GIF library's native decoder, which is an Android .so that can't load on the JVM:
 * with this Robolectric shadow the library's GifImageView acts as a plain ImageView.
 */
package au.com.synotix.stubs;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class GifViewUtilsShadow {

    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        return false;
    }
}
