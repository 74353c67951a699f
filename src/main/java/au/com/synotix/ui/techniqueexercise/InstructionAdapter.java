/*
 * Shows one text row per instruction step, trimmed of surrounding whitespace, all using the same
 * row layout.
 */
package au.com.synotix.ui.techniqueexercise;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.synotix.R;

public class InstructionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Steps are shown in array order; the adapter keeps the array as given and never changes
         * it.
         */
        private String[] instructions;
        private final LayoutInflater inflater;
        private Context context;

public InstructionAdapter(Context context, String[] instructions) {
        this.inflater = LayoutInflater.from(context);
        this.instructions = instructions;
        this.context = context;
        }


@Override
public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        RecyclerView.ViewHolder viewHolder;

        view = inflater.inflate(R.layout.item_instruction_full_scr_popup, parent, false);
        viewHolder = new InstructionViewHolder(view);
        return viewHolder;
        }

@Override
public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        InstructionViewHolder iHolder = (InstructionViewHolder) holder;
        // Trimming strips the spaces left around separators, so " Jump " shows as "Jump".
        iHolder.text.setText(instructions[position].trim());
        }

@Override
public int getItemCount() {
        return instructions.length;
        }

@Override
public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView reuses a holder only for the same
        // position; onCreateViewHolder ignores the type, so every row still uses one layout.
        return position;
        }

class InstructionViewHolder extends RecyclerView.ViewHolder {

    TextView text;

    public InstructionViewHolder(View v) {
        super(v);

        text = (TextView) v.findViewById(R.id.tvHeader);

    }
}
}
