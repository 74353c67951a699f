/*
 * Hosts every account screen in the fl_container frame and carries out the AccountNavigator calls
 * its fragments make. onCreate picks the first screen from the launch intent or from the stored
 * isProfileSetup preference, and adds it without a back stack entry. Later navigation replaces the
 * frame and pushes each step on the back stack, so Back returns to the previous screen.
 * openDashboard leaves the account flow by starting the dashboard and finishing this activity.
 */
package au.com.synotix.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import au.com.synotix.R;
import au.com.synotix.RTApplication;
import au.com.synotix.ui.common.IntentFlagHelper;
import au.com.synotix.ui.dashboard.DashboardActivity;

public class AccountActivity extends android.support.v7.app.AppCompatActivity implements AccountNavigator {

    /**
     * When false, onBackPressed ignores the press, so neither a fragment pop nor closing the
     * activity happens. Only onCreate sets it, and it is false only when there is no
     * targetFragment and isProfileSetup is true. It is worked out again on every onCreate,
     * including recreation, from the same intent and preference.
     */
    private boolean backAllowed = true;

    @Override
    public void onBackPressed() {
        if (backAllowed) {
            super.onBackPressed();
        }
    }

    @Override
    public void setSoftInputAdjust(boolean shouldPan) {
        // Pan moves the window so the focused field stays above the keyboard without shrinking the
        // layout, while resize shrinks it. The mode belongs to the activity's window, so it
        // outlasts the fragment that set it.
        if (shouldPan) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        overridePendingTransition(0, 0);//disable transition animation
        Bundle extras = getIntent().getExtras();

        // An explicit targetFragment takes priority over the stored flag. Only "profile" and
        // "accountSettings" are recognised, case-insensitively. Any other value leaves the
        // container empty. A recreated activity keeps the screens it restored and adds none.
        if (extras != null && extras.getString("targetFragment") != null) {
            if ("profile".equalsIgnoreCase(extras.getString("targetFragment"))) {
                backAllowed = true;
                if (savedInstanceState == null) showProfileSetupFragment();
            } else if ("accountSettings".equalsIgnoreCase(extras.getString("targetFragment"))) {
                backAllowed = true;
                if (savedInstanceState == null) showUpdatePasswordFragment();
            }
        } else {
            // Reads the flag that EmailVerificationFragment sets after a successful verification.
            // Whenever the flag is not true, the login screen opens and Back works normally.
            if (!RTApplication.getInstance().getPreferences().getBoolean("isProfileSetup")) {
                backAllowed = true;
                if (savedInstanceState == null) showLoginFragment();
            } else {
                // With the flag set, profile setup becomes the root screen and Back is disabled,
                // so the user cannot leave it with the Back key.
                backAllowed = false;
                if (savedInstanceState == null) showProfileSetupFragment();
            }
        }

    }

    /**
     * Like the other two initial show methods, this adds rather than replaces and records no back
     * stack entry, so the screen becomes the root and Back from it finishes the activity.
     * commitAllowingStateLoss lets the commit proceed even after state is saved, at the cost of
     * the change possibly not being restored.
     */
    private void showUpdatePasswordFragment() {
        UpdatePasswordFragment updatePasswordFragment = new UpdatePasswordFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_container, updatePasswordFragment, "updatePasswordFragment");
        fragmentTransaction.commitAllowingStateLoss();//commit fragment to activity
    }

    private void showProfileSetupFragment() {
        ProfileSetupFragment profileSetupFragment = new ProfileSetupFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_container, profileSetupFragment, "profileSetupFragment");
        fragmentTransaction.commitAllowingStateLoss();//commit fragment to activity
    }

    private void showLoginFragment() {
        LoginFragment loginFragment = new LoginFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_container, loginFragment, "login");
        fragmentTransaction.commitAllowingStateLoss();//commit fragment to activity
    }

    @Override
    public void showRegister() {
        replaceFragment(new RegisterFragment(), "register");
    }

    @Override
    public void showForgetPassword() {
        replaceFragment(new ForgetPasswordFragment(), "forgetPasswordFragment");
    }

    @Override
    public void showProfileSetup() {
        replaceFragment(new ProfileSetupFragment(), "profileSetupFragment");
    }

    /**
     * finish ends this activity once the dashboard is started, so it is not left sitting beneath
     * it.
     */
    @Override
    public void openDashboard() {
        Intent intent = new Intent(this, DashboardActivity.class);
        intent = IntentFlagHelper.applyTaskFlags(intent);
        startActivity(intent);
        finish();
    }

    @Override
    public void showForgetPasswordEmail(String email) {
        // The address goes in under the key "email", which ForgetPasswordEmailFragment reads.
        ForgetPasswordEmailFragment emailFragment = new ForgetPasswordEmailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        emailFragment.setArguments(bundle);
        replaceFragment(emailFragment, "forgetPasswordEmailFragment");
    }

    @Override
    public void showEmailVerification(String email) {
        EmailVerificationFragment verificationFragment = new EmailVerificationFragment();
        Bundle args = new Bundle();
        // The key here is "mail", not "email", because that is what EmailVerificationFragment
        // reads.
        args.putString("mail", email);
        verificationFragment.setArguments(args);
        replaceFragment(verificationFragment, "emailVerificationFragment");
    }

    @Override
    public void showLogin() {
        // Pushes a new LoginFragment on top instead of popping back to an earlier one, so Back
        // from it returns to the screen that called it.
        replaceFragment(new LoginFragment(), "login");
    }

    /**
     * replace removes whatever the frame holds and shows the new fragment. addToBackStack lets
     * Back, when allowed, undo the swap and bring the previous screen back. Plain commit throws
     * IllegalStateException if it is called after the activity has saved its state.
     */
    private void replaceFragment(android.support.v4.app.Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_container, fragment, tag);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();//commit fragment to activity
    }
}
