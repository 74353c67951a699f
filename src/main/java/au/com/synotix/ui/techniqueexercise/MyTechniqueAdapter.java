/*
 * Lists techniques with a GIF, the name and a second line "selected\total" of assessed items, plus
 * a star that turns yellow when the selected count equals the total. Counts come from
 * techniqueCounts, keyed by technique id, whose two-element lists hold the total at index 0 and
 * the selected count at index 1 as Integers. Tapping a row reports the technique's id to the
 * listener.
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
import au.com.synotix.data.local.technique.Technique;
import au.com.synotix.ui.common.ExerciseViewHelper;

import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class MyTechniqueAdapter extends RecyclerView.Adapter<MyTechniqueAdapter.TechniqueViewHolder> {
    private List<Technique> techniques;
    private Map<Long, List> techniqueCounts;
    private Context context;
    private OnTechniqueClickListener listener;

    public MyTechniqueAdapter(Context context, List<Technique> techniques, Map<Long, List> techniqueCounts,
                              OnTechniqueClickListener listener) {
        this.techniques = techniques;
        this.context = context;
        this.techniqueCounts = techniqueCounts;
        this.listener = listener;
    }

    public TechniqueViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new TechniqueViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_my_technique_star_rating, parent, false));
    }

    public void bindTechnique(TechniqueViewHolder holder,final int position) {
        final Technique technique = techniques.get(position);
        // The fragment may update this list in place, and a rebind then shows the new counts.
        List itemCounts = techniqueCounts.get(technique.getId());
        String countText = "";

        // A missing entry or one not holding exactly two counts shows no count line and the plain
        // star.
        if(itemCounts != null && itemCounts.size() == 2){
            // The Java literal "\\" is one backslash. Counts [5, 3] give "3\5"; [5, 0] give "-\5".
            // Index 1 must be an Integer for the cast.
            countText = ("" + (((Integer)itemCounts.get(1)) == 0 ? "-" : itemCounts.get(1))) + "\\" + itemCounts.get(0);
            // equals compares the boxed values, so [4, 4] gets the yellow star, as does [0, 0].
            if(itemCounts.get(1).equals(itemCounts.get(0))){
                holder.starIcon.setImageResource(R.drawable.icon_star_yellow_ta);
            }else{
                holder.starIcon.setImageResource(R.drawable.icon_strar_ta);
            }
        }else{
            holder.starIcon.setImageResource(R.drawable.icon_strar_ta);
        }

        // With no counts the name is followed by an empty second line.
        holder.titleText.setText(technique.getName() + "\n" + countText);
        ExerciseViewHelper.loadGifImage(context ,holder.image, technique.getImage());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTechniqueClick((technique.getId()));
            }
        });

        holder.itemView.setTag(technique);
    }


    @Override
    public MyTechniqueAdapter.TechniqueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MyTechniqueAdapter.TechniqueViewHolder holder, int position) {
        bindTechnique(holder, position);
    }

    @Override
    public int getItemCount() {
        return techniques.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position means holders are reused only for the same position;
        // inflateViewHolder ignores the type.
        return position;
    }

    public static class TechniqueViewHolder extends RecyclerView.ViewHolder {
        public GifImageView image;
        public TextView titleText;
        public ImageView starIcon;

        public TechniqueViewHolder(View v) {
            super(v);
            image = (GifImageView) v.findViewById(R.id.ivExerciseImage);
            titleText = (TextView) v.findViewById(R.id.tvHeader);
            starIcon = (ImageView) v.findViewById(R.id.ivArrow);

        }
    }

    interface OnTechniqueClickListener {
        void onTechniqueClick(Long techniqueId);
    }


}
