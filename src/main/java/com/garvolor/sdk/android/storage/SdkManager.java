/*
 * Keeps one process-wide instance holding the API key and a new SdkConfig, SessionState and
 * SupportedDocumentRegistry. initialize replaces any earlier instance, discarding its config and
 * state, and then configures RequestBuilder for the environment. getInstance returns null before
 * initialize and after clearInstance, so any caller that dereferences it depends on initialize
 * having run first.
 */
package com.garvolor.sdk.android.storage;

import com.garvolor.sdk.android.network.RequestBuilder;

/**
 * Static singleton storage entity for SDK
 */
public class SdkManager {
    private static SdkManager instance;

    private final String apiKey;

    private SdkConfig sdkConfig = null;
    private SessionState sessionState = null;
    private SupportedDocumentRegistry documentRegistry = null;

    private SdkManager(String apiKey){
        this.apiKey = apiKey;
        this.sdkConfig = new SdkConfig();
        this.sessionState = new SessionState();
        this.documentRegistry = new SupportedDocumentRegistry();
    }

    public static void clearInstance(){
        instance = null;
    }

    public static void initialize(String env, String apiKey){
        instance = new SdkManager(apiKey);

        RequestBuilder.configureEnvironment(env);
    }

    public static SdkManager getInstance(){
        return instance;
    }

    public SupportedDocumentRegistry getDocumentRegistry() {
        return this.documentRegistry;
    }

    public SessionState getSessionState() {
        return this.sessionState;
    }

    public SdkConfig getSdkConfig() {
        return this.sdkConfig;
    }

    public String getApiKey() {
        return this.apiKey;
    }
}
