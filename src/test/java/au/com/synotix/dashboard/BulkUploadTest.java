package au.com.synotix.dashboard;

import static au.com.synotix.dashboard.Session.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import au.com.synotix.R;
import au.com.synotix.RTApplication;
import au.com.synotix.cache.Cache;
import au.com.synotix.data.local.fitnesstest.FitnessTestUtils;
import au.com.synotix.data.local.fitnesstestInput.FitnessTestInput;
import au.com.synotix.data.local.fitnesstestInput.FitnessTestInputUtils;
import au.com.synotix.data.local.techniqueassesment.TechniqueAssesment;
import au.com.synotix.data.local.techniqueassesment.TechniqueAssesmentUtil;
import au.com.synotix.data.local.techniqueitem.TechniqueItem;
import au.com.synotix.data.local.techniqueitem.TechniqueItemUtil;
import au.com.synotix.data.local.workout.WorkOut;
import au.com.synotix.data.local.workout.WorkOutUtil;
import au.com.synotix.data.local.workoutexcercise.WorkoutExcercise;
import au.com.synotix.data.local.workoutexcercise.WorkoutExcerciseUtil;
import au.com.synotix.data.remote.BulkDataInsertService;
import au.com.synotix.data.remote.model.Account;
import au.com.synotix.data.remote.RemoteApi;
import au.com.synotix.ui.dashboard.DashboardActivity;

/** Offline rows go up in one data/offlinesave call once the summary page finds them online. */
@RunWith(RobolectricTestRunner.class)
public class BulkUploadTest {
    private Account account;
    private Cache prefs;
    private Long aerobicId;
    private DashboardActivity activity;

    @Before
    public void signInAndStoreOfflineData() throws Exception {
        account = Session.login();
        prefs = RTApplication.getInstance().getPreferences();
        activity = Robolectric.buildActivity(DashboardActivity.class, Session.dashboardIntent()).setup().get();
        waitFor(() -> prefs.getLong("LastSyncTimestamp") != -1);
        aerobicId = FitnessTestUtils.getFitnessId("AEROBIC");
        long now = System.currentTimeMillis();

        TechniqueItem item = TechniqueItemUtil.getAllTestData().get(0);
        TechniqueAssesment selection = new TechniqueAssesment();
        selection.setTechniqueId(item.getTechniqueId());
        selection.setTechniqueItemId(item.getId());
        selection.setParticipantId(account.getAccountId());
        selection.setAdded(now);
        TechniqueAssesmentUtil.insertTechniqueAssesment(selection);

        WorkOut workout = new WorkOut();
        workout.setType("CUSTOM");
        workout.setRepetition(3);
        workout.setParticipantId(account.getAccountId());
        workout.setStarted(now - 600_000);
        workout.setEnded(now);
        WorkoutExcercise exercise = new WorkoutExcercise();
        exercise.setWorkoutId(WorkOutUtil.insertWorkoutData(workout));
        exercise.setExerciseId(1L);
        exercise.setName("Squats");
        WorkoutExcerciseUtil.insertWorkoutExcerciseAll(Collections.singletonList(exercise));
        prefs.putBoolean("isBulkDataExist", true);

        // Back to the summary page, which reloads and finds the flag.
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void storeFitnessInput(long testId) {
        FitnessTestInput input = new FitnessTestInput();
        input.setFitnessTestId(testId);
        input.setParticipantId(account.getAccountId());
        input.setUserInput(7.5f);
        input.setAdded(System.currentTimeMillis());
        FitnessTestInputUtils.insertFitnessTestInput(input);
    }

    /** Returns to the summary page and runs the service it starts, as the system would. */
    private void runStartedService() {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BulkDataInsertService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(BulkDataInsertService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void uploadSendsEverythingAndClearsItOnSuccess() throws Exception {
        storeFitnessInput(aerobicId);
        runStartedService();
        waitFor(() -> !prefs.getBoolean("isBulkDataExist"));
        assertTrue(FitnessTestInputUtils.getAllTestData().isEmpty());
        assertTrue(WorkOutUtil.getAllTestData().isEmpty());
        assertTrue(WorkoutExcerciseUtil.getExercisesByWorkoutId(1L).isEmpty());
        assertTrue(TechniqueAssesmentUtil.getNotUploadedData().isEmpty());
        assertEquals(1, TechniqueAssesmentUtil.getAllTestData().size());

        RemoteApi api = RTApplication.getInstance().getApiService();
        Gson gson = RTApplication.getInstance().getGson();
        assertTrue(gson.toJson(api.getFitnessResults(account.getToken(), aerobicId).execute().body()).contains("\"UserInput\":7.5"));
        assertTrue(gson.toJson(api.getWorkoutHistory(account.getToken()).execute().body()).contains("Squats"));
    }

    @Test
    public void refusedUploadKeepsEverything() throws Exception {
        storeFitnessInput(999);
        runStartedService();
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(prefs.getBoolean("isBulkDataExist"));
        assertEquals(1, FitnessTestInputUtils.getAllTestData().size());
        assertEquals(1, WorkOutUtil.getAllTestData().size());
        assertEquals(1, TechniqueAssesmentUtil.getNotUploadedData().size());
    }
}
