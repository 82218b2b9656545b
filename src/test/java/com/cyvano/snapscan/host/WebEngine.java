/*
 * Gives each Robolectric WebView a working page load: postUrl calls navigate, which posts
 * onPageStarted to the main looper and, in a second post, starts a thread that fetches the page
 * and posts the outcome back to the main looper, either as the error callbacks or as loaded.
 * loaded stores the HTML in document, delivers the finishing callbacks and, for a self-submitting
 * form, calls navigate again, so one postUrl can chain several loads. loadUrl reads that stored
 * document to answer interface calls. LOADING is shared by every view and counts fetch threads
 * still running, and callbacks arrive only while the main looper is run.
 */
package com.cyvano.snapscan.host;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the web engine, which Robolectric's WebView lacks (it loads nothing): a page that a
 * view posts to ({@code postUrl}) is fetched over HTTP, and the view's clients get the callbacks
 * that the engine gives, on the main thread: onPageStarted, onReceivedHttpError or onReceivedError,
 * onProgressChanged, onPageFinished. Of a page's script it knows only the form that posts itself
 * on load ({@code document.forms[0].submit()}), which it follows as the next navigation; of
 * {@code javascript:} URLs only a call of a JavaScript interface's method with the document's HTML,
 * which it makes on a bridge thread as WebView does. A destroyed view gets no more callbacks.
 */
@Implements(WebView.class)
public class WebEngine extends ShadowWebView {
    /**
     * Group 1 is the interface name and group 2 the method, and only this exact argument is
     * recognised, e.g. window.Bridge.onHtml(document.documentElement.innerHTML) gives Bridge and
     * onHtml.
     */
    private static final Pattern INTERFACE_CALL = Pattern.compile("window\\.(\\w+)\\.(\\w+)\\(document\\.documentElement\\.innerHTML\\)");
    private static final Pattern AUTO_POST = Pattern.compile("<body[^>]* onload=\"document\\.forms\\[0\\]\\.submit\\(\\)\"");
    /**
     * Reluctant and DOTALL, so a single find returns the first form even across lines; group 1
     * holds its attributes and group 2 its content.
     */
    private static final Pattern FORM = Pattern.compile("<form([^>]*)>(.*?)</form>", Pattern.DOTALL);
    /**
     * Needs name before value, both in double quotes; an input written with value first is not
     * matched.
     */
    private static final Pattern INPUT = Pattern.compile("<input[^>]* name=\"([^\"]*)\"[^>]* value=\"([^\"]*)\"");
    /**
     * Greedy, so group 1 runs from the first html tag to the last closing html tag.
     */
    private static final Pattern DOCUMENT = Pattern.compile("<html[^>]*>(.*)</html>", Pattern.DOTALL);

    /** Pages being fetched, in all views (the host counts them as the app being busy). */
    private static final AtomicInteger LOADING = new AtomicInteger();

    @RealObject private WebView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The loaded document's HTML. */
    private String document;

    /**
     * Stays true from when a fetch is queued until its thread ends; fetch posts its result before
     * the finally decrements, so once this turns false the callbacks are already in the main
     * queue.
     */
    static boolean loading() {
        return LOADING.get() > 0;
    }

    /**
     * Returns at once; nothing happens until the main looper runs the posted steps.
     */
    @Implementation
    protected void postUrl(String url, byte[] postData) {
        navigate(url, "POST", postData);
    }

    @Implementation
    @Override
    protected void loadUrl(String url) {
        // Handled here only when the URL is a javascript: URL, a page has loaded and the pattern
        // matches; everything else goes to the superclass.
        Matcher call = INTERFACE_CALL.matcher(url);
        if (!url.startsWith("javascript:") || document == null || !call.find()) {
            super.loadUrl(url);
            return;
        }
        // With no interface under that name target is null, and the loop below calls nothing.
        Object target = getJavascriptInterface(call.group(1));
        Matcher html = DOCUMENT.matcher(document);
        // Without an html element the whole stored HTML is passed.
        String innerHtml = html.find() ? html.group(1) : document;
        Thread bridge = new Thread(() -> {
            try {
                // Every public annotated method with that name is called, overloads included.
                for (Method m : target == null ? new Method[0] : target.getClass().getMethods())
                    if (m.getName().equals(call.group(2)) && m.isAnnotationPresent(JavascriptInterface.class)) {
                        // Lets invoke reach a public method of a class that is not itself public.
                        m.setAccessible(true);
                        m.invoke(target, innerHtml);
                    }
            } catch (ReflectiveOperationException e) {
                // Thrown on the bridge thread, so it does not reach the caller of loadUrl.
                throw new IllegalStateException(e);
            }
        }, "JavaBridge");
        // Joining makes loadUrl return only after the method has run, while the method itself
        // still runs on a thread other than the caller's.
        bridge.start();
        try {
            bridge.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; loadUrl then returns without waiting for the bridge.
            Thread.currentThread().interrupt();
        }
    }

