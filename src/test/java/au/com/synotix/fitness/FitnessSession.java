package au.com.synotix.fitness;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import au.com.synotix.R;
import au.com.synotix.RTApplication;
import au.com.synotix.TestAccounts;
import au.com.synotix.data.remote.model.Account;
import au.com.synotix.ui.fitness.FitnessActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/** A signed-in user with seed data, the test screens as the dashboard opens them, and waiting. */
final class FitnessSession {

    /** Guide audio length registered for both sounds. */
    static final int AUDIO_MS = 3000;

    private FitnessSession() {
    }

    /** Registers the guide sounds; then a new account, logged in and synced, marked logged in. */
    static Account login() throws Exception {
        for (int raw : new int[] {R.raw.the_beep_test_audio, R.raw.push_up_sound}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://au.com.synotix/" + raw),
                    new ShadowMediaPlayer.MediaInfo(AUDIO_MS, 0));
        }
        Account account = TestAccounts.logInAndSync("fitness");
        RTApplication.getInstance().getPreferences().putBoolean("isLoggedIn", true);
        return account;
    }

    /** Opens a test screen with the intent the dashboard builds ("aerobic", "muscularEndurance", "strenghtPower"). */
    static FitnessActivity open(String type) throws Exception {
        Context app = RTApplication.getInstance();
        FitnessActivity activity = Robolectric.buildActivity(FitnessActivity.class,
                FitnessActivity.createIntent(app, type)).setup().get();
        idle();
        return activity;
    }

    static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RTApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager shadow = shadowOf(cm);
        NetworkInfo info = on ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null;
        shadow.setActiveNetworkInfo(info);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (server replies arrive there), at most 10 s. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Title of the latest alert, "" if none (a progress dialog has none). */
    static String alertTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence title = dialog == null ? null : shadowOf(dialog).getTitle();
        return title == null ? "" : title.toString();
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
