/*
 * Tests the dashboard's summary page: the three fitness cards, the weekly workout chart, the
 * offline warning, the tooltip and the buttons that open other screens. Data comes either from
 * results saved to StubServer through the app's own RemoteApi before the activity opens, or from a
 * hand-made JSON response passed straight to DashboardFragment.showResponse, so that edge cases
 * can be fed in. openAndLoad treats the answer as arrived when the first date label under the
 * chart no longer reads "-/-". Card checks compare texts and, through Robolectric's shadow
 * drawables, the resource id each star image was created from.
 */
package au.com.synotix.dashboard;

import static au.com.synotix.dashboard.Session.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import au.com.synotix.R;
import au.com.synotix.RTApplication;
import au.com.synotix.TestAccounts;
import au.com.synotix.cache.Cache;
import au.com.synotix.data.remote.RemoteApi;
import au.com.synotix.data.remote.model.Account;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.data.remote.model.Fitnesses;
import au.com.synotix.data.remote.model.Workouts;
import au.com.synotix.ui.countdown.CountDownActivity;
import au.com.synotix.ui.dashboard.DashboardActivity;
import au.com.synotix.ui.dashboard.DashboardFragment;
import au.com.synotix.ui.fitness.FitnessActivity;

@RunWith(RobolectricTestRunner.class)
public class DashboardSummaryTest {
    /**
     * Preference keys, one per card in CARDS order (aerobic, muscular, strength). The page sets a
     * key while that card has no first score.
     */
    private static final String[] FLAGS = {"isAerobicFitness", "isMUscularFitness", "isStrenghtFitness"};
    private static final int WHITE = R.drawable.icon_db_test_white_star;
    private static final int BLACK = R.drawable.icon_db_test_black_star;
    private static final int[] CARDS = {R.id.aerobic_data, R.id.muscular_data, R.id.strength_data};

    private Account account;
    private Cache prefs;
    private DashboardActivity activity;

    @Before
    public void signIn() throws Exception {
        account = Session.login();
        prefs = RTApplication.getInstance().getPreferences();
    }

    private void open() {
        activity = Robolectric.buildActivity(DashboardActivity.class, Session.dashboardIntent()).setup().get();
    }

    /** Waits for the summary's answer: the chart's placeholder labels give way to week dates. */
    private void openAndLoad() {
        open();
        ViewGroup dates = activity.findViewById(R.id.bottom_date_layout);
        // Watches the first label of the first date column.
        waitFor(() -> !"-/-".equals(((TextView) ((ViewGroup) dates.getChildAt(0)).getChildAt(0)).getText().toString()));
    }

    private void saveResult(long testId, float value, String added) throws IOException {
        Fitnesses f = new Fitnesses();
        f.setFitnessTestId(testId);
        f.setParticipantId(account.getAccountId());
        f.setUserInput(value);
        f.setAdded(added);
        // The save goes through the app's client and the stub server before the dashboard opens,
        // and its reply body goes to TestAccounts.ok.
        TestAccounts.ok(api().saveFitness(account.getToken(), f).execute().body());
    }

    private static RemoteApi api() {
        return RTApplication.getInstance().getApiService();
    }

