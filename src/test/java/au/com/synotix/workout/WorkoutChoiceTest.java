/*
 * Robolectric tests for picking a workout on FitnessActivity and building or reviewing it in
 * WorkoutActivity. WorkoutActivity is launched with a fragment name and an item number: 3 is the
 * MODERATE 1 template, 7 a random pick and 8 the custom list. The review screen's Start button is
 * checked through the intent it sends, which carries exercise ids, rounds and type. The helpers
 * idle the main looper after each click, and the drag helper sends a full touch sequence so the
 * review list's reordering runs as on a device.
 */
package au.com.synotix.workout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import au.com.synotix.R;
import au.com.synotix.RTApplication;
import au.com.synotix.data.local.exercise.Exercise;
import au.com.synotix.data.local.exercise.ExerciseUtil;
import au.com.synotix.ui.countdown.CountDownActivity;
import au.com.synotix.ui.dashboard.DashboardActivity;
import au.com.synotix.ui.fitness.FitnessActivity;
import au.com.synotix.ui.workout.CustomExerciseListFragment;
import au.com.synotix.ui.workout.WorkoutActivity;
import au.com.synotix.ui.workout.WorkoutAfterSelectionFragment;
import au.com.synotix.util.NetworkUtils;

/**
 * Choosing, building and reviewing a workout with the seed data (plain groups Legs, Upper Body,
 * Core, Cardio; custom group Extras). A tall screen keeps every list row laid out.
 */
@Config(qualifiers = "w400dp-h3000dp")
public class WorkoutChoiceTest extends WorkoutTestBase {

    /**
     * Tappable tiles in screen order; tile i sends item i + 1, so the seventh tile is the random
     * pick and the last one the custom list.
     */
    private static final int[] TARGETS = {R.id.rtlL1E1, R.id.rtlL1E2, R.id.rtlL2E1, R.id.rtlL2E2,
            R.id.rtlL3E1, R.id.rtlL3E2, R.id.iv_random_select, R.id.iv_custom_select};

