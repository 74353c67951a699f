package au.com.synotix.data.remote.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of every server response. StatusCode 0 means success; any other code comes with Errors
 * and/or Message. A response without StatusCode reads as 0. Data has no fixed type: callers turn
 * it back into JSON with Gson and read the part they need.
 */
public class BaseResponse {

    @SerializedName("StatusCode")
    private int statusCode;

    @SerializedName("Message")
    private String message;

    @SerializedName("Errors")
    private Errors errors;

    @SerializedName("Data")
    private Object data;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public Errors getErrors() {
        return errors;
    }

    public Object getData() {
        return data;
    }
}
