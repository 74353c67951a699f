/*
 * Drives CountDownActivity under Robolectric from the count-down through the timed workout to the
 * finished and history screens. The computation scheduler is WorkoutTestBase's TestScheduler, so
 * seconds(n) moves every timer by exactly n ticks, and the main looper is idled after each step.
 * Each test checks the visible texts, which fragment sits in fl_container, and the workouts saved
 * locally through WorkOutUtil. Switching online() decides whether a finished workout is uploaded
 * to StubServer and deleted, or kept with the isBulkDataExist flag set. startWorkout() must run
 * first in most tests, because it leaves the clock on the workout's first tick, and the tick
 * counts below are measured from there.
 */
package au.com.synotix.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

import au.com.synotix.R;
import au.com.synotix.data.local.workout.WorkOut;
import au.com.synotix.data.local.workout.WorkOutUtil;
import au.com.synotix.stubs.StubServer;
import au.com.synotix.data.local.workoutexcercise.WorkoutExcerciseUtil;
import au.com.synotix.ui.common.DateUtils;
import au.com.synotix.ui.countdown.CountDownActivity;
import au.com.synotix.ui.countdown.CountDownFragment;
import au.com.synotix.ui.countdown.WorkoutFinishedFragment;
import au.com.synotix.ui.countdown.WorkoutHistoryFragment;
import au.com.synotix.ui.countdown.WorkoutInProgressFragment;
import au.com.synotix.ui.dashboard.DashboardActivity;
import au.com.synotix.ui.fitness.FitnessActivity;
import au.com.synotix.ui.workout.WorkoutActivity;
import au.com.synotix.util.NetworkUtils;

/**
 * The count-down, the timed workout, the finished screen with its upload and the history, started
 * with the extras the review screen sends (EASY 1: Squats, Push Ups, Sit Ups, Jumping Jacks).
 */
public class WorkoutRunTest extends WorkoutTestBase {

    /**
     * Exercise ids handed to createIntent in this order; the assertions expect the names Squats,
     * Push Ups, Sit Ups and Jumping Jacks in the same order.
     */
    private static final long[] EASY_1 = {1, 5, 9, 13};

    @Test
    public void countDown_tenSeconds_beepFromFour_thenWorkoutStarts() throws Exception {
        // Arguments are the ids, 2 rounds, type "1", and false for running a workout; passing true
        // with no ids opens the history instead, as historyFromDrawer shows.
        CountDownActivity activity = Robolectric.buildActivity(CountDownActivity.class,
                CountDownActivity.createIntent(context(), EASY_1, 2, "1", false)).setup().get();
        // The pool is a private field, read by reflection so its shadow can be asked what was
        // played; renaming the field makes this test throw NoSuchFieldException.
        Field field = CountDownActivity.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        ShadowSoundPool sound = shadowOf((SoundPool) field.get(activity));
        // Fires the pool's load-complete callback for the beep, as a real SoundPool would once the
        // resource has loaded.
        sound.notifyResourceLoaded(R.raw.beep4seconds, true);
        // The first count-down tick runs at clock time 0 and shows 9 with progress 1, so the
        // display is 9 minus the seconds elapsed.
        seconds(0);
        assertEquals("9", text(activity, R.id.textProgress));
        assertEquals(1, ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress());
        seconds(4);
        assertEquals("5", text(activity, R.id.textProgress));
        // At 4 s, "5" remains and there is still no beep; one second later "4" remains and the
        // beep has played, so the beep starts with four seconds left.
        assertFalse(sound.wasResourcePlayed(R.raw.beep4seconds));
        seconds(1);
        assertEquals("4", text(activity, R.id.textProgress));
        assertTrue(sound.wasResourcePlayed(R.raw.beep4seconds));
        seconds(3);
        // After 8 s the count-down is still shown; its ticks are numbered 0 to 9.
        assertTrue(current(activity) instanceof CountDownFragment);

        seconds(1);
        // The tenth count-down tick, at 9 s, replaces it with the workout on the first exercise of
        // round 1.
        assertTrue(current(activity) instanceof WorkoutInProgressFragment);
        assertEquals("Squats", text(activity, R.id.text_header_title));
        assertEquals("1/2", text(activity, R.id.text_round_value));
        assertEquals("EASY", text(activity, R.id.text_workout_type));
    }

