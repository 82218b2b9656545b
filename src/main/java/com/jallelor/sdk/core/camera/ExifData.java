/*
 * Holds a fixed set of EXIF-style photo measurements as nullable Double values. They are filled
 * once, at construction, from one of two sources: a camera2 TotalCaptureResult for a live capture,
 * or the tag strings of an ExifInterface for a stored image. Each public getter and toString
 * passes this instance and a pair of constants to the static dispatch, whose switch picks the
 * field to return or builds the text form. All fields are final and there are no setters, so an
 * instance does not change after construction. A null field means no value was obtained for that
 * source.
 */
package com.jallelor.sdk.core.camera;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import com.jallelor.sdk.core.util.AppHelper;

public final class ExifData {
    /**
     * In the capture-result constructor this gets the same converted LENS_APERTURE reading as
     * fNumber. In the ExifInterface constructor it is derived from both the aperture and f-number
     * tags.
     */
    @Nullable
    private final Double aperture;
    @Nullable
    private final Double brightness;
    @Nullable
    private final Double colorSpace;
    @Nullable
    private final Double componentsConfiguration;
    @Nullable
    private final Double contrast;
    @Nullable
    private final Double exposureBias;
    /**
     * Held in seconds. The capture-result constructor divides SENSOR_EXPOSURE_TIME nanoseconds by
     * 1e9, and the ExifInterface constructor converts the EXPOSURE_TIME tag string.
     */
    @Nullable
    private final Double exposureTime;
    @Nullable
    private final Double fNumber;
    @Nullable
    private final Double focalLength;
    @Nullable
    private final Double gainControl;
    /**
     * In the capture-result path this is null when SENSOR_SENSITIVITY is missing or zero, so a
     * zero ISO is never stored from a capture result.
     */
    @Nullable
    private final Double iso;
    @Nullable
    private final Double maxApertureValue;
    @Nullable
    private final Double meteringMode;
    @Nullable
    private final Double saturation;
    @Nullable
    private final Double sensingMethod;
    @Nullable
    private final Double spatialFrequencyResponse;
    @Nullable
    private final Double subjectArea;
    @Nullable
    private final Double subjectDistance;
    @Nullable
    private final Double subjectDistanceRange;
    @Nullable
    private final Double whiteBalance;

    /**
     * Reads six camera2 keys: aperture, sensitivity, exposure time, focal length, focus distance
     * and exposure compensation. Float readings go to NumberConverter with one selector pair, and
     * Integer readings go with another pair.
     */
    public ExifData(@NonNull TotalCaptureResult totalCaptureResult) {
        // The Float is null when the result lacks the key, and it is handed to NumberConverter as
        // is. The one converted value feeds both aperture and fNumber, so the two getters agree
        // for a live capture.
        Double lensAperture = (Double) NumberConverter.dispatch(new Object[]{(Float) totalCaptureResult.get(CaptureResult.LENS_APERTURE)}, 523903168, -523903167, (int) System.currentTimeMillis());
        this.aperture = lensAperture;
        this.fNumber = lensAperture;
        Integer sensitivity = (Integer) totalCaptureResult.get(CaptureResult.SENSOR_SENSITIVITY);
        // Zero is handled like a missing key. A sensitivity of 0 yields null rather than 0.0,
        // while 400 is passed on with the Integer selector pair that exposure compensation also
        // uses.
        this.iso = (sensitivity == null || sensitivity.intValue() == 0) ? null : (Double) NumberConverter.dispatch(new Object[]{sensitivity}, -484686821, 484686825, (int) System.currentTimeMillis());
        Long exposureNanos = (Long) totalCaptureResult.get(CaptureResult.SENSOR_EXPOSURE_TIME);
        // Converts nanoseconds to seconds: 10,000,000 ns gives 0.01 s, and 33,333,333 ns gives
        // about 0.0333 s. The long is divided by a double literal, so the division is
        // floating-point and does not truncate. A missing or zero time yields null.
        this.exposureTime = (exposureNanos == null || exposureNanos.longValue() == 0) ? null : Double.valueOf(exposureNanos.longValue() / 1000000000.0d);
        // Focal length uses the same Float conversion as the aperture.
        this.focalLength = (Double) NumberConverter.dispatch(new Object[]{(Float) totalCaptureResult.get(CaptureResult.LENS_FOCAL_LENGTH)}, 523903168, -523903167, (int) System.currentTimeMillis());
        this.brightness = null;
        // LENS_FOCUS_DISTANCE goes through that same Float conversion into subjectDistance, and no
        // unit change is applied in this constructor.
        this.subjectDistance = (Double) NumberConverter.dispatch(new Object[]{(Float) totalCaptureResult.get(CaptureResult.LENS_FOCUS_DISTANCE)}, 523903168, -523903167, (int) System.currentTimeMillis());
        // Exposure compensation is an Integer key, so it takes the Integer selector pair. Unlike
        // ISO, a zero value is not filtered out here.
        this.exposureBias = (Double) NumberConverter.dispatch(new Object[]{(Integer) totalCaptureResult.get(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION)}, -484686821, 484686825, (int) System.currentTimeMillis());
        // Like brightness, this field and every one assigned after it are not read from the
        // capture result and stay null. Their getters return null for any instance built from a
        // live capture.
        this.subjectArea = null;
        this.meteringMode = null;
        this.colorSpace = null;
        this.sensingMethod = null;
        this.componentsConfiguration = null;
        this.saturation = null;
        this.contrast = null;
        this.gainControl = null;
        this.whiteBalance = null;
        this.subjectDistanceRange = null;
        this.maxApertureValue = null;
        this.spatialFrequencyResponse = null;
    }

