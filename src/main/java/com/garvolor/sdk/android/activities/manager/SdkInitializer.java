/*
 * Runs SDK start-up as a chain of asynchronous requests and reports one outcome through the
 * IIDInitResult callback. initialize checks the token and environment, applies mock settings, sets
 * up the SDK, request and flow managers, then fetches the environment config. Those values fill
 * SdkConfig and, unless the document registry is already marked loaded, trigger a second request
 * for the document list. Each phase records its status on FlowLauncher. The public static flags
 * are shared state: initializing blocks overlapping starts and is reset on every failure path and
 * after success is reported. Two string lists back substring checks for API URLs and environment
 * names.
 */
package com.garvolor.sdk.android.activities.manager;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.garvolor.sdk.android.Liveness;
import com.garvolor.sdk.android.R;
import com.garvolor.sdk.android.storage.EventEndpoints;
import com.garvolor.sdk.android.storage.SdkConfig;
import com.garvolor.sdk.android.storage.SdkManager;
import com.garvolor.sdk.android.storage.SupportedDocumentRegistry;
import com.garvolor.sdk.android.interfaces.ErrorCallback;
import com.garvolor.sdk.android.interfaces.IIDInitResult;
import com.garvolor.sdk.android.models.analytics.AnalyticsEvent.EventStatus;
import com.garvolor.sdk.android.models.mock.IIDMockConfigs;
import com.garvolor.sdk.android.network.RequestBuilder;
import com.garvolor.sdk.android.network.RequestManager;
import com.garvolor.sdk.android.utils.DataUtils;
import com.garvolor.sdk.android.utils.DeviceSecurity;
import com.garvolor.sdk.android.utils.FlowLauncher;
import com.garvolor.sdk.android.utils.IIDLog;
import com.garvolor.sdk.android.utils.MockHandler;
import com.garvolor.sdk.android.utils.SdkUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class SdkInitializer {

    private static final String TAG = "OneIdentity";

    /**
     * True from the start of initialize until it reports an error or success. A second call in
     * that window returns without ever calling its result.
     */
    public static boolean initializing = false;
    public static boolean scanInProgress = false;
    public static boolean livenessInProgress = false;
    public static boolean submitInProgress = false;

    /**
     * Initializes the SDK with the specified environment, token, and mock configs.
     *
     * @param application The application instance.
     * @param env         The environment to initialize.
     * @param token       The authentication token.
     * @param mockConfigs Mock config options.
     * @param result      Callback interface to return the result of initialization.
     */
    public static void initialize(Application application,
                                  String env,
                                  String token,
                                  IIDMockConfigs mockConfigs,
                                  IIDInitResult result) {
        if (initializing) return;
        initializing = true;

        String initError = null;
        // A null token is rejected before the environment is examined. env is accepted only when
        // isRestrictedValue returns true, and a rejected call clears initializing so it can be
        // retried.
        if (token == null) initError = "Invalid token.";
        else if (!SdkUtils.isRestrictedValue(env)) initError = "Invalid environment.";

        if (initError != null) {
            result.onError(initError);
            initializing = false;
            return;
        }

        MockHandler.setMockConfigs(mockConfigs);

        // With mocks enabled the passed environment is ignored and alpha is used, though env must
        // still pass the check above. Otherwise env is lowercased, so it must be non-null here.
        if (MockHandler.isMockEnabled()) {
            SdkManager.initialize("alpha", token);
            IIDLog.info(TAG, "Mock detected, defaulting to alpha environment.");
        } else SdkManager.initialize(env.toLowerCase(), token);

        Context context = application.getApplicationContext();
        RequestManager.initialize(context);
        FlowLauncher.init(application);
        // The main event is started here and again before the document request. The auth event
        // starts just before the config request.
        FlowLauncher.startMainEvent();

        // Check if the device is rooted
        if (DeviceSecurity.isDeviceRooted()) {
            // A rooted device only produces a log warning, and initialization continues.
            Log.w(TAG, "Warning: The SDK is initializing on a rooted device.");
        }

        // This check runs after the managers above were set up, so a failure here still leaves
        // them initialized.
        if (!Liveness.isLivenessSupported()) {
            result.onError("OneIdentity does not have support for the version of android that it uses");
            initializing = false;
            return;
        }

        // Load environment configuration
        IIDLog.info(TAG, "Environment Config: Started");
        FlowLauncher.startAuthEvent();

        // The same request carries two callbacks. The listener records the auth-token outcome and
        // reads the attempt limits and the documentCaptureDisabled flag. The execute callback
        // handles the environment config.
        RequestBuilder request = RequestBuilder.createDefault();
        request.setListener(new ErrorCallback() {
            @Override
            public void onError(
                    int statusCode,
                    String mainError,
                    String subError,
                    JSONObject errorBody) {
                FlowLauncher.setAuthParams(subError, mainError);
                FlowLauncher.setInitAuthTokenStatus(EventStatus.ERROR);
                initializing = false;
                result.onError(mainError);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                SdkConfig sdkConfig = SdkManager.getInstance().getSdkConfig();
                SupportedDocumentRegistry documentRegistry = SdkManager.getInstance().getDocumentRegistry();
                sdkConfig.setDocScanMaxAttempts(DataUtils.getIntSafe(jsonObject,
                        RequestBuilder.ConfigKey.docAuthFrontMaxAttempts.name()));
                sdkConfig.setLivenessMaxAttempts(DataUtils.getIntSafe(jsonObject,
                        RequestBuilder.ConfigKey.livenessMaxAttempts.name()));
                // documentCaptureDisabled defaults to false when absent. Storing it as the
                // registry's loaded flag means a true value later makes initialization skip the
                // document list request.
                documentRegistry.setLoaded(DataUtils.getBooleanSafe(jsonObject,
                        false,
                        new String[]{RequestBuilder.ConfigKey.documentCaptureDisabled.name()}));
                FlowLauncher.setInitAuthTokenStatus(EventStatus.SUCCESS);
            }

        });
        request.execute(application, new ErrorCallback() {
            @Override
            public void onError(
                    int statusCode,
                    String mainError,
                    String subError,
                    JSONObject errorBody
            ) {
                IIDLog.info(TAG, "Environment Config: Failed");
                FlowLauncher.setMainParams(subError,
                        mainError);
                FlowLauncher.setInitConfigsStatus(EventStatus.ERROR);
                initializing = false;
                result.onError(mainError);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                SdkConfig sdkConfig = SdkManager.getInstance().getSdkConfig();
                try {
                    // getJSONObject, getString and getJSONArray each throw when a key is missing.
                    // One absent field therefore sends control to the catch block and nothing
                    // after it is applied, though fields already set stay set.
                    JSONObject env = jsonObject.getJSONObject(
                            RequestBuilder.ConfigKey.environmentConfig.name());
                    sdkConfig.setServerUrl(env.getString(
                            RequestBuilder.ConfigKey.environment.name()));
                    sdkConfig.setDocumentListPath(env.getString(
                            RequestBuilder.ConfigKey.documentListUrl.name()));
                    sdkConfig.setDocumentSubmitPath(env.getString(
                            RequestBuilder.ConfigKey.documentSubmitUrl.name()));
                    sdkConfig.setLivenessTokenPath(env.getString(
                            RequestBuilder.ConfigKey.livenessTokenUrl.name()));
                    sdkConfig.setWsPath(env.getString(
                            RequestBuilder.ConfigKey.livenessStreamingUrl.name()));
                    sdkConfig.setFinalSubmitPath(env.getString(
                            RequestBuilder.ConfigKey.finalSubmitUrl.name()));
                    sdkConfig.parseDefaultParams(jsonObject.getJSONArray(
                            RequestBuilder.ConfigKey.authParameters.name()));
                    sdkConfig.parseClientParams(jsonObject.getJSONArray(
                            RequestBuilder.ConfigKey.appParameters.name()));
                    sdkConfig.setEndpoints(new EventEndpoints(
                            sdkConfig.getClientId(),
                            env.getString(RequestBuilder.ConfigKey.eventHubUrl.name()),
                            env.getString(RequestBuilder.ConfigKey.eventHubTokenUrl.name()),
                            env.getString(RequestBuilder.ConfigKey.eventHubNameMobile.name()),
                            env.getString(RequestBuilder.ConfigKey.eventHubKeyMobile.name()),
                            env.getString(RequestBuilder.ConfigKey.eventHubPolicyMobile.name())));
                } catch (Exception ex) {
                    IIDLog.info(TAG, "Environment Config: Failed");
                    // Any parse failure is reported to the caller with the localized
                    // not-authorized message rather than the exception text.
                    String mainError = application.getString(
                            R.string.oneidentity__error_token_not_authorized);
                    FlowLauncher.setMainParams(null, mainError);
                    FlowLauncher.setInitConfigsStatus(EventStatus.ERROR);
                    initializing = false;
                    result.onError(mainError);
                    return;
                }
                IIDLog.info(TAG, "Environment Config: Finished");
                FlowLauncher.setInitConfigsStatus(EventStatus.SUCCESS);
                // Reads the flag the listener set from documentCaptureDisabled. When it is true,
                // the SDK reports success without fetching documents.
                if (SdkManager.getInstance().getDocumentRegistry().isLoaded()) {
                    notifyInitialized(result);
                } else loadDocumentConfig(application, result);

            }

        });
    }

    /**
     * Requests the document list URL stored by the environment config, so it must only run after that
     * step succeeds.
     */
    private static void loadDocumentConfig(Context context, IIDInitResult result) {
        IIDLog.info(TAG, "Document Config: Started");
        FlowLauncher.startMainEvent();
        RequestBuilder config = new RequestBuilder(
                SdkManager.getInstance().getSdkConfig().getDocumentListUrl());
        config.execute(context, new ErrorCallback() {
            @Override
            public void onError(
                    int statusCode,
                    String mainError,
                    String subError,
                    JSONObject errorBody
            ) {
                IIDLog.info(TAG, "Document Config: Failed");
                FlowLauncher.setMainParams(subError,
                        mainError);
                FlowLauncher.setInitDocConfigsStatus(EventStatus.ERROR);
                initializing = false;
                result.onError(mainError);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                SupportedDocumentRegistry supportedRegistry =
                        SdkManager.getInstance().getDocumentRegistry();
                try {
                    // Countries are parsed before documents. A missing issueCountries or documents
                    // array aborts with the same not-authorized error as the config step.
                    supportedRegistry.parseCountries(jsonObject.getJSONArray(
                            RequestBuilder.ConfigKey.issueCountries.name()));
                    supportedRegistry.parseDocumentConfigs(
                            jsonObject.getJSONArray(RequestBuilder.ConfigKey.documents.name()));
                } catch (Exception ex) {
                    IIDLog.info(TAG, "Document Config: Failed");
                    String mainError = context.getString(
                            R.string.oneidentity__error_token_not_authorized);
                    FlowLauncher.setMainParams(null, mainError);
                    FlowLauncher.setInitDocConfigsStatus(EventStatus.ERROR);
                    initializing = false;
                    result.onError(mainError);
                    return;
                }
                IIDLog.info(TAG, "Document Config: Finished");
                FlowLauncher.setInitDocConfigsStatus(EventStatus.SUCCESS);
                // Success is reported only from here, or directly after the config step when
                // documents are already marked loaded.
                notifyInitialized(result);
            }
        });
    }

    private static void notifyInitialized(IIDInitResult result) {
        IIDLog.info(TAG, "SDK Initialized.");
        // The callback runs while initializing is still true, so an initialize call made from
        // inside onSuccess returns without effect.
        result.onSuccess();
        initializing = false;
    }

    /**
     * Markers are matched as plain substrings, so any URL containing the letters api anywhere
     * counts, for example a path with /rapid/.
     */
    public static ArrayList<String> apiPaths = new ArrayList<String>() {{
        add("api");
    }};

    // True if the url contains any of the api path markers
    public static boolean isApiUrl(String url) {
        // Returns on the first marker found. An empty list gives false, and a null url throws.
        for (String path : apiPaths) {
            if (url.contains(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * These names are checked by containment, not equality.
     */
    public static ArrayList<String> validEnvironments = new ArrayList<String>() {{

        add("alpha");
        add("qa");
        add("dev");
        add("rnd");
    }};

    // True if the input contains any of the listed environment names
    public static boolean isValidEnvironment(String input) {
        // Because matching is by containment, qa-east or alpha2 pass. Matching is case-sensitive,
        // so ALPHA fails, and input must be non-null.
        for (String env : validEnvironments) {
            if (input.contains(env)) {
                return true;
            }
        }
        return false;
    }
}
