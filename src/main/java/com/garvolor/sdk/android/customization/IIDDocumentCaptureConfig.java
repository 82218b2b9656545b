package com.garvolor.sdk.android.customization;

import android.graphics.Color;

import com.garvolor.sdk.android.R;

/**
 * IIDDocumentCaptureConfig class is used to set the configuration of {@link com.garvolor.sdk.android.activities.MrzActivityWindow}.
 */
public class IIDDocumentCaptureConfig {
    /**
     * Color.parseColor reads a six-digit string as opaque RRGGBB, so this default is 0xFF00FF00;
     * the failure color below is 0xFFFF0000.
     */
    private int frameSuccessColor = Color.parseColor("#00ff00");
    private int frameFailureColor = Color.parseColor("#ff0000");
    /**
     * The popup text, every footer text and the back button text start as empty strings rather
     * than null; a setter passed null stores null.
     */
    private String popupText = "";
    /**
     * Stored as given with no range check, so zero or negative values pass through unchanged.
     */
    private int popupDelay = 20;
    private PopupTimeOut popupTimeOut = PopupTimeOut.Short;
    private String greenbookFooterText = "";
    private String smartCardFrontFooterText = "";
    private String smartCardBackFooterText = "";
    private String passportFooterText = "";
    private String refugeeIdFooterText = "";
    private String asylumPermitFooterText = "";
    /**
     * The eight-digit form is AARRGGBB: alpha 0xDD is 221 of 255, about 87% opaque, over gray
     * 0xEEEEEE, giving 0xDDEEEEEE.
     */
    private int footerTextColor = Color.parseColor("#DDEEEEEE");
    /**
     * All six document types default to the same overlay drawable. Each field is set on its own,
     * so replacing one image leaves the rest on the shared default.
     */
    private int greenbookImage = R.drawable.oneidentity__layout_scan_overlay;
    private int passportImage = R.drawable.oneidentity__layout_scan_overlay;
    private int smartCardBackImage = R.drawable.oneidentity__layout_scan_overlay;
    private int smartCardFrontImage = R.drawable.oneidentity__layout_scan_overlay;
    private int refugeeIdImage = R.drawable.oneidentity__layout_scan_overlay;
    private int asylumPermitImage = R.drawable.oneidentity__layout_scan_overlay;
    private String backButtonText = "";
    /**
     * This font is independent of the banner font in the nested IIDConfirmationScreenConfig; setting
     * one does not update the other.
     */
    private String font = "roboto_regular.ttf";
    /**
     * Each instance creates its own IIDConfirmationScreenConfig, so two configs built with defaults
     * never share one.
     */
    private IIDConfirmationScreenConfig confirmationScreenConfig = new IIDConfirmationScreenConfig();

    private IIDWalkthroughScreenConfig walkthroughScreenConfig = new IIDWalkthroughScreenConfig();
    private int submitScreenBackgroundColor = ScreenColors.background;
    private int submitScreenSpinnerColor = ConfirmationColors.text;
    private int submitScreenTextColor = ConfirmationColors.text;


    /**
     * The constants carry no duration; the getter hands back only the label, and the default is
     * Short.
     */
    public enum PopupTimeOut
    {
        Long,
        Short
    }

    /**
     * Timeout for showing popup on screen.
     * @param popupTimeOut Popup text timeout
     */
    public IIDDocumentCaptureConfig popupTimeOut(PopupTimeOut popupTimeOut) {
        // Every setter returns this for chaining and stores its argument unchecked; a later call
        // for the same field replaces the earlier one.
        this.popupTimeOut = popupTimeOut;
        return this;
    }


    /**
     * Delay for showing popup on screen.
     * @param popupDelay Popup text delay
     */
    public IIDDocumentCaptureConfig popupDelay(int popupDelay) {
        this.popupDelay = popupDelay;
        return this;
    }

    /**
     * PopupText shown on the MRZ scanner in {@link com.garvolor.sdk.android.activities.MrzActivityWindow}.
     * @param popupText Popup text value
     */
    public IIDDocumentCaptureConfig popupText(String popupText) {
        this.popupText = popupText;
        return this;
    }

    /**
     * Color of the frame when locating the document and all characters are found.
     * @param frameSuccessColor frameSuccessColor
     */
    public IIDDocumentCaptureConfig frameSuccessColor(int frameSuccessColor) {
        // Both frame colors are plain ints; any int is accepted, including values whose alpha byte
        // is 0x00.
        this.frameSuccessColor = frameSuccessColor;
        return this;
    }

    /**
     * Color of the frame when when not able to locate document.
     * @param frameFailureColor frameFailureColor
     */
    public IIDDocumentCaptureConfig frameFailureColor(int frameFailureColor) {
        this.frameFailureColor = frameFailureColor;
        return this;
    }

    /**
     * Footer text shown on MrzActivityWindow for {@link com.garvolor.sdk.android.activities.MrzActivityWindow}.
     * @param greenbookFooterText Footer text
     */
    public IIDDocumentCaptureConfig greenbookFooterText(String  greenbookFooterText) {
        // Each document type has its own footer text; setting one leaves the others empty unless
        // they are set too.
        this.greenbookFooterText  = greenbookFooterText;
        return this;
    }

