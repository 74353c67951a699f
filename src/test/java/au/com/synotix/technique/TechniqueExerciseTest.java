/*
 * Robolectric tests that drive TechniqueExerciseActivity through its technique list, a technique's
 * checkbox assessment and the grouped exercise library against the stub server. Each test starts
 * from a fresh login, launches the activity with a screen name, then reads whatever fragment sits
 * in fl_container. Each read lays the fragment's RecyclerView out at full height and matches rows
 * by their text. Assessment tests seed TechniqueAssesment rows straight into the local database,
 * save, and then check which rows are marked uploaded and the isBulkDataExist preference. The main
 * looper is idled after each click so that posted fragment changes and adapter updates run before
 * any assertion.
 */
package au.com.synotix.technique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import au.com.synotix.R;
import au.com.synotix.RTApplication;
import au.com.synotix.TestAccounts;
import au.com.synotix.cache.Cache;
import au.com.synotix.data.local.technique.Technique;
import au.com.synotix.data.local.technique.TechniqueUtils;
import au.com.synotix.data.local.techniqueassesment.TechniqueAssesment;
import au.com.synotix.data.local.techniqueassesment.TechniqueAssesmentUtil;
import au.com.synotix.stubs.StubServer;
import au.com.synotix.ui.techniqueexercise.MyTechniqueFragment;
import au.com.synotix.ui.techniqueexercise.TechniqueExerciseActivity;
import au.com.synotix.ui.techniqueexercise.TechniqueExerciseFragment;
import au.com.synotix.util.NetworkUtils;

/**
 * The technique list, a technique's assessment and the exercise library, as the dashboard opens
 * them, against the stub server with the seed data (techniques Squat, Push Up, Jump and Land with
 * four items each; non-custom groups Legs, Upper Body, Core, Cardio).
 */
@RunWith(RobolectricTestRunner.class)
public class TechniqueExerciseTest {

    /**
     * The app's Cache. It is read for accountId when seeding rows, and written to break the server
     * token or to reset isBulkDataExist.
     */
    private Cache prefs;
    /**
     * Set only by launch(), so every view helper below needs launch() or openAssessment() to have
     * run first in the test.
     */
    private TechniqueExerciseActivity activity;

    /** A new account, logged in and synced the way the login screen does it. */
    @Before
    public void logIn() throws Exception {
        prefs = RTApplication.getInstance().getPreferences();
        TestAccounts.logInAndSync("tech");
    }

