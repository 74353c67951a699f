/*
 * Sends one workout to the saveWorkout endpoint with the stored token and reports the result to a
 * ResponseView. A non-error response passes its body to showResponse. Error responses and
 * transport failures both set the isBulkDataExist preference and call showMessage, the first with
 * an empty message and the second with the exception's message.
 */
package au.com.synotix.ui.countdown;

import au.com.synotix.RTApplication;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.data.remote.model.Workouts;
import au.com.synotix.ui.ResponseView;
import au.com.synotix.util.NetworkUtils;

import retrofit2.Response;

public class WorkoutUploader {
  private ResponseView callback;

  public WorkoutUploader(ResponseView callback) {
    this.callback = callback;
  }

  public void upload(Workouts mWorkouts) {
    String authToken = RTApplication.getInstance().getPreferences().getString("token");

    retrofit2.Call<BaseResponse> responseCall = RTApplication.getInstance().getApiService().saveWorkout(authToken, mWorkouts);
    // enqueue runs the call in the background, and the outcome arrives later through one of the
    // two methods below.
    responseCall.enqueue(new retrofit2.Callback<BaseResponse>() {
      @Override
      public void onResponse(retrofit2.Call<BaseResponse> apiCall, Response<BaseResponse> baseResponseApiResponse) {
        if (!NetworkUtils.isErrorResponse(baseResponseApiResponse)) {
          BaseResponse response = baseResponseApiResponse.body();
          callback.showResponse(response);
        } else {
          RTApplication.getInstance().getPreferences().putBoolean("isBulkDataExist", true);
          callback.showMessage("");
        }
      }

      @Override
      public void onFailure(retrofit2.Call<BaseResponse> apiCall, Throwable throwable) {
        RTApplication.getInstance().getPreferences().putBoolean("isBulkDataExist", true);
        callback.showMessage(throwable.getMessage());
      }
    });
  }
}
