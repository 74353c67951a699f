/*
 * Shows each TechniqueItem as a checkbox row, checked at first when its id is in selectedIds.
 * Every user toggle is recorded in selectionMap as item id to checked state, and the whole map is
 * handed to the SelectionListener. The map holds only rows changed since this adapter was built.
 * getItemViewType returns the position, so every row has its own view type and a holder is never
 * reused for another position.
 */
package au.com.synotix.ui.techniqueexercise;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import au.com.synotix.R;
import au.com.synotix.data.local.techniqueitem.TechniqueItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TechniqueItemAdapter extends RecyclerView.Adapter {
    private List<TechniqueItem> items;
    private Context context;
    private List<Long> selectedIds;
    /**
     * The same instance is passed to the listener each time, so the listener's reference stays
     * current.
     */
    private Map<Long, Boolean> selectionMap = new HashMap<>();
    private SelectionListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((TechniqueItemViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public TechniqueItemAdapter(Context context, List<TechniqueItem> items, List<Long> selectedIds, SelectionListener listener) {
        this.items = items;
        this.context = context;
        this.selectedIds = selectedIds;
        this.listener = listener;
    }

    /**
     * The second argument receives the view type, which equals the position here; it is not used.
     */
    public TechniqueItemViewHolder createItemViewHolder(ViewGroup parent, int pos) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_technique_selection, parent, false);
        return new TechniqueItemViewHolder(view);
    }

    public void bindItem(TechniqueItemViewHolder viewHolder, int pos) {
        final TechniqueItem item = items.get(pos);
        viewHolder.checkBox.setText(item.getName());
        // The old listener is cleared before setChecked so that restoring the state does not fire
        // it and write a false toggle into selectionMap.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        // The starting state comes from selectedIds only; selectionMap is not read when binding.
        viewHolder.checkBox.setChecked(selectedIds.contains(item.getId()));
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A later toggle of the same item overwrites the earlier one: checking and then
                // unchecking item 4 leaves {4=false}.
                selectionMap.put(item.getId(), isChecked);
                listener.onSelectionChanged(selectionMap);
            }
        });
        viewHolder.itemView.setTag(item);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public static class TechniqueItemViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;

        public TechniqueItemViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.chkTechniqueItem);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position keeps each holder tied to one row.
        return position;
    }

    interface SelectionListener {
        void onSelectionChanged(Map<Long, Boolean> selectionMap);
    }
}
