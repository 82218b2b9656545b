package com.garvolor.sdk.android.customization;

import android.graphics.Color;

/**
 * Use {@link IIDLivenessConfig} to set the configuration of {@link com.garvolor.sdk.android.activities.GpaLivenessActivity} and {@link com.garvolor.sdk.android.activities.LaLivenessActivity}.
 */
public class IIDLivenessConfig {
    /**
     * Prepare and splash screen backgrounds share ScreenColors.background, the same default as the
     * confirmation screen. Their spinner, progress bar and text colors all share
     * ConfirmationColors.text.
     */
    private int prepareScreenBackgroundColor = ScreenColors.background;
    private int prepareScreenSpinnerColor = ConfirmationColors.text;
    private int prepareScreenTextColor = ConfirmationColors.text;
    private int splashScreenBackgroundColor = ScreenColors.background;
    private int splashScreenProgressbarColor = ConfirmationColors.text;
    private int splashScreenProcessTextColor = ConfirmationColors.text;
    /**
     * -1 is 0xFFFFFFFF in two's complement, the same int as Color.WHITE, so a caller setting
     * opaque white stores exactly this default. Unlike the other colors here, it is a literal
     * rather than a shared color field.
     */
    private int backgroundColor = -1;

    /**
     * Both nested configs are created with the instance and no setter replaces them, so gpa() and
     * la() never return null.
     */
    private GpaConfig gpaConfig = new GpaConfig();

    private LaConfig laConfig = new LaConfig();

    private IIDWalkthroughScreenConfig walkthroughScreenConfig = new IIDWalkthroughScreenConfig();

    /**
     * This font is kept apart from the document and confirmation fonts; each config holds its own
     * name.
     */
    private String font = "roboto_regular.ttf";

    /**
     * GPA Liveness check config
     * @return GpaConfig config for GPA liveness use case configuration
     */
    public GpaConfig gpa() {
        return this.gpaConfig;
    }

    /**
     * LA Liveness check config
     * @return LaConfig config for LA liveness use case configuration
     */
    public LaConfig la() {
        return this.laConfig;
    }

