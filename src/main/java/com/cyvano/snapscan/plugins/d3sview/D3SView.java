/*
 * Runs a 3-D Secure challenge inside a WebView. authorize posts a URL-encoded form to the ACS URL,
 * and the pages then navigate until a URL containing the term URL appears. At that point a script
 * is injected that hands the page HTML back through the D3SJS JavaScript bridge.
 * completeAuthorization then pulls the MD and PaRes input values out with regular expressions and
 * passes them, with the Base64 HTML, to the listener. Page load errors, main-frame HTTP errors and
 * SSL errors go to the listener and are reported to Bugsnag with the stored ACS URL, MD and term
 * URL.
 */
package com.cyvano.snapscan.plugins.d3sview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Event;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class D3SView extends WebView {

    /**
     * Name under which page scripts call the bridge object. initUI registers the interface under
     * the literal "D3SJS", so the two must stay equal for the injected script to reach
     * processHTML.
     */
    final private static String JavaScriptNS = "D3SJS";

    private static final Pattern mdFinder;
    private static final Pattern paresFinder;
    private static final Pattern valuePattern;

    /**
     * Calls processHTML with document.documentElement.innerHTML at once if the DOM has finished
     * parsing, otherwise on DOMContentLoaded, so it works whether injected before or after the
     * page is ready. innerHTML leaves out the outer html tag itself.
     */
    private static final String htmlRetrievalJavascriptCode = String.format("(function onDomReady() {" +
            "var callback = function() { " +
            "window.%s.processHTML(document.documentElement.innerHTML); }" +
            ";document.readyState != 'loading' ? callback() : window.addEventListener('DOMContentLoaded', callback);})();", JavaScriptNS);

    /**
     * TermUrl to redirect the user back to. Used as the default when no TermUrl
     * is given to {@link #authorize}.
     */
    private String termUrl = "https://www.google.com";

    /**
     * Set when the term URL is first seen, so the script is injected only once per view instance
     * even when both onPageStarted and shouldOverrideUrlLoading see the same navigation.
     */
    private boolean termUrlHandled = false;
    private D3SSViewAuthorizationListener authorizationListener = null;

    //Info needed for error logging
    private String acsUrl = null;
    /**
     * MD sent to the ACS, kept for error metadata only. completeAuthorization uses its own local
     * md, so this field is not the value handed back.
     */
    private String md = null;

    static {
        // With DOTALL a tag may span lines. The whole input tag is captured
        // first so its value can be read whatever the attribute order. The name must be
        // double-quoted, in exact case and preceded by a space.
        mdFinder = Pattern.compile(".*?(<input[^<>]* name=\"MD\"[^<>]*>).*?", Pattern.DOTALL);
        paresFinder = Pattern.compile(".*?(<input[^<>]* name=\"PaRes\"[^<>]*>).*?", Pattern.DOTALL);
        // Reads the first value attribute in a captured tag, lazily up to the next double quote.
        // For <input type="hidden" name="MD" value="abc"> group 1 is abc. The attribute needs a
        // leading space and double quotes.
        valuePattern = Pattern.compile(".*? value=\"(.*?)\"", Pattern.DOTALL);
    }

    public D3SView(Context context) {
        super(context);
        initUI();
    }

    public D3SView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public D3SView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    /**
     * JavaScript must be on for both the ACS pages and the retrieval script. Settings are skipped
     * in the layout editor, but the bridge and both clients are attached in every case.
     */
    private void initUI() {
        if (!isInEditMode()) {
            getSettings().setJavaScriptEnabled(true);
            getSettings().setBuiltInZoomControls(false);
            getSettings().setSaveFormData(false);

            setDeprecatedWebSettings(getSettings());
        }

        addJavascriptInterface(new D3SJSInterface(), "D3SJS");

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view,
                    String url, Bitmap favicon) {
                // Matching is a case-insensitive substring test, so a URL with extra query
                // parameters or different casing still matches. Here the script is injected as the
                // term URL page starts, and that navigation goes on.
                if (!termUrlHandled
                        //Ensure that termUrl to navigate to contains termUrl given to authorize method
                        && url.toLowerCase().contains(termUrl.toLowerCase())
                        ) {
                    termUrlHandled = true;
                    view.loadUrl("javascript:" + htmlRetrievalJavascriptCode);
                }
                super.onPageStarted(view, url,
                        favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                    String url) {
                // Returning true keeps the WebView from loading the term URL, so the injected
                // script reads the document already shown. Whichever of this and onPageStarted
                // sees the URL first wins through termUrlHandled.
                if (!termUrlHandled
                        //Ensure that termUrl to navigate to contains termUrl given to authorize method
                        && url.toLowerCase().contains(termUrl.toLowerCase())
                        ) {
                    termUrlHandled = true;
                    view.loadUrl("javascript:" + htmlRetrievalJavascriptCode);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view,
                        url);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                if(authorizationListener != null) {
                    authorizationListener.onAuthorizationWebPageLoadingError(errorCode, description, failingUrl, D3SView.this);
                }

                // The metadata map is an anonymous HashMap subclass filled in an initializer
                // block. The parameters it reads are effectively final, as Java requires for
                // capture.
                logError("onReceivedError", new HashMap<String, Object>() {{
                            put("failingUrl", failingUrl);
                            put("description", description);
                            put("errorCode", errorCode);
                        }});
            }

            @Override
            public void onReceivedHttpError(WebView webView, final WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                // Only main-frame HTTP errors end the authorization, so a failing subresource such
                // as an image is ignored. The listener gets -1 as errorCode and a description
                // built from the status, e.g. "Received HTTP 404 Error".
                if(webResourceRequest.isForMainFrame()) {
                    if(authorizationListener != null) {
                        authorizationListener.onAuthorizationWebPageLoadingError(-1, "Received HTTP " + webResourceResponse.getStatusCode() + " Error", webResourceRequest.getUrl().toString(), D3SView.this);
                    }

                    logError("onReceivedHttpError", new HashMap<String, Object>() {{
                        put("failingUrl", webResourceRequest.getUrl().toString());
                        put("httpMethod", webResourceRequest.getMethod());
                        put("httpStatusCode", webResourceResponse.getStatusCode());
                    }});
                }

            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, final SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);

                // Cancelling makes the WebView refuse the page. The listener gets the fixed code
                // -11, and the primary SSL error goes only into the Bugsnag metadata.
                sslErrorHandler.cancel();

                if(authorizationListener != null) {
                    authorizationListener.onAuthorizationWebPageLoadingError(-11, "SSL handshake failed.", sslError.getUrl(), D3SView.this);
                }

                logError("onReceivedSslError", new HashMap<String, Object>() {{
                    put("failingUrl", sslError.getUrl());
                    put("sslErrorCode", sslError.getPrimaryError());
                }});
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // WebChromeClient reports progress from 0 to 100. Secure3dForm waits for 100 to
                // swap this view in.
                if (authorizationListener != null) {
                    authorizationListener.onAuthorizationWebPageLoadingProgressChanged(newProgress, D3SView.this);
                }
            }
        });
    }

    /**
     * Invoked from the JavaScript bridge, which runs on a WebView background thread rather than
     * the UI thread, so listeners must switch threads before touching views.
     */
    private void completeAuthorization(String html) {
        Matcher mdMatcher = mdFinder.matcher(html);
        Matcher paresMatcher = paresFinder.matcher(html);
        // Each field is found in two steps: the finder captures the whole input tag, then
        // valuePattern extracts its value. If the tag is absent the value stays empty. If the tag
        // has no value attribute in the expected form, the whole tag text is kept.
        boolean mdFound = mdMatcher.find();
        String md = "";
        if (mdFound) {
            md = mdMatcher.group(1);
        }
        String pares = "";
        if (paresMatcher.find()) {
            pares = paresMatcher.group(1);
        }
        if (!TextUtils.isEmpty(md)) {
            mdMatcher = valuePattern.matcher(md);
            if (mdMatcher.find()) {
                md = mdMatcher.group(1);
            }
        }
        if (!TextUtils.isEmpty(pares)) {
            paresMatcher = valuePattern.matcher(pares);
            if (paresMatcher.find()) {
                pares = paresMatcher.group(1);
            }
        }
        // The full HTML is sent too, Base64-encoded with NO_WRAP so it forms one line. Without a
        // listener the result is only logged.
        if(authorizationListener != null)
            authorizationListener.onAuthorizationCompleted(md, pares, base64EncodeString(html), this);
        else
            logError("completeAuthorization", new HashMap<String, Object>() {{
                put("authorizationListener", "null");
            }});
    }

    /**
     * Each report is a new Throwable tagged with errorTag. The callback adds the stored ACS URL,
     * MD and term URL, then any extra entries, all under the 3dsRequest tab, and returns true so
     * the event is sent.
     */
    private void logError(String errorTag, Map<String, Object> metadata) {
        Bugsnag.notify(new Throwable("3dSecureAcsError:" +  errorTag),
                (Event event) -> {
                    event.addMetadata("3dsRequest", "acsUrl", acsUrl);
                    event.addMetadata("3dsRequest", "md", md);
                    event.addMetadata("3dsRequest", "termUrl", termUrl);

                    if(metadata != null) {
                        for(Map.Entry<String, Object> entry : metadata.entrySet()){
                            event.addMetadata("3dsRequest", entry.getKey(), entry.getValue());
                        }
                    }

                    return true; // send the error
                });
    }

    /**
     * Android always supports UTF-8, so the catch branch is not expected to run; if it did,
     * callers would get null.
     */
    private String base64EncodeString(String htmlSource) {
        try {
            return Base64.encodeToString(htmlSource.getBytes("UTF-8"), Base64.NO_WRAP);
        }
        catch (UnsupportedEncodingException ex) {
            return null;
        }
    }

    public void setAuthorizationListener(D3SSViewAuthorizationListener listener) {
        this.authorizationListener = listener;
    }

    /**
     * Posts TransactionID, MD, PaReq and TermUrl as a UTF-8 URL-encoded form, so an MD of "a b" is
     * sent as MD=a+b. An empty prTermUrl keeps the earlier term URL for matching, yet the raw
     * prTermUrl is what gets posted. acsUrl and md are stored before the post so that errors
     * raised during loading carry them.
     */
    public void authorize(String prAcsUrl, String transactionId, String md, String pareq, String prTermUrl) {
        if (authorizationListener != null)
            authorizationListener.onAuthorizationStarted(this);

        if(!TextUtils.isEmpty(prTermUrl))
            termUrl = prTermUrl;

        acsUrl = prAcsUrl;
        this.md = md;

        List<NameValuePair> postData = new LinkedList<>();
        postData.add(new BasicNameValuePair("TransactionID", transactionId));
        postData.add(new BasicNameValuePair("MD", md));
        postData.add(new BasicNameValuePair("PaReq", pareq));
        postData.add(new BasicNameValuePair("TermUrl", prTermUrl));

        //prepare post data body
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // If encoding fails, the stack trace is printed and whatever had been written, possibly
        // nothing, is still posted.
        try {
            UrlEncodedFormEntity f = new UrlEncodedFormEntity(postData, "UTF-8");
            f.writeTo(bos);
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        postUrl(prAcsUrl, bos.toByteArray());

        try{ bos.close();  } catch (IOException e) { e.printStackTrace(); }
    }

    @Override
    public void destroy() {
        // Blanks and pauses the page and clears history and the disk cache before the platform
        // destroy releases the WebView.
        this.clearHistory();
        this.clearCache(true);
        this.loadUrl("about:blank");
        this.onPause();
        super.destroy();
    }

    private static void setDeprecatedWebSettings(WebSettings settings) {
    }

    class D3SJSInterface {
        @JavascriptInterface
        public void processHTML(String htmlSource) {
            completeAuthorization(htmlSource);
        }
    }
}