    /** The spinner as on a device: the selected item's view reaches the listener. */
    @Before
    public void realSpinner() {
        // Set before each test and cleared after it, so the real spinner behaviour does not leak
        // into other test classes in the same JVM.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void shadowSpinner() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void chooseWorkout_previewsTargetsTooltipAndBack() {
        // MODERATE 2 starts with Jumping Jacks (rank 1): give it its own picture
        Exercise jacks = ExerciseUtil.getAllDatabyWorkOutTemplate(Arrays.asList(13L)).get(0);
        // Template 13's first exercise is rewritten and stored back, so its tile must show the
        // named drawable rather than the default raw picture that the first tile uses.
        jacks.setImage("exercise_group_3.png");
        ExerciseUtil.insertExerciseAll(Arrays.asList(jacks));
        FitnessActivity activity = Robolectric.buildActivity(FitnessActivity.class,
                FitnessActivity.createIntent(context(), "workout")).setup().get();
        idle();
        assertEquals("Workout", text(activity, R.id.text_header_title));
        assertEquals(R.drawable.exercise_group_3, picture(activity, R.id.imageViewL2E2));
        assertEquals(R.raw.exercise_14, picture(activity, R.id.imageViewL1E1));
        for (int i = 0; i < TARGETS.length; i++) {
            activity.findViewById(TARGETS[i]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(WorkoutActivity.class.getName(), next.getComponent().getClassName());
            // Indexes 0 to 6 open the review fragment and index 7 the custom list; the item extra
            // is always the index plus one.
            assertEquals(i < 7 ? "afterselection" : "custom", next.getStringExtra("fragment"));
            assertEquals(i + 1, next.getIntExtra("item", -1));
        }

        activity.findViewById(R.id.ivWorkoutOutInfo).performClick();
        assertTrue(tooltip().startsWith("Each round involves four exercises"));

        activity.findViewById(R.id.button_back).performClick();
        // Back leads to the dashboard explicitly and also finishes this screen.
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void customWorkout_groupedList_pickFour_confirmOpensReorderableReview() {
        // Item 8 opens the custom list with every group expanded: 25 rows of headers and
        // exercises, with the custom group Extras at index 20.
        WorkoutActivity activity = launch("custom", 8);
        assertEquals("Confirm Workout", text(activity, R.id.text_header_title));
        RecyclerView list = activity.findViewById(R.id.rcvExerciseList);
        List<String> rows = names(list);
        assertEquals(25, rows.size());
        assertEquals(Arrays.asList("Legs", "Squats", "Lunges", "Calf Raises", "Wall Sit", "Upper Body"),
                rows.subList(0, 6));
        assertEquals("Extras", rows.get(20));
        // One exercise from each of four groups, the most the list allows, then Confirm.
        for (String name : new String[]{"Squats", "Push Ups", "Sit Ups", "Neck Rolls"}) {
            toggle(list, name);
        }
        activity.findViewById(R.id.btnSelectedExercise).performClick();
        idle();

        assertTrue(current(activity) instanceof WorkoutAfterSelectionFragment);
        assertEquals("Your Workout", text(activity, R.id.tvTemplateHeader));
        RecyclerView review = activity.findViewById(R.id.rcvWorkoutSelection);
        assertEquals(new HashSet<>(Arrays.asList("Squats", "Push Ups", "Sit Ups", "Neck Rolls")),
                new HashSet<>(names(review)));
        // On a custom review the drag handle is shown; the template review below hides it.
        assertEquals(View.VISIBLE, review.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivSwap).getVisibility());
        Intent next = start(activity, 1);
        // Round position 1 is chosen, and the custom review reports its type as "Custom".
        assertEquals("Custom", next.getStringExtra("type"));
    }

    @Test
    public void customSelection_atMostFour_fewerShowsMessage() {
        WorkoutActivity activity = launch("custom", 8);
        RecyclerView list = activity.findViewById(R.id.rcvExerciseList);
        for (String name : new String[]{"Squats", "Lunges", "Calf Raises"}) {
            toggle(list, name);
        }
        activity.findViewById(R.id.btnSelectedExercise).performClick();
        idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming with fewer than four picks shows the minimum-exercise message and stays on
        // the list.
        assertEquals(NetworkUtils.getMessages().getMinExerciseMessage().getMessage(),
                shadowOf(alert).getMessage().toString());
        alert.dismiss();
        assertTrue(current(activity) instanceof CustomExerciseListFragment);

        // The fourth pick turns off every unchecked toggle; checked ones stay usable, and
        // unchecking one turns the rest back on.
        toggle(list, "Wall Sit");
        assertFalse(toggleOf(list, "Push Ups").isEnabled());
        assertFalse(toggleOf(list, "Neck Rolls").isEnabled());
        assertTrue(toggleOf(list, "Squats").isEnabled());
        toggle(list, "Squats");
        assertTrue(toggleOf(list, "Push Ups").isEnabled());
        assertFalse(toggleOf(list, "Squats").isChecked());
    }

    @Test
    public void templateReview_rankOrderNoDrag_roundsGateStart() {
        WorkoutActivity activity = launch("afterselection", 3);
        assertEquals("MODERATE 1", text(activity, R.id.tvTemplateHeader));
        RecyclerView review = activity.findViewById(R.id.rcvWorkoutSelection);
        // A template review lists its exercises in rank order with no drag handle, and Start stays
        // off until a round count is chosen.
        assertEquals(Arrays.asList("Calf Raises", "Tricep Dips", "Bicycle Crunches", "Skipping"), names(review));
        assertEquals(View.GONE, review.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivSwap).getVisibility());
        Button startButton = activity.findViewById(R.id.button_start_workout);
        assertFalse(startButton.isEnabled());

        Intent next = start(activity, 2);
        assertEquals(CountDownActivity.class.getName(), next.getComponent().getClassName());
        // Position 2 sends 3 rounds, and the type is the item number as text, "3" for this
        // template.
        assertArrayEquals(new long[]{3, 6, 11, 15}, next.getLongArrayExtra("exerciseId"));
        assertEquals(3, next.getIntExtra("rounds", 0));
        assertEquals("3", next.getStringExtra("type"));

        ((Spinner) activity.findViewById(R.id.spnWorkoutRound)).setSelection(0);
        // Going back to position 0 turns Start off again.
        idle();
        assertFalse(startButton.isEnabled());
        activity.findViewById(R.id.button_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void randomReview_oneFromEachPlainGroup_dragSetsStartOrder() {
        // Item 7 draws four exercises at random, so the test checks groups instead of names.
        // Groups 1 to 5 are searched and exactly 1 to 4 must appear, which leaves Extras out.
        WorkoutActivity activity = launch("afterselection", 7);
        RecyclerView review = activity.findViewById(R.id.rcvWorkoutSelection);
        List<String> shown = names(review);
        assertEquals(4, shown.size());
        Set<Long> groups = new HashSet<>();
        for (long group = 1; group <= 5; group++) {
            for (Exercise e : ExerciseUtil.getAllExercisessbyGroupId(group, false)) {
                if (shown.contains(e.getName())) {
                    groups.add(group);
                }
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(1L, 2L, 3L, 4L)), groups);

        // Dragging row 0 past row 1 swaps the first two, and the ids sent by Start follow the new
        // order.
        drag(review, 0, 1);
        List<String> moved = names(review);
        assertEquals(Arrays.asList(shown.get(1), shown.get(0), shown.get(2), shown.get(3)), moved);
        Intent next = start(activity, 1);
        assertEquals("Random", next.getStringExtra("type"));
        long[] ids = next.getLongArrayExtra("exerciseId");
        for (int i = 0; i < 4; i++) {
            assertEquals(moved.get(i), ExerciseUtil.getAllDatabyWorkOutTemplate(Arrays.asList(ids[i])).get(0).getName());
        }
    }

    @Test
    public void templateReview_withoutTheTemplate_opensEmpty() {
        // Removing every template row leaves the review fragment without an adapter instead of
        // crashing.
        RTApplication.getInstance().getDatabase().getOpenHelper().getWritableDatabase().execSQL("DELETE FROM WorkoutTemplate");
        WorkoutActivity activity = launch("afterselection", 1);
        assertTrue(current(activity) instanceof WorkoutAfterSelectionFragment);
        assertNull(((RecyclerView) activity.findViewById(R.id.rcvWorkoutSelection)).getAdapter());
    }

    private WorkoutActivity launch(String fragment, int item) {
        WorkoutActivity activity = Robolectric.buildActivity(WorkoutActivity.class,
                WorkoutActivity.createIntent(context(), fragment, item)).setup().get();
        // Lets the first fragment commit before the caller looks up its views.
        idle();
        return activity;
    }

    /** Picks a round count in the spinner and taps Start; gives the intent Start sent. */
    private Intent start(WorkoutActivity activity, int position) {
        ((Spinner) activity.findViewById(R.id.spnWorkoutRound)).setSelection(position);
        // The idle lets the spinner listener enable Start before the assertion and the click.
        idle();
        assertTrue(activity.findViewById(R.id.button_start_workout).isEnabled());
        activity.findViewById(R.id.button_start_workout).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static int picture(FitnessActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static SwitchCompat toggleOf(RecyclerView list, String name) {
        return row(list, name).findViewById(R.id.sthSelect);
    }

    private static void toggle(RecyclerView list, String name) {
        // Idling lets the adapter refresh the other rows' enabled state after a pick.
        toggleOf(list, name).performClick();
        idle();
    }

    /** Touches the row's handle and moves it down past the target row, as a finger would. */
    private static void drag(RecyclerView list, int from, int to) {
        View row = list.findViewHolderForAdapterPosition(from).itemView;
        View handle = row.findViewById(R.id.ivSwap);
        // Handle centre in list coordinates. The move length is (to - from + 0.3) row heights, so
        // for 0 to 1 with 100 px rows it moves 130 px, ending past the target row.
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
        float dy = (to - from + 0.3f) * row.getHeight();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 20 ms apart, idling after each so the list can respond to every step before
        // the finger lifts at 300 ms.
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, y + dy * step / 10, 0));
            idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }
}