    /** The page starts (scripts given then run on the current document), then it is fetched. */
    private void navigate(String url, String method, byte[] body) {
        main.post(() -> {
            // Each step checks for destroy, since the view can be destroyed between posts.
            if (wasDestroyCalled()) return;
            getWebViewClient().onPageStarted(view, url, null);
            // after what the scripts run at the start posted to the main thread
            main.post(() -> {
                if (wasDestroyCalled()) return;
                // Counted on the main thread before the thread starts, so loading() cannot read
                // false between queueing and fetching.
                LOADING.incrementAndGet();
                new Thread(() -> {
                    try {
                        fetch(url, method, body);
                    } finally {
                        LOADING.decrementAndGet();
                    }
                }, "web engine").start();
            });
        });
    }

    /**
     * Runs on the fetch thread; connecting and reading each give up after 10 seconds, and any body
     * is sent form-encoded.
     */
    private void fetch(String url, String method, byte[] body) {
        WebResourceRequest request = request(url, method);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = c.getResponseCode();
            // For status 400 and above the body comes from the error stream, which can be null,
            // giving an empty page.
            InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
            String html = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            String reason = c.getResponseMessage();
            main.post(() -> loaded(request, status, reason, html));
        } catch (IOException e) {
            // Timeouts and other IO failures are neither ConnectException nor
            // UnknownHostException, so they map to ERROR_UNKNOWN.
            int code = e instanceof UnknownHostException ? WebViewClient.ERROR_HOST_LOOKUP
                    : e instanceof ConnectException ? WebViewClient.ERROR_CONNECT : WebViewClient.ERROR_UNKNOWN;
            main.post(() -> {
                if (wasDestroyCalled()) return;
                // String.valueOf turns a null message into "null"; onPageFinished follows the
                // error unless the client destroyed the view inside onReceivedError.
                getWebViewClient().onReceivedError(view, request, error(code, String.valueOf(e.getMessage())));
                if (!wasDestroyCalled()) getWebViewClient().onPageFinished(view, url);
            });
        }
    }

    private void loaded(WebResourceRequest request, int status, String reason, String html) {
        String url = request.getUrl().toString();
        // Order: HTTP error, document stored, progress 100, onPageFinished, then the auto-post;
        // the document is stored even for error pages.
        if (status >= 400 && !wasDestroyCalled())
            getWebViewClient().onReceivedHttpError(view, request, new WebResourceResponse("text/html", "utf-8", status, reason,
                    Collections.emptyMap(), new ByteArrayInputStream(html.getBytes(StandardCharsets.UTF_8))));
        document = html;
        if (getWebChromeClient() != null && !wasDestroyCalled()) getWebChromeClient().onProgressChanged(view, 100);
        if (wasDestroyCalled()) return;
        getWebViewClient().onPageFinished(view, url);
        Matcher form = FORM.matcher(html);
        // Both the onload marker and a form are required, and only the first form is followed.
        if (wasDestroyCalled() || !AUTO_POST.matcher(html).find() || !form.find()) return;
        StringBuilder fields = new StringBuilder();
        // Names and values are unescaped, then URL-encoded, e.g. name a&amp;b with value x y gives
        // a%26b=x+y.
        for (Matcher input = INPUT.matcher(form.group(2)); input.find(); )
            fields.append(fields.length() == 0 ? "" : "&").append(URLEncoder.encode(unescape(input.group(1)), StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(unescape(input.group(2)), StandardCharsets.UTF_8));
        Matcher action = Pattern.compile(" action=\"([^\"]*)\"").matcher(form.group(1));
        // A relative action is resolved against the page URL; with no action the form goes back to
        // the same URL.
        String target = action.find() ? resolve(url, unescape(action.group(1))) : url;
        if (form.group(1).toLowerCase().contains("method=\"post\"")) navigate(target, "POST", fields.toString().getBytes(StandardCharsets.UTF_8));
        else navigate(target + (target.contains("?") ? "&" : "?") + fields, "GET", null);
    }

    private static String resolve(String base, String href) {
        try {
            return new URL(new URL(base), href).toString();
        } catch (IOException e) {
            return href;
        }
    }

    /**
     * &amp; is replaced last, so &amp;lt; becomes &lt; and not <.
     */
    private static String unescape(String s) {
        return s.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    /**
     * Every request is described as a main-frame, non-redirect request with no gesture and no
     * headers.
     */
    private static WebResourceRequest request(String url, String method) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return method; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * Carries the error code chosen in fetch and the exception's message.
     */
    private static WebResourceError error(int code, String description) {
        return new WebResourceError() {
            @Override public int getErrorCode() { return code; }
            @Override public CharSequence getDescription() { return description; }
        };
    }
}
