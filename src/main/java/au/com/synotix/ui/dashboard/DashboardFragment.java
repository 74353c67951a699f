/*
 * Fills the dashboard tab from one remote request. loadDashboard() sizes the chart columns, draws
 * ten empty placeholder columns and, when the network is available, shows a progress dialog and
 * asks DashboardRequester for data. The data comes back through showResponse() or showMessage().
 * showResponse() sends each fitness summary to the initial-score and last-score updaters for its
 * card, then replaces the placeholder columns with one column per weekly workout entry. addBar()
 * builds each column in code as one view in each of three stacked rows, all sized by barWidth. The
 * view fields are bound in onCreateView(), so loadDashboard() must run after it.
 */
package au.com.synotix.ui.dashboard;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.synotix.R;
import au.com.synotix.RTApplication;
import au.com.synotix.data.remote.BulkDataInsertService;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.data.remote.model.DashboardResult;
import au.com.synotix.ui.ResponseView;
import au.com.synotix.ui.common.DateUtils;
import au.com.synotix.ui.common.DeviceUtils;
import au.com.synotix.ui.common.DialogUtils;
import au.com.synotix.ui.common.ResponseMapper;
import au.com.synotix.ui.custom.TextGothamMedium;
import au.com.synotix.ui.custom.Tooltip;
import au.com.synotix.ui.fitness.FitnessActivity;
import au.com.synotix.util.NetworkUtils;

import java.util.List;

/**
 * Dashboard tab with three fitness cards, each holding an initial and a last score, above a weekly
 * workout chart of one column per entry. The object returned by getActivity() must implement
 * DashboardCallback, or the cast in onActivityCreated() throws ClassCastException.
 */
public class DashboardFragment extends Fragment implements View.OnClickListener, ResponseView {

    /**
     * Each card has an initial set and a last set of four views: the number (Data), the unit label
     * (Level), the date and the rating star.
     */
    private TextView aerobicInitialData;
    private TextView aerobicInitialDate;
    private TextView aerobicInitialLevel;
    private TextView aerobicLastData;
    private TextView aerobicLastDate;
    private TextView aerobicLastLevel;
    private TextView muscularInitialData;
    private TextView muscularInitialLevel;
    private TextView muscularInitialDate;
    private TextView muscularLastData;
    private TextView muscularLastLevel;
    private TextView muscularLastDate;
    private TextView strengthInitialData;
    private TextView strengthInitialLevel;
    private TextView strengthInitialDate;
    private TextView strengthLastData;
    private TextView strengthLastLevel;
    private TextView strengthLastDate;
    /**
     * Warning strip shown instead of data when no network is found; loadDashboard() hides it again
     * once the network is back.
     */
    private RelativeLayout dataWarningView;
    private TextView dataWarningText;
    /**
     * A new progress dialog is created on each networked loadDashboard() call. It is dismissed on
     * pause, on any response or message, and when addBar() finds no activity.
     */
    private Dialog loadingDialog;
    private ImageButton infoIcon;
    private ImageView aerobicInitialStar;
    private ImageView muscularInitialStar;
    private ImageView strengthInitialStar;
    private ImageView aerobicLastStar;
    private ImageView muscularLastStar;
    private ImageView strengthLastStar;
    /**
     * Pixel width of one chart column, set by computeBarWidth(). Every column view and label row
     * uses it, so it must be computed before any addBar() call.
     */
    private int barWidth;
    /**
     * The three chart rows are filled in step: counts on top, bars in the middle and labels at the
     * bottom. targetLayout holds the dashed target line and opens workout history when tapped.
     */
    private LinearLayout midGraphLayout;
    private LinearLayout topSerialLayout;
    private LinearLayout targetLayout;
    private LinearLayout bottomDateLayout;

    private ImageView aerobicIcon, muscularIcon, strengthIcon;

    /**
     * Host activity cast in onActivityCreated(); used to read the selected tab and to show workout
     * history.
     */
    private DashboardCallback host;


