package com.jallelor.sdk.core.camera;

import android.content.Context;

import com.jallelor.sdk.api.exception.CameraException;
import com.jallelor.sdk.core.display.CameraDevice;
import com.jallelor.sdk.core.sizing.DefaultSizeSelector;

import java.util.Arrays;

/**
 * Picks the camera API, looks up a camera for the requested lens facing and opens it.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class FlowState {

    private final CameraDevice cameraSource;
    private final CameraController.EventListener cameraRequest;
    private final CameraResolver resolver;
    private final LensFacing[] lensFacings;

    public FlowState(CameraDevice cameraSource, CameraController.EventListener cameraRequest, CameraResolver resolver, LensFacing... lensFacings) {
        this.cameraSource = cameraSource;
        this.cameraRequest = cameraRequest;
        this.resolver = resolver;
        this.lensFacings = lensFacings;
    }

    /**
     * Open the camera
     * @param context a context
     * @return a {@link CameraController}
     * @throws CameraException for camera problems
     */
    @SuppressWarnings("JavadocReference")
    public final CameraController open(Context context) throws CameraException {
        final CameraProvider cameraProvider = CameraProviderFactory.create();
        try {
            final CameraCapability cameraCapability = cameraProvider.getCapability(context);
            // A null capability is reported the same way as a device with no cameras.
            if (cameraCapability == null) throw new CameraException(context, "No cameras available");
            final CameraApi cameraApi = facingFor(cameraSource, cameraCapability);
            final CameraLookup lookup = cameraProvider.lookup(context, cameraApi);
            // Prefer the source's own lens facing, else fall back to the configured ones.
            final LensFacing[] facing = cameraSource.getLensFacing() != null ? new LensFacing[]{cameraSource.getLensFacing()} : lensFacings;

            if (lookup == null) throw new CameraException(context, "No cameras available");
            final CameraInfo selected = lookup.select(facing);
            // The message names the facings that were tried and the lookup's contents, so a failed
            // selection can be traced.
            if (selected == null)
                throw new CameraException(context,
                        "No cameras available for lensFacing: " + Arrays.toString(facing) + " from: " + lookup.toString());
            // A new DefaultSizeSelector is created on every call to open.
            return cameraProvider.createController(context, selected, cameraRequest, new DefaultSizeSelector(), resolver);
        } catch (CameraError cameraError) {
            cameraError.printStackTrace();
            throw new CameraException(context, cameraError.getLocalizedMessage());
        }
    }


    /**
     * Uses the camera API chosen by the source if it has one, else Camera2 when the device supports
     * at least limited Camera2, else Camera1.
     *
     * @param cameraSource source of cameras
     * @param cameraCapability capabilities of the device
     * @return {@link CameraApi}
     */
    private static CameraApi facingFor(CameraDevice cameraSource, CameraCapability cameraCapability) {
        // The source's own API wins even when the device reports no Camera2 support. Otherwise
        // Camera2 is chosen only when the device reports at least CAMERA2_LIMITED, and every other
        // case gets Camera1.
        return cameraSource.hasFullCameraCapabilities()
                ? cameraSource.getCameraApi()
                : cameraCapability.supports(CameraCapability.CAMERA2_LIMITED)
                ? CameraApi.CAMERA2
                : CameraApi.CAMERA1;
    }
}
