// Part of StubServer, a stand-in for the app's backend server (the service behind
// au.com.synotix.data.remote.RemoteApi). It is not the real service.
package au.com.synotix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.regex.Pattern;

/** Reading request JSON leniently, and the date forms the server reads and writes. */
final class Values {

    /** Date-times the server sends. */
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    /** Dates the server sends. */
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private static final Pattern DIGITS = Pattern.compile("-?\\d{9,}");

    private Values() {
    }

    /** The member as trimmed text, or null when absent, JSON null or not a primitive. */
    static String text(JsonObject o, String key) {
        if (o == null) {
            return null;
        }
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive()) {
            return null;
        }
        return e.getAsString().trim();
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * The member as a number, or null when absent or JSON null. A numeric string is accepted.
     *
     * @throws IllegalArgumentException when present but not a number
     */
    static Double number(JsonObject o, String key) {
        if (o == null) {
            return null;
        }
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isNumber()) {
                return p.getAsDouble();
            }
            if (p.isString()) {
                try {
                    return Double.valueOf(p.getAsString().trim());
                } catch (NumberFormatException ignored) {
                    // falls through
                }
            }
        }
        throw new IllegalArgumentException(key + " must be a number");
    }

    /**
     * The member as a whole number, or null when absent or JSON null.
     *
     * @throws IllegalArgumentException when present but not a whole number
     */
    static Long whole(JsonObject o, String key) {
        Double d = number(o, key);
        if (d == null) {
            return null;
        }
        if (d != Math.rint(d) || Double.isInfinite(d)) {
            throw new IllegalArgumentException(key + " must be a whole number");
        }
        return d.longValue();
    }

    /** The member as an array, or an empty array when absent or JSON null. */
    static JsonArray array(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return new JsonArray();
        }
        if (!e.isJsonArray()) {
            throw new IllegalArgumentException(key + " must be a list");
        }
        return e.getAsJsonArray();
    }

    /** The element as an object. */
    static JsonObject object(JsonElement e, String what) {
        if (e == null || !e.isJsonObject()) {
            throw new IllegalArgumentException(what + " must be an object");
        }
        return e.getAsJsonObject();
    }

    /**
     * Parses a date or date-time the app may send: {@code yyyy-MM-dd'T'HH:mm:ss} (optionally with a
     * fraction or an offset), {@code yyyy-MM-dd HH:mm:ss}, {@code yyyy-MM-dd}, or epoch
     * milliseconds. Returns null for null or text it cannot read.
     */
    static LocalDateTime parseDateTime(String s) {
        if (isBlank(s)) {
            return null;
        }
        String t = s.trim();
        if (DIGITS.matcher(t).matches()) {
            return LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.parseLong(t)), ZoneId.systemDefault());
        }
        if (t.length() > 10 && t.charAt(10) == ' ') {
            t = t.substring(0, 10) + 'T' + t.substring(11);
        }
        try {
            if (t.length() == 10) {
                return LocalDate.parse(t).atStartOfDay();
            }
            return LocalDateTime.parse(t);
        } catch (DateTimeParseException notLocal) {
            try {
                return OffsetDateTime.parse(t).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
            } catch (DateTimeParseException notOffset) {
                return null;
            }
        }
    }

    /**
     * Parses a date of birth written as year-month-day with numeric parts ("2008-3-7" or
     * "2008-03-07"). Returns null when it is not a real calendar date.
     */
    static LocalDate parseYearMonthDay(String s) {
        if (isBlank(s)) {
            return null;
        }
        String[] parts = s.trim().split("-");
        if (parts.length != 3) {
            return null;
        }
        try {
            int year = Integer.parseInt(parts[0].trim());
            int month = Integer.parseInt(parts[1].trim());
            int day = Integer.parseInt(parts[2].trim());
            if (year < 1000) {
                return null;
            }
            return LocalDate.of(year, month, day);
        } catch (NumberFormatException | DateTimeException e) {
            return null;
        }
    }

    static long toEpochMillis(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
