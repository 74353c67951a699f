// StubServer is a stand-in for the app's backend server (the service behind
// au.com.synotix.data.remote.RemoteApi), which cannot be had. It is a small in-memory replacement
// for the app's tests and local runs, listening on loopback only; it is not the real service.
package au.com.synotix.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's backend replaced by a small HTTP server on 127.0.0.1 and an ephemeral port. Every
 * RemoteApi endpoint is served from one in-memory store: accounts (register, verify, login,
 * forgotten and changed passwords, profile), reference data from {@code seed.json} on the class
 * path (stubs/data), fitness results rated against each test's threshold, technique selections,
 * workouts, the offline bulk save, the dashboard and the workout history.
 *
 * <p>Every answer is HTTP 200 with a body of {@code StatusCode}, {@code Message}, {@code Errors}
 * and {@code Data}; StatusCode 0 is success. All calls except register, verify, login and
 * forgotPassword need a valid {@code AuthToken} header (a token from verify or login).
 *
 * <p>{@link #instance()} starts it once and sets the system property {@code api.base.url} to
 * {@link #baseUrl()}, {@code http://127.0.0.1:<port>/api/}.
 */
public final class StubServer {

    /** The system property the app's RetrofitModule reads for its base URL. */
    public static final String BASE_URL_PROPERTY = "api.base.url";

    private static final String PREFIX = "/api/";
    private static final String SEED_RESOURCE = "/seed.json";

    private static StubServer instance;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Object lock = new Object();
    private final Accounts accounts;
    private final Records records;
    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;

    /** Starts the server on first use and sets {@code api.base.url}; later calls return the same one. */
    public static synchronized StubServer instance() {
        if (instance == null) {
            instance = new StubServer();
        }
        System.setProperty(BASE_URL_PROPERTY, instance.baseUrl);
        return instance;
    }

    private StubServer() {
        records = new Records(readSeed());
        accounts = new Accounts(records.schoolCodes());
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("StubServer: cannot listen on loopback", e);
        }
        executor = Executors.newFixedThreadPool(2, r -> {
            Thread t = new Thread(r, "StubServer");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        startAsDaemon(http);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
        System.out.println("[StubServer] listening at " + baseUrl);
    }

    /** {@code http://127.0.0.1:<port>/api/}, with the trailing slash Retrofit needs. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The verification code emailed at registration to this address, or null if none is registered. */
    public String verificationCode(String email) {
        synchronized (lock) {
            return accounts.verificationCode(email);
        }
    }

    /** The temporary password emailed by the last forgotPassword for this address, or null. */
    public String temporaryPassword(String email) {
        synchronized (lock) {
            return accounts.temporaryPassword(email);
        }
    }

    /** The technique item ids an account last saved for a technique, or an empty list. */
    public List<Long> selectedItems(long accountId, long techniqueId) {
        synchronized (lock) {
            return records.selectedItems(accountId, techniqueId);
        }
    }

    /** Stops the server; the next {@link #instance()} starts a fresh one with empty accounts. */
    public void stop() {
        synchronized (StubServer.class) {
            http.stop(0);
            executor.shutdownNow();
            if (instance == this) {
                instance = null;
                if (baseUrl.equals(System.getProperty(BASE_URL_PROPERTY))) {
                    System.clearProperty(BASE_URL_PROPERTY);
                }
            }
        }
    }

    /**
     * The JDK's dispatcher thread takes its daemon flag from the thread that starts the server, so
     * it is started from a daemon thread: a JVM that never calls stop() can still exit.
     */
    private static void startAsDaemon(HttpServer server) {
        Thread starter = new Thread(server::start, "StubServer-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("StubServer: interrupted while starting", e);
        }
    }

    private static JsonObject readSeed() {
        InputStream in = StubServer.class.getResourceAsStream(SEED_RESOURCE);
        if (in == null) {
            throw new IllegalStateException("StubServer: " + SEED_RESOURCE
                    + " is not on the class path (stubs/data must be a resource root)");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException | JsonParseException | IllegalStateException e) {
            throw new IllegalStateException("StubServer: cannot read " + SEED_RESOURCE, e);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = route(exchange);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.fail(Reply.SERVER_ERROR, "The server could not handle this request.");
        }
        byte[] out = gson.toJson(reply.toJson()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Reply route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.startsWith(PREFIX)) {
            return Reply.fail(Reply.NOT_FOUND, "No such endpoint: " + path);
        }
        String endpoint = path.substring(PREFIX.length()).toLowerCase(Locale.ROOT);
        while (endpoint.endsWith("/")) {
            endpoint = endpoint.substring(0, endpoint.length() - 1);
        }
        String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        boolean get;
        switch (endpoint) {
            case "account/getprofile":
            case "account/dashboard":
            case "fitnesstest/results":
            case "workout/history":
                get = true;
                break;
            case "account/register":
            case "account/verify":
            case "account/login":
            case "account/forgotpassword":
            case "account/changepassword":
            case "account/saveprofile":
            case "data/initialdata":
            case "data/offlinesave":
            case "fitnesstest/save":
            case "technique/save":
            case "workout/save":
                get = false;
                break;
            default:
                return Reply.fail(Reply.NOT_FOUND, "No such endpoint: " + path);
        }
        if (get != method.equals("GET") || (!get && !method.equals("POST"))) {
            return Reply.fail(Reply.WRONG_METHOD, endpoint + " expects " + (get ? "GET" : "POST") + ".");
        }

        JsonObject body = null;
        if (!get) {
            String text = readBody(exchange.getRequestBody());
            try {
                JsonElement parsed = JsonParser.parseString(text);
                if (!parsed.isJsonObject()) {
                    return Reply.fail(Reply.BAD_REQUEST, "The request body must be a JSON object.");
                }
                body = parsed.getAsJsonObject();
            } catch (JsonParseException e) {
                return Reply.fail(Reply.BAD_REQUEST, "The request body is not valid JSON.");
            }
        }

        synchronized (lock) {
            switch (endpoint) {
                case "account/register":
                    return accounts.register(body);
                case "account/verify":
                    return accounts.verify(body);
                case "account/login":
                    return accounts.login(body);
                case "account/forgotpassword":
                    return accounts.forgotPassword(body);
                default:
                    break;
            }

            String token = exchange.getRequestHeaders().getFirst("AuthToken");
            Accounts.Account account = accounts.byToken(token);
            if (account == null) {
                return Reply.fail(Reply.UNAUTHORIZED, Values.isBlank(token)
                        ? "Please sign in: this request needs an AuthToken."
                        : "Your session is not valid. Please sign in again.");
            }
            long id = account.id;
            switch (endpoint) {
                case "account/changepassword":
                    return accounts.changePassword(account, body);
                case "account/getprofile":
                    return accounts.getProfile(account, token.trim());
                case "account/saveprofile":
                    return accounts.saveProfile(account, token.trim(), body);
                case "data/initialdata":
                    return records.initialData(body);
                case "data/offlinesave":
                    return records.offlineSave(id, body);
                case "fitnesstest/save":
                    return records.saveFitness(id, body);
                case "fitnesstest/results":
                    return records.fitnessResults(id, query(exchange).get("testId"));
                case "technique/save":
                    return records.saveTechnique(id, body);
                case "workout/save":
                    return records.saveWorkout(id, body);
                case "workout/history":
                    return records.workoutHistory(id);
                case "account/dashboard":
                    return records.dashboard(id);
                default:
                    return Reply.fail(Reply.NOT_FOUND, "No such endpoint: " + path);
            }
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
