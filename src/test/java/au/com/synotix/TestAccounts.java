package au.com.synotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import au.com.synotix.cache.Cache;
import au.com.synotix.data.remote.RemoteApi;
import au.com.synotix.data.remote.model.Account;
import au.com.synotix.data.remote.model.BaseResponse;
import au.com.synotix.data.remote.model.EmailVerificationData;
import au.com.synotix.data.remote.model.LoginData;
import au.com.synotix.data.remote.model.RegisterData;
import au.com.synotix.data.remote.model.SeedData;
import au.com.synotix.stubs.StubServer;
import au.com.synotix.ui.common.ResponseMapper;
import au.com.synotix.util.NetworkUtils;

/** New accounts on the stub server, made through the app's RemoteApi; every reply must succeed. */
public final class TestAccounts {
    private static final String PASSWORD = "secret123";
    private static final AtomicInteger COUNT = new AtomicInteger();

    private TestAccounts() {
    }

    private static RemoteApi api() {
        StubServer.instance();
        return RTApplication.getInstance().getApiService();
    }

    /** Registers a new account and verifies it with the emailed code; the verify reply's account. */
    public static Account registerAndVerify(String prefix) throws IOException {
        String email = prefix + COUNT.incrementAndGet() + "." + System.nanoTime() + "@school.example";
        RegisterData register = new RegisterData();
        register.setEmail(email);
        register.setPassword(PASSWORD);
        register.setSchoolCode("SC1001");
        ok(api().register(register).execute().body());
        EmailVerificationData verify = new EmailVerificationData();
        verify.setEmail(email);
        verify.setVerificationCode(StubServer.instance().verificationCode(email));
        return ResponseMapper.parseAccount(ok(api().verifyEmail(verify).execute().body()));
    }

    /** A new verified account, logged in, with the preferences the login screen stores. */
    public static Account logIn(String prefix) throws IOException {
        LoginData login = new LoginData();
        login.setEmail(registerAndVerify(prefix).getEmail());
        login.setPassword(PASSWORD);
        Account account = ResponseMapper.parseAccount(ok(api().login(login).execute().body()));
        Cache prefs = RTApplication.getInstance().getPreferences();
        prefs.putString("email", account.getEmail());
        prefs.putLong("accountId", account.getAccountId());
        prefs.putString("token", account.getToken());
        prefs.putString("schoolCode", account.getSchoolCode());
        return account;
    }

    /** {@link #logIn}, then the seed data synced as the login screen syncs it. */
    public static Account logInAndSync(String prefix) throws IOException {
        Account account = logIn(prefix);
        ResponseMapper.syncDatabase(seed(account.getToken()));
        return account;
    }

    /** The seed data a first sync asks for. */
    public static BaseResponse seed(String token) throws IOException {
        SeedData seed = new SeedData();
        seed.setLastSyncTimestamp(0L);
        retrofit2.Response<BaseResponse> response = api().uploadInitialData(token, seed).execute();
        assertFalse(NetworkUtils.isErrorResponse(response));
        return ok(response.body());
    }

    /** The reply, asserted to have StatusCode 0 (success). */
    public static BaseResponse ok(BaseResponse response) {
        assertEquals(response.getMessage(), 0, response.getStatusCode());
        return response;
    }
}
