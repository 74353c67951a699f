package au.com.synotix.account;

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

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drives the account screens as a user would, against StubServer. */
final class Screens {
    static final String PASSWORD = "secret123";
    static final String SCHOOL = "SC1001";
    private static final AtomicInteger COUNT = new AtomicInteger();

    static {
        // Robolectric's spinner stand-in calls the selection listener at once with no item view;
        // this makes it select as Android does, through layout, with the selected item view.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    private Screens() {
    }

    static String newEmail() {
        return "user" + System.nanoTime() + "x" + COUNT.incrementAndGet() + "@school.test";
    }

    static StubServer server() {
        return StubServer.instance();
    }

    /** No active network, as the app's NetworkUtils sees it. */
    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static Cache prefs() {
        return RTApplication.getInstance().getPreferences();
    }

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
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds (Retrofit answers arrive there), at most 10 s. */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static Fragment screen(Activity a) {
        return ((AccountActivity) a).getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    static void awaitScreen(Activity a, Class<? extends Fragment> type) {
        await(() -> type.isInstance(screen(a)) && screen(a).getView() != null);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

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
        idle();
    }

    /** A dialog shown after {@code before}, the latest one; null if none. */
    static Dialog newDialog(Dialog before) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == before || d == null || !d.isShowing() ? null : d;
    }

    /** Awaits an alert (not the progress dialog) shown after {@code before}; returns its texts. */
    static String awaitAlert(Dialog before) {
        await(() -> !(newDialog(before) instanceof ProgressDialog) && (newDialog(before) instanceof AlertDialog
                || newDialog(before) instanceof android.support.v7.app.AlertDialog));
        return texts(newDialog(before).getWindow().getDecorView());
    }

    static void pressOk(Dialog d) {
        View ok = d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
        ok.performClick();
        idle();
    }

    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Clicks an icon and returns the text of the tooltip popup it shows. */
    static String tooltip(Activity a, int id) {
        click(a, id);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return text(popup.getContentView(), R.id.txt_tooltip_content);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Register on the login screen's Register button; leaves the verification screen open. */
    static void register(AccountActivity a, String email) {
        click(a, R.id.btnRegister);
        awaitScreen(a, au.com.synotix.ui.account.RegisterFragment.class);
        type(a, R.id.edit_email, email);
        type(a, R.id.edit_password, PASSWORD);
        type(a, R.id.edit_school_code, SCHOOL);
        click(a, R.id.btnNext);
        awaitScreen(a, EmailVerificationFragment.class);
    }

    /** Types the emailed code on the verification screen; leaves profile setup open. */
    static void verify(AccountActivity a, String email) {
        type(a, R.id.edit_verification_code, server().verificationCode(email));
        click(a, R.id.btnEmailConformation);
        awaitScreen(a, ProfileSetupFragment.class);
    }

    /** Fills the profile form (Male, 05/03 of the 21st year listed) and presses Continue. */
    static void fillProfile(Activity a, String firstName) {
        type(a, R.id.edit_first_name, firstName);
        type(a, R.id.edit_last_name, "Smith");
        select(a, R.id.day_spinner, 5);
        select(a, R.id.month_spinner, 3);
        select(a, R.id.year_spinner, 21);
        select(a, R.id.text_gender, 1);
        click(a, R.id.button_continue);
    }

    /** A registered, verified account with a profile, made through the screens; returns its email. */
    static String fullAccount() {
        String email = newEmail();
        AccountActivity a = open(null);
        register(a, email);
        verify(a, email);
        fillProfile(a, "Alex");
        await(a::isFinishing);
        return email;
    }

    static void assertOpenedDashboard(Activity a) {
        await(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        if (next == null || !DashboardActivity.class.getName().equals(next.getComponent().getClassName())) {
            fail("dashboard not opened: " + next);
        }
    }
}
