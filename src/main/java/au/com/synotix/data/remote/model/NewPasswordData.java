/*
 * Request body for changePassword, with the one key NewPassword.
 */
package au.com.synotix.data.remote.model;

public class NewPasswordData {
    String NewPassword;

    public void setNewPassword(String newPassword) {
        NewPassword = newPassword;
    }
}
