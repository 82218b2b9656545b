/*
 * Mutable holder for app and device attributes that DeviceInfoProvider fills through setters. Any
 * field never set stays null, including the boxed numbers.
 */
package com.garvolor.sdk.android.utils.deviceinfo;

public class DeviceInfo {
    private String versionName;
    /**
     * Decimal string form of the numeric version code, e.g. 42 is stored as "42".
     */
    private String versionCode;
    private String packageName;
    /**
     * Default locale as produced by Locale.toString, e.g. en_US.
     */
    private String locale;
    private String model;
    private String manufacturer;
    /**
     * Android API level taken from Build.VERSION.SDK_INT.
     */
    private Integer sdkVersion;
    private String osName;
    private String osVersion;
    private String buildId;
    /**
     * Pixel size written as width, x, height, with the two swapped to match the current rotation,
     * e.g. "1080x2340".
     */
    private String screenSize;
    /**
     * Carrier country code; stays null when the carrier reports an empty value, and is replaced by
     * the provider's country override when one is set.
     */
    private String networkCountryIso;
    private String networkOperatorName;
    /**
     * Minutes from UTC at the moment of collection, daylight saving included, e.g. UTC+5:30 gives
     * 19800000 ms, which becomes 330.
     */
    private Integer timezoneOffset;


    public String getPackageName() {
        return packageName;
    }

    public void setSdkVersion(Integer sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setTimezoneOffset(Integer timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getNetworkCountryIso() {
        return networkCountryIso;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getNetworkOperatorName() {
        return networkOperatorName;
    }

    public void setNetworkCountryIso(String networkCountryIso) {
        this.networkCountryIso = networkCountryIso;
    }

    public String getLocale() {
        return locale;
    }

    public void setNetworkOperatorName(String networkOperatorName) {
        this.networkOperatorName = networkOperatorName;
    }

    public String getModel() {
        return model;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public Integer getSdkVersion() {

        return sdkVersion;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBuildId() {
        return buildId;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getOsName() {
        return osName;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getScreenSize() {
        return screenSize;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public Integer getTimezoneOffset() {
        return timezoneOffset;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }
}