    /**
     * Reads twenty tag strings first and then converts each one through NumberConverter with a
     * single selector pair. ExifInterface.getAttribute returns null for an absent tag, so a
     * missing tag passes null into the conversion.
     */
    public ExifData(@NonNull ExifInterface exifInterface) {
        String apertureString = exifInterface.getAttribute(ExifInterface.TAG_APERTURE_VALUE);
        String fNumberString = exifInterface.getAttribute(ExifInterface.TAG_F_NUMBER);
        String exposureTimeString = exifInterface.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
        String isoString = exifInterface.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
        String brightnessString = exifInterface.getAttribute(ExifInterface.TAG_BRIGHTNESS_VALUE);
        String focalLengthString = exifInterface.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
        String subjectDistanceString = exifInterface.getAttribute(ExifInterface.TAG_SUBJECT_DISTANCE);
        String exposureBiasString = exifInterface.getAttribute(ExifInterface.TAG_EXPOSURE_BIAS_VALUE);
        String subjectAreaString = exifInterface.getAttribute(ExifInterface.TAG_SUBJECT_AREA);
        String meteringModeString = exifInterface.getAttribute(ExifInterface.TAG_METERING_MODE);
        String colorSpaceString = exifInterface.getAttribute(ExifInterface.TAG_COLOR_SPACE);
        String sensingMethodString = exifInterface.getAttribute(ExifInterface.TAG_SENSING_METHOD);
        String componentsConfigurationString = exifInterface.getAttribute(ExifInterface.TAG_COMPONENTS_CONFIGURATION);
        String saturationString = exifInterface.getAttribute(ExifInterface.TAG_SATURATION);
        String contrastString = exifInterface.getAttribute(ExifInterface.TAG_CONTRAST);
        String gainControlString = exifInterface.getAttribute(ExifInterface.TAG_GAIN_CONTROL);
        String whiteBalanceString = exifInterface.getAttribute(ExifInterface.TAG_WHITE_BALANCE);
        String subjectDistanceRangeString = exifInterface.getAttribute(ExifInterface.TAG_SUBJECT_DISTANCE_RANGE);
        String maxApertureValueString = exifInterface.getAttribute(ExifInterface.TAG_MAX_APERTURE_VALUE);
        String spatialFrequencyResponseString = exifInterface.getAttribute(ExifInterface.TAG_SPATIAL_FREQUENCY_RESPONSE);
        // Aperture and f-number are parsed into locals before any assignment because both values
        // feed the two AppHelper calls below.
        Double parsedAperture = (Double) NumberConverter.dispatch(new Object[]{apertureString}, -1402960062, 1402960062, (int) System.currentTimeMillis());
        Double parsedFNumber = (Double) NumberConverter.dispatch(new Object[]{fNumberString}, -1402960062, 1402960062, (int) System.currentTimeMillis());
        // fNumber is later computed from the same two parsed values in the opposite order, so each
        // field's own tag comes first in its argument array.
        this.aperture = (Double) AppHelper.dispatch(new Object[]{parsedAperture, parsedFNumber}, -1447588311, 1447588318, (int) System.currentTimeMillis());
        // The fields outside the aperture and f-number pair are converted independently, each from
        // its own tag string.
        this.exposureTime = (Double) NumberConverter.dispatch(new Object[]{exposureTimeString}, -1402960062, 1402960062, (int) System.currentTimeMillis());
        this.iso = (Double) NumberConverter.dispatch(new Object[]{isoString}, -1402960062, 1402960062, (int) System.currentTimeMillis());
        this.fNumber = (Double) AppHelper.dispatch(new Object[]{parsedFNumber, parsedAperture}, -1447588311, 1447588318, (int) System.currentTimeMillis());
        this.brightness = (Double) NumberConverter.dispatch(new Object[]{brightnessString}, -1402960062, 1402960062, (int) System.currentTimeMillis());
        this.focalLength = (Double) NumberConverter.dispatch(new Object[]{focalLengthString}, -1402960062, 1402960062, (int) System.currentTimeMillis());
        this.subjectDistance = (Double) NumberConverter.dispatch(new Object[]{subjectDistanceString}, -1402960062, 1402960062, (int) System.currentTimeMillis());
        this.exposureBias = (Double) NumberConverter.dispatch(new Object[]{exposureBiasString}, -1402960062, 1402960062, (int) System.currentTimeMillis());
        this.subjectArea = (Double) NumberConverter.dispatch(new Object[]{subjectAreaString}, -1402960062, 1402960062, (int) System.currentTimeMillis());
        this.meteringMode = (Double) NumberConverter.dispatch(new Object[]{meteringModeString}, -1402960062, 1402960062, (int) System.currentTimeMillis());
        this.colorSpace = (Double) NumberConverter.dispatch(new Object[]{colorSpaceString}, -1402960062, 1402960062, (int) System.currentTimeMillis());
        this.sensingMethod = (Double) NumberConverter.dispatch(new Object[]{sensingMethodString}, -1402960062, 1402960062, (int) System.currentTimeMillis());
        this.componentsConfiguration = (Double) NumberConverter.dispatch(new Object[]{componentsConfigurationString}, -1402960062, 1402960062, (int) System.currentTimeMillis());
        this.saturation = (Double) NumberConverter.dispatch(new Object[]{saturationString}, -1402960062, 1402960062, (int) System.currentTimeMillis());
        this.contrast = (Double) NumberConverter.dispatch(new Object[]{contrastString}, -1402960062, 1402960062, (int) System.currentTimeMillis());
        this.gainControl = (Double) NumberConverter.dispatch(new Object[]{gainControlString}, -1402960062, 1402960062, (int) System.currentTimeMillis());
        this.whiteBalance = (Double) NumberConverter.dispatch(new Object[]{whiteBalanceString}, -1402960062, 1402960062, (int) System.currentTimeMillis());
        this.subjectDistanceRange = (Double) NumberConverter.dispatch(new Object[]{subjectDistanceRangeString}, -1402960062, 1402960062, (int) System.currentTimeMillis());
        this.maxApertureValue = (Double) NumberConverter.dispatch(new Object[]{maxApertureValueString}, -1402960062, 1402960062, (int) System.currentTimeMillis());
        this.spatialFrequencyResponse = (Double) NumberConverter.dispatch(new Object[]{spatialFrequencyResponseString}, -1402960062, 1402960062, (int) System.currentTimeMillis());
    }

