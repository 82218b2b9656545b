/*
 * Stand-in for the identity SDK's backend (com.garvolor.sdk.android), which no registry serves.
 * A small HTTP server on loopback with the endpoints that the SDK's init, document scan and liveness
 * call: /auth, /configuration/environment (encrypted with the token, as the SDK decrypts it), the
 * document list that the environment configuration hands out, the document submit (one side's image
 * at a time, checked and counted against the attempt limit), the liveness token (a session token
 * that the liveness vendor's stand-in, stubs.liveness.LivenessServer, takes; counted against the
 * attempt limit), the final submit (once that stand-in judged a session live) and a sink for
 * analytics events (decrypted with the key that the system property analytics.key gives, the one
 * that the build filled into the SDK, and logged by name and status). It knows the tokens it issued or was given (documents.json beside this file
 * gives some, with the documents and the attempt limits), refuses an unknown token with a 401 error
 * body and logs each request it answered.
 * One handler per endpoint: later endpoints are added with handle(path, handler).
 */
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import stubs.liveness.LivenessServer;

public final class Backend {
    /** The data file: documents, issuing countries and attempt limits. */
    public static final Path DATA = Paths.get("stubs/servers/java/stubs/backend/documents.json");

    /** An endpoint: answers one request, whose token is already known. */
    public interface Handler {
        Reply handle(String token, String body) throws Exception;
    }

    public static final class Reply {
        final int status;
        final String body;

        public Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final PrintStream log;
    private final JSONObject data;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final List<String> answered = Collections.synchronizedList(new ArrayList<>());
    private final List<String> documents = Collections.synchronizedList(new ArrayList<>());
    private final List<String> submits = Collections.synchronizedList(new ArrayList<>());
    /** Per token: the front sides submitted, and the document whose front was accepted last. */
    private final Map<String, Integer> frontAttempts = new ConcurrentHashMap<>();
    private final Map<String, String> acceptedFronts = new ConcurrentHashMap<>();
    /** The liveness stand-in that the sessions stream to; per token, the liveness tokens issued. */
    private LivenessServer liveness;
    private final Map<String, List<String>> livenessSessions = new ConcurrentHashMap<>();

    private Backend(int port, PrintStream log) throws Exception {
        this.log = log;
        this.data = new JSONObject(new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8));
        JSONArray given = data.getJSONArray("tokens");
        for (int i = 0; i < given.length(); i++) tokens.add(given.getString(i));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        handle("/auth", (token, body) -> new Reply(200, data.getJSONObject("limits").toString()));
        handle("/configuration/environment", (token, body) -> new Reply(200, encrypt(environment().toString(), token)));
        handle("/documents", (token, body) -> new Reply(200, new JSONObject()
                .put("issueCountries", data.getJSONArray("issueCountries"))
                .put("documents", data.getJSONArray("documents")).toString()));
        handle("/documents/submit", this::submitDocument);
        handle("/liveness/token", this::livenessToken);
        handle("/submit", this::submit);
        handle("/events/", (token, body) -> {
            JSONObject event = new JSONObject(decrypt(body, System.getProperty("analytics.key")));
            String received = event.getString("event_name") + " " + event.getString("event_status");
            events.add(received);
            log.println("backend event " + received);
            return new Reply(201, "");
        });
    }

