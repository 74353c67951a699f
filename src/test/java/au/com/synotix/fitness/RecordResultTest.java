/*
 * Drives FitnessActivity's result entry under Robolectric against the stub server. In @Before each
 * test signs in a new synced account. Each test then opens a test screen, enters a value and
 * presses Save. It checks the dialogs, the local FitnessTestInput store, the isAerobicFitness and
 * isBulkDataExist flags, and the next activity started. An online save is read back from the
 * server. An offline save or a server error keeps the result locally, and of these two only the
 * offline case sets isBulkDataExist.
 */
package au.com.synotix.fitness;

import static au.com.synotix.fitness.FitnessSession.idle;
import static au.com.synotix.fitness.FitnessSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import au.com.synotix.R;
import au.com.synotix.RTApplication;
import au.com.synotix.cache.Cache;
import au.com.synotix.data.local.fitnesstestInput.FitnessTestInput;
import au.com.synotix.data.local.fitnesstestInput.FitnessTestInputUtils;
import au.com.synotix.data.remote.model.Account;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.ui.dashboard.DashboardActivity;
import au.com.synotix.ui.fitness.FitnessActivity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Recording a result: Save enabling, first-result confirmation, online save, offline and error keeping. */
@RunWith(RobolectricTestRunner.class)
public class RecordResultTest {

    /**
     * The signed-in account; its token reads results back from the server and its id must appear
     * as participant on locally kept results.
     */
    private Account account;
    private Cache prefs;

    @Before
    public void signIn() throws Exception {
        account = FitnessSession.login();
        prefs = RTApplication.getInstance().getPreferences();
    }

    @Test
    public void aerobicStageIsSavedAfterTheFirstResultConfirmationAndReturnsToTheDashboard() throws Exception {
        prefs.putBoolean("isAerobicFitness", true); // the dashboard found no first score
        FitnessActivity activity = FitnessSession.open("aerobic");
        Spinner stage = activity.findViewById(R.id.spnAerobicResult);
        List<String> stages = Arrays.asList(activity.getResources().getStringArray(R.array.aerobic_quantity));
        stage.setSelection(stages.indexOf("5.01"), false); // the one-argument form is shadowed
        idle();
        // With isAerobicFitness set, pressing Save shows a first-result confirmation before
        // anything is sent.
        activity.findViewById(R.id.btnAurobicDataSave).performClick();

        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().startsWith("Your first fitness test result"));
        // Confirming clears isAerobicFitness and starts the upload. The success alert arrives
        // later on the main looper, hence the waitFor.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(prefs.getBoolean("isAerobicFitness"));
        waitFor("the success alert", () -> "Saved".equals(FitnessSession.alertTitle()));
        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Saved", shadowOf(saved).getTitle().toString());
        saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Dismissing the Saved alert starts the dashboard and finishes this screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // A successful online save leaves nothing kept locally.
        assertTrue(FitnessTestInputUtils.getAllTestData().isEmpty());
        // Reads the results of fitness test 1 (aerobic) from the server with the same token. The
        // reply's data is re-serialised with the app's Gson so it can be walked as JSON.
        BaseResponse results = RTApplication.getInstance().getApiService()
                .getFitnessResults(account.getToken(), 1L).execute().body();
        JSONObject row = new JSONObject(RTApplication.getInstance().getGson().toJson(results.getData()))
                .getJSONArray("Fitness").getJSONObject(0);
        // 5.01 is the stage picked from the spinner; the 0.001 delta absorbs float rounding.
        assertEquals(5.01, row.getDouble("UserInput"), 0.001);
    }

    @Test
    public void saveIsEnabledOnlyForAResult() throws Exception {
        FitnessActivity aerobic = FitnessSession.open("aerobic");
        Button aerobicSave = aerobic.findViewById(R.id.btnAurobicDataSave);
        assertFalse("0.00 is no result", aerobicSave.isEnabled());
        ((Spinner) aerobic.findViewById(R.id.spnAerobicResult)).setSelection(1, false);
        idle();
        assertTrue(aerobicSave.isEnabled());

        for (String type : new String[] {"muscularEndurance", "strenghtPower"}) {
            FitnessActivity activity = FitnessSession.open(type);
            // Only muscularEndurance starts with "m", which picks that screen's input and button
            // ids; otherwise the strength ids are used.
            boolean muscular = type.startsWith("m");
            EditText input = activity.findViewById(muscular ? R.id.edtMEValue : R.id.edtSPValue);
            Button save = activity.findViewById(muscular ? R.id.btnMuscularEnduranceSave : R.id.btnStrenghtPowerSave);
            assertFalse(type, save.isEnabled());
            // "00" counts as no result, so Save stays disabled. "12" enables it, and clearing the
            // text disables it again.
            input.setText("00");
            assertFalse(type, save.isEnabled());
            input.setText("12");
            assertTrue(type, save.isEnabled());
            input.setText("");
            assertFalse(type, save.isEnabled());
        }
    }

    @Test
    public void offlineStrengthResultIsKeptForUploadWithTheFlagSet() throws Exception {
        // The network is switched off before the screen opens, so the save path sees no
        // connection.
        FitnessSession.online(false);
        FitnessActivity activity = FitnessSession.open("strenghtPower");
        ((EditText) activity.findViewById(R.id.edtSPValue)).setText("165");
        // Without a network the result is kept locally while the click is handled, so no waitFor
        // is needed before reading the store.
        activity.findViewById(R.id.btnStrenghtPowerSave).performClick();

        List<FitnessTestInput> kept = FitnessTestInputUtils.getAllTestData();
        assertEquals(1, kept.size());
        assertEquals(165f, kept.get(0).getUserInput(), 0f);
        // The kept strength result carries fitness test id 3 and the signed-in account as
        // participant.
        assertEquals(Long.valueOf(3), kept.get(0).getFitnessTestId());
        assertEquals(account.getAccountId(), kept.get(0).getParticipantId());
        // isBulkDataExist marks that locally kept results are waiting for upload.
        assertTrue(prefs.getBoolean("isBulkDataExist"));
        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Saved", shadowOf(saved).getTitle().toString());
        saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverErrorKeepsTheMuscularResultWithoutTheFlag() throws Exception {
        FitnessActivity activity = FitnessSession.open("muscularEndurance");
        // Waiting until the results table shows lets the screen's first server call finish before
        // the token is changed.
        waitFor("the results table", () -> FitnessSession.shown(activity.findViewById(R.id.rcvMuscularEndurance)));
        prefs.putString("token", "expired"); // the server answers with a non-zero status
        EditText input = activity.findViewById(R.id.edtMEValue);
        input.setText("20");
        activity.findViewById(R.id.btnMuscularEnduranceSave).performClick();

        waitFor("the error alert", () -> "Error".equals(FitnessSession.alertTitle()));
        // After the error the result is still kept locally. isBulkDataExist stays false, the input
        // is cleared and no activity is started.
        assertEquals(20f, FitnessTestInputUtils.getAllTestData().get(0).getUserInput(), 0f);
        assertFalse(prefs.getBoolean("isBulkDataExist"));
        assertEquals("", input.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
