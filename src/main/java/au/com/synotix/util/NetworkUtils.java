package au.com.synotix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import au.com.synotix.ui.common.DialogUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import retrofit2.Response;

/**
 * Network checks, response checks, number parsing and the texts of the alerts the screens show.
 */
public class NetworkUtils {

    private static final Messages MESSAGES = new Messages();

    private NetworkUtils() {
    }

    /**
     * True when the device has a connected active network. When it has none and showAlert is
     * true, the no-connection alert is shown here as well; callers passing false show their own.
     * A null context counts as no connection and shows nothing.
     */
    public static boolean isNetworkAvailable(Context context, boolean showAlert) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        boolean connected = info != null && info.isConnected();
        if (!connected && showAlert) {
            DialogUtils.showAlert(context, MESSAGES.getNoConnection().getTitle(),
                    MESSAGES.getNoConnection().getMessage());
        }
        return connected;
    }

    /**
     * True for a missing response, an HTTP error status or an empty body. When it is false the
     * body can be used.
     */
    public static boolean isErrorResponse(Response<?> response) {
        return response == null || !response.isSuccessful() || response.body() == null;
    }

    /**
     * Parses a decimal text such as "5.01". Null or text that is not a number gives 0.
     */
    public static float parseFloat(String value) {
        if (value == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * Writes a number given in exponent form as a whole number, cutting any fraction:
     * "1.0E7" gives "10000000" and "1.25E1" gives "12". Text that is not a number is returned as
     * it is.
     */
    public static String formatNumber(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new BigDecimal(value.trim()).setScale(0, RoundingMode.DOWN).toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * The alert texts, one per situation.
     */
    public static Messages getMessages() {
        return MESSAGES;
    }

    /**
     * One alert: a title and a message.
     */
    public static class Message {

        private final String title;

        private final String message;

        Message(String title, String message) {
            this.title = title;
            this.message = message;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * The alert texts. A screen that has a server message to show uses the title of
     * getErrorMessage() with that message.
     */
    public static class Messages {

        private final Message noConnection = new Message("No connection",
                "You are not connected to the internet. Check your connection and try again.");

        private final Message errorMessage = new Message("Error",
                "Something went wrong. Please try again.");

        private final Message successMessage = new Message("Saved",
                "Your fitness test result has been saved.");

        private final Message uploadSuccessAlert = new Message("Saved",
                "Your workout has been uploaded.");

        private final Message techniqueSavedMessage = new Message("Saved",
                "Your technique assessment has been saved.");

        private final Message profileSaved = new Message("Profile saved",
                "Your profile has been updated.");

        private final Message passwordUpdated = new Message("Password updated",
                "Your password has been changed.");

        private final Message minExerciseMessage = new Message("Select exercises",
                "Please select at least four exercises.");

        Messages() {
        }

        public Message getNoConnection() {
            return noConnection;
        }

        /**
         * A request failed or the server reported an error.
         */
        public Message getErrorMessage() {
            return errorMessage;
        }

        /**
         * A fitness test result was saved.
         */
        public Message getSuccessMessage() {
            return successMessage;
        }

        public Message getUploadSuccessAlert() {
            return uploadSuccessAlert;
        }

        public Message getTechniqueSavedMessage() {
            return techniqueSavedMessage;
        }

        public Message getProfileSaved() {
            return profileSaved;
        }

        public Message getPasswordUpdated() {
            return passwordUpdated;
        }

        /**
         * Fewer than four exercises were chosen for a workout.
         */
        public Message getMinExerciseMessage() {
            return minExerciseMessage;
        }
    }
}
