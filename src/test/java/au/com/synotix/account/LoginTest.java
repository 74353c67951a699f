/*
 * Drives the login screen of AccountActivity through the Screens helpers and checks what each
 * outcome leaves behind. Those outcomes are stored preferences, the next screen, field error icons
 * with their tooltips, and alert dialogs. The outcomes covered are a first login with seed sync, a
 * login that still needs profile setup, field errors, an unreachable server, unexplained failures,
 * seed sync HTTP errors and being offline. Each test begins from a fresh Screens.server() call.
 */
package au.com.synotix.account;

import static au.com.synotix.account.Screens.awaitScreen;
import static au.com.synotix.account.Screens.click;
import static au.com.synotix.account.Screens.prefs;
import static au.com.synotix.account.Screens.tooltip;
import static au.com.synotix.account.Screens.type;
import static au.com.synotix.account.Screens.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import au.com.synotix.R;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.data.local.exercisegroup.ExerciseGroupUtil;
import au.com.synotix.stubs.StubServer;
import au.com.synotix.ui.account.AccountActivity;
import au.com.synotix.ui.account.LoginFragment;
import au.com.synotix.ui.account.LoginPresenter;
import au.com.synotix.ui.account.ProfileSetupFragment;
import au.com.synotix.ui.dashboard.DashboardActivity;
import au.com.synotix.ui.splash.SplashActivity;
import au.com.synotix.util.NetworkUtils;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void server() {
        // Runs before every test. unreachableServerShowsRequestFailedAlert calls it again in its
        // finally block after changing the base URL property.
        Screens.server();
    }

    /**
     * Fills both fields before clicking, so the click submits whatever values the caller passed,
     * including empty strings.
     */
    private static void login(AccountActivity a, String email, String password) {
        type(a, R.id.edit_email, email);
        type(a, R.id.edit_password, password);
        click(a, R.id.btnLogin);
    }

    @Test
    public void firstLoginSyncsSeedDataAndOpensDashboard() {
        String email = Screens.fullAccount();
        // As on a fresh install: never synced, not logged in.
        prefs().putLong("LastSyncTimestamp", -1);
        prefs().putBoolean("isLoggedIn", false);
        AccountActivity a = Screens.open(null);
        login(a, email, Screens.PASSWORD);
        Screens.assertOpenedDashboard(a);
        // The timestamp was set to -1 above, so any other value shows the login ran a sync.
        assertNotEquals(-1L, prefs().getLong("LastSyncTimestamp"));
        assertTrue(prefs().getBoolean("isLoggedIn"));
        // The first name comes from the account's stored profile, not from anything typed on this
        // screen.
        assertEquals("Alex", prefs().getString("firstName"));
    }

    @Test
    public void loginWithoutProfileSetsItUpThenStaysLoggedIn() {
        // Registers and verifies through the UI with one activity, then logs in from a second,
        // newly opened one.
        String email = Screens.newEmail();
        AccountActivity first = Screens.open(null);
        Screens.register(first, email);
        Screens.verify(first, email);
        // A fresh install: the flag the verify screen stored is gone.
        prefs().putBoolean("isProfileSetup", false);
        AccountActivity a = Screens.open(null);
        login(a, email, Screens.PASSWORD);
        awaitScreen(a, ProfileSetupFragment.class);
        // The seed data is already in the local database by the time profile setup appears.
        assertFalse(ExerciseGroupUtil.getAllGroupData().isEmpty());
        assertNotEquals(-1L, prefs().getLong("LastSyncTimestamp"));
        // This first setup, reached from login, offers no back button.
        assertFalse(visible(a, R.id.button_back));
        Screens.fillProfile(a, "Sam");
        Screens.assertOpenedDashboard(a);

        // With the profile filled and logged in, the splash should route straight to the dashboard
        // once its delay has run.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fieldErrorsShowTheirIconsAndTooltips() {
        AccountActivity a = Screens.open(null);
        login(a, "", "");
        // Waits for the password sign, then reads both tooltips. Each message carries a trailing
        // space.
        Screens.await(() -> visible(a, R.id.login_password_error_sign));
        assertEquals("Email is required. ", tooltip(a, R.id.login_email_error_sign));
        assertEquals("Password is required. ", tooltip(a, R.id.login_password_error_sign));
        // Typing into the email field clears only its own error; the password error stays.
        type(a, R.id.edit_email, "nobody@school.test");
        assertFalse(visible(a, R.id.login_email_error_sign));
        assertTrue(visible(a, R.id.login_password_error_sign));

        login(a, "nobody@school.test", "whatever");
        Screens.await(() -> visible(a, R.id.login_email_error_sign));
        // The server blames the email field for an unknown address, and no token gets stored.
        assertEquals("No account is registered with this email. ", tooltip(a, R.id.login_email_error_sign));
        assertNull(prefs().getString("token"));
    }

    @Test
    public void unreachableServerShowsRequestFailedAlert() throws Exception {
        int port;
        // Port 0 picks a free loopback port. Closing the socket leaves nothing listening there, so
        // the login request is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        System.setProperty(StubServer.BASE_URL_PROPERTY, "http://127.0.0.1:" + port + "/api/");
        try {
            AccountActivity a = Screens.open(null);
            Dialog before = ShadowDialog.getLatestDialog();
            login(a, "nobody@school.test", "whatever");
            String alert = Screens.awaitAlert(before);
            assertTrue(alert, alert.startsWith(NetworkUtils.getMessages().getErrorMessage().getTitle()));
            assertNull(prefs().getString("token"));
        } finally {
            // Runs whether or not the assertions pass.
            Screens.server();
        }
    }

    @Test
    public void failureWithoutFieldErrorsOrSuccessWithoutAccountAlerts() {
        AccountActivity a = Screens.open(null);
        // Against Screens.unserved(), the failure carries no field errors, so its text appears in
        // an alert.
        String alert = Screens.alertAt(Screens.unserved(), () -> login(a, "nobody@school.test", "whatever"));
        assertTrue(alert, alert.contains("No such endpoint"));
        // Records the current dialog so that awaitAlert waits for a newer one.
        Dialog before = Screens.alert();
        ((LoginFragment) Screens.screen(a)).showResponse(new BaseResponse());
        // An empty BaseResponse has neither an account nor field errors, so the generic error
        // message is shown.
        alert = Screens.awaitAlert(before);
        assertTrue(alert, alert.contains(NetworkUtils.getMessages().getErrorMessage().getMessage()));
    }

    @Test
    public void seedSyncHttpErrorAlerts() throws Exception {
        LoginFragment screen = (LoginFragment) Screens.screen(Screens.open(null));
        // Calls the presenter's seed sync directly, without the UI, while
        // Screens.alertAtHttpErrors runs it.
        String alert = Screens.alertAtHttpErrors(() -> new LoginPresenter(screen, screen).syncSeedData());
        assertTrue(alert, alert.contains(NetworkUtils.getMessages().getErrorMessage().getMessage()));
    }

    @Test
    public void offlineShowsNetworkAlertAndSendsNothing() {
        Screens.offline();
        AccountActivity a = Screens.open(null);
        Dialog before = ShadowDialog.getLatestDialog();
        login(a, "nobody@school.test", "whatever");
        String alert = Screens.awaitAlert(before);
        assertTrue(alert, alert.contains(NetworkUtils.getMessages().getNoConnection().getMessage()));
        // Exactly one dialog was shown, the no-connection alert, and no field error appeared, so
        // nothing was sent.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(visible(a, R.id.login_email_error_sign));
    }
}
