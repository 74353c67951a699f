/*
 * Tests navigation in DashboardActivity after Session.login: the first sync of seed data, moving
 * between the five pager pages by swipe and by flag buttons, the page buttons that start other
 * activities, and the side drawer with its items and logout. Each check of a started activity goes
 * through assertStarted, which reads Robolectric's record of the next started intent;
 * DashboardSummaryTest reuses it. Drawer animations are driven by settle, which advances the
 * looper clock and calls computeScroll until the drawer reaches the wanted state.
 */
package au.com.synotix.dashboard;

import static au.com.synotix.dashboard.Session.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import au.com.synotix.R;
import au.com.synotix.RTApplication;
import au.com.synotix.cache.Cache;
import au.com.synotix.data.local.exercisegroup.ExerciseGroupUtil;
import au.com.synotix.data.local.fitnesstest.FitnessTestUtils;
import au.com.synotix.data.local.technique.TechniqueUtils;
import au.com.synotix.ui.account.AccountActivity;
import au.com.synotix.ui.countdown.CountDownActivity;
import au.com.synotix.ui.dashboard.DashboardActivity;
import au.com.synotix.ui.fitness.FitnessActivity;
import au.com.synotix.ui.techniqueexercise.TechniqueExerciseActivity;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    /**
     * Indexed by page: FLAGS[i] is the button for page i, and TITLES[i] is the header shown while
     * page i is current.
     */
    private static final int[] FLAGS = {R.id.flag_dashboard, R.id.flag_create_session,
            R.id.flag_join_session, R.id.flag_view_reports, R.id.flag_workouts};
    private static final String[] TITLES = {"DASHBOARD", "FITNESS TEST", "WORKOUT", "MY TECHNIQUE",
            "EXERCISE LIBRARY"};

    private Cache prefs;

    @Before
    public void signIn() throws Exception {
        Session.login();
        prefs = RTApplication.getInstance().getPreferences();
    }

    private DashboardActivity open() {
        return Robolectric.buildActivity(DashboardActivity.class, Session.dashboardIntent()).setup().get();
    }

    @Test
    public void openingSyncsSeedData() {
        // -1 means no sync has happened yet.
        assertEquals(-1, prefs.getLong("LastSyncTimestamp"));
        open();
        waitFor(() -> prefs.getLong("LastSyncTimestamp") != -1);
        assertNotNull(FitnessTestUtils.getFitnessId("AEROBIC"));
        // At least four exercise groups arrive with the sync.
        assertTrue(ExerciseGroupUtil.getAllGroupData().size() >= 4);
        assertFalse(TechniqueUtils.getAllTestData().isEmpty());
    }

    @Test
    public void pagesChangeBySwipeAndByFlag() {
        DashboardActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertPage(activity, 0);
        // A finger dragged from right to left across most of the pager.
        long t = SystemClock.uptimeMillis();
        // setup() has laid out the pager, so its width is real.
        int w = pager.getWidth();
        // Seven events 20 ms apart: a down at 0.9 of the width, moves at 0.78 down to 0.30, and an
        // up at 0.18, a 72% leftward drag over 120 ms.
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, w * (0.9f - i * 0.12f), 100, 0));
        }
        // The drag moves from page 0 to page 1.
        assertPage(activity, 1);
        // The order jumps forward and back, ending on page 0.
        for (int page : new int[]{4, 2, 3, 0}) {
            activity.findViewById(FLAGS[page]).performClick();
            assertEquals(page, pager.getCurrentItem());
            assertPage(activity, page);
        }
    }

    private static void assertPage(DashboardActivity activity, int page) {
        assertEquals(TITLES[page], ((TextView) activity.findViewById(R.id.text_header_title)).getText().toString());
        assertEquals(page, activity.getSelectedTab());
        for (int i = 0; i < FLAGS.length; i++) {
            // Exactly one flag shows the selected drawable, and Robolectric's shadow gives the
            // resource id each drawable came from.
            assertEquals(i == page ? R.drawable.db_current_screen_flag_selected : R.drawable.db_current_screen_flag_deselected,
                    shadowOf(((ImageButton) activity.findViewById(FLAGS[i])).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void pageButtonsOpenTheirScreens() {
        DashboardActivity activity = open();
        // This flag opens page 1, the fitness test page.
        activity.findViewById(R.id.flag_create_session).performClick();
        View start = activity.findViewById(R.id.button_start_test);
        View panel = activity.findViewById(R.id.rtlBtnContainer);
        String[] types = {"aerobic", "muscularEndurance", "strenghtPower"};
        int[] buttons = {R.id.btnAEROBIC_FITNESS, R.id.btnMUSCULAR_ENDURANCE, R.id.btnSTRENGTH_POWER};
        // Each round: start shows the panel and hides itself, and picking a test starts
        // FitnessActivity with that type and restores both views.
        for (int i = 0; i < 3; i++) {
            start.performClick();
            assertEquals(View.VISIBLE, panel.getVisibility());
            assertEquals(View.GONE, start.getVisibility());
            activity.findViewById(buttons[i]).performClick();
            assertStarted(activity, FitnessActivity.class, types[i]);
            assertEquals(View.GONE, panel.getVisibility());
            assertEquals(View.VISIBLE, start.getVisibility());
        }
        start.performClick();
        // Both the popup's own button and a tap on the page root close the panel.
        activity.findViewById(R.id.btnStartPopUp).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        start.performClick();
        activity.findViewById(R.id.fitnessTestRoot).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, start.getVisibility());

        // Each remaining flag opens a page whose button starts a different screen.
        activity.findViewById(R.id.flag_join_session).performClick();
        activity.findViewById(R.id.button_select_workout).performClick();
        assertStarted(activity, FitnessActivity.class, "workout");
        activity.findViewById(R.id.flag_view_reports).performClick();
        activity.findViewById(R.id.button_assess_technique).performClick();
        assertStarted(activity, TechniqueExerciseActivity.class, "techniquelist");
        activity.findViewById(R.id.flag_workouts).performClick();
        activity.findViewById(R.id.btnViewExcercise).performClick();
        assertStarted(activity, TechniqueExerciseActivity.class, "exerciselist");
    }

    /** The screen the activity opened last, checked with its "fragment" extra unless that is null. */
    static Intent assertStarted(android.app.Activity activity, Class<?> screen, String fragment) {
        // Removes the intent from Robolectric's record, so each call checks a fresh start.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        if (fragment != null) {
            assertEquals(fragment, next.getStringExtra("fragment"));
        }
        return next;
    }

    @Test
    public void drawerOpensFromHamburgerAndItsItemsNavigate() {
        DashboardActivity activity = open();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ViewPager pager = activity.findViewById(R.id.pager);
        View hamburger = activity.findViewById(R.id.button_hamburger_menu);
        assertEquals("Version 1.0.0", ((TextView) activity.findViewById(R.id.app_version_name)).getText().toString());

        openDrawer(drawer, hamburger);
        // While the drawer is open, the hamburger is laid out left of icon_rt_small. Once it
        // closes the rule is 0, which RelativeLayout uses for an unset rule.
        assertEquals(R.id.icon_rt_small,
                ((RelativeLayout.LayoutParams) hamburger.getLayoutParams()).getRules()[RelativeLayout.LEFT_OF]);
        hamburger.performClick();
        settle(drawer, false);
        assertEquals(0, ((RelativeLayout.LayoutParams) hamburger.getLayoutParams()).getRules()[RelativeLayout.LEFT_OF]);

        openDrawer(drawer, hamburger);
        // Back closes the open drawer instead of leaving the activity.
        activity.onBackPressed();
        settle(drawer, false);

        // These two items switch pages inside the dashboard instead of starting an activity.
        clickItem(activity, R.id.item_fitness_test);
        assertEquals(1, pager.getCurrentItem());
        clickItem(activity, R.id.item_dashboard);
        assertEquals(0, pager.getCurrentItem());

        // Each row holds an item id, the activity it should start and the expected extra.
        // AccountActivity reads "targetFragment"; the others read "fragment".
        Object[][] items = {{R.id.item_fitness_aerobic, FitnessActivity.class, "aerobic"},
                {R.id.item_muscular_endurance, FitnessActivity.class, "muscularEndurance"},
                {R.id.item_strength, FitnessActivity.class, "strenghtPower"},
                {R.id.item_workouts, FitnessActivity.class, "workout"},
                {R.id.item_my_technique, TechniqueExerciseActivity.class, "techniquelist"},
                {R.id.item_exercise_library, TechniqueExerciseActivity.class, "exerciselist"},
                {R.id.item_history, CountDownActivity.class, null},
                {R.id.item_profile, AccountActivity.class, "profile"},
                {R.id.item_account_settings, AccountActivity.class, "accountSettings"}};
        for (Object[] item : items) {
            clickItem(activity, (Integer) item[0]);
            Intent next = assertStarted(activity, (Class<?>) item[1], null);
            assertEquals(item[2], next.getStringExtra(item[1] == AccountActivity.class ? "targetFragment" : "fragment"));
            // History starts with no extras at all.
            if (item[2] == null) {
                assertNull(next.getExtras());
            }
        }

        // Logout is not settled, because the activity finishes.
        clickItem(activity, R.id.item_logout);
        assertStarted(activity, AccountActivity.class, null);
        assertFalse(prefs.getBoolean("isLoggedIn"));
        // Logout clears isLoggedIn, opens AccountActivity and finishes the dashboard.
        assertTrue(activity.isFinishing());
    }

    private static void openDrawer(DrawerLayout drawer, View hamburger) {
        hamburger.performClick();
        settle(drawer, true);
    }

    private static void clickItem(DashboardActivity activity, int item) {
        // The drawer is opened before each item, since the previous click closed it.
        openDrawer(activity.findViewById(R.id.drawer_layout), activity.findViewById(R.id.button_hamburger_menu));
        activity.findViewById(item).performClick();
        if (item != R.id.item_logout) {
            settle(activity.findViewById(R.id.drawer_layout), false);
        }
    }

    /** Lets the drawer's slide run: each frame the screen would draw calls computeScroll. */
    private static void settle(DrawerLayout drawer, boolean open) {
        // Up to 40 steps of 50 ms gives 2 s of looper time, stopping early once the drawer reaches
        // the wanted state.
        for (int i = 0; i < 40 && drawer.isDrawerOpen(Gravity.START) != open; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        // Fails if 2 s did not bring the drawer to the wanted state.
        assertEquals(open, drawer.isDrawerOpen(Gravity.START));
    }
}
