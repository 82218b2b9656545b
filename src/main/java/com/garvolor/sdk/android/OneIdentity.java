package com.garvolor.sdk.android;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.jallelor.sdk.api.JalleLor;
import com.garvolor.sdk.android.activities.manager.LanguageManager;
import com.garvolor.sdk.android.activities.manager.SdkInitializer;
import com.garvolor.sdk.android.storage.SdkManager;
import com.garvolor.sdk.android.network.RequestManager;
import com.garvolor.sdk.android.network.TransactionValidator;
import com.garvolor.sdk.android.customization.IIDDocumentCaptureConfig;
import com.garvolor.sdk.android.customization.IIDLivenessConfig;
import com.garvolor.sdk.android.interfaces.IIDInitResult;
import com.garvolor.sdk.android.interfaces.IIDLivenessResult;
import com.garvolor.sdk.android.interfaces.IIDSubmitResult;
import com.garvolor.sdk.android.models.IIDSupportedCountry;
import com.garvolor.sdk.android.models.IIDSupportedDocument;
import com.garvolor.sdk.android.models.mock.IIDMockConfigs;
import com.garvolor.sdk.android.utils.IIDLog;
import com.garvolor.sdk.android.utils.DeviceSecurity;

import java.util.List;

/**
 * <b>Note:</b> Please always refer to this class for the entry functionalities <b>and Do not instantiate other classes</b>
 *
 *
 * UI interaction: Please make sure that the proper context and activity results are being passed. i.e. context is not destroyed or anything like that when start is called
 */
public class OneIdentity {

    /**
     * Created once when the class loads.
     */
    private final static OneIdentity ourInstance = new OneIdentity();

    /** Whether the document being scanned is South African: set when an ID number is validated as such. */
    public static boolean rsaDocument = false;

    //=================
    //  STATIC METHODS
    //=================


    /**
     * This method is to check if there is an already initialized session or not
     * This acts as a session keeper for the SDK since we do not want to reinitialize the data over and over
     *
     * @return true if there is on active session
     */
    public static boolean checkActiveSession() {
        // getInstance() can never be null here because ourInstance is set when the class loads.
        // The session state therefore depends only on SdkManager.getInstance().
        return getInstance() != null && SdkManager.getInstance() != null;
    }

    //=================
    //  GETTERS AND SETTERS
    //=================

    /**
     * Static getter method, returns the singleton instance of OneIdentity
     * @return OneIdentity
     */
    public static OneIdentity getInstance(){
        return ourInstance;
    }

    /**
     *
     * This method returns the version of the jalleLor SDK in use
     * @return a string variable showing the jalleLor SDK version
     */
    public static String getIpVersion() {
        // Read at runtime from the jalleLor library, so it reports the library actually linked
        // rather than the BuildConfig.IP_VERSION constant.
        return JalleLor.INSTANCE.getSdkVersion();
    }

    /**
     * This method returns the SDK Version
     * @return a string variable showing the version of the SDK
     */
    public static String getSdkVersion() {
        // Fixed at build time from BuildConfig.
        return BuildConfig.VERSION_NAME;
    }

    /**
     * This method initializes the SDK environment and dependencies Please make sure you
     * have called this before any other SDK dependent method and method calls
     *
     * @param application the application context required to initiate the application resources
     * @param serviceKey the key provided to identify and initialize your application
     * @param initResult the callback object to handle the initialization result
     *
     */
    public static void initialize(Application application, String serviceKey, IIDInitResult initResult) {
        // Shortcut for the full overload, using the "api" environment and no mock configs.
        SdkInitializer.initialize(application, "api", serviceKey, null, initResult);
    }

    /**
     * This method initializes the SDK
     *
     * 
     * @param application the application context required to initiate the application resources
     * @param serverEnv   the server environment you want to use, "api" being the default one
     * @param serviceKey the key provided to identify and initialize your application
     * @param mockConfigs  get it from mockConfig class
     * @param initResult the callback object to handle the initialization result
     *
     */
    public static void initialize(Application application, String serverEnv, String serviceKey,
                                  IIDMockConfigs mockConfigs, IIDInitResult initResult) {
        // All arguments, including a null mockConfigs, are passed through unchanged.
        SdkInitializer.initialize(application, serverEnv, serviceKey, mockConfigs, initResult);
    }

