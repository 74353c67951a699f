/*
 * Holds account details that Gson maps to JSON. Each field takes its key from @SerializedName, so
 * the Java field names can change without changing the wire format.
 */
package au.com.synotix.data.remote.model;

import com.google.gson.annotations.SerializedName;

public class Account {

    /**
     * This is a boxed Long, so a missing or null AccountId key leaves it null rather than 0.
     */
    @SerializedName("AccountId")
    private Long accountId;

    /**
     * Holds the token string exactly as received. The AuthToken-header calls in RemoteApi take a
     * token of this kind as a plain string.
     */
    @SerializedName("Token")
    private String token;

    @SerializedName("FirstName")
    private String firstName;

    @SerializedName("LastName")
    private String lastName;

    @SerializedName("SchoolCode")
    private String schoolCode;

    /**
     * The date of birth is kept as the raw string, with no parsing or format check here.
     */
    @SerializedName("Dob")
    private String dob;

    @SerializedName("Gender")
    private String gender;

    @SerializedName("Email")
    private String email;

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
