/*
 * Builds the technique list from local data: for each technique it counts the technique's item ids
 * and the selected item ids and stores them as [total, selected] under the technique id, the map
 * that MyTechniqueAdapter reads. As a ResponseCallback, onSuccess takes remote assessments,
 * overwrites each technique's selected count in that same map, stores one TechniqueAssesmentRemote
 * row per selected item and redraws the list. Tapping a row asks the host TechniqueNavigator to
 * open that technique's items.
 */
package au.com.synotix.ui.techniqueexercise;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import au.com.synotix.R;
import au.com.synotix.data.local.technique.Technique;
import au.com.synotix.data.local.technique.TechniqueUtils;
import au.com.synotix.data.local.techniqueassesment.TechniqueAssesmentUtil;
import au.com.synotix.data.local.techniqueassesmentremote.TechniqueAssesmentRemote;
import au.com.synotix.data.local.techniqueassesmentremote.TechniqueAssesmentRemoteUtil;
import au.com.synotix.data.local.techniqueitem.TechniqueItemUtil;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.data.remote.model.TechnicalAssesment;
import au.com.synotix.ui.ResponseCallback;
import au.com.synotix.ui.common.ExerciseViewHelper;
import au.com.synotix.ui.common.ResponseMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTechniqueFragment extends Fragment implements View.OnClickListener, ResponseCallback, MyTechniqueAdapter.OnTechniqueClickListener {


    private TechniqueNavigator navigator;
    private RecyclerView recyclerView;
    private ImageButton backButton;
    private TextView titleText;
    private MyTechniqueAdapter adapter;

    private Map<Long, List> techniqueCounts = new HashMap<>();

    private TechniqueListenerHolder tracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_technique_list, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must implement TechniqueNavigator or this cast throws.
        navigator = (TechniqueNavigator) getActivity();
        tracker = new TechniqueListenerHolder(this);

        List<Technique> techniques = TechniqueUtils.getAllTestData();
        for (Technique technique : techniques) {
            List<Long> itemIds = TechniqueItemUtil.getTechniqueItemIdbyId(technique.getId());
            List<Long> itemSelectedIds = TechniqueAssesmentUtil.getTechniqueSelectedIdbyId(technique.getId());
            List countItems = new ArrayList();

            // Order matters: index 0 is the total and index 1 the selected count, as the adapter
            // reads them; a null id list counts as 0.
            countItems.add(itemIds == null ? 0 : itemIds.size());
            countItems.add(itemSelectedIds == null ? 0 : itemSelectedIds.size());

            techniqueCounts.put(technique.getId(), countItems);
        }


        if (techniques != null) {
            // The adapter keeps this fragment's map, so later changes to it appear on the next
            // redraw.
            adapter = new MyTechniqueAdapter(getActivity(), techniques, techniqueCounts, this);
            recyclerView.setAdapter(adapter);
        }

    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rcvMyTechniqueList);
        ExerciseViewHelper.setupLayoutManager(getActivity(), recyclerView);

        backButton = (ImageButton) view.findViewById(R.id.button_back);
        backButton.setOnClickListener(this);

        titleText = (TextView) view.findViewById(R.id.text_header_title);
        titleText.setText(R.string.my_technique);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(backButton)) {
            navigator.goBack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(BaseResponse response) {

        List<TechnicalAssesment> technicalAssesments = ResponseMapper.parseTechnicalAssessments(response);
        List<TechniqueAssesmentRemote> assesmentRemotes = new ArrayList<>();

        for (TechnicalAssesment item : technicalAssesments) {
            // The technique id must already be in the map, which holds two counts per technique,
            // so set(1) replaces only the selected count; the list is the same object the adapter
            // reads.
            List countItems = techniqueCounts.get(item.getId());
            countItems.set(1, item.getSelectedItemIds().size());
            techniqueCounts.put(item.getId(), countItems);

            // Each selected item id becomes its own row, so a technique with items 4 and 9
            // selected yields two rows.
            for (Long selectedItemId : item.getSelectedItemIds()) {
                TechniqueAssesmentRemote assesmentRemote = new TechniqueAssesmentRemote();
                assesmentRemote.setTechniqueId(item.getId());
                assesmentRemote.setTechniqueItemId(selectedItemId);
                assesmentRemotes.add(assesmentRemote);
            }
        }

        // All rows are written in one call after the loop.
        TechniqueAssesmentRemoteUtil.insertTechniqueAssesmentRemoteAll(assesmentRemotes);
        // The adapter exists only if local techniques loaded, hence the null check.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
    @Override
    public void onError(String message) {
        
    }

    @Override
    public void onTechniqueClick(Long techniqueId) {
        // The tag "t_item" names the new fragment in the host's transaction.
        navigator.openTechniqueItem("t_item", techniqueId);
    }
}
