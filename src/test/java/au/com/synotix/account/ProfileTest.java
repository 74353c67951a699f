/*
 * Covers the profile form in two modes. The first is first-time setup after verification, which
 * checks every field and then opens the dashboard. The second is editing from the drawer, which
 * loads the profile from the server or, offline, from preferences. selected and assertForm read
 * the form back, expecting the values fillProfile and fullAccount leave: last name Smith, 5 March,
 * twenty years ago, Male. The tests also cover an expired session and seed sync HTTP errors during
 * setup.
 */
package au.com.synotix.account;

import static au.com.synotix.account.Screens.click;
import static au.com.synotix.account.Screens.prefs;
import static au.com.synotix.account.Screens.text;
import static au.com.synotix.account.Screens.tooltip;
import static au.com.synotix.account.Screens.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Spinner;

import au.com.synotix.R;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.ui.account.AccountActivity;
import au.com.synotix.ui.account.AccountRepository;
import au.com.synotix.ui.account.ProfileSetupFragment;
import au.com.synotix.util.NetworkUtils;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Profile setup after verification, and profile edit from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void server() {
        Screens.server();
    }

    /**
     * Uses the selected spinner item's string form, so the values are compared as shown, for
     * example zero-padded "05".
     */
    private static String selected(Activity a, int id) {
        return ((Spinner) a.findViewById(id)).getSelectedItem().toString();
    }

    private static void assertForm(Activity a, String firstName) {
        assertEquals(firstName, text(a, R.id.edit_first_name));
        assertEquals("Smith", text(a, R.id.edit_last_name));
        assertEquals("05", selected(a, R.id.day_spinner));
        assertEquals("03", selected(a, R.id.month_spinner));
        // The expected year is twenty before the current one, computed at run time, so the check
        // does not drift over time.
        assertEquals(Integer.toString(Calendar.getInstance().get(Calendar.YEAR) - 20), selected(a, R.id.year_spinner));
        assertEquals("Male", selected(a, R.id.text_gender));
    }

    @Test
    public void firstSetupChecksFieldsThenSyncsAndOpensDashboardOnce() {
        String email = Screens.newEmail();
        AccountActivity a = Screens.open(null);
        Screens.register(a, email);
        Screens.verify(a, email);
        // Continuing with an empty form raises all four field errors. The test waits for the
        // gender sign, then reads each tooltip.
        click(a, R.id.button_continue);
        Screens.await(() -> visible(a, R.id.gender_error_sign));
        assertEquals("First name is required. ", tooltip(a, R.id.first_name_error_sign));
        assertEquals("Last name is required. ", tooltip(a, R.id.last_name_error_sign));
        assertEquals("Date of birth is required. ", tooltip(a, R.id.dob_error_sign));
        assertEquals("Choose a gender. ", tooltip(a, R.id.gender_error_sign));
        // The info icon's tooltip has no trailing space, unlike the error messages.
        assertEquals("Your gender is part of your profile.", tooltip(a, R.id.info_icon_gender));

        Screens.fillProfile(a, "Alex");
        Screens.assertOpenedDashboard(a);
        // The dashboard start has already been asserted, so any second queued start would fail
        // here.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(prefs().getBoolean("isLoggedIn"));
        // The setup-needed flag is cleared once the profile has been saved.
        assertFalse(prefs().getBoolean("isProfileSetup"));
        assertNotEquals(-1L, prefs().getLong("LastSyncTimestamp"));
    }

    @Test
    public void editLoadsProfileFromServerAndSaves() {
        Screens.fullAccount();
        AccountActivity a = Screens.open("profile");
        // The form fills only after the server's reply arrives, so the test waits for a first
        // name.
        Screens.await(() -> text(a, R.id.edit_first_name).length() > 0);
        assertForm(a, "Alex");
        assertTrue(visible(a, R.id.button_back));

        Screens.type(a, R.id.edit_first_name, "Sam");
        Dialog before = ShadowDialog.getLatestDialog();
        click(a, R.id.button_continue);
        String alert = Screens.awaitAlert(before);
        assertTrue(alert, alert.contains(NetworkUtils.getMessages().getProfileSaved().getMessage()));
        // Dismissing the saved-profile alert is what leads to the dashboard.
        Screens.pressOk();
        Screens.assertOpenedDashboard(a);
        assertEquals("Sam", prefs().getString("firstName"));
    }

    @Test
    public void expiredSessionAlertsTheServerMessage() {
        prefs().putString("token", "expired");
        // Opening the profile screen makes a request with the expired token, and the server's
        // message is shown.
        Screens.open("profile");
        String alert = Screens.awaitAlert(null);
        assertTrue(alert, alert.contains("Your session is not valid."));
    }

    @Test
    public void firstSetupSeedSyncHttpErrorAlerts() throws Exception {
        // With this flag set, open(null) shows ProfileSetupFragment, which the cast relies on.
        prefs().putBoolean("isProfileSetup", true);
        ProfileSetupFragment screen = (ProfileSetupFragment) Screens.screen(Screens.open(null));
        String alert = Screens.alertAtHttpErrors(() -> new AccountRepository(screen, screen).syncSeedData());
        assertTrue(alert, alert.contains(NetworkUtils.getMessages().getErrorMessage().getMessage()));
    }

    @Test
    public void editOfflineFillsFromPreferences() {
        Screens.fullAccount();
        // Offline, the form takes its values from stored preferences.
        Screens.offline();
        AccountActivity a = Screens.open("profile");
        assertForm(a, "Alex");
        ((ProfileSetupFragment) Screens.screen(a)).showResponse(new BaseResponse());
        assertForm(a, "Alex");
    }
}
