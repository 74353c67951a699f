/*
 * Sends a new password with the stored session token and reports the outcome to the given
 * ResponseView. Flagged responses and transport failures go to showMessage, and other bodies go to
 * showResponse for status and field-error handling.
 */
package au.com.synotix.ui.account;

import au.com.synotix.RTApplication;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.data.remote.model.NewPasswordData;
import au.com.synotix.ui.ResponseView;
import au.com.synotix.util.NetworkUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdatePasswordPresenter {

    private ResponseView view;

    public UpdatePasswordPresenter(ResponseView view) {
        this.view = view;
    }

    public void updatePassword(NewPasswordData data) {
        // The token is read from preferences at call time, so the request uses whatever session is
        // stored when the update is submitted.
        String token = RTApplication.getInstance().getPreferences().getString("token");
        Call<BaseResponse> response = RTApplication.getInstance().getApiService().changePassword(token, data);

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
}
