/*
 * Parses the country list and the document configurations from JSON arrays, and tracks the chosen
 * document as a ScanState. parseDocumentConfigs must run before getDocumentsForCountry or
 * selectDocument, because both iterate a list that is null until then. The static buildScanRequest
 * reads the selected document through the SdkManager singleton, so it needs SdkManager.initialize
 * and a selection to have happened first. The side, attempt count and loaded flag are plain stored
 * values.
 */
package com.garvolor.sdk.android.storage;

import com.garvolor.sdk.android.activities.manager.ScanManager;
import com.garvolor.sdk.android.models.DocumentScanData;
import com.garvolor.sdk.android.models.IIDSupportedCountry;
import com.garvolor.sdk.android.models.IIDSupportedDocument;
import com.garvolor.sdk.android.models.PageLayout;
import com.garvolor.sdk.android.models.ScanState;
import com.garvolor.sdk.android.network.RequestBuilder.ConfigKey;
import com.garvolor.sdk.android.utils.DataUtils;
import com.garvolor.sdk.android.utils.IIDLog;
import com.garvolor.sdk.android.utils.JsonWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the supported countries and document configurations
 */
public class SupportedDocumentRegistry {
    /**
     * Only setLoaded changes this flag; the parse methods leave it untouched.
     */
    private boolean loaded = false;
    private List<IIDSupportedCountry> countries = null;
    private List<DocumentScanData> documentConfigs = null;

    private int side = 0;
    private ScanState selectedDocument = null;
    private int attemptCount = 0;


    /**
     * The request carries the document config id, the side as the PageSide ordinal, the metadata
     * serialised to a string, and that side's base64 image. Because the side is an ordinal,
     * reordering PageSide constants changes the number sent. getSelectedDocument returns null
     * until a document is selected, so a selection must come first.
     */
    public static JSONObject buildScanRequest(ScanManager.PageSide pageSide){
        ScanState document = SdkManager.getInstance().getDocumentRegistry().getSelectedDocument();
        DocumentScanData scan = document.getScan();
        scan.getSide(pageSide);

        JsonWrapper json = JsonWrapper.of(JsonWrapper.fromPairs(
                "documentConfigID", scan.id,
                "documentSide", pageSide.ordinal(),
                "metadata", DataUtils.jsonToString(document.getMetadata()),
                "imageBase64", document.getState(pageSide).getBase64()
        ));

        return json.getJsonObject();
    }

    /**
     * A linear scan by id that returns the first match, so with duplicate ids the earliest entry
     * wins. Any exception, such as a null list before parsing or a null argument, is logged and
     * yields null.
     */
    public DocumentScanData findDocumentConfig(IIDSupportedDocument iidSupportedDocument){
        try {
            for (DocumentScanData documentConfig : documentConfigs) {
                if (documentConfig.id.equals(iidSupportedDocument.id)){
                    return documentConfig;
                }
            }
        } catch (Exception e){
            IIDLog.error("OneIdentity", "Failed to get DocumentConfig");
        }
        return null;
    }

    /**
     * Returns a new list each call, holding new IIDSupportedDocument objects for every config
     * whose documentCode equals the country's isoCode. Nothing is caught here, so a call before
     * parseDocumentConfigs fails on the null list.
     */
    public List<IIDSupportedDocument> getDocumentsForCountry(IIDSupportedCountry country){
        List<IIDSupportedDocument> out = new ArrayList<>();
        for (DocumentScanData documentConfig : documentConfigs) {
            if (documentConfig.documentCode.equals(country.isoCode)){
                out.add(new IIDSupportedDocument(documentConfig.id, documentConfig.documentName));
            }
        }
        return out;
    }

    public void clearSelection(){
        selectedDocument = null;
    }

    public void setSide(int side) {
        this.side = side;
    }

    /**
     * Each call replaces the list before any entries are added, so earlier countries are
     * discarded.
     */
    public void parseCountries(JSONArray json) {
        countries = new ArrayList<>();
        DataUtils.forEachObject(json, new DataUtils.JsonObjectCallback() {
            @Override
            public void accept(JSONObject json) {
                countries.add(new IIDSupportedCountry(
                        DataUtils.getFirstString(json, ConfigKey.code.name()),
                        DataUtils.getFirstString(json, ConfigKey.name.name())
                ));
            }
        });
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public int getSide() {
        return side;
    }

    /**
     * A new ScanState is created on every call, so selecting the same document again discards its
     * captured pages. If the lookup finds no config, the ScanState wraps null.
     */
    public void selectDocument(IIDSupportedDocument iidSupportedDocument) {
        if (iidSupportedDocument != null){
            selectedDocument = new ScanState(findDocumentConfig(iidSupportedDocument));
        } else {
            selectedDocument = null;
        }
    }

    public void parseDocumentConfigs(JSONArray json) {
        documentConfigs = new ArrayList<>();
        DataUtils.forEachObject(json, new DataUtils.JsonObjectCallback() {
            @Override
            public void accept(JSONObject documentConfig) {
                // A missing side object leaves that PageLayout null, and the document is still
                // added with that side absent.
                JSONObject frontConfig = DataUtils.getObjectSafe(documentConfig, ConfigKey.frontConfig.name());
                JSONObject backConfig = DataUtils.getObjectSafe(documentConfig, ConfigKey.backConfig.name());
                PageLayout frontPage = null;
                PageLayout backPage = null;
                if (frontConfig != null){
                    // The argument order is the maximum face count first, then the minimum.
                    frontPage = new PageLayout(
                        DataUtils.getIntSafe(frontConfig, ConfigKey.facesMax.name()),
                        DataUtils.getIntSafe(frontConfig, ConfigKey.facesMin.name()),
                        DataUtils.getFirstString(frontConfig, ConfigKey.barcodeType.name()),
                        DataUtils.getFirstString(frontConfig, ConfigKey.layoutModelID.name()),
                        DataUtils.getFirstString(frontConfig, ConfigKey.layoutOrientation.name())
                    );
                }
                if (backConfig != null){
                    backPage = new PageLayout(
                        DataUtils.getIntSafe(backConfig, ConfigKey.facesMax.name()),
                        DataUtils.getIntSafe(backConfig, ConfigKey.facesMin.name()),
                        DataUtils.getFirstString(backConfig, ConfigKey.barcodeType.name()),
                        DataUtils.getFirstString(backConfig, ConfigKey.layoutModelID.name()),
                        DataUtils.getFirstString(backConfig, ConfigKey.layoutOrientation.name())
                    );
                }
                // The side count is read directly from the config and is not checked against which
                // page layouts are present.
                DocumentScanData document = new DocumentScanData(
                        DataUtils.getFirstString(documentConfig, ConfigKey.id.name()),
                        DataUtils.getFirstString(documentConfig, ConfigKey.name.name()),
                        DataUtils.getFirstString(documentConfig, ConfigKey.description.name()),
                        DataUtils.getFirstString(documentConfig, ConfigKey.issueCountryCode.name()),
                        DataUtils.getIntSafe(documentConfig, ConfigKey.sides.name()),
                        frontPage,
                        backPage,
                        DataUtils.getFirstString(documentConfig, ConfigKey.type.name())
                );
                // Entries are appended in array order, and findDocumentConfig relies on that order
                // when ids repeat.
                documentConfigs.add(document);
            }
        });
    }

    public List<IIDSupportedCountry> getCountries() {
        return countries;
    }

    public ScanState getSelectedDocument() {
        return selectedDocument;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public int getAttemptCount() {
        return attemptCount;
    }

    public void setAttemptCount(int attemptCount) {
        this.attemptCount = attemptCount;
    }
}
