/*
 * Holds per-field validation messages, where each JSON key maps to a list of strings so that one
 * field can report several problems. A field whose key is absent stays null rather than becoming
 * an empty list, so readers must null-check before iterating. Keys come from @SerializedName and
 * mirror the request field names used by the register, login, verify, password and profile bodies.
 */
package au.com.synotix.data.remote.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Errors {

    /**
     * This is the Password key, as sent by LoginData and RegisterData.
     */
    @SerializedName("Password")
    private List<String> Password;

    /**
     * This matches the NewPassword key that NewPasswordData sends to changePassword.
     */
    @SerializedName("NewPassword")
    private List<String> NewPassword;

    /**
     * This matches the SchoolCode key sent in RegisterData.
     */
    @SerializedName("SchoolCode")
    private List<String> SchoolCode;

    /**
     * This matches the VerificationCode key sent in EmailVerificationData.
     */
    @SerializedName("VerificationCode")
    private List<String> VerificationCode;

    /**
     * Registrar and the three Device keys below match the device fields that LoginData and
     * EmailVerificationData send.
     */
    @SerializedName("Registrar")
    private List<String> Registrar;

    @SerializedName("DeviceId")
    private List<String> DeviceId;

    @SerializedName("DeviceModel")
    private List<String> DeviceModel;

    @SerializedName("DevicePlatform")
    private List<String> DevicePlatform;

    /**
     * Email appears in every request model that carries an address: LoginData, RegisterData,
     * EmailVerificationData and ForgetEmailData.
     */
    @SerializedName("Email")
    private List<String> Email;

    /**
     * FirstName, LastName, Gender and Dob match the keys sent by ProfileData to saveProfile.
     */
    @SerializedName("FirstName")
    private List<String> FirstName;

    @SerializedName("LastName")
    private List<String> LastName;

    @SerializedName("Gender")
    private List<String> Gender;

    @SerializedName("Dob")
    private List<String> Dob;

    /**
     * Each getter returns the stored list itself, which is null when the server sent no messages
     * for that key.
     */
    public List<String> getPassword() {
        return Password;
    }

    public void setPassword(List<String> password) {
        Password = password;
    }

    public List<String> getNewPassword() {
        return NewPassword;
    }

    public void setNewPassword(List<String> newPassword) {
        NewPassword = newPassword;
    }

    public List<String> getSchoolCode() {
        return SchoolCode;
    }

    public void setSchoolCode(List<String> schoolCode) {
        SchoolCode = schoolCode;
    }

    public List<String> getVerificationCode() {
        return VerificationCode;
    }

    public void setVerificationCode(List<String> verificationCode) {
        VerificationCode = verificationCode;
    }

    public List<String> getRegistrar() {
        return Registrar;
    }

    public void setRegistrar(List<String> registrar) {
        Registrar = registrar;
    }

    public List<String> getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(List<String> deviceId) {
        DeviceId = deviceId;
    }

    public List<String> getDeviceModel() {
        return DeviceModel;
    }

    public void setDeviceModel(List<String> deviceModel) {
        DeviceModel = deviceModel;
    }

    public List<String> getDevicePlatform() {
        return DevicePlatform;
    }

    public void setDevicePlatform(List<String> devicePlatform) {
        DevicePlatform = devicePlatform;
    }

    public List<String> getEmail() {
        return Email;
    }

    public void setEmail(List<String> email) {
        Email = email;
    }

    public List<String> getFirstName() {
        return FirstName;
    }

    public void setFirstName(List<String> firstName) {
        FirstName = firstName;
    }

    public List<String> getLastName() {
        return LastName;
    }

    public void setLastName(List<String> lastName) {
        LastName = lastName;
    }

    public List<String> getGender() {
        return Gender;
    }

    public void setGender(List<String> gender) {
        Gender = gender;
    }

    public List<String> getDob() {
        return Dob;
    }

    public void setDob(List<String> dob) {
        Dob = dob;
    }
}
