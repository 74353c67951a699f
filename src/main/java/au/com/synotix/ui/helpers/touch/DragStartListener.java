package au.com.synotix.ui.helpers.touch;

import android.support.v7.widget.RecyclerView;

/**
 * Listener for manual initiation of a drag.
 */
public interface DragStartListener {
    /**
     * Lets an implementation begin a drag for the given holder.
     */
    void startDrag(RecyclerView.ViewHolder viewHolder);
}
