/*
 * Tests what FitnessActivity shows. This covers the test definition from the local FitnessTest
 * table, the info popup and rating tip, past results with the offline placeholder and retry, the
 * guide audio controls, and the back button. It also drives FitnessResultsAdapter directly to
 * check how each test type formats values, dates, ratings and row colours. A new synced account
 * signs in before each test. Waits go through FitnessSession, so server replies posted to the main
 * looper are processed.
 */
package au.com.synotix.fitness;

import static au.com.synotix.fitness.FitnessSession.AUDIO_MS;
import static au.com.synotix.fitness.FitnessSession.shown;
import static au.com.synotix.fitness.FitnessSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import au.com.synotix.R;
import au.com.synotix.RTApplication;
import au.com.synotix.data.local.fitnesstest.FitnessTest;
import au.com.synotix.data.local.fitnesstest.FitnessTestUtils;
import au.com.synotix.data.remote.model.Account;
import au.com.synotix.data.remote.model.Fitnesses;
import au.com.synotix.ui.common.DateUtils;
import au.com.synotix.ui.dashboard.DashboardActivity;
import au.com.synotix.ui.fitness.FitnessActivity;
import au.com.synotix.ui.fitness.FitnessResultsAdapter;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A test screen: its definition, past results, guide audio, back; and the results table's value rules. */
@RunWith(RobolectricTestRunner.class)
public class TestScreenTest {

    /**
     * The signed-in account; its token and id are used to store a past result on the server.
     */
    private Account account;

    @Before
    public void signIn() throws Exception {
        account = FitnessSession.login();
    }

    @Test
    public void showsTheTestDefinitionWithInstructionsAndRatingTip() throws Exception {
        // Expected texts come from the synced local definition, so the screen is compared with the
        // database rather than with fixed strings.
        FitnessTest aerobic = FitnessTestUtils.getFitnessDatabyType("AEROBIC");
        FitnessActivity activity = FitnessSession.open("aerobic");
        assertEquals("Aerobic Fitness", text(activity, R.id.text_header_title));
        assertEquals(aerobic.getMainText(), text(activity, R.id.tvPrimary));
        assertEquals(aerobic.getSecondaryText(), text(activity, R.id.tvSecondary));

        activity.findViewById(R.id.ivAerobicMessage).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(aerobic.getName(), ((TextView) popup.findViewById(R.id.tvHeader)).getText().toString());
        assertEquals(aerobic.getInfo(), ((TextView) popup.findViewById(R.id.tvHeaderDetails)).getText().toString());
        // The instructions are one string with "|" between steps, and the popup lists one row per
        // step. String.split takes a regex, so the bar is escaped.
        assertEquals(aerobic.getInstructions().split("\\|").length,
                ((RecyclerView) popup.findViewById(R.id.rcvInstruction)).getAdapter().getItemCount());
        popup.findViewById(R.id.ivCancel).performClick();
        assertFalse(popup.isShowing());

        // The rating tip icon is clicked only after the past results have loaded.
        waitFor("the results", () -> shown(activity.findViewById(R.id.rcvAerobicFitness)));
        activity.findViewById(R.id.ivAerobicMessagePrev).performClick();
        // The tip is a PopupWindow, not a Dialog, so it is fetched through the application's
        // shadow.
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        assertEquals(aerobic.getRatingTip(),
                ((TextView) tip.getContentView().findViewById(R.id.txt_tooltip_content)).getText().toString());
    }

    @Test
    public void listsPastResultsAndRetriesFromTheOfflinePlaceholder() throws Exception {
        // Stores a muscular-endurance result (test id 2) of 25 for this account on the server
        // before the screen opens.
        Fitnesses result = new Fitnesses();
        result.setFitnessTestId(2L);
        result.setParticipantId(account.getAccountId());
        result.setUserInput(25f);
        result.setAdded(DateUtils.getCurrentDateTime());
        RTApplication.getInstance().getApiService().saveFitness(account.getToken(), result).execute();

        // Opening offline shows the placeholder instead of the table and hides the rating tip
        // icon.
        FitnessSession.online(false);
        FitnessActivity activity = FitnessSession.open("muscularEndurance");
        RecyclerView table = activity.findViewById(R.id.rcvMuscularEndurance);
        View placeholder = activity.findViewById(R.id.tmp_muscular);
        assertTrue(shown(placeholder));
        assertFalse(shown(table));
        assertFalse(shown(activity.findViewById(R.id.ivMuscularMessagePrev)));

        FitnessSession.online(true);
        // Once the network is back, tapping the placeholder fetches the results again.
        placeholder.performClick();
        waitFor("the results table", () -> shown(table));
        assertFalse(shown(placeholder));
        // Idling another 300 ms lets any delayed main-looper work run before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The two items are the header row plus the one stored result.
        assertEquals(2, table.getAdapter().getItemCount());
        assertEquals("QTY ACHIEVED", ((TextView) table.getChildAt(0).findViewById(R.id.tvHeadTwo)).getText().toString());
        View row = table.getChildAt(1);
        assertEquals(DateUtils.formatDate(DateUtils.getCurrentDateTime()),
                ((TextView) row.findViewById(R.id.tvDate)).getText().toString());
        assertEquals("25", ((TextView) row.findViewById(R.id.tvType)).getText().toString());
        assertEquals("HF", ((TextView) row.findViewById(R.id.tvRating)).getText().toString());
    }

