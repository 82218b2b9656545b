/*
 * Holds the look of the walkthrough screens: a font file name and five colours as packed colour
 * ints, changed through chaining setters and read back through getters by whatever draws those
 * screens.
 */
package com.garvolor.sdk.android.customization;

/**
 * Colours and font of the walkthrough screens that come before a scan or a liveness check.
 * Setters return this for chaining.
 */
public class IIDWalkthroughScreenConfig {
    private String font = "roboto_regular.ttf";
    /**
     * Field initializers copy the shared default colours once, at construction, so later changes
     * to DefaultColors or ConfirmationColors reach only configs created afterwards.
     */
    private int bannerTextColor = DefaultColors.text;
    private int bannerBackgroundColor = DefaultColors.background;
    private int textColor = ConfirmationColors.text;
    private int buttonTextColor = DefaultColors.text;
    private int buttonBackgroundColor = DefaultColors.background;

    /**
     * Overrides the banner's default, DefaultColors.background.
     */
    public IIDWalkthroughScreenConfig bannerBackgroundColor(int bannerBackgroundColor) {
        this.bannerBackgroundColor = bannerBackgroundColor;
        return this;
    }

    public IIDWalkthroughScreenConfig buttonBackgroundColor(int buttonBackgroundColor) {
        this.buttonBackgroundColor = buttonBackgroundColor;
        return this;
    }

    public String getFont() {
        return font;
    }

    public int getBannerTextColor() {
        return bannerTextColor;
    }

    public int getBannerBackgroundColor() {
        return bannerBackgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getButtonTextColor() {
        return buttonTextColor;
    }

    public int getButtonBackgroundColor() {
        return buttonBackgroundColor;
    }
}
