/*
 * Builds the URLs and signed token used to post events to a hub. The constructor stores the hub
 * name, key and policy, then rewrites the base request URL for recognised environments.
 * getMessagesUrl appends the hub and "/messages" to that rewritten URL, while getEventsUrl and
 * getSignedUrl build on the separate events base URL. isConfigured reports whether all five stored
 * settings are non-empty.
 */
package com.garvolor.sdk.android.storage;

import android.text.TextUtils;

import com.garvolor.sdk.android.utils.IIDLog;
import com.garvolor.sdk.android.utils.SdkUtils;

import java.util.Locale;

public class EventEndpoints {
    private String baseRequestUrl;
    private String eventsBaseUrl;
    private String hubName;
    private String hubKey;
    private String policyName;
    private String signedUrl;

    enum Environment {
        sbapi, absaapi
    }

    public EventEndpoints(String env, String baseRequestUrl, String eventsBaseUrl, String hubName, String hubKey, String policyName){
        this.baseRequestUrl = baseRequestUrl;
        this.eventsBaseUrl = eventsBaseUrl;
        this.hubName = hubName;
        this.hubKey = hubKey;
        this.policyName = policyName;
        this.signedUrl = null;
        configureEnvironment(env);
    }

    private void configureEnvironment(String env){
        // Only the listed environments get a dedicated events URL; unknown keys leave the URL unchanged.
        try {
            String[] url_parts = baseRequestUrl.split("\\.");
            // A name outside the enum makes valueOf throw IllegalArgumentException, which the
            // catch swallows without logging and leaves the URL as given; a null env or null base
            // URL fails with a different exception and is logged.
            Environment environment = Environment.valueOf(env.toLowerCase(Locale.ROOT));
            switch (environment){
                case sbapi:
                case absaapi: {
                    baseRequestUrl = String.format("https://%sevents.%s.%s", env, url_parts[1], url_parts[2]);
                } break;
                default: { }
            }
        } catch (Exception e){
            if (!(e instanceof IllegalArgumentException)){
                IIDLog.error("OneIdentity", "Failed to prepare baseRequestUrl");
            }
        }
    }

    public String getMessagesUrl() {
        return baseRequestUrl + "/" + hubName + "/messages";
    }

    public String getSignedUrl(){
        if (signedUrl == null){
            // The token is computed on the first call and cached. The hub, key and policy fields
            // have no setters, so the cached value stays consistent with them.
            signedUrl = SdkUtils.createSasToken(getEventsUrl(), policyName, hubKey);
        }
        return signedUrl;
    }

    public String getEventsUrl(){
        return eventsBaseUrl + "/" + hubName;
    }

    public boolean isConfigured(){
        return !TextUtils.isEmpty(baseRequestUrl)
                && !TextUtils.isEmpty(eventsBaseUrl)
                && !TextUtils.isEmpty(hubName)
                && !TextUtils.isEmpty(hubKey)
                && !TextUtils.isEmpty(policyName);
    }
}
