/*
 * Checks the offline upload path end to end against StubServer. Before each test the setup logs
 * in, opens the dashboard, waits for the first sync, stores a technique selection and a workout
 * locally, sets isBulkDataExist and moves the pager to page 1. runStartedService moves it to page
 * 0, takes the service intent that was started and runs BulkDataInsertService by hand, because
 * Robolectric records started services without running them. Two waits differ: Session.waitFor
 * idles the main looper, while waitForServer only polls, so answers posted to the main thread stay
 * queued while the test changes local data.
 */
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
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;
import java.util.concurrent.Callable;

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
import au.com.synotix.stubs.StubServer;
import au.com.synotix.ui.dashboard.DashboardActivity;

/** Offline rows go up in one data/offlinesave call once the summary page finds them online. */
@RunWith(RobolectricTestRunner.class)
public class BulkUploadTest {
    private Account account;
    private Cache prefs;
    /**
     * Id of the AEROBIC fitness test, read from the synced local tables.
     */
    private Long aerobicId;
    private DashboardActivity activity;
    /**
     * Two items of the same technique. secondItem stays null if no other item shares item's
     * technique.
     */
    private TechniqueItem item, secondItem;

    @Before
    public void signInAndStoreOfflineData() throws Exception {
        account = Session.login();
        prefs = RTApplication.getInstance().getPreferences();
        activity = Robolectric.buildActivity(DashboardActivity.class, Session.dashboardIntent()).setup().get();
        // The sync must finish first, because the fitness and technique tables it fills are read
        // next.
        waitFor(() -> prefs.getLong("LastSyncTimestamp") != -1);
        aerobicId = FitnessTestUtils.getFitnessId("AEROBIC");
        long now = System.currentTimeMillis();

        item = TechniqueItemUtil.getAllTestData().get(0);
        // When several items match, the last match is kept.
        for (TechniqueItem other : TechniqueItemUtil.getAllTestData()) {
            if (other.getTechniqueId().equals(item.getTechniqueId()) && !other.getId().equals(item.getId())) {
                secondItem = other;
            }
        }
        // Stored for the logged-in participant and not yet uploaded.
        storeSelection(item, account.getAccountId());
        storeWorkout(now);
        prefs.putBoolean("isBulkDataExist", true);

        // Back to the summary page, which reloads and finds the flag.
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // The idle runs the work the page change posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void storeFitnessInput(long testId) {
        FitnessTestInput input = new FitnessTestInput();
        input.setFitnessTestId(testId);
        input.setParticipantId(account.getAccountId());
        // The 7.5 is what the tests later look for in the server's stored results.
        input.setUserInput(7.5f);
        input.setAdded(System.currentTimeMillis());
        FitnessTestInputUtils.insertFitnessTestInput(input);
    }

    private void storeSelection(TechniqueItem selected, long participantId) {
        TechniqueAssesment selection = new TechniqueAssesment();
        selection.setTechniqueId(selected.getTechniqueId());
        selection.setTechniqueItemId(selected.getId());
        selection.setParticipantId(participantId);
        selection.setAdded(System.currentTimeMillis());
        TechniqueAssesmentUtil.insertTechniqueAssesment(selection);
    }

    private void storeWorkout(long ended) {
        WorkOut workout = new WorkOut();
        workout.setType("CUSTOM");
        workout.setRepetition(3);
        workout.setParticipantId(account.getAccountId());
        // The workout starts 600_000 ms (ten minutes) before it ends.
        workout.setStarted(ended - 600_000);
        workout.setEnded(ended);
        WorkoutExcercise exercise = new WorkoutExcercise();
        // The exercise is linked to its workout through the id returned by insertWorkoutData.
        exercise.setWorkoutId(WorkOutUtil.insertWorkoutData(workout));
        exercise.setExerciseId(1L);
        exercise.setName("Squats");
        WorkoutExcerciseUtil.insertWorkoutExcerciseAll(Collections.singletonList(exercise));
    }

    /** Returns to the summary page and runs the service it starts, as the system would. */
    private ServiceController<BulkDataInsertService> runStartedService() {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The next started service must be the bulk upload.
        assertEquals(BulkDataInsertService.class.getName(), started.getComponent().getClassName());
        // create, then startCommand with flags 0 and startId 1, as the system would do for a first
        // start; a later start uses a higher id.
        return Robolectric.buildService(BulkDataInsertService.class, started).create().startCommand(0, 1);
    }

