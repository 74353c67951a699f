package au.com.synotix.ui.account;

import au.com.synotix.RTApplication;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.data.remote.model.ForgetEmailData;
import au.com.synotix.ui.ResponseView;
import au.com.synotix.util.NetworkUtils;

/**
 * Sends the reset request and passes the outcome back to the view from the callback.
 */
public class ForgetPasswordPresenter {
    private ResponseView view;

    public ForgetPasswordPresenter(ResponseView view) {
        this.view = view;
    }

    public void requestPasswordReset(ForgetEmailData data) {
        d.b_2<BaseResponse> call = RTApplication.getInstance().getApiService().forgetPassword(data);
        call.a(new d.d_2<BaseResponse>() {
            @Override
            public void a(d.b_2<BaseResponse> call, d.l<BaseResponse> response) {
                // An error response reaches the view as showMessage(""), which is an alert with
                // the request-failed title and no body.
                if (!NetworkUtils.isErrorResponse(response)) {
                    view.showResponse(response.a());
                } else {
                    view.showMessage("");
                }
            }

            @Override
            public void a(d.b_2<BaseResponse> call, Throwable throwable) {
                // On a transport failure, the throwable's message is shown, and that message may
                // be null.
                view.showMessage(throwable.getMessage());
            }
        });
    }

}
