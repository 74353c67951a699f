/*
 * Shows the splash layout, waits two seconds, then opens the dashboard when the stored
 * "isLoggedIn" preference is true or the account screen otherwise, and finishes itself. The delay
 * runs through a static Handler that holds the activity only weakly, so a queued message does not
 * keep a destroyed activity reachable.
 */
package au.com.synotix.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import au.com.synotix.R;
import au.com.synotix.RTApplication;
import au.com.synotix.ui.common.IntentFlagHelper;
import au.com.synotix.ui.account.AccountActivity;
import au.com.synotix.ui.dashboard.DashboardActivity;

import java.lang.ref.WeakReference;

public class SplashActivity extends AppCompatActivity {

    private SplashHandler splashHandler;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        splashHandler = new SplashHandler(this);
        // What code 1 is the only message the handler acts on; 2000 ms is the splash length.
        splashHandler.sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * A splash left before the delay ends, by Back for example, opens no next screen.
     */
    @Override
    protected void onDestroy() {
        splashHandler.removeMessages(1);
        super.onDestroy();
    }

    private void openNextScreen() {
       Intent intent = RTApplication.getInstance().getPreferences().getBoolean("isLoggedIn") ? new Intent(this, DashboardActivity.class)
                : new Intent(this, AccountActivity.class);
        startActivity(IntentFlagHelper.applyTaskFlags(intent));
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    private static class SplashHandler extends Handler {

        WeakReference<SplashActivity> activityRef;

        SplashHandler(final SplashActivity splashActivity) {
            activityRef = new WeakReference<SplashActivity>(splashActivity);
        }

        @Override
        public void handleMessage(final Message msg) {
            SplashActivity splashActivity = activityRef.get();
            // A cleared reference means the activity is gone, so the message is dropped.
            if (splashActivity != null && msg.what == 1)
                splashActivity.openNextScreen();
        }
    }
}
