/*
 * Wraps an offscreen render target together with a viewport rectangle. applyViewport routes
 * through the static dispatch, which passes the stored geometry to GLES20.glViewport and also
 * advances the shared static counter and state fields.
 */
package com.jallelor.sdk.core.gl;

import android.opengl.GLES20;

import com.jallelor.sdk.core.render2.OffscreenTarget;

public final class ViewportBinding extends OffscreenTarget {
    private static int counter = 1;
    private static int state;
    private Geometry viewport;

    @Override
    public final void applyViewport() {
        dispatch(new Object[]{this}, -1687128931, 1687128931, System.identityHashCode(this));
    }

    // Sets the GL viewport to the bound geometry.
    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        ViewportBinding viewportBinding = (ViewportBinding) objArr[0];
        int i4 = 2 % 2;
        int i5 = state;
        // These three lines reduce to state + 121, so counter becomes (state + 121) % 128; with
        // state 0, counter is 121.
        int i6 = (i5 ^ 0x79 | i5 & 0x79) << 1;
        int i7 = -(~i5 & 0x79 | i5 & ~0x79);
        int i8 = ((i6 | i7) << 1) - (i7 ^ i6);
        counter = i8 % 128;
        int i9 = i8 % 2;
        GLES20.glViewport(viewportBinding.viewport.x, viewportBinding.viewport.y, viewportBinding.viewport.width, viewportBinding.viewport.height);
        int i10 = counter;
        // This reduces to counter + 87, so state becomes (counter + 87) % 128.
        int i11 = (i10 | 0x57) << 1;
        int i12 = -(~i10 & 0x57 | i10 & ~0x57);
        int i13 = ((i11 | i12) << 1) - (i12 ^ i11);
        state = i13 % 128;
        int i14 = i13 % 2;
        return null;
    }

    public ViewportBinding(int i, int i2, Geometry geometry) {
        super(i, i2, 33992);
        this.viewport = geometry;
    }
}
