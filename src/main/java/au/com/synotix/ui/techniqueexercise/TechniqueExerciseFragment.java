/*
 * Shows the items of one technique as a checklist and sends the user's choices to the server.
 * onActivityCreated reads the technique id from the arguments, loads the technique, its items and
 * the item ids already assessed from local storage, and gives them to TechniqueItemAdapter. The
 * adapter reports each checkbox toggle through onSelectionChanged. Save splits those toggles into
 * checked and unchecked ids and updates local assessments. It then builds a Techniques request
 * from every stored assessment of the technique and passes it to TechniqueSubmitter, which answers
 * through onSuccess or onError. The hosting activity must implement TechniqueNavigator.
 */
package au.com.synotix.ui.techniqueexercise;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import au.com.synotix.R;
import au.com.synotix.RTApplication;
import au.com.synotix.util.NetworkUtils;
import au.com.synotix.data.local.technique.Technique;
import au.com.synotix.data.local.technique.TechniqueUtils;
import au.com.synotix.data.local.techniqueassesment.TechniqueAssesment;
import au.com.synotix.data.local.techniqueassesment.TechniqueAssesmentUtil;
import au.com.synotix.data.local.techniqueitem.TechniqueItem;
import au.com.synotix.data.local.techniqueitem.TechniqueItemUtil;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.data.remote.model.SelectedTechniqueItemsData;
import au.com.synotix.data.remote.model.Techniques;
import au.com.synotix.ui.ResponseCallback;
import au.com.synotix.ui.common.DateUtils;
import au.com.synotix.ui.common.DialogUtils;
import au.com.synotix.ui.common.ExerciseViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class TechniqueExerciseFragment extends Fragment implements View.OnClickListener, ResponseCallback, TechniqueItemAdapter.SelectionListener {
    private RecyclerView recyclerView;
    private TextView headerView;
    private GifImageView gifView;
    private List<TechniqueItem> items;
    private TechniqueItemAdapter adapter;
    private TechniqueSubmitter submitter;
    /**
     * Ids of the items that already had a stored assessment when the screen loaded; the adapter
     * uses them only to set each checkbox's starting state.
     */
    private List<Long> selectedIds;
    /**
     * The adapter's own map object, received on every toggle, holding item id to last checked
     * state only for rows the user changed; it stays null until the first toggle, so Save does
     * nothing before then.
     */
    private Map<Long, Boolean> selections;
    private Button saveButton;
    private ImageButton backButton;
    private TextView titleView;
    private TechniqueNavigator navigator;
    private Technique technique;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_technique_list_item, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the hosting activity does not implement
        // TechniqueNavigator.
        navigator = (TechniqueNavigator) getActivity();
        submitter = new TechniqueSubmitter(this);
        // getLong returns a primitive long, boxed here, and gives 0 when the "TId" key is absent.
        Long techniqueId = getArguments().getLong("TId");
        if (techniqueId != null) {
            technique = TechniqueUtils.getParticularTechnique(techniqueId);
            items = TechniqueItemUtil.getTechniqueItembyId(techniqueId);
            selectedIds = TechniqueAssesmentUtil.getTechniqueSelectedIdbyId(techniqueId);
            // The header text and the animated image are only set when the technique exists
            // locally; otherwise those views keep their layout defaults.
            if (technique != null) {
                headerView.setText(technique.getName());
                ExerciseViewHelper.loadGifImage(getActivity(), gifView, technique.getImage());
            }
            // Without a non-null item list no adapter is attached, so the list stays empty.
            if (items != null) {
                adapter = new TechniqueItemAdapter(getActivity(), items, selectedIds, this);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Runs from onCreateView, which comes before onActivityCreated, so every view field here is
     * set before the data is loaded into it. The layout manager is attached before any adapter.
     */
    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rcvMyTechniqueList);
        ExerciseViewHelper.setupLayoutManager(getActivity(), recyclerView);
        saveButton = (Button) view.findViewById(R.id.btnTechniqueSave);
        saveButton.setOnClickListener(this);
        headerView = (TextView) view.findViewById(R.id.tvTechniqueHeader);
        gifView = (GifImageView) view.findViewById(R.id.gifTechniqueItem);
        backButton = (ImageButton) view.findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.text_header_title);
        titleView.setText(R.string.my_technique);
    }

    private Map<Long, List> itemCache = new HashMap<>();

    @Override
    public void onClick(View v) {
        // View.equals is identity, so this matches the exact button instances bound in bindViews.
        if (v.equals(backButton)) {
            navigator.openTechniqueList("techniquelist");
        } else if (v.equals(saveButton)) {
            // Both checks stop Save until at least one checkbox has been toggled.
            if (selections != null) {
                if (selections.size() > 0) {
                    List<Long> selectedList = new ArrayList<>();
                    List<Long> unSelectedList = new ArrayList<>();
                    // Example: toggles {5=true, 7=false} give selectedList [5] and unSelectedList
                    // [7]. A row checked and then unchecked again ends up only in unSelectedList.
                    for (Map.Entry<Long, Boolean> selectedEntry : selections.entrySet()) {
                        if (selectedEntry.getValue()) {
                            selectedList.add(selectedEntry.getKey());
                        } else {
                            unSelectedList.add(selectedEntry.getKey());
                        }
                        System.out.println(selectedEntry.getKey() + "/" + selectedEntry.getValue());
                    }
                    // The unchecked ids go to the local delete first, and then a new assessment is
                    // stored for each checked id. Because this happens before the request is
                    // built, the query at the next step already reflects both changes.
                    TechniqueAssesmentUtil.deleteTechniqueAssesmentByIds(unSelectedList);
                    saveAssessments(selectedList, false);

                    // The dialog stays up until onSuccess or onError dismisses it.
                    progressDialog = DialogUtils.createProgressDialog(getActivity());
                    progressDialog.show();
                    Techniques techniques = new Techniques();
                    techniques.setTechniqueId(technique.getId());
                    techniques.setParticipantId(RTApplication.getInstance().getPreferences().getLong("accountId"));

                    // The request lists every stored assessment of this technique, not only those
                    // toggled now. Each added time is turned into a date-time string for the
                    // server.
                    List<TechniqueAssesment> assessments = TechniqueAssesmentUtil.getTechniqueAssesmentbyId(technique.getId());
                    List<SelectedTechniqueItemsData> dataList = new ArrayList<>();
                    if (assessments != null && assessments.size() > 0) {
                        for (TechniqueAssesment assessment : assessments) {
                            SelectedTechniqueItemsData itemsData = new SelectedTechniqueItemsData();
                            itemsData.setTechniqueItemId(assessment.getTechniqueItemId());
                            itemsData.setAdded(DateUtils.toDateTimeString(assessment.getAdded()));
                            dataList.add(itemsData);
                        }
                    }
                    techniques.setSelectedTechniqueItems(dataList);
                    // Returns at once; the outcome arrives later in onSuccess or onError.
                    submitter.submitTechnique(techniques);
                }
            }


        }
    }

    /**
     * Builds one assessment per id, all stamped with the same current time and the participant id
     * stored under "accountId", and inserts them in one batch. Save passes addedOnline false.
     */
    private void saveAssessments(List<Long> selectedList, boolean addedOnline) {
        List<TechniqueAssesment> assessments = new ArrayList<>();
        for (Long selectedId : selectedList) {
            TechniqueAssesment assessment = new TechniqueAssesment();
            assessment.setTechniqueId(technique.getId());
            assessment.setTechniqueItemId(selectedId);
            assessment.setParticipantId(RTApplication.getInstance().getPreferences().getLong("accountId"));
            assessment.setAdded(System.currentTimeMillis());
            assessment.setAddedOnline(addedOnline);
            assessments.add(assessment);
        }
        TechniqueAssesmentUtil.insertTechniqueAssesmentAll(assessments);
    }

    /**
     * The adapter calls this after every toggle, always passing the same map instance, so the
     * stored reference sees later changes too.
     */
    @Override
    public void onSelectionChanged(Map<Long, Boolean> selections) {
        this.selections = selections;
    }


    /**
     * Created and shown in onClick on Save; both result callbacks dismiss it.
     */
    private Dialog progressDialog;

    @Override
    public void onSuccess(BaseResponse response) {
        DialogUtils.dismissDialog(progressDialog);
        // Status 0 shows the saved message and returns to the technique list only when its button
        // is pressed. Any other status shows the error alert and keeps the user on this screen.
        if (response.getStatusCode() == 0) {
            DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getTechniqueSavedMessage().getTitle(),
                    NetworkUtils.getMessages().getTechniqueSavedMessage().getMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            navigator.openTechniqueList("techniquelist");
                        }
                    });
        } else {
            DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getErrorMessage().getTitle(), NetworkUtils.getMessages().getErrorMessage().getMessage());
        }
    }

    @Override
    public void onError(String s) {
        DialogUtils.dismissDialog(progressDialog);
        DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getErrorMessage().getTitle(), NetworkUtils.getMessages().getErrorMessage().getMessage());
        navigator.openTechniqueList("techniquelist");
    }
}
