package au.com.synotix.workout;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.synotix.R;
import au.com.synotix.RTApplication;
import au.com.synotix.TestAccounts;
import au.com.synotix.cache.Cache;

/**
 * A new account on the stub server, logged in and synced as the login screen does it; RxJava
 * timers on a TestScheduler, the io and main-thread schedulers run in place.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WorkoutTestBase {

    protected final TestScheduler clock = new TestScheduler();
    protected Cache prefs;
    protected long accountId;
    private NetworkInfo network;

    @Before
    public void logIn() throws Exception {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        prefs = RTApplication.getInstance().getPreferences();
        accountId = TestAccounts.logInAndSync("workout").getAccountId();
    }

    @After
    public void resetPlugins() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The text of the tooltip shown last. */
    protected static String tooltip() {
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        return ((TextView) tip.getContentView().findViewById(R.id.txt_tooltip_content)).getText().toString();
    }

    /** Switches the device's network off, or back to the network it started with. */
    protected void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (network == null) {
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Idles the main looper (server replies arrive there) until done, at most 10 s. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /** Moves the RxJava clock by whole seconds and lets the main looper catch up. */
    protected void seconds(long s) {
        clock.advanceTimeBy(s, TimeUnit.SECONDS);
        idle();
    }

    protected static Fragment current(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The rows of a list in adapter order, read from each row's tvHeader. */
    protected static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView t = holder == null ? null : holder.itemView.findViewById(R.id.tvHeader);
            if (t != null) {
                names.add(t.getText().toString());
            }
        }
        return names;
    }

    protected static View row(RecyclerView list, String name) {
        int i = names(list).indexOf(name);
        assertTrue(name + " in " + names(list), i >= 0);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }
}
