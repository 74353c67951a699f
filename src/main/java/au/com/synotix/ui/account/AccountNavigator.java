/*
 * Navigation and window calls that account fragments make on their host activity, reached by
 * casting getActivity().
 */
package au.com.synotix.ui.account;

public interface AccountNavigator {
    void showLogin();

    void showRegister();

    void showForgetPasswordEmail(String email);

    void showEmailVerification(String email);

    void showForgetPassword();

    void showProfileSetup();

    void openDashboard();

    void setSoftInputAdjust(boolean shouldPan);

}