    // The switch value works out to key + offset; noise has no effect on the result.
    @Nullable
    public static Object dispatch(Object[] args, int key, int offset, int noise) {
        // Either reads one field of the ExifData in args[0] or formats all of the fields, as
        // chosen by the switch. args must hold an ExifData at index 0, or the cast throws
        // ClassCastException.
        int notKey = ~key;
        int notOffset = ~offset;
        int notNoise = ~noise;
        int neitherNoiseNorKey = ~(noise | key);
        // Trace with key 0, offset 1 and noise 0: the five terms come to 0, 521, -1040, 1040 and
        // -520. They sum to 1, which is the text-building case.
        switch (key * -519 + offset * 521 + (~(offset | noise) | ~(notKey | notOffset | notNoise)) * 520 + (~(notOffset | notNoise) | neitherNoiseNorKey) * -1040 + (~(key | notOffset) | ~(notKey | notNoise) | neitherNoiseNorKey) * 520) {
            // Lists every field in a fixed order. A null field prints as "null" through string
            // concatenation, so formatting a partly empty instance does not throw.
            case 1: {
                ExifData exifData = (ExifData) args[0];
                return "EXIFData{aperture=" + exifData.aperture + ", exposureTime=" + exifData.exposureTime
                        + ", iso=" + exifData.iso + ", fNumber=" + exifData.fNumber
                        + ", focalLength=" + exifData.focalLength + ", brightness=" + exifData.brightness
                        + ", subjectDistance=" + exifData.subjectDistance
                        + ", exposureBias=" + exifData.exposureBias + ", subjectArea=" + exifData.subjectArea
                        + ", meteringMode=" + exifData.meteringMode + ", colorSpace=" + exifData.colorSpace
                        + ", sensingMethod=" + exifData.sensingMethod + ", componentsConfiguration="
                        + exifData.componentsConfiguration + ", saturation=" + exifData.saturation + ", contrast="
                        + exifData.contrast + ", gainControl=" + exifData.gainControl + ", whiteBalance="
                        + exifData.whiteBalance + ", subjectDistanceRange=" + exifData.subjectDistanceRange
                        + ", maxApertureValue=" + exifData.maxApertureValue + ", spatialFrequencyResponse="
                        + exifData.spatialFrequencyResponse + '}';
            }
            // Cases 2 to 20 each return one field unchanged. Each getter below selects its case
            // with a constant pair whose sum is the case number.
            case 2:
                return ((ExifData) args[0]).whiteBalance;
            case 3:
                return ((ExifData) args[0]).subjectArea;
            case 4:
                return ((ExifData) args[0]).meteringMode;
            case 5:
                return ((ExifData) args[0]).exposureBias;
            case 6:
                return ((ExifData) args[0]).exposureTime;
            case 7:
                return ((ExifData) args[0]).subjectDistanceRange;
            case 8:
                return ((ExifData) args[0]).colorSpace;
            case 9:
                return ((ExifData) args[0]).spatialFrequencyResponse;
            case 10:
                return ((ExifData) args[0]).saturation;
            case 11:
                return ((ExifData) args[0]).aperture;
            case 12:
                return ((ExifData) args[0]).contrast;
            case 13:
                return ((ExifData) args[0]).brightness;
            case 14:
                return ((ExifData) args[0]).gainControl;
            case 15:
                return ((ExifData) args[0]).fNumber;
            case 16:
                return ((ExifData) args[0]).focalLength;
            case 17:
                return ((ExifData) args[0]).subjectDistance;
            case 18:
                return ((ExifData) args[0]).sensingMethod;
            case 19:
                return ((ExifData) args[0]).maxApertureValue;
            case 20:
                return ((ExifData) args[0]).componentsConfiguration;
            // Any value outside 1 to 20 lands here, including 0 from getIso, whose constants
            // 402585101 and -402585101 cancel.
            default:
                return ((ExifData) args[0]).iso;
        }
    }

