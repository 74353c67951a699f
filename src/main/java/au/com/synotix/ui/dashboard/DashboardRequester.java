/*
 * Requests the dashboard asynchronously with the stored "token" preference and reports to the
 * given ResponseView. A non-error response sends its body to showResponse(), an error response
 * calls showMessage(""), and a call failure passes the throwable's message to showMessage().
 */
package au.com.synotix.ui.dashboard;

import au.com.synotix.RTApplication;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.ui.ResponseView;
import au.com.synotix.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardRequester {

    private ResponseView listener;

    public DashboardRequester(ResponseView listener) {
        this.listener = listener;
    }

    public void requestDashboard() {
        String token = RTApplication.getInstance().getPreferences().getString("token");
        // enqueue returns at once; the callback runs when the call completes.
        RTApplication.getInstance().getApiService().getDashboard(token).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (!NetworkUtils.isErrorResponse(response)) {
                    listener.showResponse(response.body());

                } else {
                    listener.showMessage("");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                listener.showMessage(t.getMessage());
            }
        });
    }

}