    /**
     * This method determines if the current device is rooted or not
     *
     * @return true if the current device is rooted, false otherwise and also false on errors.
     */
    public static boolean isDeviceRooted() {
        return DeviceSecurity.isDeviceRooted();
    }

    /**
     * This method is to set wanted log level for the logs
     *
     * @param logLevel the level of the log want to see
     */
    public static void setLogLevel(int logLevel) {
        // The value is passed to IIDLog unchecked, so its range is defined by IIDLog.
        IIDLog.setLogLevel(logLevel);
    }

    //=================
    //  EXTERNAL METHODS
    //=================

    /**
     * This method is responsible for starting the assertion process. The user will have UI interactions
     * and the flow will be controlled throughout the activity that will be started here.
     *
     * @param activity the activity required for creating the UI, recommended to be addressed against the Activity where the function is called from
     * @param uploadMode the upload flag passed on to the liveness flow
     * @param resultsListener the listener to handle the result of the assertion, cancelation, errors etc.
     *
     */
    public void assertLiveness(Context activity, boolean uploadMode, IIDLivenessResult resultsListener) {
        // Delegates to the Liveness singleton, which is the only public route to its protected
        // assertLiveness.
        Liveness.getInstance().assertLiveness(activity, uploadMode, resultsListener);
    }

    /**
     * This method initiates the document scanning process.
     *
     * @param context            the application context required to launch scan activity
     * @param uploadMode         the upload flag passed on to the scan flow
     * @param selectedDocument document to scan: @see IIDSupportedDocument
     *
     * @return Intent of the scan activity, allowing developers handle the intent
     */
    public Intent scanDocument(Context context, boolean uploadMode, IIDSupportedDocument selectedDocument) {
        // The returned Intent is not started by the SDK; the app must launch it.
        return DocumentScanner.getInstance().scanDocument(context, uploadMode, selectedDocument);
    }

    /**
     * This method allows developers to get the List of supported countries. Additional information regarding
     * the supported countries can be found here: @see IIDSupportedCountry
     *
     * @return A list of Document Registries (Country)
     * @see IIDSupportedCountry
     */
    public List<IIDSupportedCountry> getSupportedCountries() {
        // Returns null when there is no active session, not an empty list.
        return DocumentScanner.getInstance().getSupportedCountries();
    }

    /**
     * This method allows developers to get the List of supported documents. Additional information regarding
     * the supported documents can be found here: @see IIDSupportedDocument
     *
     * @see IIDSupportedDocument
     * @param country the country to get the supported documents for
     * @return the list of supported documents
     */
    public List<IIDSupportedDocument> getSupportedDocuments(IIDSupportedCountry country) {
        // Returns null when there is no active session or the country is null.
        return DocumentScanner.getInstance().getSupportedDocuments(country);
    }

    /**
     * This method provides a way of setting up the configurations of all the aspects of the SDK, allowing developers to customize all UIs
     *
     * @param livenessConfig the customization object for the liveness procedure
     * @param documentCaptureConfig the customization object for the document scanning procedure
     * @param sdkLanguage the language that the initialized SDK wants to use ("en", "fr", etc)
     */
    public void setConfig(IIDLivenessConfig livenessConfig, IIDDocumentCaptureConfig documentCaptureConfig, String sdkLanguage) {
        // Each argument is stored as given. A null config resets that flow to defaults on its next
        // getter call.
        Liveness.getInstance().setConfig(livenessConfig);
        DocumentScanner.getInstance().setDocumentCaptureConfig(documentCaptureConfig);
        LanguageManager.setLanguage(sdkLanguage);
    }

    /**
     * This method handles the submission of the transaction, with all the inputs collected through liveness and scan procedures.
     *
     * @param context the context of the app, required for submission method
     * @param submitResult the callback required to be able be provided to handle errors at submission
     */
    public void submitData(Context context, IIDSubmitResult submitResult) {
        // Submission goes through validation first. Success or failure is reported only through
        // submitResult.
        TransactionValidator.validateTransaction(context, submitResult);
    }

    /**
     * A method to retrieve the responseID from the last request. Developers can use it to add it to their system and use it later in their support requests
     *
     * @return returns the request id in the header as a String value
     */
    public String getResponseID() {
        // Reflects whatever RequestManager recorded for its most recent request.
        return RequestManager.getLastRequestId();
    }
}
