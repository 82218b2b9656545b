/*
 * Stand-in for a card issuer's 3-D Secure ACS (access control server), which is outside this project.
 * It answers the merchant's form POST (TransactionID, MD, PaReq, TermUrl) as an ACS does once the
 * cardholder is authenticated: with a page that posts MD and a PaRes to the TermUrl. The PaRes is
 * computed from the PaReq received (base64 of deflated 3-D Secure XML): it repeats the request's
 * merchant and purchase and adds the transaction's status and an authentication value (an HMAC of
 * the purchase under this server's key). A request it can't read is answered with HTTP 400.
 * Loopback only. Run: java stubs/acs/AcsServer.java [port]; tests start it with AcsServer.start(0).
 */
package stubs.acs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AcsServer {
    private final HttpServer server;
    private final byte[] key = new byte[32];

    private AcsServer(int port) throws IOException {
        new SecureRandom().nextBytes(key);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/acs", this::handle);
        server.start();
    }

    /** Starts the server on the loopback address (port 0: any free port). */
    public static AcsServer start(int port) throws IOException {
        return new AcsServer(port);
    }

    /** The ACS URL that the form is posted to. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/acs";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        AcsServer acs = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in ACS " + acs.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String termUrl = form.get("TermUrl");
            String paRes;
            try {
                if (termUrl == null || termUrl.isEmpty()) throw new IllegalArgumentException("no TermUrl");
                paRes = paRes(form.getOrDefault("PaReq", ""));
            } catch (IllegalArgumentException e) {
                answer(exchange, 400, "text/plain", "Bad request: " + e.getMessage());
                return;
            }
            answer(exchange, 200, "text/html; charset=utf-8", "<!DOCTYPE html>\n<html><head><title>3-D Secure</title></head>"
                    + "<body onload=\"document.forms[0].submit()\">"
                    + "<form method=\"POST\" action=\"" + escape(termUrl) + "\">"
                    + "<input type=\"hidden\" name=\"MD\" value=\"" + escape(form.getOrDefault("MD", "")) + "\">"
                    + "<input type=\"hidden\" name=\"PaRes\" value=\"" + escape(paRes) + "\">"
                    + "</form></body></html>");
        }
    }

    /** The PaRes for a PaReq: the purchase authenticated (status Y) with its authentication value. */
    public String paRes(String paReq) {
        String xml = new String(inflate(Base64.getMimeDecoder().decode(paReq)), StandardCharsets.UTF_8);
        String message = group("<Message id=\"([^\"]*)\"", xml);
        String merchant = group("(<Merchant>.*?</Merchant>)", xml);
        String purchase = group("(<Purchase>.*?</Purchase>)", xml);
        if (message == null || merchant == null || purchase == null || !xml.contains("<PAReq>"))
            throw new IllegalArgumentException("the PaReq is no 3-D Secure PAReq");
        String time = group("<date>([^<]*)</date>", purchase);
        String pares = "<ThreeDSecure><Message id=\"" + message + "\"><PARes id=\"" + message + "\"><version>1.0.2</version>"
                + merchant + purchase + "<TX><time>" + (time == null ? "" : time) + "</time><status>Y</status>"
                + "<cavv>" + Base64.getEncoder().encodeToString(hmac(merchant + purchase)) + "</cavv>"
                + "<eci>05</eci><cavvAlgorithm>2</cavvAlgorithm></TX></PARes></Message></ThreeDSecure>";
        return Base64.getEncoder().encodeToString(deflate(pares.getBytes(StandardCharsets.UTF_8)));
    }

    private byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String group(String regex, String text) {
        Matcher m = Pattern.compile(regex, Pattern.DOTALL).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] inflate(byte[] data) {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
                    throw new IllegalArgumentException("the PaReq is not deflated data");
                out.write(buf, 0, n);
            }
        } catch (DataFormatException e) {
            throw new IllegalArgumentException("the PaReq is not deflated data", e);
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    private static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) out.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        return out.toByteArray();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> out = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void answer(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
