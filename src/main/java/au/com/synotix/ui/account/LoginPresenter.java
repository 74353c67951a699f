/*
 * Sends the login and first-sync requests with Retrofit's asynchronous enqueue and hands each
 * answer back to the screen that made it. A successful login answer goes to the view's
 * showResponse, and a successful sync answer goes to the callback's onSuccess. Error answers and
 * network failures from either call end in the view's showMessage.
 */
package au.com.synotix.ui.account;

import au.com.synotix.RTApplication;
import au.com.synotix.util.NetworkUtils;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.data.remote.model.LoginData;
import au.com.synotix.data.remote.model.SeedData;
import au.com.synotix.ui.ResponseCallback;
import au.com.synotix.ui.ResponseView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenter {
    /**
     * Two roles are held apart, so a caller may pass the same object for both, as LoginFragment
     * does.
     */
    private ResponseView loginView;
    private ResponseCallback syncView;

    public LoginPresenter(ResponseView loginView,ResponseCallback syncView) {
        this.loginView = loginView;
        this.syncView = syncView;
    }

    public void syncSeedData() {
        // Reads the token that LoginFragment stores just before it calls this method.
        String token = RTApplication.getInstance().getPreferences().getString("token");
        SeedData syncData = new SeedData();
        // Sent as 0 on every call, whatever LastSyncTimestamp holds in preferences.
        syncData.setLastSyncTimestamp(0l);
        Call<BaseResponse> call = RTApplication.getInstance().getApiService().uploadInitialData(token, syncData);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (!NetworkUtils.isErrorResponse(response)) {
                    // The body is passed on as is; isErrorResponse alone decides what counts as an
                    // error.
                    syncView.onSuccess(response.body());
                } else {
                    // The error body is not read; a fixed general message is shown instead.
                    loginView.showMessage(NetworkUtils.getMessages().getErrorMessage().getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A transport failure passes the exception's own message to the view.
                loginView.showMessage(t.getMessage());
            }
        });
    }

    public void login(LoginData loginData) {
        Call<BaseResponse> call = RTApplication.getInstance().getApiService().login(loginData);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (!NetworkUtils.isErrorResponse(response)) {
                    loginView.showResponse(response.body());
                } else {
                  loginView.showMessage(NetworkUtils.getMessages().getErrorMessage().getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                loginView.showMessage(t.getMessage());
            }
        });
    }
}