    /**
     * Refreshes the dashboard only while host reports tab 0. host is assigned only in
     * onActivityCreated(), so if it is still null here this throws NullPointerException.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reload only when the dashboard tab is the selected one
        if (host.getSelectedTab() == 0)
            loadDashboard();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the progress dialog so it does not stay on screen while the fragment is paused; a
        // reply that arrives later calls dismissDialog on it again.
        DialogUtils.dismissDialog(loadingDialog);

    }


    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        bindViews(view);
        return view;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException if the object returned by getActivity() is not a DashboardCallback.
        host = (DashboardCallback) getActivity();
    }

    /**
     * Column width and the empty chart are set up before the network check, so both branches show
     * ten placeholder columns until data arrives.
     */
    public void loadDashboard() {
        computeBarWidth();
        setupChartBars();
        // With the network available, the warning is hidden and the request is sent. Without it,
        // the cards are reset to placeholders, the warning text is shown and no request is made.
        if (NetworkUtils.isNetworkAvailable(getActivity(), false)) {
            dataWarningView.setVisibility(View.GONE);
            loadingDialog = DialogUtils.createProgressDialog(getActivity());
            loadingDialog.show();
            // The requester calls back into this fragment as its ResponseView, and those callbacks
            // dismiss the dialog shown just above.
            new DashboardRequester(this).requestDashboard();
            // When the "isBulkDataExist" preference is true, BulkDataInsertService is started
            // alongside the dashboard request; this happens only on the networked path.
            if (RTApplication.getInstance().getPreferences().getBoolean("isBulkDataExist")) {
                Intent mServiceIntent = new Intent(getActivity(), BulkDataInsertService.class);
                getActivity().startService(mServiceIntent);
            }
        } else {
            resetViews();
            dataWarningView.setVisibility(View.VISIBLE);
            dataWarningText.setText(getResources().getString(R.string.db_no_internet_text));
        }

    }


    private void computeBarWidth() {
        // The two _25sdp margins are summed and rounded to whole pixels; the rest of the screen
        // width is split into ten equal columns.
        int margins = Math.round(getResources().getDimension(R.dimen._25sdp) + getResources().getDimension(R.dimen._25sdp));
        // Integer division drops the remainder. Example: a 1080 px screen with margins totalling
        // 100 px gives (1080 - 100) / 10 = 98 px per column.
        barWidth = (DeviceUtils.getScreenWidth(getActivity()) - margins) / 10;
    }

    /**
     * Puts each card back to its empty look: '-' as the number, the default unit label (LEVEL,
     * REPS or CM), a blank date and a star that is hidden but still takes its space.
     */
    private void resetViews() {
        aerobicInitialData.setText("-");
        aerobicInitialLevel.setText("LEVEL");
        aerobicInitialDate.setText("");
        aerobicInitialStar.setVisibility(View.INVISIBLE);
        aerobicLastData.setText("-");
        aerobicLastLevel.setText("LEVEL");
        aerobicLastDate.setText("");
        aerobicLastStar.setVisibility(View.INVISIBLE);
        muscularInitialData.setText("-");
        muscularInitialLevel.setText("REPS");
        muscularInitialDate.setText("");
        muscularInitialStar.setVisibility(View.INVISIBLE);
        muscularLastData.setText("-");
        muscularLastLevel.setText("REPS");
        muscularLastDate.setText("");
        muscularLastStar.setVisibility(View.INVISIBLE);
        strengthInitialData.setText("-");
        strengthInitialLevel.setText("CM");
        strengthInitialDate.setText("");
        strengthInitialStar.setVisibility(View.INVISIBLE);
        strengthLastData.setText("-");
        strengthLastLevel.setText("CM");
        strengthLastDate.setText("");
        strengthLastStar.setVisibility(View.INVISIBLE);
    }


    private void setupChartBars() {
        // All three rows are cleared together so their children stay aligned, column by column.
        topSerialLayout.removeAllViews();
        midGraphLayout.removeAllViews();
        bottomDateLayout.removeAllViews();
        for (int i = 0; i < 10; i++) {
            // Only the tenth column gets no divider, so dividers sit between columns but not after
            // the last one.
            if (10 == i + 1)
                addBar(0, "-/-", false);
            else
                addBar(0, "-/-", true);
        }
        // Target line height is the mean of _109sdp and _108sdp, scaled by 5.7/9 and rounded.
        // Example: a mean of 270 px gives 270 * 5.7 / 9 = 171 px, and DashedLineView draws at 37%
        // of that, about y 63.
        int dashedLineHeight = Math.round((getResources().getDimension(R.dimen._109sdp) + getActivity().getResources().getDimension(R.dimen._108sdp)) / 2f * 5.7f / 9);
        DashedLineView view = new DashedLineView(getActivity(), dashedLineHeight, dashedLineHeight);
        // Clearing first keeps a single dashed line when loadDashboard() runs again on each
        // resume.
        targetLayout.removeAllViews();
        targetLayout.addView(view);
    }


