/*
 * Shows an ordered list of exercises with name and image, an info button per row that opens a
 * full-screen dialog of the exercise's instructions, and, only when dragEnabled, a handle that
 * starts a drag through DragStartListener. During a drag, onItemMove swaps entries in the list the
 * adapter was given. That list is stored, not copied, so the caller sees the new order.
 * ExerciseViewHolder turns light gray while selected for dragging and transparent again when
 * released.
 */
package au.com.synotix.ui.workout;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.synotix.R;
import au.com.synotix.data.local.exercise.Exercise;
import au.com.synotix.ui.common.ExerciseViewHelper;
import au.com.synotix.ui.helpers.touch.DragStartListener;
import au.com.synotix.ui.helpers.touch.ItemMoveListener;
import au.com.synotix.ui.helpers.touch.ItemTouchViewHolder;
import au.com.synotix.ui.techniqueexercise.InstructionAdapter;

import java.util.Collections;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class WorkoutAfterSelectAdapter extends RecyclerView.Adapter<WorkoutAfterSelectAdapter.ExerciseViewHolder>
        implements ItemMoveListener {

    /**
     * This is the caller's list itself, so onItemMove's swaps change it too;
     * WorkoutAfterSelectionFragment builds its start-order ids from the same list.
     */
    private List<Exercise> exercises;
    private Context context;
    private final DragStartListener dragListener;
    /**
     * Fixed for the adapter's lifetime; it decides on every bind whether the drag handle is shown
     * and listens for touches.
     */
    private boolean dragEnabled;

    public WorkoutAfterSelectAdapter(Context context, List<Exercise> exercises, boolean dragEnabled, DragStartListener dragListener) {
        this.exercises = exercises;
        this.context = context;
        this.dragListener = dragListener;
        this.dragEnabled = dragEnabled;
    }

    @Override
    public ExerciseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_workout_after_select, parent, false);
        return new ExerciseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ExerciseViewHolder holder, int position) {

        final Exercise exercise = exercises.get(position);
        holder.nameText.setText(exercise.getName());
        ExerciseViewHelper.loadImage(this.context, holder.gifImage, exercise.getImage());
        // Holders are recycled, so each bind sets the handle's visibility both ways; without the
        // GONE branch a reused view could keep a visible handle.
        if (dragEnabled) {
            holder.swapHandle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A drag starts as soon as the finger goes down on the handle, with no long
                    // press; returning false leaves the event unconsumed for other handling.
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        dragListener.startDrag(holder);
                    }
                    return false;
                }
            });
            holder.swapHandle.setVisibility(View.VISIBLE);
        } else {
            holder.swapHandle.setVisibility(View.GONE);
        }

        holder.infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new full-screen dialog is built on every click and is only released by the
                // cancel icon or normal dialog dismissal.
                final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_NoActionBar);
                dialog.setContentView(R.layout.template_exercise_item_full_scr_popup);

                // getWindow() may be null, and the translucent black background is only set when a
                // window exists.
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.black_transparent_85)));
                }

                final NestedScrollView scrollParent = (NestedScrollView) dialog.findViewById(R.id.scvParent);
                final TextView exerciseText = (TextView) dialog.findViewById(R.id.tvHeader);
                final RecyclerView instructionList = (RecyclerView) dialog.findViewById(R.id.rcvInstruction);
                ExerciseViewHelper.setupLayoutManager(context, instructionList);

                exerciseText.setText(exercise.getName());

                // Instructions are stored as one string split on "|": "Stand|Lift|Lower" gives 3
                // rows. A string of only pipes, such as "||", gives an empty array, and no adapter
                // is set.
                String[] list = exercise.getInstructions().split("\\|");
                if (list.length > 0) {
                    InstructionAdapter instructionAdapter = new InstructionAdapter(context, list);
                    instructionList.setAdapter(instructionAdapter);
                }

                GifImageView gifImage = (GifImageView) dialog.findViewById(R.id.gifPopup);
                ExerciseViewHelper.loadImage(context, gifImage, exercise.getImage());

                ImageView cancelButton = (ImageView) dialog.findViewById(R.id.ivCancel);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // The scroll to the top is posted 200 ms later, after the dialog's content has
                // been filled in, so the popup opens at its top.
                scrollParent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollParent.scrollTo(0, 0);
                    }
                }, 200);

                dialog.show();
            }
        });

        // The row view carries its Exercise as a tag, so code holding only the view can get back
        // to the item.
        holder.itemView.setTag(exercise);
    }

    @Override
    public int getItemCount() {
        return exercises.size();
    }

    /**
     * Swaps the two entries and reports the move so the view animates; with [A, B, C], a move from
     * 0 to 1 gives [B, A, C]. Returning true accepts the move.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(exercises, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Dismissal is ignored, so the list never shrinks through this adapter.
     */
    @Override
    public void onItemDismiss(int position) {
    }

    /**
     * Looks up the image, name, info and swap views once per holder; onItemSelected and
     * onItemClear set and reset the drag highlight.
     */
    public static class ExerciseViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder{

        public GifImageView gifImage;
        public TextView nameText;
        public ImageView infoButton;
        public ImageView swapHandle;

        public ExerciseViewHolder(View itemView) {
            super(itemView);
            this.gifImage = (GifImageView) itemView.findViewById(R.id.ivExerciseImage);
            this.nameText = (TextView) itemView.findViewById(R.id.tvHeader);
            this.infoButton = (ImageView) itemView.findViewById(R.id.ivArrow);
            this.swapHandle = (ImageView) itemView.findViewById(R.id.ivSwap);
        }

        @Override
        public void onItemSelected() {
            this.itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            this.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

}