    /**
     * Footer text shown on MrzActivityWindow for {@link com.garvolor.sdk.android.activities.SmartCardFrontActivity}.
     * @param smartCardFrontFooterText Footer text
     */
    public IIDDocumentCaptureConfig smartCardFrontFooterText(String  smartCardFrontFooterText) {
        this.smartCardFrontFooterText  = smartCardFrontFooterText;
        return this;
    }

    /**
     * Footer text shown on MrzActivityWindow for {@link com.garvolor.sdk.android.activities.SmartCardBackActivity}.
     * @param smartCardBackFooterText Footer text
     */
    public IIDDocumentCaptureConfig smartCardBackFooterText(String  smartCardBackFooterText) {
        this.smartCardBackFooterText  = smartCardBackFooterText;
        return this;
    }

    /**
     * Footer text shown on MrzActivityWindow for {@link com.garvolor.sdk.android.activities.PassportActivity}.
     * @param passportFooterText Footer text
     */
    public IIDDocumentCaptureConfig passportFooterText(String  passportFooterText) {
        this.passportFooterText = passportFooterText;
        return this;
    }

    /**
     * Footer text shown on MrzActivityWindow for {@link com.garvolor.sdk.android.activities.RefugeeIdActivity}.
     * @param refugeeIdFooterText Footer text
     */
    public IIDDocumentCaptureConfig refugeeIdFooterText(String  refugeeIdFooterText) {
        this.refugeeIdFooterText  = refugeeIdFooterText;
        return this;
    }

    /**
     * Footer text shown on MrzActivityWindow for {@link com.garvolor.sdk.android.activities.AsylumPermitActivity}.
     * @param asylumPermitFooterText Footer text
     */
    public IIDDocumentCaptureConfig asylumPermitFooterText(String  asylumPermitFooterText) {
        this.asylumPermitFooterText  = asylumPermitFooterText;
        return this;
    }

    /**
     * Footer text color shown on MrzActivityWindow.
     * @param footerTextColor Footer text color
     */
    public IIDDocumentCaptureConfig footerTextColor(int footerTextColor) {
        this.footerTextColor = footerTextColor;
        return this;
    }

    /**
     * Green book image to place on the footer of the MrzActivityWindow. Keep in drawables and enter id to this method.
     * @param  greenbookImage Green book image id
     */
    public IIDDocumentCaptureConfig greenbookImage(int greenbookImage) {
        // The argument is kept as an int id and not resolved here, so an id that is not a drawable
        // is still accepted.
        this.greenbookImage = greenbookImage;
        return this;
    }

    /**
     * Passport Image to place on the footer of the MrzActivityWindow. Keep in drawables and enter id to this method.
     * @param  passportImage Passport Image id
     */
    public IIDDocumentCaptureConfig passportImage(int passportImage) {
        this.passportImage = passportImage;
        return this;
    }

    /**
     * Smart card back image to place on the footer of the MrzActivityWindow. Keep in drawables and enter id to this method.
     * @param  smartCardBackImage Smart card back image id
     */
    public IIDDocumentCaptureConfig smartCardBackImage(int smartCardBackImage) {
        this.smartCardBackImage = smartCardBackImage;
        return this;
    }

    /**
     * Smart card front image to place on the footer of the MrzActivityWindow. Keep in drawables and enter id to this method.
     * @param  smartCardFrontImage Smart card front image
     */
    public IIDDocumentCaptureConfig smartCardFrontImage(int smartCardFrontImage) {
        this.smartCardFrontImage = smartCardFrontImage;
        return this;
    }

    /**
     * Refugee Identification image to place on the footer of the MrzActivityWindow. Keep in drawables and enter id to this method.
     * @param  refugeeIdImage Refugee identification image
     */
    public IIDDocumentCaptureConfig refugeeIdImage(int  refugeeIdImage) {
        this.refugeeIdImage  = refugeeIdImage;
        return this;
    }

    /**
     * Asylum Permit image to place on the footer of the MrzActivityWindow. Keep in drawables and enter id to this method.
     * @param  asylumPermitImage Asylum Permit image
     */
    public IIDDocumentCaptureConfig asylumPermitImage(int asylumPermitImage) {
        this.asylumPermitImage = asylumPermitImage;
        return this;
    }

    /**
     * Back button text.
     * @param  backButtonText Back button text
     */
    public IIDDocumentCaptureConfig backButtonText(String backButtonText) {
        this.backButtonText = backButtonText;
        return this;
    }

    /**
     * IIDConfirmationScreenConfig config set for {@link com.garvolor.sdk.android.activities.ConfirmationActivity}.
     * @param  confirmationScreenConfig ConfirmationActivity config
     */
    public IIDDocumentCaptureConfig iidConfirmationScreenConfig(IIDConfirmationScreenConfig confirmationScreenConfig) {
        // Stores the reference, not a copy. Later changes to the passed object show up here, and
        // passing one object to two configs makes them share it. Null is accepted.
        this.confirmationScreenConfig = confirmationScreenConfig;
        return this;
    }