    private void bindViews(View view) {

        //Aerobic Fitness Group
        View aerobicGroup = view.findViewById(R.id.aerobic_data);
        // The three cards reuse the same child ids, so each lookup is scoped to its card's group
        // view; the card icons are looked up in the whole layout instead.
        aerobicInitialData = (TextView) aerobicGroup.findViewById(R.id.initial_data);
        aerobicInitialDate = (TextView) aerobicGroup.findViewById(R.id.initial_date);
        aerobicInitialLevel = (TextView) aerobicGroup.findViewById(R.id.initial_level);
        aerobicInitialStar = (ImageView) aerobicGroup.findViewById(R.id.fitness_db_star_initial);
        aerobicIcon = (ImageView) view.findViewById(R.id.ibAerobic);
        aerobicIcon.setOnClickListener(this);

        aerobicLastData = (TextView) aerobicGroup.findViewById(R.id.last_data);
        aerobicLastDate = (TextView) aerobicGroup.findViewById(R.id.last_date);
        aerobicLastLevel = (TextView) aerobicGroup.findViewById(R.id.last_level);
        aerobicLastStar = (ImageView) aerobicGroup.findViewById(R.id.fitness_db_star_last);

        //Muscular Fitness Group
        View muscularGroup = view.findViewById(R.id.muscular_data);
        muscularInitialData = (TextView) muscularGroup.findViewById(R.id.initial_data);
        muscularInitialDate = (TextView) muscularGroup.findViewById(R.id.initial_date);
        muscularInitialLevel = (TextView) muscularGroup.findViewById(R.id.initial_level);
        muscularInitialStar = (ImageView) muscularGroup.findViewById(R.id.fitness_db_star_initial);
        muscularIcon = (ImageView) view.findViewById(R.id.ibMuscular);
        muscularIcon.setOnClickListener(this);
        // Muscular and strength unit labels start as REPS and CM, while the aerobic label keeps
        // its layout text. updateInitialResults() and updateLastResults() later overwrite all of
        // them with the server unit.
        muscularInitialLevel.setText("REPS");

        muscularLastData = (TextView) muscularGroup.findViewById(R.id.last_data);
        muscularLastDate = (TextView) muscularGroup.findViewById(R.id.last_date);
        muscularLastLevel = (TextView) muscularGroup.findViewById(R.id.last_level);
        muscularLastStar = (ImageView) muscularGroup.findViewById(R.id.fitness_db_star_last);
        muscularLastLevel.setText("REPS");

        //Strength Fitness Group
        View strengthGroup = view.findViewById(R.id.strength_data);
        strengthInitialData = (TextView) strengthGroup.findViewById(R.id.initial_data);
        strengthInitialDate = (TextView) strengthGroup.findViewById(R.id.initial_date);
        strengthInitialLevel = (TextView) strengthGroup.findViewById(R.id.initial_level);
        strengthInitialStar = (ImageView) strengthGroup.findViewById(R.id.fitness_db_star_initial);
        strengthIcon = (ImageView) view.findViewById(R.id.ibStrenght);
        strengthIcon.setOnClickListener(this);
        strengthInitialLevel.setText("CM");

        strengthLastData = (TextView) strengthGroup.findViewById(R.id.last_data);
        strengthLastDate = (TextView) strengthGroup.findViewById(R.id.last_date);
        strengthLastLevel = (TextView) strengthGroup.findViewById(R.id.last_level);
        strengthLastStar = (ImageView) strengthGroup.findViewById(R.id.fitness_db_star_last);
        strengthLastLevel.setText("CM");

        //Data warning views
        dataWarningView = (RelativeLayout) view.findViewById(R.id.data_warning_view);
        dataWarningText = (TextView) dataWarningView.findViewById(R.id.db_data_warning_text);
        //Tooltip
        infoIcon = (ImageButton) view.findViewById(R.id.info_icon_graph);

        midGraphLayout = (LinearLayout) view.findViewById(R.id.mid_graph_layout);
        bottomDateLayout = (LinearLayout) view.findViewById(R.id.bottom_date_layout);
        topSerialLayout = (LinearLayout) view.findViewById(R.id.top_serial_layout);
        targetLayout = (LinearLayout) view.findViewById(R.id.target_and_base_line_layout);
        // targetLayout and infoIcon share onClick() with the three card icons; onClick() tells
        // them apart by comparing the clicked view.
        targetLayout.setOnClickListener(this);
        infoIcon.setOnClickListener(this);
    }