    /** Waits on the test thread alone, so a server answer stays queued on the main looper. */
    private static void waitForServer(Callable<Boolean> done) throws Exception {
        // 10_000 ms is the 10 s limit.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // There is no idle here, unlike Session.waitFor, so main-looper work stays pending.
            Thread.sleep(50);
        }
    }

    /** Idles for 3 s: a refused upload changes nothing to wait for. */
    private static void idleThreeSeconds() throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            // Keeps the looper running so any answer is handled within the 3 s.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void uploadSendsEverythingAndClearsItOnSuccess() throws Exception {
        // Stored before the service runs, so the upload includes it.
        storeFitnessInput(aerobicId);
        runStartedService();
        // The cleared flag marks a finished, successful upload.
        waitFor(() -> !prefs.getBoolean("isBulkDataExist"));
        assertTrue(FitnessTestInputUtils.getAllTestData().isEmpty());
        assertTrue(WorkOutUtil.getAllTestData().isEmpty());
        assertTrue(WorkoutExcerciseUtil.getExercisesByWorkoutId(1L).isEmpty());
        assertTrue(TechniqueAssesmentUtil.getNotUploadedData().isEmpty());
        // Selections are kept locally but marked as uploaded: none is pending and one row remains.
        assertEquals(1, TechniqueAssesmentUtil.getAllTestData().size());

        RemoteApi api = RTApplication.getInstance().getApiService();
        Gson gson = RTApplication.getInstance().getGson();
        // The results are read back through the app's own API client, so the server must hold 7.5
        // under the JSON name UserInput.
        assertTrue(gson.toJson(api.getFitnessResults(account.getToken(), aerobicId).execute().body()).contains("\"UserInput\":7.5"));
        assertTrue(gson.toJson(api.getWorkoutHistory(account.getToken()).execute().body()).contains("Squats"));
    }

    @Test
    public void rowsRecordedWhileTheUploadRunsStayForTheNextOne() throws Exception {
        storeFitnessInput(aerobicId);
        runStartedService();
        RemoteApi api = RTApplication.getInstance().getApiService();
        Gson gson = RTApplication.getInstance().getGson();
        // The server already has the first upload, but the app has not yet handled the reply, so
        // the rows stored next arrive while the upload is in flight.
        waitForServer(() -> gson.toJson(api.getFitnessResults(account.getToken(), aerobicId).execute().body()).contains("7.5"));
        storeFitnessInput(aerobicId);
        storeWorkout(System.currentTimeMillis());
        waitFor(() -> !prefs.getBoolean("isBulkDataExist"));
        // Only the rows that were sent are removed. The fitness input and workout stored during
        // the upload are the single rows left.
        assertEquals(1, FitnessTestInputUtils.getAllTestData().size());
        assertEquals(1, WorkOutUtil.getAllTestData().size());
    }

    @Test
    public void aSecondIntentSendsTheTechniqueWithItsNewItem() throws Exception {
        ServiceController<BulkDataInsertService> service = runStartedService();
        // The first start sends the first selection; the wait ends when none is pending.
        waitFor(() -> TechniqueAssesmentUtil.getNotUploadedData().isEmpty());
        storeSelection(secondItem, account.getAccountId());
        // startId 2 is a second start of the same service instance, carrying the new selection.
        service.startCommand(0, 2);
        // The server must then list both items for this participant's technique.
        waitForServer(() -> StubServer.instance().selectedItems(account.getAccountId(), item.getTechniqueId()).size() == 2);
    }

    @Test
    public void anotherParticipantsSelectionIsNotSentAsThisOnes() throws Exception {
        // An id 1000 above this account's marks another participant.
        storeSelection(secondItem, account.getAccountId() + 1000);
        runStartedService();
        // Nothing changes to wait for, so the looper runs for a fixed 3 s.
        idleThreeSeconds();
        assertFalse(StubServer.instance().selectedItems(account.getAccountId(), item.getTechniqueId()).contains(secondItem.getId()));
    }

    @Test
    public void refusedUploadKeepsEverything() throws Exception {
        // Test id 999 leads to a refused upload, as the assertions below show.
        storeFitnessInput(999);
        runStartedService();
        idleThreeSeconds();
        // After a refusal the flag stays set and the fitness, workout and selection rows all
        // remain.
        assertTrue(prefs.getBoolean("isBulkDataExist"));
        assertEquals(1, FitnessTestInputUtils.getAllTestData().size());
        assertEquals(1, WorkOutUtil.getAllTestData().size());
        assertEquals(1, TechniqueAssesmentUtil.getNotUploadedData().size());
    }
}
