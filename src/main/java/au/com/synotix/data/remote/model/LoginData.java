/*
 * Request body for RemoteApi.login. Its package-private fields have no @SerializedName, so under
 * Gson's default naming the capitalised field names are the JSON keys.
 */
package au.com.synotix.data.remote.model;

public class LoginData {

    String Email;
    String Password;
    /**
     * Registrar and the three Device fields share their names with EmailVerificationData and with
     * the matching error keys in Errors.
     */
    String Registrar;
    String DeviceId;
    String DeviceModel;
    String DevicePlatform;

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
