/*
 * Covers registration and email verification through AccountActivity and the Screens helpers,
 * starting from Screens.server(). The tests check the code-sent screen and stored email,
 * wrong-code and field errors with their tooltips, and what a verified account leaves in
 * preferences. They also check alerts raised when a failure blames no field, from the server or
 * from an empty reply.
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
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import au.com.synotix.R;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.ui.account.AccountActivity;
import au.com.synotix.ui.account.EmailVerificationFragment;
import au.com.synotix.ui.account.RegisterFragment;
import au.com.synotix.util.NetworkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Register and verify the emailed code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterVerifyTest {

    @Before
    public void server() {
        // Runs before every test, so each starts from the state Screens.server() sets up.
        Screens.server();
    }

    @Test
    public void registerThenVerifyOpensProfileSetup() {
        String email = Screens.newEmail();
        AccountActivity a = Screens.open(null);
        Screens.register(a, email);
        // After registration, the code-sent screen shows the address, and the address is stored
        // under "email".
        assertEquals(email, text(a, R.id.text_verification_mail_sent));
        assertEquals(email, prefs().getString("email"));

        // A wrong code marks the code field and does not raise an alert.
        type(a, R.id.edit_verification_code, "WRONG1");
        click(a, R.id.btnEmailConformation);
        Screens.await(() -> visible(a, R.id.verification_email_error_sign));
        assertEquals("The verification code is incorrect. ",
                tooltip(a, R.id.verification_email_error_sign));
        // Typing a single character is enough to hide the error sign.
        type(a, R.id.edit_verification_code, "1");
        assertFalse(visible(a, R.id.verification_email_error_sign));

        // Verifying with the real code stores the account id, the token and the setup-needed flag.
        Screens.verify(a, email);
        assertTrue(prefs().getLong("accountId") > 0);
        assertNotNull(prefs().getString("token"));
        assertTrue(prefs().getBoolean("isProfileSetup"));
        // Setup reached from verification offers no back button.
        assertFalse(visible(a, R.id.button_back));
    }

    @Test
    public void registerShowsEachFieldErrorWithItsTooltip() {
        AccountActivity a = Screens.open(null);
        // The register button only switches to the register fragment; btnNext submits.
        click(a, R.id.btnRegister);
        awaitScreen(a, RegisterFragment.class);
        assertEquals("Enter the code your school gave you.", tooltip(a, R.id.registration_school_code_info));
        // All three fields are invalid at once, and the test waits for the school code sign before
        // reading each tooltip.
        type(a, R.id.edit_email, "not-an-email");
        type(a, R.id.edit_password, "abc");
        type(a, R.id.edit_school_code, "NOPE");
        click(a, R.id.btnNext);
        Screens.await(() -> visible(a, R.id.registration_school_code_error_sign));
        assertEquals("Enter a valid email address. ", tooltip(a, R.id.registration_email_error_sign));
        assertEquals("Password must be at least 6 characters. ",
                tooltip(a, R.id.registration_password_error_sign));
        assertEquals("This school code is not recognised. ",
                tooltip(a, R.id.registration_school_code_error_sign));
        // Correcting the school code clears only that error; the email error remains.
        type(a, R.id.edit_school_code, Screens.SCHOOL);
        assertFalse(visible(a, R.id.registration_school_code_error_sign));
        assertTrue(visible(a, R.id.registration_email_error_sign));
    }

    @Test
    public void registerAlertsAServerFailure() {
        AccountActivity a = Screens.open(null);
        // The navigation runs inside alertAt as well, so the alert captured is the one from
        // submitting the empty form.
        String alert = Screens.alertAt(Screens.unserved(), () -> {
            click(a, R.id.btnRegister);
            awaitScreen(a, RegisterFragment.class);
            click(a, R.id.btnNext);
        });
        assertTrue(alert, alert.contains("No such endpoint"));
    }

    @Test
    public void verifyAlertsTheServerMessageWhenNoFieldIsBlamed() {
        AccountActivity a = Screens.open(null);
        // Jumps straight to verification for an address that was never registered.
        a.showEmailVerification("nobody@school.test");
        awaitScreen(a, EmailVerificationFragment.class);
        type(a, R.id.edit_verification_code, "123456");
        Dialog before = ShadowDialog.getLatestDialog();
        click(a, R.id.btnEmailConformation);
        String alert = Screens.awaitAlert(before);
        // The server's message blames no field, so it is shown as an alert and the error sign
        // stays hidden.
        assertTrue(alert, alert.contains("No account is registered with this email."));
        assertFalse(visible(a, R.id.verification_email_error_sign));

        // Records the current dialog so that only the alert from the empty reply counts.
        before = Screens.alert();
        ((EmailVerificationFragment) Screens.screen(a)).showResponse(new BaseResponse());
        alert = Screens.awaitAlert(before);
        assertTrue(alert, alert.contains(NetworkUtils.getMessages().getErrorMessage().getMessage()));
        // A failed reply leaves the user on the verification screen.
        assertTrue(Screens.screen(a) instanceof EmailVerificationFragment);
    }
}
