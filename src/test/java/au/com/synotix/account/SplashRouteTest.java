/*
 * Tests, under Robolectric, which screen the app shows from SplashActivity and from the start of
 * AccountActivity. Each route is driven by a preference flag set through Screens.prefs before the
 * activity is built. Splash timing advances the paused main looper's clock with idleFor instead of
 * waiting in real time.
 */
package au.com.synotix.account;

import static au.com.synotix.account.Screens.prefs;
import static au.com.synotix.account.Screens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import au.com.synotix.R;
import au.com.synotix.ui.account.AccountActivity;
import au.com.synotix.ui.account.LoginFragment;
import au.com.synotix.ui.account.ProfileSetupFragment;
import au.com.synotix.ui.account.UpdatePasswordFragment;
import au.com.synotix.ui.dashboard.DashboardActivity;
import au.com.synotix.ui.splash.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Where the app goes from the splash and from AccountActivity's start. */
@RunWith(RobolectricTestRunner.class)
public class SplashRouteTest {

    @Test
    public void splashWaitsTwoSecondsThenOpensDashboardWhenLoggedIn() {
        // Set before the splash is built, so its route sees the logged-in state.
        prefs().putBoolean("isLoggedIn", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 1.9 s nothing has started yet. The next 200 ms takes the clock to 2.1 s, past the
        // two-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash finishes itself after it starts the dashboard.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        // Destroyed before the delay ends. Idling 3 s then runs any delayed task past the
        // two-second mark, so a null start shows the pending route was dropped.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void recreatedAccountActivityKeepsOneScreenWithBackBlocked() {
        prefs().putBoolean("isProfileSetup", true);
        ActivityController<AccountActivity> c = Robolectric.buildActivity(AccountActivity.class).setup();
        // Recreate restores the saved fragment. If the activity also added a new one, the
        // container would hold two children.
        c.recreate();
        Screens.idle();
        assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.fl_container)).getChildCount());
        c.get().onBackPressed();
        // Back is blocked: the activity does not finish.
        assertFalse(c.get().isFinishing());
    }

    @Test
    public void pendingProfileSetupOpensItWithBackBlocked() {
        prefs().putBoolean("isProfileSetup", true);
        AccountActivity a = Screens.open(null);
        assertTrue(screen(a) instanceof ProfileSetupFragment);
        // The back button is hidden with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.button_back).getVisibility());
        a.onBackPressed();
        assertFalse(a.isFinishing());
    }

    @Test
    public void targetFragmentChoosesTheScreen() {
        assertTrue(screen(Screens.open(null)) instanceof LoginFragment);
        assertTrue(screen(Screens.open("ACCOUNTSETTINGS")) instanceof UpdatePasswordFragment);
        // An unknown target leaves the container without a fragment.
        assertNull(screen(Screens.open("other")));
    }
}
