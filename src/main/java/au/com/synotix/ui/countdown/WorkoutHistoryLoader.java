package au.com.synotix.ui.countdown;

import au.com.synotix.RTApplication;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.ui.ResponseCallback;
import au.com.synotix.util.NetworkUtils;

import d.b_2;
import d.d_2;
import d.l;

public class WorkoutHistoryLoader {

    private ResponseCallback callback;

    public WorkoutHistoryLoader(ResponseCallback callback) {
        this.callback = callback;
    }

    public void loadHistory() {
        String token = RTApplication.getInstance().getPreferences().getString("token");
        RTApplication.getInstance().getApiService().getWorkoutHistory(token).a(new d_2<BaseResponse>() {
            @Override
            public void a(b_2<BaseResponse> call, l<BaseResponse> response) {
                // A response that passes this check goes to onSuccess even with a non-zero status
                // code. The fragment checks that code itself.
                if (!NetworkUtils.hasError(response)) {
                    callback.onSuccess(response.a());
                } else {
                    callback.onError("");
                }
            }

            @Override
            public void a(b_2<BaseResponse> call, Throwable t) {
                // getMessage can return null here.
                callback.onError(t.getMessage());
            }
        });
    }
}
