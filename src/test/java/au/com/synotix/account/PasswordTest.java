/*
 * Covers password recovery from the login screen and the password change in account settings,
 * through AccountActivity and the Screens helpers. Each test starts from Screens.server(). The
 * tests check field error icons and their tooltips, the screen the flow moves to, the temporary
 * password the server keeps for an email, and the alerts shown on failure or success. Two flows
 * start from stored state: a bogus token to get the server's session message, and a full account
 * to read the email shown in settings.
 */
package au.com.synotix.account;

import static au.com.synotix.account.Screens.awaitScreen;
import static au.com.synotix.account.Screens.click;
import static au.com.synotix.account.Screens.prefs;
import static au.com.synotix.account.Screens.text;
import static au.com.synotix.account.Screens.tooltip;
import static au.com.synotix.account.Screens.type;
import static au.com.synotix.account.Screens.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import au.com.synotix.R;
import au.com.synotix.ui.account.AccountActivity;
import au.com.synotix.ui.account.ForgetPasswordEmailFragment;
import au.com.synotix.ui.account.ForgetPasswordFragment;
import au.com.synotix.ui.account.LoginFragment;
import au.com.synotix.util.NetworkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Forgot password, and change password from the account settings. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Before
    public void server() {
        // Runs before every test, so each starts from the state Screens.server() sets up.
        Screens.server();
    }

    @Test
    public void forgotPasswordChecksTheEmailSendsItAndReturnsToLogin() {
        String email = Screens.newEmail();
        // Registers through one activity, then opens a new one so the flow starts at login.
        Screens.register(Screens.open(null), email);
        AccountActivity a = Screens.open(null);
        click(a, R.id.textForgetPassword);
        awaitScreen(a, ForgetPasswordFragment.class);
        // An address the server does not know gets an error on the email field, not an alert.
        type(a, R.id.edtForgetPassEmail, "nobody@school.test");
        click(a, R.id.button_send_reminder);
        Screens.await(() -> visible(a, R.id.forgot_password_email_error_sign));
        assertEquals("No account is registered with this email. ",
                tooltip(a, R.id.forgot_password_email_error_sign));

        // Retyping the email hides the error sign before anything is sent.
        type(a, R.id.edtForgetPassEmail, email);
        assertFalse(visible(a, R.id.forgot_password_email_error_sign));
        click(a, R.id.button_send_reminder);
        awaitScreen(a, ForgetPasswordEmailFragment.class);
        assertEquals(email, text(a, R.id.tvUserEmail));
        // Screens.server() also returns the server, which now holds a temporary password for this
        // email.
        assertNotNull(Screens.server().temporaryPassword(email));
        // The email-sent screen's login button returns to the login fragment.
        click(a, R.id.btnLogin);
        awaitScreen(a, LoginFragment.class);
    }

    @Test
    public void forgotPasswordAlertsAServerFailure() {
        AccountActivity a = Screens.open(null);
        // The navigation runs inside alertAt as well, so the alert captured is the one raised by
        // the send click.
        String alert = Screens.alertAt(Screens.unserved(), () -> {
            click(a, R.id.textForgetPassword);
            awaitScreen(a, ForgetPasswordFragment.class);
            click(a, R.id.button_send_reminder);
        });
        assertTrue(alert, alert.contains("No such endpoint"));
    }

    @Test
    public void changePasswordWithAnExpiredSessionAlertsTheServerMessage() {
        // The server issued no such token, so the update request is rejected with its session
        // message.
        prefs().putString("token", "expired");
        AccountActivity a = Screens.open("accountSettings");
        type(a, R.id.edit_password, "newsecret1");
        click(a, R.id.button_update_password);
        // Passing null waits for any dialog, since none has been shown yet.
        String alert = Screens.awaitAlert(null);
        assertTrue(alert, alert.contains("Your session is not valid."));
    }

    @Test
    public void changePasswordShowsHidesChecksAndUpdates() {
        String email = Screens.fullAccount();
        AccountActivity a = Screens.open("accountSettings");
        assertEquals(email, text(a, R.id.text_email));
        EditText field = (EditText) a.findViewById(R.id.edit_password);
        click(a, R.id.check_show_password);
        // A null transformation shows the text in plain form; a second click restores the mask.
        assertNull(field.getTransformationMethod());
        click(a, R.id.check_show_password);
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Three characters fall short of the six-character minimum, so the error sign and tooltip
        // appear.
        type(a, R.id.edit_password, "abc");
        click(a, R.id.button_update_password);
        Screens.await(() -> visible(a, R.id.update_password_error_sign));
        assertEquals("Password must be at least 6 characters. ", tooltip(a, R.id.update_password_error_sign));

        type(a, R.id.edit_password, "newsecret1");
        // Records the last dialog so that only the success alert raised by this click counts.
        Dialog before = ShadowDialog.getLatestDialog();
        click(a, R.id.button_update_password);
        String alert = Screens.awaitAlert(before);
        assertTrue(alert, alert.contains(NetworkUtils.getMessages().getPasswordUpdated().getMessage()));
    }
}
