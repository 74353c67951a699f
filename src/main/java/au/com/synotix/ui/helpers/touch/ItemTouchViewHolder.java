package au.com.synotix.ui.helpers.touch;

/**
 * Interface to notify an item ViewHolder of relevant callbacks from the touch callback.
 */
public interface ItemTouchViewHolder {

    /**
     * Called for a non-zero action state. onItemClear is called after the view is reset.
     */
    void onItemSelected();

    void onItemClear();
}