    @Test
    public void workoutTimer_phaseOrderRoundCounterAndLength() {
        // Offline, the finished workout stays in local storage instead of being uploaded, so the
        // single saved row can be counted at the end.
        online(false);
        CountDownActivity activity = startWorkout(EASY_1, 2, "1");
        List<String> phases = new ArrayList<>();
        phases.add(phase(activity));
        for (int p = 1; p <= 8; p++) {
            // startWorkout already ran the first exercise's opening tick, so 19 s reach the next
            // phase and each later phase takes 20 s.
            seconds(p == 1 ? 19 : 20);
            phases.add(phase(activity));
        }
        // Each entry reads header|next|round. The first exercise shows no next name, a rest shows
        // the coming exercise, and an exercise shows Rest next. The round counter turns to 2/2
        // only when Squats starts again, not at the rest before it.
        assertEquals(Arrays.asList("Squats||1/2", "Rest|Push Ups|1/2", "Push Ups|Rest|1/2",
                "Rest|Sit Ups|1/2", "Sit Ups|Rest|1/2", "Rest|Jumping Jacks|1/2", "Jumping Jacks|Rest|1/2",
                "Rest|Squats|1/2", "Squats|Rest|2/2"), phases);
        seconds(5);
        // Five seconds into second-round Squats, 15 of its 20 seconds remain and the bar has moved
        // five steps.
        assertEquals("15", text(activity, R.id.textProgress));
        assertEquals(5, ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress());

        // two rounds: 2 x 4 x (20 s + 20 s) - 20 s = 300 ticks, one a second
        seconds(134);
        // 164 + 134 = 298 s after the first tick is the 299th tick, so the workout still runs and
        // nothing is saved yet; the next second is the 300th tick, which finishes it and saves one
        // workout.
        assertTrue(current(activity) instanceof WorkoutInProgressFragment);
        assertTrue(WorkOutUtil.getAllTestData().isEmpty());
        seconds(1);
        assertTrue(current(activity) instanceof WorkoutFinishedFragment);
        assertEquals(1, WorkOutUtil.getAllTestData().size());
    }

