package au.com.synotix.ui.helpers.touch;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Forwards moves and swipe dismissals to the listener. The layout manager type picks which drag
 * and swipe flags apply.
 */
public class ItemTouchHelperCallback extends android.support.v7.widget.a.a_2.a_3 {
    private final ItemMoveListener listener;

    public ItemTouchHelperCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean a() {
        return true;
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public int a(RecyclerView recyclerView, RecyclerView.w viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // drag up, down, left and right; no swipe
            final int dragFlags = 15;
            final int swipeFlags = 0;
            return b(dragFlags, swipeFlags);
        } else {
            // drag up and down; swipe to start and end
            final int dragFlags = 3;
            final int swipeFlags = 48;
            return b(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.w source, RecyclerView.w target) {
        // Items whose h() differs are never swapped. This returns false without telling the
        // listener.
        if (source.h() != target.h()) {
            return false;
        }
        // The listener's result is ignored, so every move of matching items is reported as
        // accepted.
        listener.onItemMove(source.e(), target.e());
        return true;
    }

    @Override
    public void a(RecyclerView.w viewHolder, int direction) {
        listener.onItemDismiss(viewHolder.e());
    }

    @Override
    public void a(Canvas c, RecyclerView recyclerView, RecyclerView.w viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Fade out the view as it is swiped out of the parent's bounds

        if (actionState == 1) {
            // For example, width 400 and dX -100 give alpha 0.75. Alpha reaches 0 once the view
            // has moved its full width.
            final float alpha = 1 - Math.abs(dX) / (float) viewHolder.a.getWidth();
            viewHolder.a.setAlpha(alpha);
            viewHolder.a.setTranslationX(dX);
        } else {
            super.a(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void b(RecyclerView.w viewHolder, int actionState) {
        // We only want the active item to change
        if (actionState != 0) {
            if (viewHolder instanceof ItemTouchViewHolder) {
                ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        // The superclass runs for every action state, after the holder has been notified.
        super.b(viewHolder, actionState);
    }

    @Override
    public void d(RecyclerView recyclerView, RecyclerView.w viewHolder) {
        super.d(recyclerView, viewHolder);

        // Undoes the fade applied while swiping, so a reused view is not left partly transparent.
        viewHolder.a.setAlpha(1.0f);

        // Tell the view holder it's time to restore the idle state
        if (viewHolder instanceof ItemTouchViewHolder) {
            ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }
}
