package au.com.synotix.dashboard;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import au.com.synotix.RTApplication;
import au.com.synotix.cache.Cache;
import au.com.synotix.data.remote.RemoteApi;
import au.com.synotix.data.remote.model.Account;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.data.remote.model.EmailVerificationData;
import au.com.synotix.data.remote.model.LoginData;
import au.com.synotix.data.remote.model.RegisterData;
import au.com.synotix.stubs.StubServer;
import au.com.synotix.ui.common.IntentFlagHelper;
import au.com.synotix.ui.common.ResponseMapper;
import au.com.synotix.ui.dashboard.DashboardActivity;

/** A signed-in account on StubServer, made through the app's RemoteApi, and main-looper waiting. */
final class Session {
    static {
        StubServer.instance();
    }

    /** Registers, verifies and logs in a new account, then stores what the login screen stores. */
    static Account login() throws IOException {
        RemoteApi api = RTApplication.getInstance().getApiService();
        String email = "dash" + System.nanoTime() + "@example.com";
        RegisterData register = new RegisterData();
        register.setEmail(email);
        register.setPassword("secret123");
        register.setSchoolCode("SC1001");
        check(api.register(register).execute().body());
        EmailVerificationData verify = new EmailVerificationData();
        verify.setEmail(email);
        verify.setVerificationCode(StubServer.instance().verificationCode(email));
        check(api.verifyEmail(verify).execute().body());
        LoginData login = new LoginData();
        login.setEmail(email);
        login.setPassword("secret123");
        Account account = ResponseMapper.parseAccount(check(api.login(login).execute().body()));
        Cache prefs = RTApplication.getInstance().getPreferences();
        prefs.putString("email", account.getEmail());
        prefs.putLong("accountId", account.getAccountId());
        prefs.putString("token", account.getToken());
        prefs.putString("schoolCode", account.getSchoolCode());
        prefs.putBoolean("isLoggedIn", true);
        return account;
    }

    static BaseResponse check(BaseResponse response) {
        org.junit.Assert.assertEquals(response.getMessage(), 0, response.getStatusCode());
        return response;
    }

    /** The intent SplashActivity opens the dashboard with. */
    static Intent dashboardIntent() {
        return IntentFlagHelper.applyTaskFlags(new Intent(RTApplication.getInstance(), DashboardActivity.class));
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
