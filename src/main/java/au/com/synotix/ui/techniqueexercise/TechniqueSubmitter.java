/*
 * Sends a Techniques request with the stored "token" and writes the selected items to local
 * storage as assessments for every outcome. Items are marked addedOnline only when the server
 * answers with status 0. A non-zero status, an error response or a network failure sets the
 * "isBulkDataExist" preference to true. The result goes to the ResponseCallback given at
 * construction.
 */
package au.com.synotix.ui.techniqueexercise;

import au.com.synotix.RTApplication;
import au.com.synotix.util.NetworkUtils;
import au.com.synotix.data.local.techniqueassesment.TechniqueAssesment;
import au.com.synotix.data.local.techniqueassesment.TechniqueAssesmentUtil;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.data.remote.model.SelectedTechniqueItemsData;
import au.com.synotix.data.remote.model.Techniques;
import au.com.synotix.ui.ResponseCallback;
import au.com.synotix.ui.common.DateUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class TechniqueSubmitter {
    ResponseCallback listener;

    public TechniqueSubmitter(ResponseCallback listener) {
        this.listener = listener;
    }

    public void submitTechnique(final Techniques techniques) {
        String token = RTApplication.getInstance().getPreferences().getString("token");
        // enqueue runs the call in the background; Retrofit delivers these callbacks on the main
        // thread on Android.
        RTApplication.getInstance().getApiService().saveTechnique(token, techniques).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> apiCall, Response<BaseResponse> apiResponse) {
                // NetworkUtils.isErrorResponse decides between the two paths. On the error path
                // the listener is told before the items are saved.
                if (!NetworkUtils.isErrorResponse(apiResponse)) {
                    // Example: status 0 stores the items with addedOnline true. Status 3 stores
                    // them with false and sets the flag.
                    if (apiResponse.body().getStatusCode() != 0) {
                        saveLocally(techniques, false);
                        RTApplication.getInstance().getPreferences().putBoolean("isBulkDataExist", true);

                    } else {
                        saveLocally(techniques, true);
                    }
                    // onSuccess receives the body for any status; the caller checks the status
                    // code itself.
                    listener.onSuccess(apiResponse.body());
                } else {
                    RTApplication.getInstance().getPreferences().putBoolean("isBulkDataExist", true);
                    listener.onError("");
                    saveLocally(techniques, false);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> apiCall, Throwable throwable) {
                saveLocally(techniques, false);
                RTApplication.getInstance().getPreferences().putBoolean("isBulkDataExist", true);

                listener.onError(throwable.getMessage());
            }
        });
    }

    /**
     * Turns each selected item back into an assessment, using the request's technique and
     * participant ids and the added string parsed back by DateUtils.convertDate, then inserts them
     * all in one batch.
     */
    private void saveLocally(Techniques techniques, boolean addedOnline) {
        List<TechniqueAssesment> assessments = new ArrayList<>();
        for (SelectedTechniqueItemsData selectedItem : techniques.getSelectedTechniqueItems()) {
            TechniqueAssesment assessment = new TechniqueAssesment();
            assessment.setTechniqueId(techniques.getTechniqueId());
            assessment.setTechniqueItemId(selectedItem.getTechniqueItemId());
            assessment.setParticipantId(techniques.getParticipantId());
            assessment.setAdded(DateUtils.convertDate(selectedItem.getAdded()));
            assessment.setAddedOnline(addedOnline);
            assessments.add(assessment);
        }

        TechniqueAssesmentUtil.insertTechniqueAssesmentAll(assessments);
    }
}
