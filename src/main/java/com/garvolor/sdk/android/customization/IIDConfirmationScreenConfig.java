package com.garvolor.sdk.android.customization;

/**
 * Use {@link IIDConfirmationScreenConfig} to set the configuration of {@link com.garvolor.sdk.android.activities.ConfirmationActivity}.
 */
public class IIDConfirmationScreenConfig {

    /**
     * Defaults are read from the shared color classes when the instance is created, so each
     * instance keeps the values those static fields held at that moment.
     */
    private int screenBackgroundColor = ScreenColors.background;

    /**
     * One font name serves both the banner title and the confirmation text. It is stored unchecked
     * and is separate from the font fields of the other configs.
     */
    private String bannerTitleAndConfirmationTextFont = "roboto_regular.ttf";
    /**
     * The banner and the confirm button start from the same DefaultColors pair but are independent
     * fields, so changing one never changes the other.
     */
    private int bannerTextColor = DefaultColors.text;
    private int bannerBackgroundColor = DefaultColors.background;

    /**
     * Confirmation text uses ConfirmationColors.text, the same source LivenessConfig uses for its
     * prepare and splash text defaults.
     */
    private int confirmationTextColor = ConfirmationColors.text;

    private int confirmButtonTextColor = DefaultColors.text;
    private int confirmButtonBackgroundColor = DefaultColors.background;

    /**
     * The scan again button has its own default pair, distinct from the confirm button's.
     */
    private int scanAgainButtonTextColor = ScanAgainColors.text;
    private int scanAgainButtonBackgroundColor = ScanAgainColors.background;

    /**
     * Set background color for banner view in {@link com.garvolor.sdk.android.activities.ConfirmationActivity}.
     * @param bannerBackgroundColor Banner background color
     */
    public IIDConfirmationScreenConfig bannerBackgroundColor(int bannerBackgroundColor) {
        // Every setter returns this so calls can chain, and none validates its value; the last
        // call for a field wins.
        this.bannerBackgroundColor = bannerBackgroundColor;
        return this;
    }

    /**
     * Set text color for title in banner view in {@link com.garvolor.sdk.android.activities.ConfirmationActivity}.
     * @param bannerTextColor Banner text color
     */
    public IIDConfirmationScreenConfig bannerTextColor(int bannerTextColor) {
        this.bannerTextColor = bannerTextColor;
        return this;
    }

    /**
     * Set Font name for ConfirmationActivity. Font file must also be added in assets/fonts folder
     * @param bannerTitleAndConfirmationTextFont Banner title font name
     */
    public IIDConfirmationScreenConfig bannerTitleAndConfirmationTextFont(String bannerTitleAndConfirmationTextFont) {
        // A null name is accepted and later returned by getBannerTitleAndConfirmationTextFont.
        this.bannerTitleAndConfirmationTextFont = bannerTitleAndConfirmationTextFont;
        return this;
    }

    /**
     * Set background color for confirm button.
     * @param confirmButtonBackgroundColor confirm button background color
     */
    public IIDConfirmationScreenConfig confirmButtonBackgroundColor(int confirmButtonBackgroundColor) {
        this.confirmButtonBackgroundColor = confirmButtonBackgroundColor;
        return this;
    }

    /**
     * Set text color for confirm button.
     * @param confirmButtonTextColor confirm button text color
     */
    public IIDConfirmationScreenConfig confirmButtonTextColor(int confirmButtonTextColor) {
        this.confirmButtonTextColor = confirmButtonTextColor;
        return this;
    }

    /**
     * Set text color for confirmation text.
     * @param confirmationTextColor confirmation text color
     */
    public IIDConfirmationScreenConfig confirmationTextColor(int confirmationTextColor) {
        this.confirmationTextColor = confirmationTextColor;
        return this;
    }

    /**
     * Get background color value for banner view in {@link com.garvolor.sdk.android.activities.ConfirmationActivity}.
     * @return Banner background color
     */
    public int getBannerBackgroundColor() {
        // Getters only return the stored field, with no fallback logic, since every field starts
        // with a default.
        return bannerBackgroundColor;
    }

    /**
     * Get text color value for title in banner view in {@link com.garvolor.sdk.android.activities.ConfirmationActivity}.
     * @return Banner text color
     */
    public int getBannerTextColor() {
        return bannerTextColor;
    }


    /**
     * Get Font name for ConfirmationActivity.
     * @return font name
     */
    public String getBannerTitleAndConfirmationTextFont() {
        return bannerTitleAndConfirmationTextFont;
    }

    /**
     * Get background color value for confirm button.
     * @return confirm button background color
     */
    public int getConfirmButtonBackgroundColor() {
        return confirmButtonBackgroundColor;
    }

    /**
     * Get text color value for confirm button.
     * @return confirm button text color
     */
    public int getConfirmButtonTextColor() {
        return confirmButtonTextColor;
    }

    /**
     * Get text color value for confirmation text.
     * @return confirmation text color
     */
    public int getConfirmationTextColor() {
        return confirmationTextColor;
    }

    /**
     * Get background color value for scan again button.
     * @return scan again button background color
     */
    public int getScanAgainButtonBackgroundColor() {
        return scanAgainButtonBackgroundColor;
    }

    /**
     * Get text color value for scan again button.
     * @return scan again button text color
     */
    public int getScanAgainButtonTextColor() {
        return scanAgainButtonTextColor;
    }

    /**
     * Get background color value for ConfirmationActivity screen.
     * @return confirmation screen background color
     */
    public int getScreenBackgroundColor() {
        return screenBackgroundColor;
    }

    /**
     * Set background color for scan again button.
     * @param scanAgainButtonBackgroundColor scan again button background color
     */
    public IIDConfirmationScreenConfig scanAgainButtonBackgroundColor(int scanAgainButtonBackgroundColor) {
        this.scanAgainButtonBackgroundColor = scanAgainButtonBackgroundColor;
        return this;
    }

    /**
     * Set text color for scan again button.
     * @param scanAgainButtonTextColor scan again button text color
     */
    public IIDConfirmationScreenConfig scanAgainButtonTextColor(int scanAgainButtonTextColor) {
        this.scanAgainButtonTextColor = scanAgainButtonTextColor;
        return this;
    }

    /**
     * Set background color for ConfirmationActivity screen.
     * @param screenBackgroundColor confirmation screen background color
     */
    public IIDConfirmationScreenConfig screenBackgroundColor(int screenBackgroundColor) {
        this.screenBackgroundColor = screenBackgroundColor;
        return this;
    }
}
