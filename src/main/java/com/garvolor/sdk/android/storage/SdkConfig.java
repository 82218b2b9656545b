/*
 * Holds SDK settings that are filled in through setters: URL prefixes and paths, attempt limits,
 * the event endpoints, and parameter lists parsed from JSON arrays. The URL getters join a prefix
 * and a path at call time, so the setters that feed a getter must run before it is read. The auth
 * and environment-config URLs build on the core URL, the document, messages and liveness URLs
 * build on the domain, and the WebSocket URL builds on the base URL. Parsed client parameters can
 * replace the embedded processing logo.
 */
package com.garvolor.sdk.android.storage;

import com.garvolor.sdk.android.images.EmbeddedImages;
import com.garvolor.sdk.android.models.LabeledValue;
import com.garvolor.sdk.android.network.RequestBuilder.ConfigKey;
import com.garvolor.sdk.android.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Config for SDK parameters, rest client endpoints, etc
 */
public class SdkConfig {
    /**
     * A system property that, when set, replaces the core URL that RequestBuilder builds from the
     * environment name (for a backend on this machine). Unset, the built URL is used.
     */
    public static final String CORE_URL_PROPERTY = "oneidentity.core_url";

    /**
     * String fields default to "" so the concatenating getters return a bare path, not text
     * containing "null", before their prefix is set.
     */
    private String environment = "";
    private String coreUrl = "";
    private String webUrl = "";
    private String authPath = "";
    private String environmentConfigPath = "";
    private String analyticsPath = "";
    private String mbKey = "";

    private String clientId = "";
    /**
     * Unlike the other strings this starts as null, so getServerUrl returns null until
     * setServerUrl runs.
     */
    private String serverUrl = null;
    private String tenantId = "";
    private String locale = "";

    private EventEndpoints endpoints = null;

    private String baseUrl = "";
    private String domain = "";

    // Path fields
    private String messagesPath = "";
    private String documentsPath = "";
    private String documentListPath = "";
    private String livenessTokenPath = "";
    private String wsPath = "";
    private String documentSubmitPath = "";
    private String finalSubmitPath = "";

    // Attempt limits of document scans and of liveness
    private int docScanMaxAttempts = 5;
    private int livenessMaxAttempts = 5;

    /**
     * Both lists stay null until the matching parse method receives a non-null array;
     * getProcessingLogo checks for that null.
     */
    private ArrayList<LabeledValue> defaultParams = null;
    private ArrayList<LabeledValue> clientParams = null;

    public SdkConfig(){

    }

    /**
     * Domain and path are joined with no separator, so one of them must carry the slash.
     */
    public String getMessagesUrl(){
        return getDomain() + this.messagesPath;
    }

    public void setDocScanMaxAttempts(int docScanMaxAttempts){
        this.docScanMaxAttempts = docScanMaxAttempts;
    }