    @Test
    public void summaryShowsFirstAndLastScoresAndWeeklyWorkouts() throws Exception {
        // seed.json: tests 1 AEROBIC (HF from 6), 2 MUSCULAR (from 15), 3 STRENGTH (from 150)
        saveResult(1, 5.01f, "2026-01-05T10:00:00");
        // Tests 1 and 2 each get an earlier and a later result. Test 3 gets one, so its first and
        // last are the same result.
        saveResult(1, 8f, "2026-02-01T10:00:00");
        saveResult(2, 10f, "2026-01-06T10:00:00");
        saveResult(2, 25.9f, "2026-02-02T10:00:00");
        saveResult(3, 120.7f, "2026-01-07T10:00:00");
        Workouts w = new Workouts();
        w.setType("CUSTOM");
        w.setRepetition(2);
        // Dated today, so the workout falls in this week's column, the last of the chart.
        w.setWorkoutDate(LocalDate.now().toString());
        TestAccounts.ok(api().saveWorkout(account.getToken(), w).execute().body());

        openAndLoad();
        // Aerobic keeps decimals and shows 8 as "8.0", while repetitions and centimetres are cut,
        // not rounded: 25.9 shows as "25" and 120.7 as "120". Stars follow the thresholds: 5.01
        // below 6 gets white and 8 gets black; 10 below 15 gets white and 25.9 gets black; 120.7
        // below 150 gets white.
        assertCard(0, "5.01", "2026-01-05", WHITE, "8.0", "2026-02-01", BLACK, "LEVEL");
        assertCard(1, "10", "2026-01-06", WHITE, "25", "2026-02-02", BLACK, "REPS");
        assertCard(2, "120", "2026-01-07", WHITE, "120", "2026-01-07", WHITE, "CM");
        // Every card has a first score, so no flag is set.
        for (String flag : FLAGS) {
            assertFalse(prefs.getBoolean(flag));
        }
        ViewGroup counts = activity.findViewById(R.id.top_serial_layout);
        ViewGroup bars = activity.findViewById(R.id.mid_graph_layout);
        ViewGroup dates = activity.findViewById(R.id.bottom_date_layout);
        // Ten weekly columns. The last is the current week, labelled with its Monday, and holds
        // one workout drawn with chart_session_1; the first has a count of 0.
        assertEquals(10, bars.getChildCount());
        assertEquals("1", label(counts, 9));
        assertEquals(R.drawable.chart_session_1, resId(((ViewGroup) bars.getChildAt(9)).getChildAt(0).getBackground()));
        assertEquals(LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).toString(), label(dates, 9));
        assertEquals("0", label(counts, 0));
        assertEquals(View.GONE, activity.findViewById(R.id.data_warning_view).getVisibility());

