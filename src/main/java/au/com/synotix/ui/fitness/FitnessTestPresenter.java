/*
 * Sends fitness test requests to the remote API and passes the outcomes back to the screen through
 * two callback interfaces. Both methods read the saved token from the app preferences and enqueue
 * the Retrofit call, so they return before any result arrives. Submission reports through the
 * ResponseView; loading reports success and error responses through the ResponseCallback but
 * network failures through the ResponseView. When a submission fails or the server rejects it, the
 * input is written to the local store so it can be sent later.
 */
package au.com.synotix.ui.fitness;

import au.com.synotix.RTApplication;
import au.com.synotix.data.local.fitnesstestInput.FitnessTestInput;
import au.com.synotix.data.local.fitnesstestInput.FitnessTestInputUtils;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.data.remote.model.Fitnesses;
import au.com.synotix.ui.ResponseCallback;
import au.com.synotix.ui.ResponseView;
import au.com.synotix.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The same object may serve as both callbacks, as the muscular endurance screen does.
 */
public class FitnessTestPresenter {

    ResponseView responseView;
    ResponseCallback loadView;

    public FitnessTestPresenter(ResponseView responseView, ResponseCallback loadView) {
        this.responseView = responseView;
        this.loadView = loadView;
    }

    /**
     * The local FitnessTestInput and the remote Fitnesses payload describe the same result and are
     * built together by the caller.
     */
    public void submitFitnessTest(final FitnessTestInput input, final Fitnesses fitnesses) {

        String token = RTApplication.getInstance().getPreferences().getString("token");

        Call<BaseResponse> apiCall = RTApplication.getInstance().getApiService().saveFitness(token, fitnesses);
        apiCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (!NetworkUtils.isErrorResponse(response)) {
                    // The result is saved locally for any non-zero status code, yet the body still
                    // goes to showResponse, which decides what the user sees.
                    if (response.body().getStatusCode() != 0) {
                        FitnessTestInputUtils.insertFitnessTestInput(input);
                    }
                    responseView.showResponse(response.body());
                } else {
                    // An error response also keeps the input locally and reports through
                    // showMessage with an empty message.
                    FitnessTestInputUtils.insertFitnessTestInput(input);
                    responseView.showMessage("");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                // On a network failure the input is stored and the "isBulkDataExist" flag is set
                // to mark that local data is waiting.
                FitnessTestInputUtils.insertFitnessTestInput(input);
                RTApplication.getInstance().getPreferences().putBoolean("isBulkDataExist", true);
                responseView.showMessage(throwable.getMessage());
            }
        });
    }

    /**
     * The id selects which test's past results the server returns.
     */
    public void loadFitnessTest(Long id) {

        String token = RTApplication.getInstance().getPreferences().getString("token");
        Call<BaseResponse> apiCall = RTApplication.getInstance().getApiService().getFitnessResults(token, id);
        apiCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // A usable response goes to onSuccess whatever its status code, so the receiver
                // must check the code itself.
                if (!NetworkUtils.isErrorResponse(response))
                    loadView.onSuccess(response.body());
                else loadView.onError("");
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                // A failure here reports through the ResponseView, not through loadView.onError.
                responseView.showMessage(throwable.getMessage());
            }
        });
    }
}
