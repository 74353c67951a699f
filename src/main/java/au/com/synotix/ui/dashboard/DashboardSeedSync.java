/*
 * Sends the stored token and last sync timestamp to the uploadInitialData endpoint and hands a
 * successful response body to the listener. The call is enqueued, so syncSeedData returns at once
 * and the listener is called later, only for responses that NetworkUtils.isErrorResponse does not
 * flag.
 */
package au.com.synotix.ui.dashboard;

import au.com.synotix.RTApplication;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.data.remote.model.SeedData;
import au.com.synotix.util.NetworkUtils;
import au.com.synotix.ui.ResponseCallback;

/**
 * A class for making the seed data api request.
 * Reports the response to a {@link ResponseCallback}.
 */

public class DashboardSeedSync {
    /**
     * Only onSuccess is called on this listener; this class never calls onError.
     */
    ResponseCallback listener;

    public DashboardSeedSync(ResponseCallback listener) {
        this.listener = listener;
    }

    /**
     * Load seed data
     */
    public void syncSeedData() {
        String token = RTApplication.getInstance().getPreferences().getString("token");
        Long lastSyncTime = RTApplication.getInstance().getPreferences().getLong("LastSyncTimestamp");

        SeedData seedData = new SeedData();
        // A stored value of -1 is sent as 0, while any other value is sent unchanged, so 1500
        // stays 1500.
        seedData.setLastSyncTimestamp(lastSyncTime == -1 ? 0 : lastSyncTime);
        RTApplication.getInstance().getApiService().uploadInitialData(token, seedData).enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(retrofit2.Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                // Error responses and network failures in onFailure are dropped without reaching
                // the listener.
                if (!NetworkUtils.isErrorResponse(response)) {
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(retrofit2.Call<BaseResponse> call, Throwable t) {

            }
        });
    }
}