    /** Starts on the given port (0: any free one) of the loopback address. */
    public static Backend start(int port, PrintStream log) throws Exception {
        Backend backend = new Backend(port, log);
        backend.server.start();
        return backend;
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    /** Issues a new token (a UUID, as the SDK's AES key needs) and knows it from now on. */
    public String issueToken() {
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return token;
    }

    /** Hands out the liveness stand-in's URL for streaming, and has it take the liveness tokens issued from now on. */
    public void streamTo(LivenessServer liveness) {
        this.liveness = liveness;
    }

    public void addToken(String token) {
        tokens.add(token);
    }

    /** A token that the data file gives, so that it can be typed before the server starts. */
    public String givenToken() throws Exception {
        return data.getJSONArray("tokens").getString(0);
    }

    /** The analytics events received, in order, as "<event name> <status>". */
    public List<String> events() {
        return new ArrayList<>(events);
    }

    /** The document sides received, in order, as "document <id> side <0|1> <width>x<height>" (the image's size). */
    public List<String> documents() {
        return new ArrayList<>(documents);
    }

    /** The request ids that the final submit issued, in order. */
    public List<String> submits() {
        return new ArrayList<>(submits);
    }

    /** The requests answered, in order, as "POST /path status". */
    public List<String> answered() {
        return new ArrayList<>(answered);
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Serves POST path with the handler. Every endpoint reads the token from the Authorization
     * header, as the SDK sends it (no scheme), and refuses a token it does not know. A handler given
     * again for a path replaces the earlier one.
     */
    public void handle(String path, Handler handler) {
        try {
            server.removeContext(path);
        } catch (IllegalArgumentException none) {
            // the first handler for this path
        }
        server.createContext(path, exchange -> {
            Reply reply;
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if (!exchange.getRequestMethod().equals("POST")) {
                    reply = new Reply(405, message("POST only"));
                } else if (token == null || !tokens.contains(token) && !path.startsWith("/events/")) {
                    reply = new Reply(401, message("Unknown token"));
                } else {
                    reply = handler.handle(token, body);
                }
            } catch (Exception e) {
                reply = new Reply(500, message(String.valueOf(e)));
            }
            send(exchange, reply);
        });
    }

    private void send(HttpExchange exchange, Reply reply) throws IOException {
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        String line = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + reply.status;
        answered.add(line);
        log.println("backend " + line);
    }

    /**
     * One side of a document: {documentConfigID, documentSide (0 front, 1 back), metadata,
     * imageBase64}. A front counts as an attempt while the limit that /auth hands out allows one;
     * a back needs the accepted front of the same two-sided document. The image must be a picture
     * that can be read. Answers frontAttempts, with the SDK's error code when it refuses.
     */
    private Reply submitDocument(String token, String body) throws Exception {
        JSONObject request = new JSONObject(body);
        String id = request.optString("documentConfigID");
        int side = request.optInt("documentSide", -1);
        JSONObject document = null;
        JSONArray all = data.getJSONArray("documents");
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString("id").equals(id)) document = all.getJSONObject(i);
        int attempts = frontAttempts.getOrDefault(token, 0);
        if (document == null || side < 0 || side > 1) return refusal(400, "PAYLOAD_INVALID", "Unknown document or side", attempts);
        if (side == 1 && (!document.has("backConfig") || !id.equals(acceptedFronts.get(token))))
            return refusal(400, "DOC_SIDE_MISMATCH", "A back needs the accepted front of a two-sided document", attempts);
        if (side == 0) {
            if (attempts >= data.getJSONObject("limits").getInt("docAuthFrontMaxAttempts"))
                return refusal(429, "REQUEST_LIMIT", "No document attempts left", attempts);
            frontAttempts.put(token, ++attempts);
            acceptedFronts.remove(token);
        }
        BufferedImage image = null;
        try {
            image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(request.optString("imageBase64"))));
        } catch (IllegalArgumentException notBase64) {
            // refused below
        }
        if (image == null) return refusal(400, "PAYLOAD_INVALID", "The image cannot be read", attempts);
        if (side == 0) acceptedFronts.put(token, id);
        String received = "document " + id + " side " + side + " " + image.getWidth() + "x" + image.getHeight();
        documents.add(received);
        log.println("backend " + received);
        return new Reply(200, new JSONObject().put("frontAttempts", attempts).toString());
    }

    /**
     * A liveness session token while the limit of liveness attempts allows one: {token, type (the
     * operation: "0" enrol), method (the capture mode: "0"), attempts (counted so far)}. At the limit
     * it refuses with REQUEST_LIMIT; that body carries type, method and attempts too, as the SDK reads
     * them from an error as well.
     */
    private Reply livenessToken(String token, String body) throws Exception {
        List<String> sessions = livenessSessions.computeIfAbsent(token, t -> new CopyOnWriteArrayList<>());
        JSONObject answer = new JSONObject().put("type", "0").put("method", "0").put("attempts", sessions.size());
        if (sessions.size() >= data.getJSONObject("limits").getInt("livenessMaxAttempts"))
            return new Reply(429, answer.put("errors", new JSONArray().put(new JSONObject().put("errorCode", "REQUEST_LIMIT"))).toString());
        String session = UUID.randomUUID().toString();
        if (liveness != null) liveness.accept(session);
        sessions.add(session);
        return new Reply(200, answer.put("token", session).put("attempts", sessions.size()).toString());
    }

    /**
     * The final submit of the session's data: it needs a liveness session of this token that the
     * liveness stand-in judged live, else it refuses with LIVENESS_REQUIRED. It answers IdentifyResult:
     * a new request id (logged as "backend submit <id>"), the live session's token as the reference,
     * and what was verified as the message.
     */
    private Reply submit(String token, String body) throws Exception {
        String live = null;
        for (String session : livenessSessions.getOrDefault(token, List.of()))
            if (liveness != null && liveness.passed(session)) live = session;
        if (live == null) return new Reply(400, new JSONObject()
                .put("errors", new JSONArray().put(new JSONObject().put("errorCode", "LIVENESS_REQUIRED"))).toString());
        String requestId = UUID.randomUUID().toString();
        submits.add(requestId);
        log.println("backend submit " + requestId);
        String document = acceptedFronts.get(token);
        return new Reply(200, new JSONObject().put("IdentifyResult", new JSONObject()
                .put("RequestID", requestId)
                .put("Reference", live)
                .put("Message", "Live face" + (document == null ? "" : ", document " + document))).toString());
    }

    /** An error body with the SDK's error code, as the SDK reads it, and the attempts counted so far. */
    private static Reply refusal(int status, String errorCode, String message, int attempts) throws Exception {
        return new Reply(status, new JSONObject()
                .put("errors", new JSONArray().put(new JSONObject().put("errorCode", errorCode)))
                .put("message", message)
                .put("frontAttempts", attempts).toString());
    }

    /** An error body as the SDK reads it: a message and no error code, so the status tells the error. */
    private static String message(String message) {
        return "{\"message\":" + JSONObject.quote(message) + "}";
    }

    /** The environment configuration: absolute URLs on this server for the later steps, the liveness stand-in's for streaming. */
    private JSONObject environment() throws Exception {
        String base = url();
        return new JSONObject()
                .put("environmentConfig", new JSONObject()
                        .put("environment", base)
                        .put("documentListUrl", base + "/documents")
                        .put("documentSubmitUrl", base + "/documents/submit")
                        .put("livenessTokenUrl", base + "/liveness/token")
                        .put("livenessStreamingUrl", liveness != null ? liveness.url() : base + "/liveness/stream")
                        .put("finalSubmitUrl", base + "/submit")
                        .put("eventHubUrl", base + "/events")
                        .put("eventHubTokenUrl", base + "/events")
                        .put("eventHubNameMobile", "mobile")
                        .put("eventHubKeyMobile", "events-key")
                        .put("eventHubPolicyMobile", "send"))
                .put("authParameters", new JSONArray())
                .put("appParameters", new JSONArray());
    }

    /** AES/ECB with PKCS#7 padding (PKCS5 in the JDK's names), key = the token lower-cased without dashes. */
    public static String encrypt(String text, String token) throws Exception {
        return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, token).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** The reverse of {@link #encrypt}, for the analytics events that the SDK encrypts so. */
    static String decrypt(String text, String key) throws Exception {
        return new String(aes(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static Cipher aes(int mode, String token) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(token.toLowerCase().replace("-", "").getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }

    /** java stubs.backend.Backend [port [token ...]]: serves until stopped, with a liveness stand-in of its own. */
    public static void main(String[] args) throws Exception {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, System.out);
        for (int i = 1; i < args.length; i++) backend.addToken(args[i]);
        backend.streamTo(LivenessServer.start(0, List.of()));
        System.out.println("backend " + backend.url() + " token " + backend.givenToken() + " liveness " + backend.liveness.url());
    }
}
