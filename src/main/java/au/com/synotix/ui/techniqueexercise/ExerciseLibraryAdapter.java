/*
 * Drives an accordion list of exercise groups in which at most one group is open at a time. The
 * flat exercises list mixes header rows, marked isHeader, with the child exercises of the open
 * group placed right after its header; exercisesByGroup supplies each group's children by header
 * id. Tapping a header rebuilds that flat list through toggleGroup and redraws everything, while
 * tapping a child's arrow hands the exercise to the listener.
 */
package au.com.synotix.ui.techniqueexercise;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.synotix.R;
import au.com.synotix.data.local.exercise.Exercise;
import au.com.synotix.ui.common.ExerciseViewHelper;

import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class ExerciseLibraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Exercise> exercises;
    private Map<Long, List> exercisesByGroup;
    private final LayoutInflater inflater;
    private Context context;
    OnExerciseClickListener listener;

    public ExerciseLibraryAdapter(Context context, Map<Long, List> exercisesByGroup, List<Exercise> exercises,
                                  OnExerciseClickListener listener) {
        this.exercises = exercises;
        this.inflater = LayoutInflater.from(context);
        this.exercisesByGroup = exercisesByGroup;
        this.context = context;
        this.listener = listener;
        // The list must be non-empty and start with a header: the first group is opened and its
        // children inserted at index 1, so the caller's list is changed in place, and an empty
        // list throws IndexOutOfBoundsException.
        exercises.get(0).setOpenForLibrary(true);
        exercises.addAll(1, exercisesByGroup.get(exercises.get(0).getId()));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        RecyclerView.ViewHolder viewHolder;
        // View type 1 is a child row and 0 a header, matching getItemViewType; any other value
        // throws.
        if (viewType == 1) {
            view = inflater.inflate(R.layout.item_child_exercise_library, parent, false);
            viewHolder = new ExerciseViewHolder(view);
        } else if (viewType == 0) {
            view = inflater.inflate(R.layout.item_parent_exercise, parent, false);
            viewHolder = new HeaderViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type "
                    + viewType + " + make sure your using types correctly");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Exercise exercise = exercises.get(position);
        if (holder instanceof ExerciseViewHolder) {
            // Only the arrow is clickable on a child row; it hands the bound exercise to the
            // listener.
            if (exercise != null) {
                ((ExerciseViewHolder) holder).headerText.setText(exercise.getName());

                ExerciseViewHelper.loadGifImage(context, ((ExerciseViewHolder) holder).exerciseImage, exercise.getImage());

                ((ExerciseViewHolder) holder).arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onExerciseClick(exercise);
                    }
                });

            }


        } else if (holder instanceof HeaderViewHolder) {

            ((HeaderViewHolder) holder).titleText.setText(exercise.getName());
            ExerciseViewHelper.loadImage(context, ((HeaderViewHolder) holder).exerciseIcon, exercise.getImage());

            // The icon points up for the open group and down for closed ones.
            if (exercise.isOpenForLibrary()) {
                ((HeaderViewHolder) holder).actionIcon
                        .setImageResource(R.drawable.icon_up);
            } else {
                ((HeaderViewHolder) holder).actionIcon
                        .setImageResource(R.drawable.icon_down);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The open flag is read at click time, so a tap on the open header closes it
                    // and a tap on any other header opens that one.
                    toggleGroup(exercise.getId(), position, exercise.isOpenForLibrary(), exercise.isOpenForLibrary());
                }
            });
        }

    }

    private void toggleGroup(Long groupId, final int groupIndex, final boolean wasOpen, boolean isOpen) {
        // Children are removed from the end backwards so indices stay valid; removing them first
        // also means the search below meets only headers, so a child whose id equals the group id
        // cannot match.
        for (int i = exercises.size() - 1; i >= 0; i--) {
            if (!exercises.get(i).isHeader())
                exercises.remove(i);
        }

        int count = exercises.size();
        for (int i = 0; i < count; i++)
            exercises.get(i).setOpenForLibrary(false);

        int headerIndex = -1;
        // Example: with A open the list is [A, a1, a2, B, C]; tapping B strips it to [A, B, C],
        // finds B at index 1 and inserts B's children at 2, giving [A, B, b1, b2, C]. Tapping A
        // instead leaves [A, B, C] with nothing open.
        if (!isOpen) {

            for (int i = 0; i < count; i++) {
                // Objects.equals compares the Long values; == would compare boxed references.
                if(java.util.Objects.equals(exercises.get(i).getId(), groupId)){
                    exercises.get(i).setOpenForLibrary(true);
                    headerIndex = i;
                    break;
                }
               }

            if (headerIndex != -1) {
                exercises.addAll(headerIndex + 1, exercisesByGroup.get(groupId));
            }
        }
        // The whole list is redrawn since rows moved in several places.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return exercises.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeaderAt(position) ? 0 : 1;
    }

    private boolean isHeaderAt(int index) {
        return exercises.get(index).isHeader();
    }


    class ExerciseViewHolder extends RecyclerView.ViewHolder {
        GifImageView exerciseImage;
        TextView headerText;
        ImageView arrow;

        public ExerciseViewHolder(View v) {
            super(v);

            exerciseImage = (GifImageView) v.findViewById(R.id.ivExerciseImage);
            arrow = (ImageView) v.findViewById(R.id.ivArrow);
            headerText = (TextView) v.findViewById(R.id.tvHeader);

        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView actionIcon;
        ImageView exerciseIcon;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tvHeader);
            actionIcon = (ImageView) itemView.findViewById(R.id.ivItenAction);
            exerciseIcon = (ImageView) itemView.findViewById(R.id.ivExerciseIcon);
        }
    }

    interface OnExerciseClickListener {
        void onExerciseClick(Exercise exercise);
    }

}
