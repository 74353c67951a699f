/*
 * Sends the reset request through the app's API service asynchronously and reports back to the
 * view. A response that NetworkUtils accepts passes its body to showResponse. A transport failure
 * passes the throwable's text to showMessage. Either way, the view hears back once per submission.
 */
package au.com.synotix.ui.account;

import au.com.synotix.RTApplication;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.data.remote.model.ForgetEmailData;
import au.com.synotix.ui.ResponseView;
import au.com.synotix.util.NetworkUtils;

public class ForgetPasswordPresenter {
    private ResponseView view;

    public ForgetPasswordPresenter(ResponseView view) {
        this.view = view;
    }

    public void requestPasswordReset(ForgetEmailData data) {
        // A new Call is built for each request, and enqueue runs it without blocking the caller.
        retrofit2.Call<BaseResponse> call = RTApplication.getInstance().getApiService().forgotPassword(data);
        call.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(retrofit2.Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                // An error response reaches the view as the general error alert.
                if (!NetworkUtils.isErrorResponse(response)) {
                    view.showResponse(response.body());
                } else {
                    view.showMessage(NetworkUtils.getMessages().getErrorMessage().getMessage());
                }
            }

            @Override
            public void onFailure(retrofit2.Call<BaseResponse> call, Throwable throwable) {
                // Throwable.getMessage may return null, so the alert body can be empty.
                view.showMessage(throwable.getMessage());
            }
        });
    }

}