    /**
     * Font name. Font file must also be added in assets/fonts folder
     * @param font Font name
     */
    public IIDDocumentCaptureConfig font(String font) {
        this.font = font;
        return this;
    }

    /**
     * Get frameSuccessColor value.
     * @return frameSuccessColor
     */
    public int getFrameSuccessColor() {
        // Getters return the raw stored int; no conversion back to a hex string is done.
        return frameSuccessColor;
    }

    /**
     * Get frameFailureColor value.
     * @return frameFailureColor
     */
    public int getFrameFailureColor() {
        return frameFailureColor;
    }

    /**
     * Get popupText value
     * @return Popup text
     */
    public String getPopupText() {
        // Returns whatever was last set, which may be null, so callers cannot assume the empty
        // default survives.
        return popupText;
    }

    /**
     * Get popupDelay value.
     * @return popupDelay
     */
    public int getPopupDelay() {
        return popupDelay;
    }

    /**
     * Get popupTimeOut value.
     * @return Popup text timeout
     */
    public PopupTimeOut getPopupTimeOut() {
        return this.popupTimeOut;
    }

    /**
     * Get Green book footer text value.
     * @return Footer text
     */
    public String getGreenbookFooterText() {
        return greenbookFooterText;
    }

    /**
     * Get Smart card front footer text value.
     * @return Footer text
     */
    public String getSmartCardFrontFooterText() {
        return smartCardFrontFooterText;
    }

    /**
     * Get Smart card back footer text value.
     * @return Footer text
     */
    public String getSmartCardBackFooterText() {
        return smartCardBackFooterText;
    }

    /**
     * Get Passport footer text value.
     * @return Footer text
     */
    public String getPassportFooterText() {
        return passportFooterText;
    }

    /**
     * Get Refugee identification footer text value.
     * @return Footer text
     */
    public String getRefugeeIdFooterText() {
        return refugeeIdFooterText;
    }

    /**
     * Get Asylum permit footer text value.
     * @return Footer text
     */
    public String getAsylumPermitFooterText() {
        return asylumPermitFooterText;
    }

    /**
     * Get Footer text color value.
     * @return Footer text color value
     */
    public int getFooterTextColor() {
        return footerTextColor;
    }

    /**
     * Get Green book image id value.
     * @return Green book image id value
     */
    public int getGreenbookImage() {
        return this.greenbookImage;
    }

    /**
     * Get Passport image id value.
     * @return Passport image id value
     */
    public int getPassportImage() {
        return this.passportImage;
    }

    /**
     * Get Smart card back image id value.
     * @return Smart card back image id value
     */
    public int getSmartCardBackImage() {
        return this.smartCardBackImage;
    }

    /**
     * Get Smart card front image id value.
     * @return Smart card front image id value
     */
    public int getSmartCardFrontImage() {
        return this.smartCardFrontImage;
    }

    /**
     * Get refugeeIdImage id value.
     * @return Refugee identification image id value
     */
    public int getRefugeeIdImage() {
        return this.refugeeIdImage;
    }

    /**
     * Get asylumPermitImage id value.
     * @return Asylum permit image id value
     */
    public int getAsylumPermitImage() {
        return this.asylumPermitImage;
    }

    /**
     * Get backButtonText value.
     * @return Back button text
     */
    public String getBackButtonText() {
        return this.backButtonText;
    }


    /**
     * Get IIDConfirmationScreenConfig value.
     * @return Confirm screen config
     */
    public IIDConfirmationScreenConfig getIIDConfirmationScreenConfig() {
        // Returns the held object itself, so changing it through this getter changes this config's
        // confirmation screen settings.
        return this.confirmationScreenConfig;
    }

    /**
     * Get Font name.
     * @return font name
     */
    public String getFont() {
        return font;
    }

    public IIDDocumentCaptureConfig walkthroughScreenConfig(IIDWalkthroughScreenConfig walkthroughScreenConfig) {
        this.walkthroughScreenConfig = walkthroughScreenConfig;
        return this;
    }

    public IIDDocumentCaptureConfig submitScreenBackgroundColor(int submitScreenBackgroundColor) {
        this.submitScreenBackgroundColor = submitScreenBackgroundColor;
        return this;
    }

    public IIDDocumentCaptureConfig submitScreenSpinnerColor(int submitScreenSpinnerColor) {
        this.submitScreenSpinnerColor = submitScreenSpinnerColor;
        return this;
    }

    public IIDDocumentCaptureConfig submitScreenTextColor(int submitScreenTextColor) {
        this.submitScreenTextColor = submitScreenTextColor;
        return this;
    }

    public IIDWalkthroughScreenConfig getWalkthroughScreenConfig() {
        return walkthroughScreenConfig;
    }

    public int getSubmitScreenBackgroundColor() {
        return submitScreenBackgroundColor;
    }

    public int getSubmitScreenSpinnerColor() {
        return submitScreenSpinnerColor;
    }

    public int getSubmitScreenTextColor() {
        return submitScreenTextColor;
    }
}
