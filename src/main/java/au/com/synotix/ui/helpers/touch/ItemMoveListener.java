package au.com.synotix.ui.helpers.touch;

/**
 * Listener for item moves and dismissals from the touch callback.
 */
public interface ItemMoveListener {
    /**
     * Called on each move. ItemTouchHelperCallback ignores the returned boolean.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
