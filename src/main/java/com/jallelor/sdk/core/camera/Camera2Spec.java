/*
 * Describes one camera through CameraInfo as a numeric id, a lens facing and a string id, all
 * fixed in the constructor. Each public accessor and toString puts the instance into a one-element
 * array and calls the static dispatch method with its own pair of key integers and the instance's
 * identity hash. Dispatch picks a branch from these keys, and the branch reads a field, builds the
 * text or returns the API constant. The two static scratch ints are shared by every instance and
 * thread, and each call rewrites them.
 */
package com.jallelor.sdk.core.camera;

public final class Camera2Spec implements CameraInfo {

    // Scratch values rewritten by the dispatch arithmetic; they hold no camera state.
    private static int stateCounter = 1;
    private static int stateTemp;

    /**
     * Returned boxed as an Integer by readCameraId, which matches the Integer unboxing done in
     * getNumericId.
     */
    private final int cameraId;
    private final LensFacing lensFacing;
    private final String stringId;

    /**
     * Computes a selector from mixed bitwise and arithmetic terms over the three key ints, so
     * objArr[0] must be a Camera2Spec. Cases 1 to 3 hand off to the field readers, and case 4
     * builds the text form. Any other selector value falls to the default branch, so an unmatched
     * key returns CameraApi.CAMERA2 instead of failing.
     */
    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        int i4 = ~i;
        switch (i * 236 + i2 * 471 + (~(~i3 | i4) | i2) * -235 + (~(i4 | i3) | i2) * -470
                + (~(i | ~i2) | ~(i2 | i4 | i3)) * 235) {
            case 1:
                return readStringId(objArr);
            case 2:
                return readLensFacing(objArr);
            case 3:
                return readCameraId(objArr);
            case 4:
                Camera2Spec camera2Spec = (Camera2Spec) objArr[0];
                int i6 = 2 % 2;
                // Builds text such as Camera2Spec{id='0', cameraLensFacing=...}, where the lens
                // part is the LensFacing's own string form, or "null" if none was given.
                StringBuilder sb = new StringBuilder("Camera2Spec{id='");
                sb.append(camera2Spec.stringId);
                sb.append("', cameraLensFacing=");
                sb.append(camera2Spec.lensFacing);
                sb.append('}');
                String sb2 = sb.toString();
                int i7 = stateCounter + 13;
                stateTemp = i7 % 128;
                int i8 = i7 % 2;
                return sb2;
            default:
                Camera2Spec camera2Spec2 = (Camera2Spec) objArr[0];
                int i10 = 2 % 2;
                int i11 = stateTemp;
                int i12 = (i11 ^ 23) + ((i11 & 23) << 1);
                stateCounter = i12 % 128;
                int i13 = i12 % 2;
                // This branch ignores the instance's fields and returns the same API constant for
                // every Camera2Spec.
                CameraApi cameraApi = CameraApi.CAMERA2;
                int i14 = stateTemp;
                int i15 = i14 ^ 75;
                int i16 = (i14 & 75) << 1;
                int i17 = (i15 ^ i16) + ((i16 & i15) << 1);
                stateCounter = i17 % 128;
                int i18 = i17 % 2;
                return cameraApi;
        }
    }

    /**
     * Stores the arguments as given, with no checks, so a null lensFacing or stringId is kept and
     * returned unchanged by the getters.
     */
    public Camera2Spec(int cameraId, LensFacing lensFacing, String stringId) {
        this.cameraId = cameraId;
        this.lensFacing = lensFacing;
        this.stringId = stringId;
    }

    @Override
    public final String toString() {
        // The third key is the identity hash, so it can differ for each instance while the first
        // two keys stay fixed for this method.
        return (String) dispatch(new Object[]{this}, -1912272387, 1912272391, System.identityHashCode(this));
    }

    @Override
    public final CameraApi getApi() {
        return (CameraApi) dispatch(new Object[]{this}, -807958971, 807958971, System.identityHashCode(this));
    }

    @Override
    public final String getId() {
        return (String) dispatch(new Object[]{this}, 190617212, -190617211, System.identityHashCode(this));
    }

    @Override
    public final LensFacing getLensFacing() {
        return (LensFacing) dispatch(new Object[]{this}, 1568904952, -1568904950, System.identityHashCode(this));
    }

    @Override
    public final int getNumericId() {
        return ((Integer) dispatch(new Object[]{this}, 558838552, -558838549, System.identityHashCode(this))).intValue();
    }

    /**
     * Takes the instance from objArr[0], advances the shared scratch ints, and returns the stored
     * lens facing.
     */
    private static Object readLensFacing(Object[] objArr) {
        Camera2Spec camera2Spec = (Camera2Spec) objArr[0];
        int i = 2 % 2;
        int i2 = stateTemp;
        int i3 = i2 & 91;
        int i4 = (i2 | 91) & ~i3;
        int i5 = -(-(i3 << 1));
        int i6 = (i4 & i5) + (i4 | i5);
        int i7 = i6 % 128;
        stateCounter = i7;
        int i8 = i6 % 2;
        LensFacing lensFacing = camera2Spec.lensFacing;
        int i9 = (i7 & 18) + (i7 | 18);
        int i10 = ~i9 + (i9 << 1);
        stateTemp = i10 % 128;
        if (i10 % 2 != 0) {
            throw null;
        }
        return lensFacing;
    }

    /**
     * Reads cameraId after updating the scratch ints and boxes it for the Object return type of
     * dispatch.
     */
    private static Object readCameraId(Object[] objArr) {
        Camera2Spec camera2Spec = (Camera2Spec) objArr[0];
        int i2 = 2 % 2;
        int i3 = stateCounter;
        int i4 = i3 & 57;
        int i5 = -(-(i3 ^ 57 | i4));
        int i6 = (i4 ^ i5) + ((i5 & i4) << 1);
        stateTemp = i6 % 128;
        int i7 = i6 % 2;
        int i = camera2Spec.cameraId;
        if (i7 != 0) {
            int i8 = 42 / 0;
        }
        return Integer.valueOf(i);
    }

    /**
     * Returns stringId after deriving a new stateCounter from stateTemp.
     */
    private static Object readStringId(Object[] objArr) {
        Camera2Spec camera2Spec = (Camera2Spec) objArr[0];
        int i = 2 % 2;
        int i2 = stateTemp;
        int i3 = ((i2 & 46) + (i2 | 46)) - 1;
        stateCounter = i3 % 128;
        int i4 = i3 % 2;
        String id = camera2Spec.stringId;
        if (i4 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return id;
    }
}
