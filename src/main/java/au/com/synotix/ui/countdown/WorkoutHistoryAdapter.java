/*
 * Binds a list of workout history results to a RecyclerView table of date, level and rounds. View
 * type 1 inflates a data row and type 0 a header row. getItemViewType picks the type through
 * isHeaderPosition, which returns false for every position, so each position is bound as a data
 * row from the item at that index. Rows alternate background colour, and tapping a row's type cell
 * shows a tooltip with that item's tip text.
 */
package au.com.synotix.ui.countdown;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.synotix.R;
import au.com.synotix.data.remote.model.WorkoutHistoryResult;
import au.com.synotix.ui.common.DateUtils;
import au.com.synotix.ui.custom.TooltipHistory;

import java.util.List;

public class WorkoutHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final LayoutInflater inflater;
  /**
   * Held as given; getItemCount and getItem read it directly, so it must not be null.
   */
  private List<WorkoutHistoryResult> items;
  private Context context;

  public WorkoutHistoryAdapter(Context context, List<WorkoutHistoryResult> items) {
    this.items = items;
    inflater = LayoutInflater.from(context);
    this.context = context;

  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder vh;
    View view;
    if (viewType == 1) {
      view = inflater.inflate(R.layout.item_workout_history_table, parent, false);
      vh = new DataViewHolder(view);
    } else if (viewType == 0) {
      view = inflater.inflate(R.layout.item_workout_history_table_header, parent, false);
      vh = new HeaderViewHolder(view);
    } else {
      // Any type other than 0 or 1 ends up here and throws.
      throw new RuntimeException("there is no type that matches the type " +
          viewType + " + make sure your using types correctly");
    }
    return vh;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    if (holder instanceof DataViewHolder) {
      final WorkoutHistoryResult item = getItem(position);
      // The date is formatted for history display. The round goes through string concatenation
      // because setText with an int would be read as a resource id.
      if (item != null) {
        ((DataViewHolder) holder).dateText.setText(DateUtils.formatHistoryDate(item.getDate()));
        ((DataViewHolder) holder).typeText.setText(item.getLabel());
        ((DataViewHolder) holder).ratingText.setText("" + item.getRound());

        ((DataViewHolder) holder).typeText.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The tip text is trimmed, so it must not be null; the tooltip is anchored to the
            // tapped cell.
            TooltipHistory tip = new TooltipHistory(context, item.getTip().trim());
            tip.show(((DataViewHolder) holder).typeText);
          }
        });

        // Odd positions take the grey colour and even ones the report colour, so positions 0, 1
        // and 2 give report, grey, report. The layout behind the type cell is coloured rather than
        // the cell itself.
        if (position % 2 == 1) {
          ((DataViewHolder) holder).dateText.setBackgroundColor(context.getResources().getColor(R.color.db_grey_circle));
          ((DataViewHolder) holder).typeBackground.setBackgroundColor(context.getResources().getColor(R.color.db_grey_circle));
          ((DataViewHolder) holder).ratingText.setBackgroundColor(context.getResources().getColor(R.color.db_grey_circle));
        } else {
          ((DataViewHolder) holder).dateText.setBackgroundColor(context.getResources().getColor(R.color.table_report_fitness));
          ((DataViewHolder) holder).typeBackground.setBackgroundColor(context.getResources().getColor(R.color.table_report_fitness));
          ((DataViewHolder) holder).ratingText.setBackgroundColor(context.getResources().getColor(R.color.table_report_fitness));
        }
      }
    } else if (holder instanceof HeaderViewHolder) {
      ((HeaderViewHolder) holder).dateHeader.setText("DATE/TIME");
      ((HeaderViewHolder) holder).levelHeader.setText("LEVEL");
      ((HeaderViewHolder) holder).roundsHeader.setText("ROUNDS");
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // isHeaderPosition gives false, so this returns 1.
    return isHeaderPosition(position) ? 0 : 1;
  }

  private boolean isHeaderPosition(int position) {
    return false;
  }

  private WorkoutHistoryResult getItem(int position) {
    return items.get(position);
  }

  /**
   * Holds the three cells of a data row plus the layout behind the type cell.
   */
  class DataViewHolder extends RecyclerView.ViewHolder {
    TextView dateText;
    TextView typeText;
    TextView ratingText;
    RelativeLayout typeBackground;

    public DataViewHolder(View itemView) {
      super(itemView);
      dateText = itemView.findViewById(R.id.tvDate);
      typeText = itemView.findViewById(R.id.tvType);
      ratingText = itemView.findViewById(R.id.tvRating);
      typeBackground = itemView.findViewById(R.id.rtlType);
    }
  }

  /**
   * Holds the three header cells, which are filled with fixed titles on bind.
   */
  class HeaderViewHolder extends RecyclerView.ViewHolder {
    TextView dateHeader;
    TextView levelHeader;
    TextView roundsHeader;

    public HeaderViewHolder(View itemView) {
      super(itemView);

      dateHeader = itemView.findViewById(R.id.tvHeadOne);
      levelHeader = itemView.findViewById(R.id.tvHeadTwo);
      roundsHeader = itemView.findViewById(R.id.tvHeadThird);
    }
  }
}