    @Test
    public void workout_pauseResume_backPausesThenExitsWithoutSaving() {
        CountDownActivity activity = startWorkout(EASY_1, 2, "1");
        seconds(9);
        // Nine seconds after the first tick, 10 seconds of the first exercise remain.
        assertEquals("10", text(activity, R.id.textProgress));
        activity.findViewById(R.id.pauseWorkoutButton).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.workout_pause_layer).getVisibility());
        seconds(30);
        // Thirty seconds of clock pass while paused and the display does not move, so pausing
        // stops the countdown instead of skipping time.
        assertEquals("10", text(activity, R.id.textProgress));
        activity.findViewById(R.id.button_resume).performClick();
        seconds(0);
        assertEquals(View.GONE, activity.findViewById(R.id.workout_pause_layer).getVisibility());
        // Resuming counts a tick at once: 9 shows with no clock advance, then 2 s later 7 shows.
        assertEquals("9", text(activity, R.id.textProgress));
        seconds(2);
        assertEquals("7", text(activity, R.id.textProgress));

        activity.onBackPressed();
        // The first back press only opens the pause layer and keeps the activity.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.workout_pause_layer).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // The second back press, made while paused, leaves the activity.
        assertTrue(activity.isFinishing());
        seconds(600);
        // Ten more minutes on the clock after leaving still save nothing.
        assertTrue(WorkOutUtil.getAllTestData().isEmpty());
    }

    @Test
    public void cancel_inCountDownOrWorkout_leavesWithoutSaving() {
        CountDownActivity countDown = Robolectric.buildActivity(CountDownActivity.class,
                CountDownActivity.createIntent(context(), EASY_1, 2, "1", false)).setup().get();
        // Cancel is tested three seconds into the count-down, before the workout exists.
        seconds(3);
        countDown.findViewById(R.id.cancel_button).performClick();
        assertTrue(countDown.isFinishing());

        CountDownActivity workout = startWorkout(EASY_1, 2, "1");
        seconds(100);
        workout.findViewById(R.id.pauseWorkoutButton).performClick();
        // During the workout, cancel sits on the pause layer, so the layer is opened first.
        workout.findViewById(R.id.button_cancel).performClick();
        assertTrue(workout.isFinishing());
        seconds(600);
        assertTrue(WorkOutUtil.getAllTestData().isEmpty());
    }

    @Test
    public void finishedOffline_keepsWorkoutAndFlag_retryOnlineUploadsAndDeletes() throws Exception {
        online(false);
        CountDownActivity activity = startWorkout(EASY_1, 3, "Custom");
        // three rounds: 460 ticks
        seconds(458);
        // Three rounds are 3 x 4 x 40 - 20 = 460 ticks. The first ran in startWorkout, so 458 more
        // seconds reach tick 459 with nothing saved, and the next second finishes the workout.
        assertTrue(WorkOutUtil.getAllTestData().isEmpty());
        seconds(1);
        assertTrue(current(activity) instanceof WorkoutFinishedFragment);
        WorkOut saved = WorkOutUtil.getAllTestData().get(0);
        // Type "Custom" is stored upper-cased with no template id, and the round count is stored
        // as given.
        assertEquals("CUSTOM", saved.getType());
        assertNull(saved.getWorkoutTemplateId());
        assertEquals(3, saved.getRepetition());
        // The participant is the account WorkoutTestBase logged in.
        assertEquals(accountId, (long) saved.getParticipantId());
        assertTrue(saved.getEnded() >= saved.getStarted());
        // Exercise names are stored per workout id in intent order.
        assertEquals(Arrays.asList("Squats", "Push Ups", "Sit Ups", "Jumping Jacks"),
                WorkoutExcerciseUtil.getExerciseNamesById(saved.getId()));

        // Each summary row is a label and value pair read by row(); rounds show as "x" plus the
        // count.
        assertEquals(Arrays.asList("Date", DateUtils.formatDisplayDate(saved.getEnded())), row(activity, R.id.viewDate));
        assertEquals(Arrays.asList("Type", "CUSTOM"), row(activity, R.id.viewWorkoutType));
        assertEquals(Arrays.asList("Rounds", "x3"), row(activity, R.id.viewRound));
        // Every exercise name is followed by a newline, including the last.
        assertEquals(Arrays.asList("Exercises", "Squats\nPush Ups\nSit Ups\nJumping Jacks\n"),
                row(activity, R.id.viewExercise));
        // With no network, the retry layout replaces the history button, and the preference flags
        // that unsent data exists.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_no_internet).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_view_history).getVisibility());
        assertTrue(prefs.getBoolean("isBulkDataExist"));

        online(true);
        // The retry layout itself is the click target; server replies arrive on the main looper,
        // so the test idles until the local workout is gone.
        activity.findViewById(R.id.layout_no_internet).performClick();
        idleUntil(() -> WorkOutUtil.getAllTestData().isEmpty());
        assertTrue(WorkOutUtil.getAllTestData().isEmpty());
        // A successful upload deletes both the workout and its exercise rows locally, swaps the
        // retry layout back for the history button, and shows the upload-success alert.
        assertTrue(WorkoutExcerciseUtil.getExerciseNamesById(saved.getId()).isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_no_internet).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_view_history).getVisibility());
        assertEquals(NetworkUtils.getMessages().getUploadSuccessAlert().getMessage(),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void finishedOnline_uploads_historyRowsTooltipAndBack() throws Exception {
        CountDownActivity activity = startWorkout(EASY_1, 2, "1");
        // startWorkout plus 299 s is the 300th tick, so the workout finishes; online, its upload
        // starts without a click.
        seconds(299);
        assertTrue(current(activity) instanceof WorkoutFinishedFragment);
        // Type "1" is shown as "EASY 1", while "Custom" came out as "CUSTOM".
        assertEquals(Arrays.asList("Type", "EASY 1"), row(activity, R.id.viewWorkoutType));
        idleUntil(() -> WorkOutUtil.getAllTestData().isEmpty());
        assertTrue(WorkOutUtil.getAllTestData().isEmpty());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        activity.findViewById(R.id.btn_view_history).performClick();
        idle();
        assertTrue(current(activity) instanceof WorkoutHistoryFragment);
        RecyclerView list = activity.findViewById(R.id.rcvWorkoutHistory);
        // The list gets its adapter only after the history reply arrives.
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("EASY 1", ((TextView) row.findViewById(R.id.tvType)).getText().toString());
        // For this 2-round workout the rating column reads "2", and clicking the type opens a
        // tooltip starting with the round count.
        assertEquals("2", ((TextView) row.findViewById(R.id.tvRating)).getText().toString());
        row.findViewById(R.id.tvType).performClick();
        assertTrue(tooltip().startsWith("EASY 1: 2 rounds"));

        activity.onBackPressed();
        idle();
        // Back from the history returns to the finished screen without leaving.
        assertTrue(current(activity) instanceof WorkoutFinishedFragment);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // A second back press starts the dashboard and finishes this activity.
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void historyFromDrawer_offlinePlaceholder_retryTellsNoInternet() {
        online(false);
        // No ids, 0 rounds, no type and true open the history screen directly.
        CountDownActivity activity = Robolectric.buildActivity(CountDownActivity.class,
                CountDownActivity.createIntent(context(), null, 0, null, true)).setup().get();
        idle();
        assertTrue(current(activity) instanceof WorkoutHistoryFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.lnlParent).getVisibility());
        // Offline, the history content is hidden behind a placeholder whose click raises the
        // no-connection alert.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.temp_no_internet).getVisibility());
        activity.findViewById(R.id.temp_no_internet).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(NetworkUtils.getMessages().getNoConnection().getMessage(),
                shadowOf(alert).getMessage().toString());
        activity.findViewById(R.id.button_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishedOnline_failedUpload_keepsWorkoutWithRetry() throws Exception {
        CountDownActivity activity = startWorkout(EASY_1, 2, "1");
        // One second short of the 300th tick, so the server can be stopped before the finishing
        // tick triggers the upload.
        seconds(298);
        StubServer.instance().stop();
        try {
            seconds(1);
            idleUntil(() -> activity.findViewById(R.id.layout_no_internet).getVisibility() == View.VISIBLE);
        } finally {
            // In finally, so instance() is still reached when the wait throws after the server was
            // stopped.
            StubServer.instance();
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_no_internet).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_view_history).getVisibility());
        // A failed upload leaves the same state as finishing offline: the workout is kept, the
        // flag is set, and retry is offered.
        assertEquals(1, WorkOutUtil.getAllTestData().size());
        assertTrue(prefs.getBoolean("isBulkDataExist"));
    }

    @Test
    public void recreatedScreens_keepTheirOneRestoredFragment() {
        // Each screen should hold exactly one fragment in fl_container after recreation, not the
        // restored one plus a newly added copy.
        assertEquals(1, fragmentsAfterRecreate(CountDownActivity.class, CountDownActivity.createIntent(context(), EASY_1, 2, "1", false)));
        assertEquals(1, fragmentsAfterRecreate(CountDownActivity.class, CountDownActivity.createIntent(context(), null, 0, null, true)));
        assertEquals(1, fragmentsAfterRecreate(WorkoutActivity.class, WorkoutActivity.createIntent(context(), "afterselection", 1)));
        assertEquals(1, fragmentsAfterRecreate(FitnessActivity.class, FitnessActivity.createIntent(context(), "workout")));
    }

    private static <T extends FragmentActivity> int fragmentsAfterRecreate(Class<T> type, Intent intent) {
        int count = 0;
        // Builds, sets up and recreates the activity, then counts only the fragments attached to
        // fl_container.
        for (Fragment f : Robolectric.buildActivity(type, intent).setup().recreate().get().getSupportFragmentManager().getFragments()) {
            count += f.getId() == R.id.fl_container ? 1 : 0;
        }
        return count;
    }

    /** Through the count-down to the first tick of the workout. */
    private CountDownActivity startWorkout(long[] ids, int rounds, String type) {
        CountDownActivity activity = Robolectric.buildActivity(CountDownActivity.class,
                CountDownActivity.createIntent(context(), ids, rounds, type, false)).setup().get();
        // Advancing by zero still fires tasks due at the current clock time: first the opening
        // count-down tick, then after 9 s the count-down's end, then the first tick of the timer
        // the workout screen starts at that same time.
        seconds(0);
        seconds(9);
        seconds(0);
        assertTrue(current(activity) instanceof WorkoutInProgressFragment);
        return activity;
    }

    private static String phase(CountDownActivity activity) {
        // Header, next exercise and round joined by "|", so a whole phase compares as one string.
        return text(activity, R.id.text_header_title) + "|" + text(activity, R.id.next_workout_name) + "|"
                + text(activity, R.id.text_round_value);
    }

    private static List<String> row(CountDownActivity activity, int id) {
        // The id names an included row layout whose text_label and text_label_value children hold
        // the label and value.
        View row = activity.findViewById(id);
        return Arrays.asList(((TextView) row.findViewById(R.id.text_label)).getText().toString(),
                ((TextView) row.findViewById(R.id.text_label_value)).getText().toString());
    }
}
