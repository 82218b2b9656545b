package com.garvolor.sdk.android;

import android.content.Context;
import android.content.Intent;

import com.garvolor.sdk.android.activities.manager.ScanManager;
import com.garvolor.sdk.android.storage.SdkManager;
import com.garvolor.sdk.android.customization.IIDDocumentCaptureConfig;
import com.garvolor.sdk.android.models.IIDSupportedCountry;
import com.garvolor.sdk.android.models.IIDSupportedDocument;

import java.util.List;

/**
 * this class provides the features and flows related to the document processing
 * IMPORTANT: This class should not be directly instantiated, please use {@link com.garvolor.sdk.android.OneIdentity} instead.
 *
 *
 * @see OneIdentity
 * @see IIDSupportedCountry
 * @see IIDSupportedDocument
 * @see IIDDocumentCaptureConfig
 */
public class DocumentScanner {

    /**
     * Prefix used to tag log output from this class.
     */
    public static String INTERNAL_TAG = "DocumentScanner: ";

    //=================
    // EXTERNAL CONSTANTS
    //=================
    public static final int RESULT_CANCELED = 0;
    /**
     * RESULT_OK (-1) and RESULT_CANCELED (0) have the same values as Android's Activity.RESULT_OK
     * and Activity.RESULT_CANCELED, so the standard constants can be compared against them.
     * RESULT_ERROR (2) is distinct from both.
     */
    public static final int RESULT_OK = -1;
    public static final int RESULT_ERROR = 2;

    //=================
    // EXTRAS
    //=================
    public static final String RESULT = "result";
    public static final String IMAGES = "images";
    public static final String REASON = "reason";

    //=================
    //  FIELDS
    //=================
    private IIDDocumentCaptureConfig iidDocumentCaptureConfig;
    /**
     * Created once when the class loads. getInstance always returns this same object.
     */
    private static final DocumentScanner documentScanner = new DocumentScanner();

    /**
     * The other-version scan screens' frame: shown with a border when set, and grown by this
     * percentage. Nothing sets them, so the frame is plain and of its default size.
     */
    private static boolean showScanningArea = false;
    private static int expScanningArea = 0;

    //=================
    //  GETTERS AND SETTERS
    //=================

    /**
     * Bridge method to get the instance
     * @return the singleton instance of DocumentScanner
     */
    public static DocumentScanner getInstance(){
        return documentScanner;
    }

    public static boolean getShowScanningArea() {
        return showScanningArea;
    }

    public static int getExpScanningArea() {
        return expScanningArea;
    }

    /**
     * This method configures the Document Capture UI.
     *
     * <br/><br/><b>Important</b>: This class sets its own config object automatically, you only need to provide a custom config object in order to change the default configurations.
     * @return current document config object, used to configure the behavior and UI of the SDK
     */
    public IIDDocumentCaptureConfig getDocumentCaptureConfig() {
        // A default config is created lazily. After setDocumentCaptureConfig(null), the next call
        // builds a fresh default instead of returning null.
        if (iidDocumentCaptureConfig == null)
            iidDocumentCaptureConfig = new IIDDocumentCaptureConfig();

        return iidDocumentCaptureConfig;
    }

    /**
     * This method allows developers to get the List of supported countries. Additional information regarding
     * the supported countries can be found here: @see IIDSupportedCountry
     *
     * @see IIDSupportedCountry
     *
     * @return A list of Document Registries (Country), or null if the SDK has no active session
     */
    public List<IIDSupportedCountry> getSupportedCountries() {
        // A null SdkManager means there is no active session. In that case the result is null
        // rather than an empty list, so callers must check for null.
        if (SdkManager.getInstance() == null)
            return null;

        return SdkManager.getInstance().getDocumentRegistry().getCountries();
    }

    /**
     * This method allows developers to get the List of supported documents. Additional information regarding
     * the supported documents can be found here: @see IIDSupportedDocument
     *
     * @see IIDSupportedDocument
     * @param country the country to get the list of supported documents
     * @return the list of supported documents for the given country
     */
    public List<IIDSupportedDocument> getSupportedDocuments(IIDSupportedCountry country) {
        if (SdkManager.getInstance() == null)
            return null;

        // A null country returns null without querying the registry.
        if (country == null)
            return null;

        return  SdkManager.getInstance().getDocumentRegistry().getDocumentsForCountry(country);
    }

    //=================
    //  EXTERNAL METHODS
    //=================

    /**
     * This method initiates the document scanning process.
     *
     * @param context the application context required to launch scan activity
     * @param uploadMode the upload flag passed on to the scan flow
     * @param selectedDocument document to scan: @see IIDSupportedDocument
     *
     *
     * @return Intent of the scan activity, allowing developers handle the intent
     */
    protected Intent scanDocument(Context context, boolean uploadMode, IIDSupportedDocument selectedDocument) {
        // Protected, so apps reach this through OneIdentity.scanDocument. It only builds the
        // Intent; the caller has to start it.
        return ScanManager.createIntent(context, uploadMode, selectedDocument);
    }

    //=================
    //  SETTERS
    //=================

    /**
     * sets the document config object
     * @param iidDocumentCaptureConfig
     */
    public void setDocumentCaptureConfig(IIDDocumentCaptureConfig iidDocumentCaptureConfig) {
        // Null is accepted here; the getter then falls back to a new default config.
        this.iidDocumentCaptureConfig = iidDocumentCaptureConfig;
    }
}