    @Test
    public void techniqueList_showsCountsInRankOrder_opensAssessment_backReturns() {
        launch("techniquelist");
        // Each technique row reads name, newline, stored item count (or "-" when none are stored),
        // a backslash, then the technique's item count.
        assertEquals(Arrays.asList("Squat\n-\\4", "Push Up\n-\\4", "Jump and Land\n-\\4"), texts(list()));
        // The star image is held by the row's ivArrow view; an unassessed technique gets the plain
        // star.
        assertEquals(R.drawable.icon_strar_ta, starOf(row(list(), "Push Up")));

        row(list(), "Push Up").performClick();
        idle();
        assertTrue(current() instanceof TechniqueExerciseFragment);
        assertEquals("Push Up", text(R.id.tvTechniqueHeader));
        assertEquals(Arrays.asList("Hands under shoulders", "Body in a straight line",
                "Chest close to the floor", "Arms fully straight at the top"), texts(list()));

        // Back pops the assessment fragment off the stack, while the on-screen back button
        // finishes the activity.
        activity.onBackPressed();
        idle();
        assertTrue(current() instanceof MyTechniqueFragment);
        activity.findViewById(R.id.button_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void techniqueRow_countTextAndStar() {
        // Technique 1 is Squat, given all four of its items; technique 2, Push Up, gets two.
        store(1L, 1L, 2L, 3L, 4L);
        store(2L, 5L, 6L);
        // A technique with no items, ranked 4 so it sorts after the three seeded techniques.
        Technique empty = new Technique();
        empty.setId(40L);
        empty.setName("Balance");
        empty.setRank(4);
        TechniqueUtils.insertTechnique(empty);
        launch("techniquelist");
        RecyclerView list = list();
        assertEquals(Arrays.asList("Squat\n4\\4", "Push Up\n2\\4", "Jump and Land\n-\\4", "Balance\n-\\0"),
                texts(list));
        // The yellow star goes with a count that equals the item count: Squat's 4 of 4, and below
        // Balance's nothing of 0, while Push Up's 2 of 4 stays plain.
        assertEquals(R.drawable.icon_star_yellow_ta, starOf(row(list, "Squat")));
        assertEquals(R.drawable.icon_strar_ta, starOf(row(list, "Push Up")));
        assertEquals(R.drawable.icon_strar_ta, starOf(row(list, "Jump and Land")));
        assertEquals(R.drawable.icon_star_yellow_ta, starOf(row(list, "Balance")));
    }

    @Test
    public void assessment_savesSelectionLocallyAndOnServer_listCountFollows() {
        // One stored item for Squat, so only the first checkbox opens ticked.
        store(1L, 1L);
        openAssessment("Squat");
        List<CheckBox> boxes = boxes();
        assertTrue(boxes.get(0).isChecked());
        assertFalse(boxes.get(1).isChecked());

        activity.findViewById(R.id.btnTechniqueSave).performClick();
        // With no box changed, Save shows neither progress nor result dialog.
        assertNull("Save does nothing before a box is changed", ShadowDialog.getLatestDialog());

        // Unticks item 1 and ticks items 2 and 3, so items 2 and 3 should be what remains stored.
        boxes.get(0).performClick();
        boxes.get(1).performClick();
        boxes.get(2).performClick();
        AlertDialog alert = save();
        NetworkUtils.Message saved = NetworkUtils.getMessages().getTechniqueSavedMessage();
        assertEquals(saved.getMessage(), shadowOf(alert).getMessage().toString());
        // After a successful upload the kept rows are flagged as added online, the unticked row is
        // gone, and nothing is left marked for later upload.
        assertEquals(Arrays.asList(2L, 3L), storedItems(1L, true));
        assertTrue(storedItems(1L, false).isEmpty());
        assertFalse(prefs.getBoolean("isBulkDataExist"));

        // Only the alert's positive button leads back to the list, where the count now reads 2 of
        // 4.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(current() instanceof MyTechniqueFragment);
        assertEquals("Squat\n2\\4", texts(list()).get(0));
    }

    @Test
    public void failedSave_keepsRowsForOfflineUploadAndSetsFlag() {
        openAssessment("Squat");
        NetworkUtils.Message error = NetworkUtils.getMessages().getErrorMessage();

        // The server refuses the request (status not 0).
        prefs.putString("token", "expired");
        // A bad token makes the stub server answer with a non-zero status, which the screen treats
        // like a failure.
        boxes().get(0).performClick();
        AlertDialog alert = save();
        assertEquals(error.getMessage(), shadowOf(alert).getMessage().toString());
        // The ticked item stays stored with isAddedOnline false, and the flag marks that local
        // rows are waiting for upload.
        assertEquals(Arrays.asList(1L), storedItems(1L, false));
        assertTrue(prefs.getBoolean("isBulkDataExist"));
        assertTrue(current() instanceof TechniqueExerciseFragment);
        // Dismissing the alert without its button leaves the assessment screen open for the second
        // attempt.
        alert.dismiss();

        // No connection: the call fails, the rows stay and the list opens at once.
        prefs.putBoolean("isBulkDataExist", false);
        // With the server stopped the request itself fails. The finally block calls
        // StubServer.instance() again whether or not save() throws.
        StubServer.instance().stop();
        try {
            boxes().get(3).performClick();
            alert = save();
        } finally {
            StubServer.instance();
        }
        assertEquals(error.getMessage(), shadowOf(alert).getMessage().toString());
        // Item 1 from the first attempt plus item 4 from this one, neither uploaded, so the list
        // below counts 2 of 4.
        assertEquals(Arrays.asList(1L, 4L), storedItems(1L, false));
        assertTrue(storedItems(1L, true).isEmpty());
        assertTrue(prefs.getBoolean("isBulkDataExist"));
        // Unlike a server refusal, a failed connection moves back to the list without the alert
        // being pressed.
        idle();
        assertTrue(current() instanceof MyTechniqueFragment);
        assertEquals("Squat\n2\\4", texts(list()).get(0));
    }

    @Test
    public void exerciseLibrary_firstGroupOpen_tapOpensGroup_arrowShowsInstructions() {
        launch("exerciselist");
        // Legs is open on entry, so its four exercises follow it and every other group shows only
        // its header.
        assertEquals(Arrays.asList("Legs", "Squats", "Lunges", "Calf Raises", "Wall Sit", "Upper Body", "Core",
                "Cardio"), texts(list()));
        // icon_up marks the open group and icon_down a closed one.
        assertEquals(R.drawable.icon_up, actionOf(row(list(), "Legs")));
        assertEquals(R.drawable.icon_down, actionOf(row(list(), "Core")));

        // Tapping a closed group closes Legs and opens that group, so the four Core exercises sit
        // between Core and Cardio: 4 headers plus 4 rows gives 8.
        row(list(), "Core").performClick();
        idle();
        List<String> rows = texts(list());
        assertEquals(Arrays.asList("Legs", "Upper Body", "Core"), rows.subList(0, 3));
        assertEquals("Cardio", rows.get(rows.size() - 1));
        assertEquals(8, rows.size());
        assertEquals(R.drawable.icon_down, actionOf(row(list(), "Legs")));
        assertEquals(R.drawable.icon_up, actionOf(row(list(), "Core")));

        // Index 3 is the first exercise under Core once that group is open.
        String exercise = rows.get(3);
        // The arrow on an exercise row opens the instruction popup rather than toggling a group.
        row(list(), exercise).findViewById(R.id.ivArrow).performClick();
        idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals(exercise, ((TextView) popup.findViewById(R.id.tvHeader)).getText().toString());
        RecyclerView steps = popup.findViewById(R.id.rcvInstruction);
        assertTrue(texts(steps).size() > 1);
        popup.findViewById(R.id.ivCancel).performClick();
        assertFalse(popup.isShowing());

        activity.findViewById(R.id.button_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exerciseLibrary_tappingOpenGroupClosesAll_tappingClosedOpensOnlyIt() {
        launch("exerciselist");
        // Tapping the group that is already open closes it and leaves only the four headers.
        row(list(), "Legs").performClick();
        idle();
        assertEquals(Arrays.asList("Legs", "Upper Body", "Core", "Cardio"), texts(list()));

        // Upper Body's four exercises fill positions 2 to 5, so Core and Cardio fall to 6 and 7.
        row(list(), "Upper Body").performClick();
        idle();
        List<String> rows = texts(list());
        assertEquals(Arrays.asList("Legs", "Upper Body"), rows.subList(0, 2));
        assertEquals(Arrays.asList("Core", "Cardio"), rows.subList(6, 8));
        assertEquals(8, rows.size());
    }

    // ---- helpers ----

    private void launch(String screen) {
        // setup() runs create, start and resume; the idle afterwards lets the first fragment
        // commit before any view lookup.
        activity = Robolectric.buildActivity(TechniqueExerciseActivity.class,
                TechniqueExerciseActivity.newIntent(RTApplication.getInstance(), screen)).setup().get();
        idle();
    }

    private void openAssessment(String technique) {
        launch("techniquelist");
        row(list(), technique).performClick();
        idle();
    }

    /** Clicks Save and waits for the alert that follows the server's answer or the failure. */
    private AlertDialog save() {
        // The wait skips ProgressDialog, an AlertDialog subclass shown while the request runs, so
        // it ends only at the result alert.
        activity.findViewById(R.id.btnTechniqueSave).performClick();
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && !(d instanceof ProgressDialog) && d.isShowing();
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void store(Long techniqueId, Long... itemIds) {
        List<TechniqueAssesment> rows = new ArrayList<>();
        for (Long itemId : itemIds) {
            TechniqueAssesment a = new TechniqueAssesment();
            a.setTechniqueId(techniqueId);
            a.setTechniqueItemId(itemId);
            // Rows belong to the logged-in account, whose id the login stored under accountId.
            a.setParticipantId(prefs.getLong("accountId"));
            a.setAdded(System.currentTimeMillis());
            rows.add(a);
        }
        TechniqueAssesmentUtil.insertTechniqueAssesmentAll(rows);
    }

    private static List<Long> storedItems(Long techniqueId, boolean uploaded) {
        List<Long> ids = new ArrayList<>();
        // Splits a technique's stored rows by upload state. Sorting makes the comparison
        // independent of database order, e.g. items 4 and 1 come back as [1, 4].
        for (TechniqueAssesment a : TechniqueAssesmentUtil.getTechniqueAssesmentbyId(techniqueId)) {
            if (a.isAddedOnline() == uploaded) {
                ids.add(a.getTechniqueItemId());
            }
        }
        ids.sort(null);
        return ids;
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private RecyclerView list() {
        // Technique screens use rcvMyTechniqueList; the exercise library has rcvExerciseList
        // instead.
        View root = current().getView();
        RecyclerView list = root.findViewById(R.id.rcvMyTechniqueList);
        return list != null ? list : (RecyclerView) root.findViewById(R.id.rcvExerciseList);
    }

    private String text(int id) {
        return ((TextView) current().getView().findViewById(id)).getText().toString();
    }

    private List<CheckBox> boxes() {
        List<CheckBox> boxes = new ArrayList<>();
        for (View row : rows(list())) {
            boxes.add((CheckBox) row.findViewById(R.id.chkTechniqueItem));
        }
        return boxes;
    }

    /** Lays the list out tall enough to bind every row, and returns the rows in order. */
    private static List<View> rows(RecyclerView list) {
        // A RecyclerView only creates children for rows that fit. A fixed 1080 by 20000 pixel box
        // is far taller than any list here, so every row becomes a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String rowText(View row) {
        // Rows that are themselves a TextView use that view directly. Otherwise tvHeader is tried,
        // then the assessment checkbox, which is also a TextView.
        TextView text = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(R.id.tvHeader);
        if (text == null) {
            text = row.findViewById(R.id.chkTechniqueItem);
        }
        return text.getText().toString();
    }

    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(rowText(row));
        }
        return texts;
    }

    private static View row(RecyclerView list, String start) {
        for (View row : rows(list)) {
            // Matching the whole text or the part before a newline lets "Squat" find "Squat\n4\\4"
            // but not "Squats".
            if (rowText(row).equals(start) || rowText(row).startsWith(start + "\n")) {
                return row;
            }
        }
        throw new AssertionError("no row " + start + " in " + texts(list));
    }

    private static int starOf(View row) {
        // getCreatedFromResId gives the drawable resource the image was loaded from, so tests
        // compare R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.ivArrow)).getDrawable()).getCreatedFromResId();
    }

    private static int actionOf(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.ivItenAction)).getDrawable()).getCreatedFromResId();
    }

    private static void idle() {
        // Runs every task already posted to the main looper, including fragment transactions and
        // adapter updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    private static void waitFor(BooleanSupplier condition) {
        // The server answer comes back off the main thread, so the loop idles and sleeps 20 ms at
        // a time; after 10 s it fails the test instead of hanging.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