    /**
     * Appends one column to each of the three rows: count on top, coloured bar in the middle,
     * label below. Every row must get one view per column or they fall out of line. When getActivity()
     * returns null, nothing is added and only the loading dialog is dismissed.
     */
    private void addBar(int progress, String label, boolean isDividerVisible) {
        // The views need a Context, so no column is built without an activity.
        if (getActivity() != null) {
            LinearLayout number = new LinearLayout(getActivity());
            number = styleBarColumn(number);
            TextGothamMedium numberText = new TextGothamMedium(getActivity());
            // The count is shown as its decimal text, so -1 appears as '-1' and 0 as '0'.
            numberText = styleLabel(numberText, progress + "");
            number.addView(numberText);
            LinearLayout bar = new LinearLayout(getActivity());
            bar = styleBarColumn(bar);
            View view = new View(getActivity());
            View dash = new View(getActivity());
            // Divider strip _3sdp wide and as tall as the bar column; it is added to the right of
            // the bar when isDividerVisible is set.
            dash.setLayoutParams(new ViewGroup.LayoutParams(Math.round(getResources().getDimension(R.dimen._3sdp)), ViewGroup.LayoutParams.MATCH_PARENT));

            // Picks the bar drawable by workout count. -1 and 0 share chart_session_0, and 1 to 4
            // each map to their own drawable. Every other value, including 5 and above and
            // negatives below -1, uses chart_session_5.
            switch (progress) {
                case -1:
                    view.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.chart_session_0));
                    break;
                case 0:
                    view.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.chart_session_0));
                    break;
                case 1:
                    view.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.chart_session_1));
                    break;
                case 2:
                    view.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.chart_session_2));
                    break;
                case 3:
                    view.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.chart_session_3));
                    break;
                case 4:
                    view.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.chart_session_4));
                    break;
                default:
                    view.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.chart_session_5));
                    break;
            }
            bar.addView(view);
            if (isDividerVisible)
                bar.addView(dash);

            LinearLayout bottomSerial = new LinearLayout(getActivity());
            bottomSerial = styleLabelRow(bottomSerial);
            TextGothamMedium dateText = new TextGothamMedium(getActivity());
            dateText = styleLabel(dateText, label);
            bottomSerial.addView(dateText);
            // The three row views are added one after another at the end, which keeps the three
            // rows the same length.
            topSerialLayout.addView(number);
            midGraphLayout.addView(bar);
            bottomDateLayout.addView(bottomSerial);


        } else {
            // The loading dialog is still dismissed, so a chart pass with no activity does not
            // leave it open.
            DialogUtils.dismissDialog(loadingDialog);
        }
    }

    private TextGothamMedium styleLabel(TextGothamMedium label, String text) {
        label.setText(text);
        // 8 sp black text, centred horizontally, used for both the count and the week label.
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f);

        label.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.black));
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        return label;
    }

    private LinearLayout styleBarColumn(LinearLayout bar) {
        // Full-height column exactly barWidth wide, laid out horizontally with its children
        // centred.
        bar.setLayoutParams(new LinearLayout.LayoutParams(barWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        return bar;
    }

    private LinearLayout styleLabelRow(LinearLayout bar) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(barWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Top margin of barWidth / 4.5, rounded. Example: 98 / 4.5 = 21.8, so 22 px.
        params.setMargins(0, Math.round(barWidth / 4.5f), 0, 0);
        bar.setLayoutParams(params);
        bar.setGravity(Gravity.CENTER);
        return bar;
    }

    /**
     * Fills one card's initial score by fitness type; a type other than AEROBIC, MUSCULAR or
     * STRENGTH changes nothing. The caller must filter out a null type, because switching on a
     * null String throws NullPointerException.
     */
    private void updateInitialResults(FitnessSummary fitnessSummary) {
        switch (fitnessSummary.getFitnessType()) {
            case "AEROBIC":
                aerobicInitialLevel.setText(fitnessSummary.getUnit());
                // A score of 0 counts as no test yet: the preference flag is set to true and the
                // star is hidden. The number and date keep whatever they showed before, such as
                // the '-' from resetViews().
                if (fitnessSummary.getInitialScore() != 0) {
                    RTApplication.getInstance().getPreferences().putBoolean("isAerobicFitness", false);
                    // The aerobic card prints the score as returned, while the muscular and
                    // strength cards cast it to int first.
                    String data = fitnessSummary.getInitialScore() + "";
                    aerobicInitialData.setText(data);
                    aerobicInitialDate.setText(fitnessSummary.getInitialScoreDate());
                    aerobicInitialStar.setVisibility(View.VISIBLE);
                    setStarIcon(aerobicInitialStar, fitnessSummary.getInitialScoreRating());
                } else {
                    RTApplication.getInstance().getPreferences().putBoolean("isAerobicFitness", true);
                    aerobicInitialStar.setVisibility(View.INVISIBLE);
                }
                break;
            case "MUSCULAR":
                muscularInitialLevel.setText(fitnessSummary.getUnit());
                if (fitnessSummary.getInitialScore() != 0) {
                    RTApplication.getInstance().getPreferences().putBoolean("isMUscularFitness", false);
                    // The int cast drops any fractional part before display.
                    String data = (int) fitnessSummary.getInitialScore() + "";
                    muscularInitialData.setText(data);
                    muscularInitialDate.setText(fitnessSummary.getInitialScoreDate());
                    muscularInitialStar.setVisibility(View.VISIBLE);
                    setStarIcon(muscularInitialStar, fitnessSummary.getInitialScoreRating());
                } else {
                    RTApplication.getInstance().getPreferences().putBoolean("isMUscularFitness", true);
                    muscularInitialStar.setVisibility(View.INVISIBLE);
                }
                break;
            case "STRENGTH":
                strengthInitialLevel.setText(fitnessSummary.getUnit());
                if (fitnessSummary.getInitialScore() != 0) {
                    RTApplication.getInstance().getPreferences().putBoolean("isStrenghtFitness", false);
                    String data = (int) fitnessSummary.getInitialScore() + "";
                    strengthInitialData.setText(data);
                    strengthInitialDate.setText(fitnessSummary.getInitialScoreDate());
                    strengthInitialStar.setVisibility(View.VISIBLE);
                    setStarIcon(strengthInitialStar, fitnessSummary.getInitialScoreRating());
                } else {
                    RTApplication.getInstance().getPreferences().putBoolean("isStrenghtFitness", true);
                    strengthInitialStar.setVisibility(View.INVISIBLE);
                }
                break;

        }
    }


    /**
     * Routes the last score by type in the same way as updateInitialResults(). A zero last score
     * writes no preference flag; it only hides the star and leaves the number and date as they
     * were.
     */
    private void updateLastResults(FitnessSummary fitnessSummary) {
        switch (fitnessSummary.getFitnessType()) {
            case "AEROBIC":
                aerobicLastLevel.setText(fitnessSummary.getUnit());
                if (fitnessSummary.getLastScore() != 0) {
                    String data = fitnessSummary.getLastScore() + "";
                    aerobicLastData.setText(data);
                    aerobicLastDate.setText(fitnessSummary.getLastScoreDate());
                    aerobicLastStar.setVisibility(View.VISIBLE);
                    setStarIcon(aerobicLastStar, fitnessSummary.getLastScoreRating());
                } else {
                    aerobicLastStar.setVisibility(View.INVISIBLE);
                }
                break;
            case "MUSCULAR":
                muscularLastLevel.setText(fitnessSummary.getUnit());
                if (fitnessSummary.getLastScore() != 0) {
                    String data = (int) fitnessSummary.getLastScore() + "";
                    muscularLastData.setText(data);
                    muscularLastDate.setText(fitnessSummary.getLastScoreDate());
                    muscularLastStar.setVisibility(View.VISIBLE);
                    setStarIcon(muscularLastStar, fitnessSummary.getLastScoreRating());
                } else {
                    muscularLastStar.setVisibility(View.INVISIBLE);
                }
                break;
            case "STRENGTH":
                strengthLastLevel.setText(fitnessSummary.getUnit());
                if (fitnessSummary.getLastScore() != 0) {
                    String data = (int) fitnessSummary.getLastScore() + "";
                    strengthLastData.setText(data);
                    strengthLastDate.setText(fitnessSummary.getLastScoreDate());
                    strengthLastStar.setVisibility(View.VISIBLE);
                    setStarIcon(strengthLastStar, fitnessSummary.getLastScoreRating());
                } else {
                    strengthLastStar.setVisibility(View.INVISIBLE);
                }
                break;

        }
    }

    /**
     * HF selects the black star and WT the white star, case-insensitively. Any other non-empty
     * rating leaves the image and visibility as the caller set them, and a null or empty rating
     * hides the star.
     */
    private void setStarIcon(ImageView imageView, String rating) {
        if (rating != null && !rating.isEmpty()) {
            if (rating.equalsIgnoreCase("HF")) {
                imageView.setImageResource(R.drawable.icon_db_test_black_star);
            } else if (rating.equalsIgnoreCase("WT")) {
                imageView.setImageResource(R.drawable.icon_db_test_white_star);
            }
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }


    private void showFitnesses(List<FitnessSummary> fitnessSummaryList) {
        for (int i = 0; i < fitnessSummaryList.size(); i++) {
            // Entries with a null type are skipped, which keeps the String switches in the
            // updaters from throwing.
            if (fitnessSummaryList.get(i).getFitnessType() != null) {
                updateInitialResults(fitnessSummaryList.get(i));
                updateLastResults(fitnessSummaryList.get(i));
            }
        }
    }

    /**
     * Replaces the placeholder columns with one column per entry, in list order; an empty list
     * leaves all three rows empty. Each label is the entry's week passed through
     * DateUtils.formatDate().
     */
    private void showWeeklyActivity(List<WeeklyWorkout> weeklyWorkoutList) {
        topSerialLayout.removeAllViews();
        midGraphLayout.removeAllViews();
        bottomDateLayout.removeAllViews();
        for (int i = 0; i < weeklyWorkoutList.size(); i++) {
            // Only the final entry is drawn without a divider.
            if (weeklyWorkoutList.size() == i + 1)
                addBar(weeklyWorkoutList.get(i).getWorkoutCount(), DateUtils.formatDate(weeklyWorkoutList.get(i).getWeek()), false);
            else
                addBar(weeklyWorkoutList.get(i).getWorkoutCount(), DateUtils.formatDate(weeklyWorkoutList.get(i).getWeek()), true);

        }
    }

    @Override
    public void showResponse(BaseResponse response) {
        // The dialog is dismissed first, so it closes even for a null response. A null response
        // leaves the cards and the placeholder chart as they were.
        DialogUtils.dismissDialog(loadingDialog);
        if (response != null) {
            // Fitness cards are updated before the weekly chart; both lists come from the one
            // parsed result.
            DashboardResult dashboardResult = ResponseMapper.parseDashboard(response);
            showFitnesses(dashboardResult.getFitnessesList());
            showWeeklyActivity(dashboardResult.getWeeklyActivityResultsList());
        }
    }

    @Override
    public void showMessage(String message) {

        // Called for error responses and failures. Only the dialog is closed and the message text
        // is not shown, so the cards keep their reset or earlier values.
        DialogUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void onClick(View v) {
        // Each card icon opens FitnessActivity with its own test key, and FitnessTestFragment
        // passes the same three keys.
        if (v.equals(aerobicIcon)) {
            Intent intent = FitnessActivity.createIntent(getActivity(), "aerobic");
            getActivity().startActivity(intent);
        } else if (v.equals(muscularIcon)) {
            Intent intent = FitnessActivity.createIntent(getActivity(), "muscularEndurance");
            getActivity().startActivity(intent);
        } else if (v.equals(strengthIcon)) {
            Intent intent = FitnessActivity.createIntent(getActivity(), "strenghtPower");
            getActivity().startActivity(intent);
        } else if (v.equals(targetLayout)) {
            // Tapping the target line row asks the host to show workout history.
            host.showWorkoutHistory();
        } else if (v.equals(infoIcon)) {
            // Tooltip with the graph help text, anchored to the tapped info icon.
            Tooltip tooltip = new Tooltip(getActivity(), getResources().getString(R.string.db_graph_tooltip_text));
            tooltip.show(v);

        }
    }


}