    public void setEndpoints(EventEndpoints endpoints) {
        this.endpoints = endpoints;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    /**
     * A null array returns early and keeps any earlier list; a non-null array replaces it. Only
     * entries whose filter string equals one of the accepted spellings are kept, as key/value
     * pairs.
     */
    public void parseClientParams(JSONArray json) {
        if (json == null){
            return;
        }
        clientParams = new ArrayList<>();
        DataUtils.forEachObject(json, new DataUtils.JsonObjectCallback() {
            @Override
            public void accept(JSONObject json) {
                List<String> platformStringVariety = new ArrayList<>();
                // Accepted spellings of the platform filter
                platformStringVariety.add("ANDROID");
                platformStringVariety.add("Android");
                platformStringVariety.add("android");
                // The three spellings differ from each other, so an entry is added at most once. A
                // spelling outside the list, such as "ANDroid", is dropped.
                for (String filter : platformStringVariety) {
                    if (DataUtils.getFirstString(json, ConfigKey.filter.name()).equals(filter)){
                        clientParams.add(new LabeledValue(
                                DataUtils.getFirstString(json, ConfigKey.key.name()),
                                DataUtils.getFirstString(json, ConfigKey.value.name())
                        ));
                    }
                }
            }
        });
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    /**
     * Unlike parseClientParams, every entry is kept without a platform filter. A null array leaves
     * the previous list untouched.
     */
    public void parseDefaultParams(JSONArray json) {
        if (json == null){
            return;
        }
        defaultParams = new ArrayList<>();
        DataUtils.forEachObject(json, new DataUtils.JsonObjectCallback() {
            @Override
            public void accept(JSONObject json) {
                defaultParams.add(new LabeledValue(
                        DataUtils.getFirstString(json, ConfigKey.key.name()),
                        DataUtils.getFirstString(json, ConfigKey.value.name())
                ));
            }
        });
    }

    public String getDomain() {
        return domain;
    }

    public void setMessagesPath(String messagesPath) {
        this.messagesPath = messagesPath;
    }

    public int getDocScanMaxAttempts() {
        return this.docScanMaxAttempts;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getDocumentListUrl() {
        return getDomain() + this.documentListPath;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDocumentSubmitUrl() {
        return getDomain() + this.documentSubmitPath;
    }

    public void setDocumentListPath(String documentListPath) {
        this.documentListPath = documentListPath;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setDocumentSubmitPath(String documentSubmitPath) {
        this.documentSubmitPath = documentSubmitPath;
    }

    public EventEndpoints getEndpoints() {
        return endpoints;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getFinalSubmitUrl() {
        return getDomain() + this.finalSubmitPath;
    }

    public void setFinalSubmitPath(String finalSubmitPath) {
        this.finalSubmitPath = finalSubmitPath;
    }

    public String getDocumentsUrl() {
        return getDomain() + this.documentsPath;
    }

    public int getLivenessMaxAttempts() {
        return this.livenessMaxAttempts;
    }

    public void setWsPath(String wsPath) {
        this.wsPath = wsPath;
    }

    public String getWebSocketUrl() {
        return getBaseUrl().replace("https", "wss") + this.wsPath + "/ws";
    }

    public void setLivenessTokenPath(String livenessTokenPath) {
        this.livenessTokenPath = livenessTokenPath;
    }

    public String getLivenessTokenUrl() {
        return getDomain() + this.livenessTokenPath;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDocumentsPath(String documentsPath) {
        this.documentsPath = documentsPath;
    }

    /**
     * The default is the embedded image data. Each client parameter keyed processingLogo with a
     * non-empty value overrides it, so the last matching entry wins. Its data-URI prefix is
     * stripped, so "data:image/png;base64,AAAA" yields "AAAA".
     */
    public String getProcessingLogo(){
        // Embedded default processing logo
        String logoField = EmbeddedImages.pngData;
        if (this.clientParams != null && !this.clientParams.isEmpty()){
            for (LabeledValue clientParam : this.clientParams) {
                if (clientParam.getKey().equals(ConfigKey.processingLogo.name()) && !clientParam.getValue().isEmpty()) {
                    logoField = clientParam.getValue().replace("data:image/png;base64,", "");
                }
            }
        }
        return logoField;
    }

    public void setLivenessMaxAttempts(int livenessMaxAttempts) {
        this.livenessMaxAttempts = livenessMaxAttempts;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setCoreUrl(String coreUrl) {
        // When the system property is set, its value wins and the argument is ignored. The
        // argument is used only when the property is unset.
        this.coreUrl = System.getProperty(CORE_URL_PROPERTY, coreUrl);
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setAuthPath(String authPath) {
        this.authPath = authPath;
    }

    public void setEnvironmentConfigPath(String environmentConfigPath) {
        this.environmentConfigPath = environmentConfigPath;
    }

    public void setAnalyticsPath(String analyticsPath) {
        this.analyticsPath = analyticsPath;
    }

    public void setMbKey(String mbKey) {
        this.mbKey = mbKey;
    }

    /**
     * Core URL and path are concatenated directly, so the slash between them must come from one of
     * the two values.
     */
    public String getAuthUrl() {
        return coreUrl + authPath;
    }

    public String getEnvironmentConfigUrl() {
        return coreUrl + environmentConfigPath;
    }
}
