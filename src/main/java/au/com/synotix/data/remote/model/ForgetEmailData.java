/*
 * Request body for forgotPassword, carrying only the Email key.
 */
package au.com.synotix.data.remote.model;

public class ForgetEmailData {

    String Email;

    public void setEmail(String email) {
        Email = email;
    }
}
