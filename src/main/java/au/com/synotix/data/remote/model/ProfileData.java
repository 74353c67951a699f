/*
 * Request body for saveProfile. It uses the same key names as Account, but here they come from the
 * field names under Gson's default naming rather than from annotations.
 */
package au.com.synotix.data.remote.model;

public class ProfileData {

    /**
     * The account id is sent in the body as well as the token in the AuthToken header.
     */
    private Long AccountId;

    private String FirstName;

    private String LastName;

    private String Gender;

    private String Dob;

    public Long getAccountId() {
        return AccountId;
    }

    public void setAccountId(Long accountId) {
        AccountId = accountId;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getDob() {
        return Dob;
    }

    public void setDob(String dob) {
        Dob = dob;
    }
}
