// Part of StubServer, a stand-in for the app's backend server (the service behind
// au.com.synotix.data.remote.RemoteApi). It is not the real service.
package au.com.synotix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One response body in the app's BaseResponse shape: {@code StatusCode}, {@code Message},
 * {@code Errors} (keys of the app's Errors class, each a list of strings) and {@code Data}. It is
 * always sent with HTTP 200; a failure is a non-zero StatusCode.
 */
final class Reply {

    static final int OK = 0;
    static final int INVALID = 1;
    static final int BAD_REQUEST = 400;
    static final int UNAUTHORIZED = 401;
    static final int NOT_FOUND = 404;
    static final int WRONG_METHOD = 405;
    static final int SERVER_ERROR = 500;

    final int status;
    final String message;
    final Map<String, List<String>> errors;
    final JsonElement data;

    private Reply(int status, String message, Map<String, List<String>> errors, JsonElement data) {
        this.status = status;
        this.message = message;
        this.errors = errors;
        this.data = data;
    }

    static Reply ok(String message, JsonElement data) {
        return new Reply(OK, message, null, data == null ? JsonNull.INSTANCE : data);
    }

    /** A failure with a message and no field errors: Errors is JSON null. */
    static Reply fail(int status, String message) {
        return new Reply(status, message, null, JsonNull.INSTANCE);
    }

    /** A validation failure with per-field errors. */
    static Reply invalid(FieldErrors fieldErrors) {
        return new Reply(INVALID, fieldErrors.summary(), fieldErrors.map, JsonNull.INSTANCE);
    }

    JsonObject toJson() {
        JsonObject body = new JsonObject();
        body.addProperty("StatusCode", status);
        body.addProperty("Message", message);
        if (errors == null) {
            body.add("Errors", JsonNull.INSTANCE);
        } else {
            JsonObject e = new JsonObject();
            for (Map.Entry<String, List<String>> entry : errors.entrySet()) {
                JsonArray list = new JsonArray();
                for (String text : entry.getValue()) {
                    list.add(text);
                }
                e.add(entry.getKey(), list);
            }
            body.add("Errors", e);
        }
        body.add("Data", data);
        return body;
    }

    /** Per-field validation messages, keyed by the JSON keys of the app's Errors class. */
    static final class FieldErrors {
        final Map<String, List<String>> map = new LinkedHashMap<>();

        FieldErrors add(String field, String text) {
            map.computeIfAbsent(field, k -> new ArrayList<>()).add(text);
            return this;
        }

        boolean has(String field) {
            return map.containsKey(field);
        }

        boolean isEmpty() {
            return map.isEmpty();
        }

        String summary() {
            StringBuilder sb = new StringBuilder();
            for (List<String> texts : map.values()) {
                for (String text : texts) {
                    if (sb.length() > 0) {
                        sb.append(' ');
                    }
                    sb.append(text);
                }
            }
            return sb.toString();
        }
    }
}