        // Back to the summary page: the reload draws one target line, not one more.
        ViewPager pager = activity.findViewById(R.id.pager);
        // Leaving and returning reloads the summary page.
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.target_and_base_line_layout)).getChildCount());
    }

    private void assertCard(int card, String first, String firstDate, int firstStar, String last, String lastDate, int lastStar, String unit) {
        // The data labels and both level labels share the card's unit.
        View c = activity.findViewById(CARDS[card]);
        assertEquals(first, text(c, R.id.initial_data));
        assertEquals(firstDate, text(c, R.id.initial_date));
        assertEquals(firstStar, star(c, R.id.fitness_db_star_initial));
        assertEquals(last, text(c, R.id.last_data));
        assertEquals(lastDate, text(c, R.id.last_date));
        assertEquals(lastStar, star(c, R.id.fitness_db_star_last));
        assertEquals(unit, text(c, R.id.initial_level));
        assertEquals(unit, text(c, R.id.last_level));
    }

    @Test
    public void offlineShowsTheNoConnectionWarning() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network before the activity opens.
        shadowOf(cm).setActiveNetworkInfo(null);
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.data_warning_view).getVisibility());
        assertEquals(activity.getString(R.string.db_no_internet_text), ((TextView) activity.findViewById(R.id.db_data_warning_text)).getText().toString());
        String[] units = {"LEVEL", "REPS", "CM"};
        for (int i = 0; i < 3; i++) {
            View c = activity.findViewById(CARDS[i]);
            // Without data, each last score keeps the "-" placeholder while the unit still shows.
            assertEquals("-", text(c, R.id.last_data));
            assertEquals(units[i], text(c, R.id.last_level));
        }
    }

    @Test
    public void tooltipCardsAndChartOpenTheirScreens() {
        open();
        View info = activity.findViewById(R.id.info_icon_graph);
        info.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(activity.getString(R.string.db_graph_tooltip_text), text(popup.getContentView(), R.id.txt_tooltip_content));
        // Dismissed so the popup does not stay over the buttons clicked next.
        popup.dismiss();

        int[] icons = {R.id.ibAerobic, R.id.ibMuscular, R.id.ibStrenght};
        String[] types = {"aerobic", "muscularEndurance", "strenghtPower"};
        for (int i = 0; i < 3; i++) {
            activity.findViewById(icons[i]).performClick();
            DashboardActivityTest.assertStarted(activity, FitnessActivity.class, types[i]);
        }
        activity.findViewById(R.id.target_and_base_line_layout).performClick();
        // Tapping the target line opens CountDownActivity with no extras.
        assertNull(DashboardActivityTest.assertStarted(activity, CountDownActivity.class, null).getExtras());
    }

    @Test
    public void summaryRulesForFlagsBarsAndStars() {
        // A new account has no scores yet.
        openAndLoad();
        for (int i = 0; i < 3; i++) {
            // No first score yet: its flag is set and the card keeps its placeholder.
            assertTrue(FLAGS[i], prefs.getBoolean(FLAGS[i]));
            View c = activity.findViewById(CARDS[i]);
            assertEquals("-", text(c, R.id.initial_data));
            assertEquals(View.INVISIBLE, c.findViewById(R.id.fitness_db_star_initial).getVisibility());
        }
        DashboardFragment summary = null;
        // Finds the summary fragment among the activity's fragments, keeping the last match.
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DashboardFragment) {
                summary = (DashboardFragment) f;
            }
        }
        // Gson's fromJson on a string reads leniently, so single quotes are accepted. The entries
        // with a null type and the 'OTHER' type test entries that match no card; the aerobic
        // ratings are a lowercase 'hf' and an unknown 'XX', and the muscular ratings are 'wt' and
        // null.
        String json = "{'StatusCode':0,'Data':{'Fitnesses':["
                + "{'FitnessType':null,'InitialScore':3},"
                + "{'FitnessType':'OTHER','InitialScore':3},"
                + "{'FitnessType':'AEROBIC','InitialScore':7.5,'InitialScoreRating':'hf','LastScore':6.5,'LastScoreRating':'XX','Unit':'LEVEL'},"
                + "{'FitnessType':'MUSCULAR','InitialScore':12,'InitialScoreRating':'wt','LastScore':13,'LastScoreRating':null,'Unit':'REPS'}],"
                + "'WeeklyActivityResults':[";
        // Workout counts include negative values and values above five, all for the same week.
        int[] counts = {-2, -1, 0, 1, 2, 3, 4, 5, 9};
        for (int i = 0; i < counts.length; i++) {
            json += (i > 0 ? "," : "") + "{'Week':'2026-03-02','Workouts':" + counts[i] + "}";
        }
        summary.showResponse(RTApplication.getInstance().getGson().fromJson(json + "]}}", BaseResponse.class));

        // The drawable index the test expects for each count: -2 gives 5, -1 and 0 give 0, 1 to 5
        // map to themselves, and 9 gives 5.
        int[] expected = {5, 0, 0, 1, 2, 3, 4, 5, 5};
        int[] drawables = {R.drawable.chart_session_0, R.drawable.chart_session_1, R.drawable.chart_session_2,
                R.drawable.chart_session_3, R.drawable.chart_session_4, R.drawable.chart_session_5};
        ViewGroup bars = activity.findViewById(R.id.mid_graph_layout);
        assertEquals(counts.length, bars.getChildCount());
        for (int i = 0; i < counts.length; i++) {
            ViewGroup bar = (ViewGroup) bars.getChildAt(i);
            assertEquals(drawables[expected[i]], resId(bar.getChildAt(0).getBackground()));
            // Every bar has two children except the last, which has one.
            assertEquals(i == counts.length - 1 ? 1 : 2, bar.getChildCount());
        }
        View aerobic = activity.findViewById(R.id.aerobic_data);
        assertEquals("7.5", text(aerobic, R.id.initial_data));
        // The lowercase 'hf' still gets the black star.
        assertEquals(BLACK, star(aerobic, R.id.fitness_db_star_initial));
        ImageView otherRating = aerobic.findViewById(R.id.fitness_db_star_last);
        assertEquals(View.VISIBLE, otherRating.getVisibility());
        // The unknown 'XX' leaves the image visible with no drawable.
        assertNull(otherRating.getDrawable());
        View muscular = activity.findViewById(R.id.muscular_data);
        assertEquals(WHITE, star(muscular, R.id.fitness_db_star_initial));
        // A null last rating hides the last star.
        assertEquals(View.INVISIBLE, muscular.findViewById(R.id.fitness_db_star_last).getVisibility());
        // Aerobic now has a first score, so its flag clears. Strength is absent from the response,
        // so its flag stays set.
        assertFalse(prefs.getBoolean("isAerobicFitness"));
        assertTrue(prefs.getBoolean("isStrenghtFitness"));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String label(ViewGroup row, int column) {
        // A row's label is the text of the first child in the given column.
        return ((TextView) ((ViewGroup) row.getChildAt(column)).getChildAt(0)).getText().toString();
    }

    private static int star(View card, int id) {
        return resId(((ImageView) card.findViewById(id)).getDrawable());
    }

    private static int resId(Drawable d) {
        // The resource id Robolectric recorded when the drawable was created.
        return shadowOf(d).getCreatedFromResId();
    }
}
