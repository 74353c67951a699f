/*
 * Shows the user's past workouts fetched from a remote service, switching between a list and a
 * no-connection panel. Once the activity exists it checks the network, shows a progress dialog and
 * asks WorkoutHistoryLoader to load. The loader answers through onSuccess or onError, which
 * dismiss the dialog and then either bind a WorkoutHistoryAdapter or show the panel with an alert.
 * Tapping the panel retries the same path, and the back button hands control to the activity.
 */
package au.com.synotix.ui.countdown;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.synotix.R;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.data.remote.model.WorkoutHistoryResult;
import au.com.synotix.ui.ResponseCallback;
import au.com.synotix.ui.common.DialogUtils;
import au.com.synotix.ui.common.ExerciseViewHelper;
import au.com.synotix.ui.common.ResponseMapper;
import au.com.synotix.util.NetworkUtils;

import java.util.List;

public class WorkoutHistoryFragment extends Fragment implements View.OnClickListener, ResponseCallback {

    private TextView headerTitle;
    private TextView templateHeader;
    private TextView templateDescription;
    private RecyclerView workoutList;
    private ImageView backButton;

    private Dialog loadingDialog;
    private LinearLayout contentLayout;
    private View noInternetView;

    /**
     * Built in onActivityCreated with this fragment as its callback, so load results come back to
     * onSuccess or onError.
     */
    private WorkoutHistoryLoader presenter;

    /**
     * Holds the list from the last successful parse; the adapter is built over this same list.
     */
    private List<WorkoutHistoryResult> history;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_workout_history, container, false);
        bindViews(view);
        return view;
    }

    /**
     * Starts with the content visible and the retry panel hidden; onActivityCreated hides the
     * content instead when there is no network.
     */
    private void bindViews(View view) {
        headerTitle = (TextView) view.findViewById(R.id.text_header_title);
        templateHeader = (TextView) view.findViewById(R.id.tvTemplateHeader);
        templateDescription = (TextView) view.findViewById(R.id.tvTemplateDescription);
        backButton = (ImageView) view.findViewById(R.id.button_back);
        backButton.setOnClickListener(this);

        contentLayout = (LinearLayout) view.findViewById(R.id.lnlParent);
        noInternetView = view.findViewById(R.id.temp_no_internet);
        // The panel doubles as the retry button for both connection and server errors.
        noInternetView.setOnClickListener(this);

        contentLayout.setVisibility(View.VISIBLE);
        noInternetView.setVisibility(View.GONE);

        headerTitle.setText(R.string.workout);

        workoutList = (RecyclerView) view.findViewById(R.id.rcvWorkoutHistory);

        // The layout manager is set here, before any adapter is attached in onSuccess.
        ExerciseViewHelper.setupLayoutManager(getActivity(), workoutList);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new WorkoutHistoryLoader(this);
        if (NetworkUtils.isNetworkAvailable(getActivity(), false)) {
            // A new dialog is made for each attempt and kept in the field so whichever callback
            // arrives can dismiss it.
            loadingDialog = DialogUtils.createProgressDialog(getActivity());
            loadingDialog.show();
            presenter.loadHistory();
        } else {
            contentLayout.setVisibility(View.GONE);
            noInternetView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        // Both click listeners point at this method, so the clicked view is matched against the
        // stored references.
        if (v.equals(backButton)) {
            getActivity().onBackPressed();
        } else if (v.equals(noInternetView)) {
            // A retry repeats the first-load steps; when still offline it also shows an alert,
            // which the first load does not.
            if (NetworkUtils.isNetworkAvailable(getActivity(), false)) {
                loadingDialog = DialogUtils.createProgressDialog(getActivity());
                loadingDialog.show();
                presenter.loadHistory();
            } else {
                contentLayout.setVisibility(View.GONE);
                noInternetView.setVisibility(View.VISIBLE);
                DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getNoConnection().getTitle(),
                        NetworkUtils.getMessages().getNoConnection().getMessage());
            }
        }
    }

    @Override
    public void onSuccess(BaseResponse response) {
        DialogUtils.dismissDialog(loadingDialog);

        // Only status code 0 counts as success; any other code, say 1, shows the error panel and
        // alert even though the call itself returned.
        if (response.getStatusCode() == 0) {
            contentLayout.setVisibility(View.VISIBLE);
            noInternetView.setVisibility(View.GONE);
            this.history = ResponseMapper.parseWorkoutHistory(response);
            // When parsing yields null no adapter is set, so the list keeps whatever it showed
            // before, which is empty on the first load.
            if (this.history != null) {
                WorkoutHistoryAdapter adapter = new WorkoutHistoryAdapter(getActivity(), this.history);
                workoutList.setAdapter(adapter);
            }
        } else {
            contentLayout.setVisibility(View.GONE);
            noInternetView.setVisibility(View.VISIBLE);
            DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getErrorMessage().getTitle(),
                    NetworkUtils.getMessages().getErrorMessage().getMessage());
        }
    }

    @Override
    public void onError(String message) {
        // Both transport failures and error responses arrive here; the message is ignored and the
        // same generic alert is shown.
        contentLayout.setVisibility(View.GONE);
        noInternetView.setVisibility(View.VISIBLE);
        DialogUtils.dismissDialog(loadingDialog);
        DialogUtils.showAlert(getActivity(), NetworkUtils.getMessages().getErrorMessage().getTitle(),
                NetworkUtils.getMessages().getErrorMessage().getMessage());
    }
}