    @Nullable
    public final Double getSpatialFrequencyResponse() {
        // -1971228588 + 1971228597 = 9, which selects case 9, the spatialFrequencyResponse field.
        return (Double) dispatch(new Object[]{this}, -1971228588, 1971228597, System.identityHashCode(this));
    }

    @Nullable
    public final Double getMaxApertureValue() {
        // 189659391 + -189659372 = 19, which selects case 19, maxApertureValue.
        return (Double) dispatch(new Object[]{this}, 189659391, -189659372, System.identityHashCode(this));
    }

    @Nullable
    public final Double getSubjectDistanceRange() {
        // -644559307 + 644559314 = 7, which selects case 7, subjectDistanceRange.
        return (Double) dispatch(new Object[]{this}, -644559307, 644559314, System.identityHashCode(this));
    }

    @Nullable
    public final Double getWhiteBalance() {
        // -218029497 + 218029499 = 2, which selects case 2, whiteBalance.
        return (Double) dispatch(new Object[]{this}, -218029497, 218029499, System.identityHashCode(this));
    }

    @Nullable
    public final Double getGainControl() {
        return (Double) dispatch(new Object[]{this}, -78381225, 78381239, System.identityHashCode(this));
    }

    @Nullable
    public final Double getContrast() {
        return (Double) dispatch(new Object[]{this}, 1103559971, -1103559959, System.identityHashCode(this));
    }

