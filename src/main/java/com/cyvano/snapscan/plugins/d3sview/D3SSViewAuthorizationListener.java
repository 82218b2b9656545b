package com.cyvano.snapscan.plugins.d3sview;

/**
 * Callback interface for authorization callbacks from {@link D3SView}.
 */
public interface D3SSViewAuthorizationListener {

    /**
     * Called when authorization has started and we are about to load the
     * webpage for provided acs URL.
     * @param sender Reference to the {@link D3SView} which initiated
     *               the authorization.
     */
    void onAuthorizationStarted(D3SView sender);

    /**
     * Called when the progress of the webpage load has changed.
     * @param percentComplete The percent of the page which has been
     *                        loaded already, an int from 0 to 100.
     * @param sender Reference to the {@link D3SView} which initiated
     *               the authorization.
     */
    void onAuthorizationWebPageLoadingProgressChanged(int percentComplete, D3SView sender);

    /**
     * Called when error has occurred while loading authorization
     * webpage.
     * @param errorCode error code from Android WebView
     * @param description the description of the error.
     * @param failingUrl url for which webpage failed to load.
     * @param sender Reference to the {@link D3SView} which initiated
     *               the authorization.
     */
    void onAuthorizationWebPageLoadingError(int errorCode, String description, String failingUrl, D3SView sender);

    /**
     * Called when 3D Secure Authorization is completed.
     * @param md the md parameter included in the response by ACS server.
     * @param pares the pares parameter included in the response by ACS server.
     * @param base64Html The HTML source of the page called by ACS server, Base64-encoded.
     * @param sender Reference to the {@link D3SView} which initiated
     *               the authorization.
     */
    void onAuthorizationCompleted(String md, String pares, String base64Html, D3SView sender);
}
