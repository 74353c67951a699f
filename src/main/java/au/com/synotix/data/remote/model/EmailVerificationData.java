/*
 * Request body for RemoteApi.verifyEmail. The fields have no @SerializedName, so under Gson's
 * default naming the capitalised field names are the JSON keys. Renaming a field therefore changes
 * what the server receives.
 */
package au.com.synotix.data.remote.model;

public class EmailVerificationData {

    private String Email;

    private String VerificationCode;

    /**
     * Registrar and the three Device fields use the same names as in LoginData, so both requests
     * send matching device keys.
     */
    private String Registrar;

    private String DeviceId;

    private String DeviceModel;

    private String DevicePlatform;

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getVerificationCode() {
        return VerificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        VerificationCode = verificationCode;
    }

    public String getRegistrar() {
        return Registrar;
    }

    public void setRegistrar(String registrar) {
        Registrar = registrar;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getDeviceModel() {
        return DeviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        DeviceModel = deviceModel;
    }

    public String getDevicePlatform() {
        return DevicePlatform;
    }

    public void setDevicePlatform(String devicePlatform) {
        DevicePlatform = devicePlatform;
    }
}
