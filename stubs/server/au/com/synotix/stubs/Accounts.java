// Part of StubServer, a stand-in for the app's backend server (the service behind
// au.com.synotix.data.remote.RemoteApi). It is not the real service.
package au.com.synotix.stubs;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Accounts, verification codes, passwords, tokens and profiles, all in memory. Not thread-safe on
 * its own: StubServer calls it under one lock.
 */
final class Accounts {

    static final int MIN_PASSWORD_LENGTH = 6;
    static final int MAX_NAME_LENGTH = 50;

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s.]+$");
    private static final String CODE_ALPHABET = "ABCDEFGHJKMNPQRSTUVWXYZ23456789";

    /** One account. */
    static final class Account {
        final long id;
        final String email;
        String password;
        String temporaryPassword;
        final String schoolCode;
        final String verificationCode;
        boolean verified;
        String firstName;
        String lastName;
        String gender;
        LocalDate dob;

        Account(long id, String email, String password, String schoolCode, String verificationCode) {
            this.id = id;
            this.email = email;
            this.password = password;
            this.schoolCode = schoolCode;
            this.verificationCode = verificationCode;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Set<String> schoolCodes = new LinkedHashSet<>();
    private final Map<String, Account> byEmail = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private long nextId = 1;

    Accounts(Iterable<String> schoolCodes) {
        for (String code : schoolCodes) {
            this.schoolCodes.add(code.trim().toUpperCase(Locale.ROOT));
        }
    }

    private static String key(String email) {
        return email == null ? null : email.trim().toLowerCase(Locale.ROOT);
    }

    String verificationCode(String email) {
        Account a = byEmail.get(key(email));
        return a == null ? null : a.verificationCode;
    }

    String temporaryPassword(String email) {
        Account a = byEmail.get(key(email));
        return a == null ? null : a.temporaryPassword;
    }

    /** The account a token was issued to, or null. */
    Account byToken(String token) {
        return token == null ? null : byToken.get(token.trim());
    }

    // ---- account/register ----

    Reply register(JsonObject body) {
        String email = Values.text(body, "Email");
        String password = body.has("Password") && body.get("Password").isJsonPrimitive()
                ? body.get("Password").getAsString() : null;
        String schoolCode = Values.text(body, "SchoolCode");

        Reply.FieldErrors errors = new Reply.FieldErrors();
        checkEmailForm(email, errors);
        if (!errors.has("Email") && byEmail.containsKey(key(email))) {
            errors.add("Email", "An account with this email already exists.");
        }
        if (password == null || password.isEmpty()) {
            errors.add("Password", "Password is required.");
        } else if (password.length() < MIN_PASSWORD_LENGTH) {
            errors.add("Password", "Password must be at least " + MIN_PASSWORD_LENGTH + " characters.");
        }
        if (Values.isBlank(schoolCode)) {
            errors.add("SchoolCode", "School code is required.");
        } else if (!schoolCodes.contains(schoolCode.toUpperCase(Locale.ROOT))) {
            errors.add("SchoolCode", "This school code is not recognised.");
        }
        if (!errors.isEmpty()) {
            return Reply.invalid(errors);
        }

        String code = randomDigits(6);
        Account a = new Account(nextId++, email.trim(), password,
                schoolCode.toUpperCase(Locale.ROOT), code);
        byEmail.put(key(email), a);
        System.out.println("[StubServer] email to " + a.email + ": your verification code is " + code);
        return Reply.ok("Registered. A verification code has been sent to " + a.email + ".", null);
    }

    // ---- account/verify ----

    Reply verify(JsonObject body) {
        String email = Values.text(body, "Email");
        String code = Values.text(body, "VerificationCode");
        Account a = byEmail.get(key(email));
        if (a == null) {
            return Reply.fail(Reply.INVALID, "No account is registered with this email.");
        }
        if (Values.isBlank(code)) {
            return Reply.invalid(new Reply.FieldErrors()
                    .add("VerificationCode", "Verification code is required."));
        }
        if (!code.equalsIgnoreCase(a.verificationCode)) {
            return Reply.invalid(new Reply.FieldErrors()
                    .add("VerificationCode", "The verification code is incorrect."));
        }
        a.verified = true;
        return Reply.ok("Email verified.", accountJson(a, issueToken(a)));
    }

    // ---- account/login ----

    Reply login(JsonObject body) {
        String email = Values.text(body, "Email");
        String password = body.has("Password") && body.get("Password").isJsonPrimitive()
                ? body.get("Password").getAsString() : null;

        Reply.FieldErrors errors = new Reply.FieldErrors();
        checkEmailForm(email, errors);
        if (password == null || password.isEmpty()) {
            errors.add("Password", "Password is required.");
        }
        if (!errors.isEmpty()) {
            return Reply.invalid(errors);
        }
        Account a = byEmail.get(key(email));
        if (a == null) {
            return Reply.invalid(errors.add("Email", "No account is registered with this email."));
        }
        boolean byTemporary = a.temporaryPassword != null && a.temporaryPassword.equals(password);
        if (!a.password.equals(password) && !byTemporary) {
            return Reply.invalid(errors.add("Password", "The password is incorrect."));
        }
        if (!a.verified) {
            return Reply.invalid(errors.add("Email",
                    "This email has not been verified yet. Enter the code that was emailed to you."));
        }
        if (byTemporary) {
            // The emailed temporary password becomes the account's password once used.
            a.password = a.temporaryPassword;
            a.temporaryPassword = null;
        }
        return Reply.ok("Signed in.", accountJson(a, issueToken(a)));
    }

    // ---- account/forgotPassword ----

    Reply forgotPassword(JsonObject body) {
        String email = Values.text(body, "Email");
        Reply.FieldErrors errors = new Reply.FieldErrors();
        checkEmailForm(email, errors);
        if (!errors.isEmpty()) {
            return Reply.invalid(errors);
        }
        Account a = byEmail.get(key(email));
        if (a == null) {
            return Reply.invalid(errors.add("Email", "No account is registered with this email."));
        }
        a.temporaryPassword = randomText(8);
        System.out.println("[StubServer] email to " + a.email + ": your temporary password is "
                + a.temporaryPassword);
        return Reply.ok("A temporary password has been emailed to " + a.email + ".", null);
    }

    // ---- account/changePassword ----

    Reply changePassword(Account a, JsonObject body) {
        String password = body.has("NewPassword") && body.get("NewPassword").isJsonPrimitive()
                ? body.get("NewPassword").getAsString() : null;
        if (password == null || password.isEmpty()) {
            return Reply.invalid(new Reply.FieldErrors().add("NewPassword", "New password is required."));
        }
        if (password.length() < MIN_PASSWORD_LENGTH) {
            return Reply.invalid(new Reply.FieldErrors().add("NewPassword",
                    "Password must be at least " + MIN_PASSWORD_LENGTH + " characters."));
        }
        a.password = password;
        a.temporaryPassword = null;
        return Reply.ok("Password updated.", null);
    }

    // ---- account/getProfile, account/saveProfile ----

    Reply getProfile(Account a, String token) {
        return Reply.ok("", accountJson(a, token));
    }

    Reply saveProfile(Account a, String token, JsonObject body) {
        Long accountId;
        try {
            accountId = Values.whole(body, "AccountId");
        } catch (IllegalArgumentException e) {
            return Reply.fail(Reply.BAD_REQUEST, e.getMessage());
        }
        if (accountId != null && accountId > 0 && accountId != a.id) {
            return Reply.fail(Reply.INVALID, "AccountId does not match the signed-in account.");
        }
        String firstName = Values.text(body, "FirstName");
        String lastName = Values.text(body, "LastName");
        String gender = Values.text(body, "Gender");
        String dobText = Values.text(body, "Dob");

        Reply.FieldErrors errors = new Reply.FieldErrors();
        checkName("FirstName", "First name", firstName, errors);
        checkName("LastName", "Last name", lastName, errors);
        String normalGender = null;
        if (Values.isBlank(gender)) {
            errors.add("Gender", "Gender is required.");
        } else {
            for (String g : new String[] {"Male", "Female", "Other"}) {
                if (g.equalsIgnoreCase(gender)) {
                    normalGender = g;
                }
            }
            if (normalGender == null) {
                errors.add("Gender", "Choose a gender.");
            }
        }
        LocalDate dob = null;
        if (Values.isBlank(dobText)) {
            errors.add("Dob", "Date of birth is required.");
        } else {
            dob = Values.parseYearMonthDay(dobText);
            if (dob == null) {
                errors.add("Dob", "Date of birth is not a valid date.");
            } else if (!dob.isBefore(LocalDate.now())) {
                errors.add("Dob", "Date of birth must be in the past.");
            }
        }
        if (!errors.isEmpty()) {
            return Reply.invalid(errors);
        }
        a.firstName = firstName;
        a.lastName = lastName;
        a.gender = normalGender;
        a.dob = dob;
        return Reply.ok("Profile saved.", accountJson(a, token));
    }

    // ---- helpers ----

    private static void checkEmailForm(String email, Reply.FieldErrors errors) {
        if (Values.isBlank(email)) {
            errors.add("Email", "Email is required.");
        } else if (!EMAIL.matcher(email.trim()).matches()) {
            errors.add("Email", "Enter a valid email address.");
        }
    }

    private static void checkName(String field, String label, String value, Reply.FieldErrors errors) {
        if (Values.isBlank(value)) {
            errors.add(field, label + " is required.");
        } else if (value.length() > MAX_NAME_LENGTH) {
            errors.add(field, label + " must be at most " + MAX_NAME_LENGTH + " characters.");
        }
    }

    private String issueToken(Account a) {
        String token = randomText(32);
        byToken.put(token, a);
        return token;
    }

    private String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append((char) ('0' + random.nextInt(10)));
        }
        return sb.toString();
    }

    private String randomText(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(CODE_ALPHABET.charAt(random.nextInt(CODE_ALPHABET.length())));
        }
        return sb.toString();
    }

    /** The app's Account JSON. Unset profile fields are JSON null. */
    static JsonObject accountJson(Account a, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("AccountId", a.id);
        o.addProperty("Token", token);
        o.addProperty("FirstName", a.firstName);
        o.addProperty("LastName", a.lastName);
        o.addProperty("SchoolCode", a.schoolCode);
        o.addProperty("Dob", a.dob == null ? null : a.dob.format(Values.DATE));
        o.addProperty("Gender", a.gender);
        o.addProperty("Email", a.email);
        return o;
    }
}
