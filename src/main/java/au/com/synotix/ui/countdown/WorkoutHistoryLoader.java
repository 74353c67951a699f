/*
 * Fetches workout history from the remote API with the token stored in preferences, using an
 * asynchronous Retrofit call, and reports the outcome to a ResponseCallback. Responses that
 * NetworkUtils classifies as errors go to onError with an empty message, transport failures go to
 * onError with the exception's message, and every other response passes its body to onSuccess.
 */
package au.com.synotix.ui.countdown;

import au.com.synotix.RTApplication;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.ui.ResponseCallback;
import au.com.synotix.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkoutHistoryLoader {

    private ResponseCallback callback;

    public WorkoutHistoryLoader(ResponseCallback callback) {
        this.callback = callback;
    }

    public void loadHistory() {
        String token = RTApplication.getInstance().getPreferences().getString("token");
        RTApplication.getInstance().getApiService().getWorkoutHistory(token).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (!NetworkUtils.isErrorResponse(response)) {
                    // The body is passed without a null check, so the callback must handle
                    // whatever Retrofit produced.
                    callback.onSuccess(response.body());
                } else {
                    callback.onError("");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Throwable.getMessage can be null, so callers must not rely on receiving text
                // here.
                callback.onError(t.getMessage());
            }
        });
    }
}
