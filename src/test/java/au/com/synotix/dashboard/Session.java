package au.com.synotix.dashboard;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import au.com.synotix.RTApplication;
import au.com.synotix.TestAccounts;
import au.com.synotix.data.remote.model.Account;
import au.com.synotix.ui.common.IntentFlagHelper;
import au.com.synotix.ui.dashboard.DashboardActivity;

/** A signed-in account on StubServer, made through the app's RemoteApi, and main-looper waiting. */
final class Session {

    /** A new account logged in as the login screen does it (TestAccounts, no seed sync), marked logged in. */
    static Account login() throws IOException {
        Account account = TestAccounts.logIn("dash");
        RTApplication.getInstance().getPreferences().putBoolean("isLoggedIn", true);
        return account;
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