    @Nullable
    public final Double getSaturation() {
        return (Double) dispatch(new Object[]{this}, 330215415, -330215405, System.identityHashCode(this));
    }

    @Nullable
    public final Double getComponentsConfiguration() {
        // 531673219 + -531673199 = 20, the highest explicit case, componentsConfiguration.
        return (Double) dispatch(new Object[]{this}, 531673219, -531673199, System.identityHashCode(this));
    }

    @Nullable
    public final Double getSensingMethod() {
        return (Double) dispatch(new Object[]{this}, -332653939, 332653957, System.identityHashCode(this));
    }

    @Nullable
    public final Double getColorSpace() {
        return (Double) dispatch(new Object[]{this}, 1891705115, -1891705107, System.identityHashCode(this));
    }

    @Nullable
    public final Double getMeteringMode() {
        return (Double) dispatch(new Object[]{this}, -1586278848, 1586278852, System.identityHashCode(this));
    }

    @Nullable
    public final Double getSubjectArea() {
        // 255142039 + -255142036 = 3, which selects case 3, subjectArea.
        return (Double) dispatch(new Object[]{this}, 255142039, -255142036, System.identityHashCode(this));
    }

    @Nullable
    public final Double getExposureBias() {
        return (Double) dispatch(new Object[]{this}, -493952409, 493952414, System.identityHashCode(this));
    }

    @Nullable
    public final Double getSubjectDistance() {
        return (Double) dispatch(new Object[]{this}, -353693358, 353693375, System.identityHashCode(this));
    }

    @Nullable
    public final Double getBrightness() {
        return (Double) dispatch(new Object[]{this}, 1780916277, -1780916264, System.identityHashCode(this));
    }

    @Nullable
    public final Double getFocalLength() {
        // 528450003 + -528449987 = 16, which selects case 16, focalLength.
        return (Double) dispatch(new Object[]{this}, 528450003, -528449987, System.identityHashCode(this));
    }

    @Nullable
    public final Double getFNumber() {
        // 1976962093 + -1976962078 = 15, which selects case 15, fNumber. For a capture-result
        // instance this equals getAperture.
        return (Double) dispatch(new Object[]{this}, 1976962093, -1976962078, System.identityHashCode(this));
    }

    @Nullable
    public final Double getIso() {
        return (Double) dispatch(new Object[]{this}, 402585101, -402585101, System.identityHashCode(this));
    }

    @Nullable
    public final Double getExposureTime() {
        // -790331718 + 790331724 = 6, which selects case 6, exposureTime, in seconds.
        return (Double) dispatch(new Object[]{this}, -790331718, 790331724, System.identityHashCode(this));
    }

    @Nullable
    public final Double getAperture() {
        // 2064348187 + -2064348176 = 11, which selects case 11, aperture.
        return (Double) dispatch(new Object[]{this}, 2064348187, -2064348176, System.identityHashCode(this));
    }

    @Override
    public final String toString() {
        // -1646400894 + 1646400895 = 1, which selects the text-building case. The String cast
        // holds because case 1 returns a String.
        return (String) dispatch(new Object[]{this}, -1646400894, 1646400895, System.identityHashCode(this));
    }
}
