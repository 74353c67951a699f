/*
 * Connects RecyclerView drag and swipe gestures to an ItemMoveListener. A drag becomes onItemMove,
 * a swipe becomes onItemDismiss, and any view holder that implements ItemTouchViewHolder is told
 * when it is picked up and when it is released. Drags start on long press. Because
 * isItemViewSwipeEnabled returns false, touch never starts a swipe by itself, so the list swipe
 * flags apply only when a swipe is started through startSwipe. While swiping, the item fades with
 * its distance, and clearView resets the alpha for reuse.
 */
package au.com.synotix.ui.helpers.touch;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final ItemMoveListener listener;

    public ItemTouchHelperCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // drag up, down, left and right; no swipe
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            // drag up and down; swipe to start and end
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            // START and END follow the layout direction rather than fixed left and right.
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Items whose getItemViewType() differs are never swapped. This returns false without telling the
        // listener.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // The listener's boolean result is ignored, and the move is always reported as accepted
        // once the view types match.
        listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Fade out the view as it is swiped out of the parent's bounds

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // The alpha falls in step with the distance. For a 400px-wide item, dX of -100 gives 1
            // - 100/400 = 0.75, and a full width gives 0. The translation is applied here instead
            // of calling super.
            final float alpha = 1 - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // We only want the active item to change
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchViewHolder) {
                ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Undoes the swipe fade, because a recycled view would otherwise keep its partial
        // transparency.
        viewHolder.itemView.setAlpha(1.0f);

        // Tell the view holder it's time to restore the idle state
        if (viewHolder instanceof ItemTouchViewHolder) {
            ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }
}
