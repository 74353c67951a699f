/*
 * Wraps three account calls, saving the profile, fetching it and pulling seed data, each of which
 * reads the session token from the app's preferences, builds a Retrofit call on the shared API
 * service and enqueues it. Results come back asynchronously. Every error path, whether flagged by
 * NetworkUtils.isErrorResponse or a transport failure, goes to view.showMessage. Profile successes
 * go to view.showResponse, while the seed-data body goes to seedView.onSuccess. No state is kept
 * between calls beyond the two callbacks given at construction.
 */
package au.com.synotix.ui.account;

import au.com.synotix.RTApplication;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.data.remote.model.ProfileData;
import au.com.synotix.data.remote.model.SeedData;
import au.com.synotix.ui.ResponseCallback;
import au.com.synotix.ui.ResponseView;
import au.com.synotix.util.NetworkUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountRepository {

    /**
     * Receives error messages from all three calls and the success bodies of the two profile
     * calls.
     */
    private ResponseView view;
    /**
     * Receives only the successful seed-data body; seed errors still go to view.
     */
    private ResponseCallback seedView;

    public AccountRepository(ResponseView view, ResponseCallback seedView) {
        this.view = view;
        this.seedView = seedView;
    }

    public void updateProfile(ProfileData data) {
        Long accountId = RTApplication.getInstance().getPreferences().getLong("accountId");
        String token = RTApplication.getInstance().getPreferences().getString("token");
        // Overwrites whatever account id the caller set, so the caller's data object is changed in
        // place before it is sent.
        data.setAccountId(accountId);
        Call<BaseResponse> response = RTApplication.getInstance().getApiService().saveProfile(token, data);

        response.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> apiResponse) {
                if (NetworkUtils.isErrorResponse(apiResponse)) {
                    // A flagged response shows a generic configured message rather than anything
                    // taken from the body.
                    view.showMessage(NetworkUtils.getMessages().getErrorMessage().getMessage());
                } else {
                    view.showResponse(apiResponse.body());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Transport failures reach here instead of onResponse and show the throwable's own
                // message.
                view.showMessage(t.getMessage());
            }
        });
    }

    public void getProfile() {
        String token = RTApplication.getInstance().getPreferences().getString("token");
        Call<BaseResponse> response = RTApplication.getInstance().getApiService().getProfile(token);

        response.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> apiResponse) {
                if (NetworkUtils.isErrorResponse(apiResponse)) {
                    view.showMessage(NetworkUtils.getMessages().getErrorMessage().getMessage());
                } else {
                    view.showResponse(apiResponse.body());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                view.showMessage(t.getMessage());
            }
        });
    }

    public void syncSeedData() {
        String token = RTApplication.getInstance().getPreferences().getString("token");

        // A zero timestamp requests the complete seed data
        SeedData data = new SeedData();
        data.setLastSyncTimestamp(0L);
        Call<BaseResponse> response = RTApplication.getInstance().getApiService().uploadInitialData(token, data);

        response.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> apiResponse) {
                if (NetworkUtils.isErrorResponse(apiResponse)) {
                    view.showMessage(NetworkUtils.getMessages().getErrorMessage().getMessage());
                } else {
                    seedView.onSuccess(apiResponse.body());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                view.showMessage(t.getMessage());
            }
        });
    }
}
