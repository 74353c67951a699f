/*
 * Request body for register, holding Email, Password and SchoolCode, all named by their fields.
 */
package au.com.synotix.data.remote.model;

public class RegisterData {

    private String Email;

    private String Password;

    private String SchoolCode;

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getSchoolCode() {
        return SchoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        SchoolCode = schoolCode;
    }
}
