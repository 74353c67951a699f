/*
 * Launches the app the way a launcher would and saves an image of the first screen the splash
 * leads to. The test finds this package's MAIN/LAUNCHER activity and starts it. It then advances
 * the paused main looper so the splash can queue its next activity, starts that activity by hand,
 * and lets background replies settle. Finally it prints the view tree and renders the decor view
 * into a PNG. The two helpers are used in sequence: start builds each activity from an explicit
 * intent, and dump walks the finished screen.
 */
package au.com.synotix;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.synotix.stubs.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its launcher would: the MAIN/LAUNCHER activity from the manifest, with the
 * stand-in server running; waits out the splash, follows the screen it opens, prints that screen's
 * view tree and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    @Test
    public void startsAtTheScreenTheSplashOpens() throws Exception {
        // Brings up the stub server before any activity exists, so requests made while the screens
        // start have something to answer them.
        StubServer.instance();
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Takes the first matching activity. If the manifest declares none, get(0) throws
        // IndexOutOfBoundsException.
        ActivityInfo launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo;
        Intent launch = new Intent(main).setClassName(launcher.packageName, launcher.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Activity splash = start(launch);
        // Robolectric's main looper is paused, so this moves its clock ahead 2.1 s and runs every
        // delayed post due by then, including the splash's hand-off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Robolectric only records the intent and does not launch it, so the screen is started by
        // hand below.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash opened nothing", next);

        Activity screen = start(next);
        View root = screen.getWindow().getDecorView();
        // Twenty rounds of idle plus a 50 ms sleep give about one second of real time. Work on
        // other threads can post results during that time, and the next idle runs them on the main
        // thread.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("Screen " + screen.getClass().getName() + ":");
        dump(root, "");

        // At xhdpi one dp is two pixels, so the 360×640 dp configuration gives a 720×1280 pixel
        // display. The bitmap takes whatever size the decor view was laid out to.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing produces real pixels only because the class runs in NATIVE graphics mode.
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. If target does not exist, the stream
        // constructor throws FileNotFoundException.
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + png.getAbsolutePath());
    }

    /**
     * The intent must name a component; the class is loaded by that name. asSubclass throws
     * ClassCastException if the class is not an Activity.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() drives create, start, resume and visible, so the views are attached and measured
        // when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Prints one line per view: class, id name, screen bounds, visibility and any TextView text.
     * Each level of depth adds two spaces of indent.
     */
    private static void dump(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " id/" + view.getResources().getResourceEntryName(view.getId());
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        String[] visibility = {"visible", "invisible", "gone"};
        // VISIBLE, INVISIBLE and GONE are 0, 4 and 8, so dividing by INVISIBLE gives indices 0, 1
        // and 2. For example, GONE gives 8/4 = 2, which is "gone".
        System.out.println(indent + view.getClass().getSimpleName() + id + " [" + at[0] + "," + at[1] + "]["
                + (at[0] + view.getWidth()) + "," + (at[1] + view.getHeight()) + "] "
                + visibility[view.getVisibility() / View.INVISIBLE]
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        // The instanceof test sits in the loop condition, so a leaf view runs zero iterations and
        // the cast is never reached.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            dump(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