    @Test
    public void resultsTableShowsEachTestTypesValueAndRating() throws Exception {
        // The three rows cover a date with a time part, a bare date, a null rating, an empty
        // rating, and a value large enough that Java prints it in exponent form.
        JSONArray rows = new JSONArray("[{\"Date\":\"2026-03-04T10:00:00\",\"UserInput\":5.01,\"Rating\":\"HF\"},"
                + "{\"Date\":\"2026-03-05\",\"UserInput\":12.9,\"Rating\":null},"
                + "{\"Date\":\"2026-03-06T08:30:00\",\"UserInput\":1.0E7,\"Rating\":\"\"}]");
        // Each inner array gives a test type and the expected value texts of rows 1 to 3. AEROBIC
        // prints the number as a float (1.0E7). The other two types show whole numbers: 5.01
        // becomes 5, 12.9 becomes 12, and 1.0E7 becomes 10000000.
        String[][] expected = {
                {"AEROBIC", "5.01", "12.9", "1.0E7"},
                {"MUSCULAR", "5", "12", "10000000"},
                {"STRENGTH", "5", "12", "10000000"}};
        android.content.Context context = RTApplication.getInstance();
        FrameLayout parent = new FrameLayout(context);
        for (String[] type : expected) {
            // "HEAD" is the header column title, and type[0] is the test type that picks the value
            // format.
            FitnessResultsAdapter adapter = new FitnessResultsAdapter(context, rows, "HEAD", type[0]);
            // Three data rows plus one header row give four items.
            assertEquals(4, adapter.getItemCount());
            RecyclerView.ViewHolder header = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
            adapter.onBindViewHolder(header, 0);
            assertEquals("HEAD", ((TextView) header.itemView.findViewById(R.id.tvHeadTwo)).getText().toString());
            for (int i = 1; i <= 3; i++) {
                RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                assertEquals(type[0], type[i], text(holder.itemView, R.id.tvType));
                // Dates are shown as yyyy-MM-dd whatever their source form. Row i holds
                // 2026-03-0(3+i); for example, row 1 is 2026-03-04.
                assertEquals("2026-03-0" + (3 + i), text(holder.itemView, R.id.tvDate));
                // Only row 1 has a rating; a null rating and an empty one both show "-".
                assertEquals(i == 1 ? "HF" : "-", text(holder.itemView, R.id.tvRating));
                // Row backgrounds alternate. Even positions use db_grey_circle and odd ones
                // table_report_fitness, so rows 1 and 3 share a colour.
                int colour = context.getResources().getColor(i % 2 == 0 ? R.color.db_grey_circle : R.color.table_report_fitness);
                assertEquals(colour, ((android.graphics.drawable.ColorDrawable)
                        holder.itemView.findViewById(R.id.rtlType).getBackground()).getColor());
            }
        }
    }

    @Test
    public void guideAudioPlaysMutesShowsTimeAndStops() throws Exception {
        FitnessActivity muscular = FitnessSession.open("muscularEndurance");
        // The guide audio is registered as 3000 ms long, shown as 00:03 before playback.
        assertEquals("00:03", text(muscular, R.id.tvAudioEndPosition));
        ImageButton play = muscular.findViewById(R.id.ibPlayAudio);
        ImageButton volume = muscular.findViewById(R.id.ibVolume);
        play.performClick();
        assertEquals(R.drawable.icon_play_stop, shadowOf(play.getDrawable()).getCreatedFromResId());
        // After 1050 ms of looper time the position reads 00:01 and the seek bar sits near a third
        // of its range (1000 of 3000 ms). The 33 to 36 range allows for timer steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1050));
        assertEquals("00:01", text(muscular, R.id.tvAudioCurrentPosition));
        int progress = ((SeekBar) muscular.findViewById(R.id.seekBarAudio)).getProgress();
        assertTrue("about a third: " + progress, progress >= 33 && progress <= 36);
        // Each press of the volume button toggles between the mute and sound icons.
        volume.performClick();
        assertEquals(R.drawable.icon_play_mute, shadowOf(volume.getDrawable()).getCreatedFromResId());
        volume.performClick();
        assertEquals(R.drawable.icon_sound, shadowOf(volume.getDrawable()).getCreatedFromResId());
        // Pressing play again stops playback and resets the position to 00:00.
        play.performClick();
        assertEquals(R.drawable.icon_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals("00:00", text(muscular, R.id.tvAudioCurrentPosition));

        FitnessActivity aerobic = FitnessSession.open("aerobic");
        ImageButton aerobicPlay = aerobic.findViewById(R.id.ibPlayAudio);
        aerobicPlay.performClick();
        // Idling past the 3000 ms length lets the clip finish by itself. This must reset the icon,
        // position and progress as a stop does, while the end time stays 00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AUDIO_MS + 200));
        assertEquals(R.drawable.icon_play, shadowOf(aerobicPlay.getDrawable()).getCreatedFromResId());
        assertEquals("00:00", text(aerobic, R.id.tvAudioCurrentPosition));
        assertEquals("00:03", text(aerobic, R.id.tvAudioEndPosition));
        assertEquals(0, ((SeekBar) aerobic.findViewById(R.id.seekBarAudio)).getProgress());
    }

    @Test
    public void backReturnsToTheDashboard() throws Exception {
        FitnessActivity activity = FitnessSession.open("strenghtPower");
        activity.findViewById(R.id.button_back).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTheLocalTestDefinitionInfoAndTipDoNothing() throws Exception {
        // Deleting every FitnessTest row leaves the screen with no local definition. Clicking the
        // info and tip icons must then leave the screen open.
        RTApplication.getInstance().getDatabase().getOpenHelper().getWritableDatabase().execSQL("DELETE FROM FitnessTest");
        FitnessActivity activity = FitnessSession.open("strenghtPower");
        activity.findViewById(R.id.ivStrengthMessage).performClick();
        activity.findViewById(R.id.ivStrenghtMessagePrev).performClick();
        assertFalse(activity.isFinishing());
    }

    /**
     * There are two overloads: this one looks up a view in an activity, and the next one looks
     * inside a row's view.
     */
    private static String text(FitnessActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
