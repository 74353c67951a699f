/*
 * Lists exercises with header rows, selectable exercise rows and one footer row after the last
 * exercise. Header rows show a name and icon. Exercise rows show a name, an image and a switch,
 * plus an arrow that opens a full-screen dialog with the image and the instructions split on "|".
 * Each switch change updates selectedMap and the exercise's selected flag and notifies the
 * SelectionListener. Once four or more are selected every unselected exercise is disabled, below
 * four all are enabled again, and notifyDataSetChanged rebinds the rows.
 */
package au.com.synotix.ui.workout;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.synotix.R;
import au.com.synotix.data.local.exercise.Exercise;
import au.com.synotix.ui.common.ExerciseViewHelper;
import au.com.synotix.ui.techniqueexercise.InstructionAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class ExerciseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Exercise> exercises;
    private final LayoutInflater inflater;
    private Context context;
    /**
     * Holds only selected exercise ids mapped to true; unchecking removes the entry. It starts
     * empty and is not filled from the exercises' selected flags.
     */
    public Map<Long, Boolean> selectedMap = new HashMap<>();
    SelectionListener listener;

    public ExerciseAdapter(Context context, List<Exercise> exercises, SelectionListener listener) {
        this.exercises = exercises;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
    }

    /**
     * viewType comes from getItemViewType: 0 header, 1 exercise, 2 footer.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_child_custom_workout_select, parent, false);
            holder = new ExerciseViewHolder(view);
        } else if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_parent_exercise, parent, false);
            holder = new HeaderViewHolder(view);
        } else if (viewType == 2) {
            // The footer reuses HeaderViewHolder, but onBindViewHolder never binds the last
            // position, so its fields are not touched.
            View view = inflater.inflate(R.layout.template_custom_workout_footer, parent, false);
            //create footer view holder instance
            holder = new HeaderViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type "
                    + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The last position is the footer and has no matching exercise, so it gets no binding.
        if (position != getItemCount() - 1) {
            final Exercise exercise = exercises.get(position);
            if (holder instanceof ExerciseViewHolder) {
                // Inside, the switch listener is cleared before setChecked so that restoring a
                // recycled row's state does not run the earlier row's listener and change
                // selectedMap.
                if (exercise != null) {
                    ((ExerciseViewHolder) holder).titleView.setText(exercise.getName());
                    ((ExerciseViewHolder) holder).selectToggle.setOnCheckedChangeListener(null);
                    ((ExerciseViewHolder) holder).selectToggle.setChecked(exercise.isSelected());
                    ExerciseViewHelper.loadGifImage(context, ((ExerciseViewHolder) holder).exerciseImage, exercise.getImage());
                    // Images whose name does not contain "gif" get a border background, and others
                    // none, as a recycled row may hold one. getImage must not return null here.
                    if (!exercise.getImage().contains("gif")) {
                        ((ExerciseViewHolder) holder).exerciseImage.setBackgroundResource(R.drawable.gif_image_border);
                    } else {
                        ((ExerciseViewHolder) holder).exerciseImage.setBackgroundResource(0);
                    }
                    // Both branches are needed because a reused holder may still carry the enabled
                    // state of another row.
                    if (exercise.isDisabled()) {
                        ((ExerciseViewHolder) holder).selectToggle.setEnabled(false);
                    } else {
                        ((ExerciseViewHolder) holder).selectToggle.setEnabled(true);
                    } ((ExerciseViewHolder) holder).arrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A new dialog is built on every arrow tap and dismissed by the cancel
                            // icon.
                            final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_NoActionBar);
                            dialog.setContentView(R.layout.template_exercise_item_full_scr_popup);
                            if (dialog.getWindow() != null) {
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.black_transparent_85)));
                            }
                            final NestedScrollView scrollView = (NestedScrollView) dialog.findViewById(R.id.scvParent);
                            TextView tvHeader = (TextView) dialog.findViewById(R.id.tvHeader);
                            tvHeader.setText(exercise.getName());
                            RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rcvInstruction);
                            ExerciseViewHelper.setupLayoutManager(context, recyclerView);
                            // Example: "Stand|Lift" gives two instruction rows. "|" splits into an
                            // empty array because trailing empty strings are dropped, so the
                            // length check below leaves the list without an adapter.
                            if (exercise.getInstructions().length() > 0) {
                                String[] instructions = exercise.getInstructions().split("\\|");
                                if (instructions.length > 0) {
                                    recyclerView.setAdapter(new InstructionAdapter(context, instructions));
                                }
                            }
                            GifImageView gifPopup = (GifImageView) dialog.findViewById(R.id.gifPopup);
                            ExerciseViewHelper.loadGifImage(context, gifPopup, exercise.getImage());
                            ((ImageView) dialog.findViewById(R.id.ivCancel)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            // dialog.show() below runs first on the main thread; 200 ms later the
                            // popup is scrolled back to its top.
                            scrollView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.scrollTo(0, 0);
                                }
                            }, 200);
                            dialog.show();
                        }
                    });
                    ((ExerciseViewHolder) holder).selectToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The exercise's selected flag is kept in step with selectedMap,
                            // because disableUnselected reads the flag and not the map.
                            if (isChecked) {
                                selectedMap.put(exercise.getId(), isChecked);
                                listener.onSelectionChanged(selectedMap);
                                exercises.get(position).setSelected(true);
                            } else {
                                selectedMap.remove(exercise.getId());
                                listener.onSelectionChanged(selectedMap);
                                exercises.get(position).setSelected(false);
                            }
                            // Example: the fourth selection makes the size 4 and disables every
                            // unselected row. Unchecking one makes it 3 and enables all rows
                            // again.
                            if (selectedMap.size() >= 4) {
                                disableUnselected();
                            } else {
                                enableAllItems();
                            }

                        }
                    });

                }
            } else if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).titleView.setText(exercise.getName());
                ((HeaderViewHolder) holder).actionIcon.setVisibility(View.GONE);
                ExerciseViewHelper.loadImage(context, ((HeaderViewHolder) holder).icon, exercise.getImage());
            }
        }
    }

    /**
     * Clears the disabled flag on every item, headers included, and rebinds all rows.
     */
    private void enableAllItems() {
        int size = exercises.size();
        for (int i = 0; i < size; i++) {
            exercises.get(i).setDisabled(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Disables every item whose selected flag is false, headers included, then rebinds all rows.
     */
    private void disableUnselected() {
        int size = exercises.size();
        for (int i = 0; i < size; i++) {
            if (!exercises.get(i).isSelected()) {
                exercises.get(i).setDisabled(true);
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // One extra row for the footer.
        return exercises.size() + 1;
    }

    /**
     * Example with 3 exercises: the count is 4, position 3 gives 2 (footer), and a position whose
     * exercise isHeader gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        return isHeaderPosition(position) ? 0 : position == getItemCount() - 1 ? 2 : 1;
    }

    private boolean isHeaderPosition(int position) {
        // The footer position is checked first because it has no exercise to read.
        return position != getItemCount() - 1 ? exercises.get(position).isHeader() : false;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView titleView;
        ImageView actionIcon;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvHeader);
            icon = (ImageView) itemView.findViewById(R.id.ivExerciseIcon);
            actionIcon = (ImageView) itemView.findViewById(R.id.ivItenAction);
        }
    }

    class ExerciseViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView arrow;
        SwitchCompat selectToggle;

        GifImageView exerciseImage;

        public ExerciseViewHolder(View itemView) {
            super(itemView);
            exerciseImage = (GifImageView) itemView.findViewById(R.id.ivExerciseImage);
            arrow = (ImageView) itemView.findViewById(R.id.ivArrow);
            titleView = (TextView) itemView.findViewById(R.id.tvHeader);
            selectToggle = (SwitchCompat) itemView.findViewById(R.id.sthSelect);
        }
    }

    /**
     * The map passed is selectedMap itself.
     */
    interface SelectionListener {
        void onSelectionChanged(Map<Long, Boolean> items);
    }
}
