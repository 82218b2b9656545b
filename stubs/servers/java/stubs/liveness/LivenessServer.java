package stubs.liveness;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Struct;
import com.google.protobuf.Value;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the liveness vendor's streaming server, which can't be had: a WebSocket server on
 * loopback that speaks the protocol of the liveness SDK (com.jallelor.sdk). All messages are binary.
 * <ol>
 * <li>The client's first message is a ClientStart (protobuf: field 1, a google.protobuf.Struct
 * payload) with the session {@code token}, its {@code signature} (base64, SHA256withECDSA) by the
 * device key and that key's {@code public_key} (base64 DER). An unknown token, or a signature that
 * does not verify against the key, is answered with an error.</li>
 * <li>Each later message is one camera preview frame (NV21: the luma plane is its first two
 * thirds). Once it has {@value #FRAMES} frames, the server answers "processing" twice (progress 0.5
 * and 1) and then its verdict on the frames' mean brightness: "failure" with the reason
 * {@code too_dark} or {@code too_bright}, else "success"; then it closes the connection.</li>
 * </ol>
 * Closing, it sends its close frame and keeps reading (and ignoring) what the client still streams
 * until the client's close frame arrives; only then is the socket shut, so a frame in flight never
 * meets a reset socket and an answer is always read before the close.
 * Answers are google.protobuf.Struct messages: {@code type} (processing, success, failure, error),
 * {@code progress}, {@code reason}, {@code message}. Tokens are those it is given ({@link #accept});
 * it knows which sessions it judged live ({@link #passed}).
 * <p>
 * {@code java stubs.liveness.LivenessServer [port [token...]]} runs it alone; tests and the start
 * command start it in-process with {@link #start}.
 */
public final class LivenessServer extends WebSocketServer {
    static final int FRAMES = 10;
    static final double DARK = 40, BRIGHT = 215;

    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Set<String> live = ConcurrentHashMap.newKeySet();
    private final CountDownLatch started = new CountDownLatch(1);

    /** What the server knows of one connection. */
    private static final class Capture {
        boolean begun, closing;
        String token;
        int frames;
        double luma;
    }

    private LivenessServer(int port) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        setReuseAddr(true);
    }

    /** Starts a server on the port (0: any free one) that accepts the given session tokens. */
    public static LivenessServer start(int port, Collection<String> tokens) {
        LivenessServer server = new LivenessServer(port);
        server.tokens.addAll(tokens);
        server.start();
        try {
            if (!server.started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("the liveness server did not start");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** The URL that the SDK streams to (the identity SDK adds the path /ws; any path is served). */
    public String url() {
        return "ws://127.0.0.1:" + getPort();
    }

    /** Takes a session token that a session may start with. */
    public void accept(String token) {
        tokens.add(token);
    }

    /** Whether the session with this token was judged live. */
    public boolean passed(String token) {
        return live.contains(token);
    }

    public void close() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        conn.setAttachment(new Capture());
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        Capture capture = conn.getAttachment();
        byte[] bytes = new byte[message.remaining()];
        message.get(bytes);
        if (!capture.begun) {
            String refusal = begin(capture, bytes);
            if (refusal != null) {
                answer(conn, Map.of("type", text("error"), "message", text(refusal)));
                close(conn, "refused");
            }
            capture.begun = true;
            return;
        }
        if (capture.closing) return;
        capture.luma += meanLuma(bytes);
        if (++capture.frames == FRAMES) verdict(conn, capture);
    }

    /** Checks the start message: null if the session may go on, else why not. */
    private String begin(Capture capture, byte[] start) {
        Map<String, Value> payload;
        try {
            CodedInputStream in = CodedInputStream.newInstance(start);
            Struct struct = Struct.getDefaultInstance();
            for (int tag; (tag = in.readTag()) != 0; ) {
                if (tag == (1 << 3 | 2)) struct = Struct.parseFrom(in.readBytes());
                else in.skipField(tag);
            }
            payload = struct.getFieldsMap();
        } catch (IOException e) {
            return "The start message is not readable";
        }
        String token = string(payload, "token");
        if (token == null || !tokens.contains(token)) return "Unknown session token";
        String key = string(payload, "public_key"), signature = string(payload, "signature");
        if (key == null || signature == null) return "The start message carries no device signature";
        try {
            PublicKey publicKey = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(key)));
            Signature verifier = Signature.getInstance("SHA256withECDSA");
            verifier.initVerify(publicKey);
            verifier.update(token.getBytes(StandardCharsets.UTF_8));
            if (!verifier.verify(Base64.getDecoder().decode(signature))) return "The device signature does not verify";
        } catch (Exception e) {
            return "The device signature does not verify: " + e.getMessage();
        }
        capture.token = token;
        return null;
    }

    private static double meanLuma(byte[] frame) {
        int n = frame.length * 2 / 3;
        if (n == 0) return 0;
        long sum = 0;
        for (int i = 0; i < n; i++) sum += frame[i] & 0xff;
        return (double) sum / n;
    }

    private void verdict(WebSocket conn, Capture capture) {
        double luma = capture.luma / FRAMES;
        if (luma >= DARK && luma <= BRIGHT) live.add(capture.token);
        answer(conn, Map.of("type", text("processing"), "progress", number(0.5)));
        answer(conn, Map.of("type", text("processing"), "progress", number(1)));
        if (luma < DARK) answer(conn, Map.of("type", text("failure"), "reason", text("too_dark")));
        else if (luma > BRIGHT) answer(conn, Map.of("type", text("failure"), "reason", text("too_bright")));
        else answer(conn, Map.of("type", text("success")));
        close(conn, "done");
    }

    /** Starts the closing handshake; the socket is shut when the client's close frame answers it. */
    private static void close(WebSocket conn, String reason) {
        ((Capture) conn.getAttachment()).closing = true;
        CloseFrame frame = new CloseFrame();
        frame.setCode(CloseFrame.NORMAL);
        frame.setReason(reason);
        conn.sendFrame(frame);
    }

    private static void answer(WebSocket conn, Map<String, Value> fields) {
        conn.send(Struct.newBuilder().putAllFields(fields).build().toByteArray());
    }

    private static Value text(String s) {
        return Value.newBuilder().setStringValue(s).build();
    }

    private static Value number(double d) {
        return Value.newBuilder().setNumberValue(d).build();
    }

    private static String string(Map<String, Value> payload, String name) {
        Value v = payload.get(name);
        return v != null && v.hasStringValue() ? v.getStringValue() : null;
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        answer(conn, Map.of("type", text("error"), "message", text("Only binary messages are understood")));
        close(conn, "refused");
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) ex.printStackTrace();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        LivenessServer server = start(port, Arrays.asList(args).subList(Math.min(1, args.length), args.length));
        System.out.println("liveness stand-in " + server.url());
        Thread.currentThread().join();
    }
}
