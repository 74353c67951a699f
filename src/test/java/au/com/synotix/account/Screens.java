/*
 * Test helper that drives the account screens through Robolectric as a user would. It opens
 * AccountActivity, types into fields, clicks views and picks spinner items, and it idles the main
 * looper after each step so that posted work runs. Every wait goes through await, which idles the
 * looper and polls a condition for up to ten seconds; awaitScreen and awaitAlert are built on it.
 * register, verify and fillProfile chain into fullAccount, which takes a fresh email from the
 * login screen to a finished profile. All state here is global: system properties, the latest
 * dialog and popup Robolectric recorded, and the app's preferences.
 */
package au.com.synotix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import au.com.synotix.R;
import au.com.synotix.RTApplication;
import au.com.synotix.cache.Cache;
import au.com.synotix.stubs.StubServer;
import au.com.synotix.ui.account.AccountActivity;
import au.com.synotix.ui.account.EmailVerificationFragment;
import au.com.synotix.ui.account.ProfileSetupFragment;
import au.com.synotix.ui.dashboard.DashboardActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drives the account screens as a user would, against StubServer. */
final class Screens {
    /**
     * Password typed for every account that register creates.
     */
    static final String PASSWORD = "secret123";
    static final String SCHOOL = "SC1001";

    static {
        // Spinners select through layout, as on Android (Robolectric's default passes no view).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /**
     * Only static members; no instances.
     */
    private Screens() {
    }

    static String newEmail() {
        // System.nanoTime makes the local part differ from call to call, so each registration uses
        // an address not seen before in the run.
        return "user" + System.nanoTime() + "@school.test";
    }

    static StubServer server() {
        return StubServer.instance();
    }

    /** A path the server does not serve: each call fails with a message and no field errors. */
    static String unserved() {
        return server().baseUrl() + "gone/";
    }

    /** As alertAt, at a server that answers every call with HTTP 500. */
    static String alertAtHttpErrors(Runnable action) throws IOException {
        // Port 0 lets the system pick a free port, and the loopback address keeps the server
        // local.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", x -> {
            // A length of -1 sends the 500 status with no body.
            x.sendResponseHeaders(500, -1);
            x.close();
        });
        http.start();
        try {
            // The URL is built from the port actually bound. It ends with a slash, which Retrofit
            // requires of a base URL.
            return alertAt("http://127.0.0.1:" + http.getAddress().getPort() + "/api/", action);
        } finally {
            // Runs even when alertAt fails, so the server is always stopped without delay.
            http.stop(0);
        }
    }

    /** Points the app (before its first call) at baseUrl, runs the action; the alert it brings. */
    static String alertAt(String baseUrl, Runnable action) {
        System.setProperty(StubServer.BASE_URL_PROPERTY, baseUrl);
        try {
            // Records any alert that is already showing (or null), so awaitAlert waits for a new
            // alert and does not return the old one.
            Dialog before = alert();
            action.run();
            return awaitAlert(before);
        } finally {
            // Runs whether the action and the wait succeed or fail.
            server();
        }
    }

    /** No active network, as the app's NetworkUtils sees it. */
    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stays in effect for the rest of the test.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static Cache prefs() {
        return RTApplication.getInstance().getPreferences();
    }

    /**
     * A null targetFragment adds no extra, so AccountActivity picks its default screen. setup()
     * runs the lifecycle to resumed, and the idle lets the first fragment transaction finish.
     */
    static AccountActivity open(String targetFragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class);
        if (targetFragment != null) {
            intent.putExtra("targetFragment", targetFragment);
        }
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs the tasks pending on the main looper now, without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper (Retrofit answers arrive there) until done, at most 10 s. */
    static void await(BooleanSupplier done) {
        // 10_000_000_000 ns is the 10 s limit.
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            // Idling before each check applies any answer posted since the last poll.
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                // fail throws, which ends the loop.
                fail("timed out");
            }
            try {
                // The 20 ms pause gives network threads time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure.
                throw new AssertionError(e);
            }
        }
    }

    static Fragment screen(Activity a) {
        // The current screen is the fragment in the fl_container frame, or null when it holds
        // none.
        return ((AccountActivity) a).getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    static void awaitScreen(Activity a, Class<? extends Fragment> type) {
        // The view is required too, because a fragment can be attached before its view exists, and
        // findViewById on the activity would not find its fields yet.
        await(() -> type.isInstance(screen(a)) && screen(a).getView() != null);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The idle lets the listener's posted work run before the caller's next step. type does not
     * idle; the click that follows it does.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void select(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        // With real spinner selection, the change is applied through layout, so the looper must
        // run before the listener sees it.
        idle();
    }

    /** Awaits an alert (not a progress dialog) shown after {@code before}; returns its texts. */
    static String awaitAlert(Dialog before) {
        // Only a new, showing, non-progress dialog ends the wait. An alert that was already open
        // when before was taken does not count.
        await(() -> alert() != null && alert() != before);
        // Collects the title, the message and the button labels, because buttons are TextViews
        // too.
        return texts(alert().getWindow().getDecorView());
    }

    static Dialog alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Progress dialogs, no dialog at all, and dismissed dialogs all count as no alert.
        return d instanceof ProgressDialog || d == null || !d.isShowing() ? null : d;
    }

    static void pressOk() {
        ((AlertDialog) alert()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String texts(View v) {
        // Depth-first, with a view's own text before its children's, each followed by a newline.
        // For example, a group holding a title "A" and a button "OK" gives "A\nOK\n".
        String s = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
        // The loop condition rechecks ViewGroup, so a leaf view skips the loop.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += texts(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    /** Clicks an icon and returns the text of the tooltip popup it shows. */
    static String tooltip(Activity a, int id) {
        click(a, id);
        // The click must have shown the popup; Robolectric records the latest one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return ((TextView) popup.getContentView().findViewById(R.id.txt_tooltip_content)).getText().toString();
    }

    /** From the login screen to the verification screen. */
    static void register(AccountActivity a, String email) {
        click(a, R.id.btnRegister);
        awaitScreen(a, au.com.synotix.ui.account.RegisterFragment.class);
        type(a, R.id.edit_email, email);
        type(a, R.id.edit_password, PASSWORD);
        type(a, R.id.edit_school_code, SCHOOL);
        // Next submits the form to the server, so awaitScreen waits for the answer.
        click(a, R.id.btnNext);
        awaitScreen(a, EmailVerificationFragment.class);
    }

    /** The emailed code, to profile setup. */
    static void verify(AccountActivity a, String email) {
        // The code is read from the stub server, which stands in for the email.
        type(a, R.id.edit_verification_code, server().verificationCode(email));
        click(a, R.id.btnEmailConformation);
        awaitScreen(a, ProfileSetupFragment.class);
    }

    static void fillProfile(Activity a, String firstName) {
        type(a, R.id.edit_first_name, firstName);
        type(a, R.id.edit_last_name, "Smith");
        // Positions are indexes into each spinner's adapter.
        select(a, R.id.day_spinner, 5);
        select(a, R.id.month_spinner, 3);
        select(a, R.id.year_spinner, 21);
        select(a, R.id.text_gender, 1);
        // Continue submits the profile; fullAccount then waits for the activity to finish.
        click(a, R.id.button_continue);
    }

    /** A verified account with a profile, made through the screens. */
    static String fullAccount() {
        String email = newEmail();
        AccountActivity a = open(null);
        register(a, email);
        verify(a, email);
        fillProfile(a, "Alex");
        // The activity finishing marks the end of the account flow.
        await(a::isFinishing);
        return email;
    }

    static void assertOpenedDashboard(Activity a) {
        await(a::isFinishing);
        // getNextStartedActivity removes the intent it returns, so a later call sees the next one.
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
