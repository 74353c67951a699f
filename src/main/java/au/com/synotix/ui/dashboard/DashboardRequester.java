package au.com.synotix.ui.dashboard;

import au.com.synotix.RTApplication;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.ui.ResponseView;
import au.com.synotix.utils.NetworkUtils;

import d.b_2;
import d.d_2;
import d.l;

/**
 * Requests dashboard data and reports the outcome to listener.
 */
public class DashboardRequester {

    private ResponseView listener;

    public DashboardRequester(ResponseView listener) {
        this.listener = listener;
    }

    public void requestDashboard() {
        // The token is read on each request, so a token stored after this object was created is
        // still used.
        String token = RTApplication.getInstance().getPreferences().getString("token");
        RTApplication.getInstance().getApiService().getDashboard(token).a(new d_2<BaseResponse>() {
            @Override
            public void a(b_2<BaseResponse> call, l<BaseResponse> response) {
                if (!NetworkUtils.isSuccessful(response)) {
                    listener.showResponse(response.a());

                } else {
                    listener.showMessage("");
                }
            }

            @Override
            public void a(b_2<BaseResponse> call, Throwable t) {
                // getMessage() may return null.
                listener.showMessage(t.getMessage());
            }
        });
    }

}
