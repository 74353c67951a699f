/*
 * Sends registration data to the API without a token and reports back to the given ResponseView.
 * Flagged responses and transport failures become showMessage calls, and any other response body
 * goes to showResponse, which reads its status code and per-field errors.
 */
package au.com.synotix.ui.account;

import au.com.synotix.RTApplication;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.data.remote.model.RegisterData;
import au.com.synotix.ui.ResponseView;
import au.com.synotix.util.NetworkUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterPresenter {

    private ResponseView view;

    public RegisterPresenter(ResponseView view) {
        this.view = view;
    }

    public void register(RegisterData data) {
        // Registration is the only one of these account calls sent without a stored token.
        Call<BaseResponse> response = RTApplication.getInstance().getApiService().register(data);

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