    /**
     * Set color for background color of liveness check view.
     * @param backgroundColor background color liveness check
     */
    public IIDLivenessConfig backgroundColor(int backgroundColor) {
        // Setters return this for chaining and store colors unchecked.
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * Set Font name for liveness check. Font file must also be added in assets/fonts folder
     * @param font font name
     */
    public IIDLivenessConfig font(String font) {
        this.font = font;
        return this;
    }

    /**
     * Get backgroundColor value from IIDLivenessConfig class.
     * @return Liveness screen background color
     */
    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    /**
     * Get Font name for liveness check.
     * @return font name
     */
    public String getFont() {
        return font;
    }

    /**
     * Get prepareScreenBackgroundColor value from IIDLivenessConfig class.
     * @return Liveness prepare screen background color
     */
    public int getPrepareScreenBackgroundColor() {
        return this.prepareScreenBackgroundColor;
    }

    /**
     * Get prepareScreenSpinnerColor value from IIDLivenessConfig class.
     * @return Liveness prepare screen spinner color
     */
    public int getPrepareScreenSpinnerColor() {
        return this.prepareScreenSpinnerColor;
    }

    /**
     * Get prepareScreenTextColor value from IIDLivenessConfig class.
     * @return Liveness prepare screen text color
     */
    public int getPrepareScreenTextColor() {
        return this.prepareScreenTextColor;
    }

    /**
     * Get splashScreenBackgroundColor value from IIDLivenessConfig class.
     * @return Liveness Splash screen background color
     */
    public int getSplashScreenBackgroundColor() {
        return this.splashScreenBackgroundColor;
    }

    /**
     * Get splashScreenProcessTextColor value from IIDLivenessConfig class.
     * @return Liveness Splash screen process text color
     */
    public int getSplashScreenProcessTextColor() {
        return this.splashScreenProcessTextColor;
    }

    /**
     * Get splashScreenProgressbarColor value from IIDLivenessConfig class.
     * @return Liveness Splash screen progress bar color
     */
    public int getSplashScreenProgressbarColor() {
        return this.splashScreenProgressbarColor;
    }

    /**
     * Set color for background color of prepare screen.
     * @param prepareScreenBackgroundColor background color for prepare screen of liveness check
     */
    public IIDLivenessConfig prepareScreenBackgroundColor(int prepareScreenBackgroundColor) {
        this.prepareScreenBackgroundColor = prepareScreenBackgroundColor;
        return this;
    }

    /**
     * Set color for prepareScreenSpinnerColor color of prepare screen.
     * @param prepareScreenSpinnerColor color for prepare screen spinner of liveness check
     */
    public IIDLivenessConfig prepareScreenSpinnerColor(int prepareScreenSpinnerColor) {
        this.prepareScreenSpinnerColor = prepareScreenSpinnerColor;
        return this;
    }

    /**
     * Set color for prepareScreenTextColor color of prepare screen.
     * @param prepareScreenTextColor color for prepare screen text of liveness check
     */
    public IIDLivenessConfig prepareScreenTextColor(int prepareScreenTextColor) {
        this.prepareScreenTextColor = prepareScreenTextColor;
        return this;
    }

    /**
     * Set color for splashScreenBackgroundColor color of splash screen.
     * @param splashScreenBackgroundColor background color for splash screen of liveness check
     */
    public IIDLivenessConfig splashScreenBackgroundColor(int splashScreenBackgroundColor) {
        this.splashScreenBackgroundColor = splashScreenBackgroundColor;
        return this;
    }

    /**
     * Set color for splashScreenProcessTextColor color of splash screen.
     * @param splashScreenProcessTextColor color for splash screen process text of liveness check
     */
    public IIDLivenessConfig splashScreenProcessTextColor(int splashScreenProcessTextColor) {
        this.splashScreenProcessTextColor = splashScreenProcessTextColor;
        return this;
    }

    /**
     * Set color for splashScreenProgressbarColor color of splash screen.
     * @param splashScreenProgressbarColor color for splash screen progress bar of liveness check
     */
    public IIDLivenessConfig splashScreenProgressbarColor(int splashScreenProgressbarColor) {
        this.splashScreenProgressbarColor = splashScreenProgressbarColor;
        return this;
    }

    /**
     * Configuration for GPA liveness check
     */
    public static class GpaConfig {
        /**
         * Color.BLUE is 0xFF0000FF and Color.GREEN is 0xFF00FF00, both fully opaque; the ready and
         * not-ready tints are independent fields.
         */
        private int notReadyTintColor = Color.BLUE;
        private int readyTintColor = Color.GREEN;

        /**
         * Set notReadyTintColor value from GpaConfig class.
         * @param notReadyTintColor GPA liveness tint color when alignment status is not ready
         */
        public GpaConfig notReadyTintColor(int notReadyTintColor) {
            // Returns this GpaConfig, not the enclosing IIDLivenessConfig, so chaining continues on
            // GpaConfig only.
            this.notReadyTintColor = notReadyTintColor;
            return this;
        }

        /**
         * Set readyTintColor value from GpaConfig class.
         * @param readyTintColor GPA liveness tint color when alignment status is ready
         */
        public GpaConfig readyTintColor(int readyTintColor) {
            this.readyTintColor = readyTintColor;
            return this;
        }

        /**
         * Get notReadyTintColor value from GpaConfig class.
         * @return  GPA liveness tint color when status is not ready for capture
         */
        public int getNotReadyTintColor() {
            return notReadyTintColor;
        }

        /**
         * Get readyTintColor value from GpaConfig class.
         * @return  GPA liveness tint color when status is ready for capture
         */
        public int getReadyTintColor() {
            return readyTintColor;
        }
    }

    /**
     * Configuration for LA liveness check
     */
    public static class LaConfig {
        /**
         * Defaults to Color.BLUE, the same value as the GPA not-ready tint, but the two are
         * separate fields.
         */
        private int livenessTintColor = Color.BLUE;

        /**
         * Set livenessTintColor value from LaConfig class.
         * @param livenessTintColor LA liveness tint color
         */
        public LaConfig livenessTintColor(int livenessTintColor) {
            this.livenessTintColor = livenessTintColor;
            return this;
        }

        /**
         * Get livenessTintColor value from LaConfig class.
         * @return  LA liveness tint color
         */
        public int getLivenessTintColor() {
            return livenessTintColor;
        }
    }

    public IIDLivenessConfig walkthroughScreenConfig(IIDWalkthroughScreenConfig walkthroughScreenConfig) {
        this.walkthroughScreenConfig = walkthroughScreenConfig;
        return this;
    }

    public IIDWalkthroughScreenConfig getWalkthroughScreenConfig() {
        return walkthroughScreenConfig;
    }
}
