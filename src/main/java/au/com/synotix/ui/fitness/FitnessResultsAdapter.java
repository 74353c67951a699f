/*
 * Feeds a RecyclerView a results table built from a JSONArray of past fitness test entries, with
 * one extra header row at the top. Position 0 always maps to view type 0 and inflates the header
 * layout showing the caller's title; every later position maps to type 1 and reads the JSON object
 * one index earlier. Each row shows a formatted date, the recorded value and the rating, and rows
 * alternate between two background colours. How the value is shown depends on whether the test
 * type passed in matches the aerobic key string.
 */
package au.com.synotix.ui.fitness;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.synotix.R;
import au.com.synotix.ui.common.DateUtils;
import au.com.synotix.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter reads the array it is given rather than a copy, so the array should not change while
 * it is attached.
 */
public class FitnessResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each element is read for the keys "Date", "UserInput" and "Rating"; a missing key raises a
     * JSONException inside binding.
     */
    private JSONArray results;
    private final LayoutInflater inflater;
    private Context context;
    /**
     * Text for the single header row.
     */
    private String headerTitle;
    /**
     * Compared case-insensitively with the aerobic key resource to choose raw or numeric display
     * of the value.
     */
    private String testType;

    public FitnessResultsAdapter(Context context, JSONArray results, String header, String testType) {
        this.results = results;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        headerTitle = header;
        this.testType = testType;
    }

    /**
     * View types 0 and 1 come only from getItemViewType; any other value throws at once rather
     * than binding an unknown layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View resultView = inflater.inflate(R.layout.item_fitness_results_table, parent, false);
                return new ResultRowViewHolder(resultView);
            case 0:
                View resultHeaderView = inflater.inflate(R.layout.item_fitness_results_table_header, parent, false);
                return new HeaderViewHolder(resultHeaderView);
            default:
                throw new RuntimeException("there is no type that matches the type " +
                        viewType + " + make sure your using types correctly");
        }

    }

    /**
     * Chooses what to bind from the holder's class, so the header and row holders must stay
     * separate classes.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ResultRowViewHolder) {
            // A null result, from an index outside the array or a non-object element, leaves the
            // recycled row showing whatever it held before.
            JSONObject object = getResultAt(position);

            if (object != null) {
                try {
                    ((ResultRowViewHolder) holder).dateView.setText(DateUtils.formatDate(object.getString("Date")));

                    // For the aerobic test the stored text is shown unchanged.
                    if (testType.equalsIgnoreCase(context.getResources().getString(R.string.aerobic_key))) {

                        ((ResultRowViewHolder) holder).typeView.setText(object.getString("UserInput"));
                    } else {
                        String val = object.getString("UserInput");

                        // A value in exponent form such as "1.5E3" goes through
                        // NetworkUtils.formatNumber; a plain decimal such as "12.0" is cut at the
                        // point and shown as "12".
                        if (val.contains("E")) {
                            val = "" + NetworkUtils.formatNumber(val);
                        } else if (val.contains(".")) {
                            val = val.split("\\.")[0];
                        }
                        ((ResultRowViewHolder) holder).typeView.setText(val);
                    }
                    // An empty rating or the literal text "null" is shown as "-".
                    if (TextUtils.isEmpty(object.getString("Rating")) || object.getString("Rating").equalsIgnoreCase("null")) {
                        ((ResultRowViewHolder) holder).ratingView.setText("-");
                    } else {
                        ((ResultRowViewHolder) holder).ratingView.setText(object.getString("Rating"));
                    }

                    // The header takes position 0, so the first data row (position 1) gets the
                    // table colour and the second (position 2) the grey one.
                    if (position % 2 == 0) {
                        ((ResultRowViewHolder) holder).dateView.setBackgroundColor(context.getResources().getColor(R.color.db_grey_circle));
                        ((ResultRowViewHolder) holder).typeLayout.setBackgroundColor(context.getResources().getColor(R.color.db_grey_circle));
                        ((ResultRowViewHolder) holder).ratingView.setBackgroundColor(context.getResources().getColor(R.color.db_grey_circle));
                    } else {
                        ((ResultRowViewHolder) holder).dateView.setBackgroundColor(context.getResources().getColor(R.color.table_report_fitness));
                        ((ResultRowViewHolder) holder).typeLayout.setBackgroundColor(context.getResources().getColor(R.color.table_report_fitness));
                        ((ResultRowViewHolder) holder).ratingView.setBackgroundColor(context.getResources().getColor(R.color.table_report_fitness));
                    }

                } catch (JSONException e) {
                    // A failed key lookup stops binding part way, so later fields of this row keep
                    // their previous text and colours.
                    e.printStackTrace();
                }
            }
        } else if (holder instanceof HeaderViewHolder) {

            ((HeaderViewHolder) holder).headerView.setText(headerTitle);

        }
    }

    @Override
    public int getItemCount() {
        // One more than the number of results for the header; an empty array still shows the
        // header alone.
        return results.length() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeaderPosition(position) ? 0 : 1;
    }

    private boolean isHeaderPosition(int position) {
        return position == 0;
    }

    /**
     * Shifts by one to skip the header, so position 1 reads element 0; a lookup error is logged
     * and null is returned.
     */
    private JSONObject getResultAt(int position) {
        JSONObject result = null;
        try {
            result = results.getJSONObject(position - 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Holds the three cells of a data row; the value cell's background is set on its
     * RelativeLayout container, not on the TextView.
     */
    class ResultRowViewHolder extends RecyclerView.ViewHolder {

        TextView dateView;
        TextView typeView;
        RelativeLayout typeLayout;
        TextView ratingView;

        public ResultRowViewHolder(View view) {
            super(view);
            dateView = (TextView) view.findViewById(R.id.tvDate);
            typeView = (TextView) view.findViewById(R.id.tvType);
            ratingView = (TextView) view.findViewById(R.id.tvRating);
            typeLayout = (RelativeLayout) view.findViewById(R.id.rtlType);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView headerView;

        public HeaderViewHolder(View view) {
            super(view);
            headerView = (TextView) view.findViewById(R.id.tvHeadTwo);
        }
    }
}
