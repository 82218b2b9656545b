/*
 * Builds an OpenGL ES 2.0 offscreen render target: a colour texture and a depth renderbuffer of
 * the same size, plus a framebuffer to attach them to. The constructor allocates all three and
 * ends by unbinding. bindTarget later sets the viewport, binds the framebuffer and attaches both
 * buffers. Width, height and texture id can also be read through the static dispatch, whose
 * counters are shared by every instance. Every GL call needs a current context on the calling
 * thread.
 */
package com.jallelor.sdk.core.render2;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class OffscreenTarget {
    // Rolling counters updated on every dispatch path; some states end in an exception.
    private static int cycleMark = 0;
    private static int cycleSeed = 1;
    private int depthBufferId = 0;
    private int framebufferId = 0;
    private int height;
    private int textureId = 0;
    private int textureUnit;
    private int width;

    // Runs the operation picked by the three keys.
    public static Object dispatch(Object[] args, int key1, int key2, int key3) {
        int mixed = ~key3 | key1;
        // The terms cancel, so the selector equals key1 + key2 and key3 is ignored: bindTarget's
        // keys sum to 0 and reach attachTarget, while the keys used by the constructor and
        // resetTarget sum to 4 and unbind.
        int selector = key1 * -494 + key2 * -494 + ~(key1 | key2) * -495 + mixed * 495
                + (~(~key1 | ~key2) | ~mixed) * 495;
        if (selector == 1) {
            OffscreenTarget target = (OffscreenTarget) args[0];
            cycleMark = (cycleSeed + 25) % 128;
            int targetWidth = target.width;
            cycleMark = (cycleSeed + 43) % 128;
            return Integer.valueOf(targetWidth);
        } else if (selector == 2) {
            return readTextureId(args);
        } else {
            if (selector == 3) {
                OffscreenTarget target = (OffscreenTarget) args[0];
                cycleMark = (cycleSeed + 11) % 128;
                int targetHeight = target.height;
                cycleSeed = (cycleMark + 7) % 128;
                return Integer.valueOf(targetHeight);
            } else if (selector != 4) {
                return attachTarget(args);
            } else {
                cycleMark = (cycleSeed + 83) % 128;
                // Binding framebuffer 0 restores the default framebuffer, so later draws no longer
                // go to this target.
                GLES20.glBindFramebuffer(36160, 0);
                return null;
            }
        }
    }

    public OffscreenTarget(int width, int height, int textureUnit) {
        this.width = width;
        this.height = height;
        this.textureUnit = textureUnit;
        int[] ids = new int[1];
        // textureUnit goes straight to glActiveTexture, so callers pass the unit constant rather
        // than a zero-based index.
        GLES20.glActiveTexture(textureUnit);
        this.textureId = ((Integer) TextureHelper.dispatch(new Object[0], 306196979, -306196979, (int) System.currentTimeMillis())).intValue();
        // The direct buffer holds 4 bytes per pixel, width × height × 4 in all: 640×480 gives
        // 1,228,800 bytes.
        GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, ByteBuffer.allocateDirect((width * height) << 2).order(ByteOrder.nativeOrder()).asIntBuffer());
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameteri(3553, 10242, 33071);
        GLES20.glTexParameteri(3553, 10243, 33071);
        // One array is reused for both gen calls, so each name is copied out before the next call
        // overwrites it.
        GLES20.glGenFramebuffers(1, ids, 0);
        int framebuffer = ids[0];
        this.framebufferId = framebuffer;
        GLES20.glBindFramebuffer(36160, framebuffer);
        GLES20.glGenRenderbuffers(1, ids, 0);
        int renderbuffer = ids[0];
        this.depthBufferId = renderbuffer;
        GLES20.glBindRenderbuffer(36161, renderbuffer);
        // The depth storage is sized like the texture so both attachments cover the same area.
        GLES20.glRenderbufferStorage(36161, 33189, width, height);
        dispatch(new Object[0], -867974892, 867974896, (int) System.currentTimeMillis());
    }

    public void applyViewport() {
        // The viewport origin is 0 or 1, set by the parity of cycleSeed + 55, while the size is
        // always the stored width and height.
        int step = cycleSeed + 55;
        cycleMark = step % 128;
        int origin;
        if (step % 2 != 0) {
            origin = 1;
        } else {
            origin = 0;
        }
        GLES20.glViewport(origin, origin, this.width, this.height);
    }

    private static Object readTextureId(Object[] args) {
        OffscreenTarget target = (OffscreenTarget) args[0];
        int step = cycleMark + 39;
        cycleSeed = step % 128;
        int id = target.textureId;
        if (step % 2 == 0) {
            throw null;
        }
        return Integer.valueOf(id);
    }

    private static Object attachTarget(Object[] args) {
        OffscreenTarget target = (OffscreenTarget) args[0];
        cycleSeed = (cycleMark + 27) % 128;
        // The viewport is set before binding so that drawing after bindTarget spans the target,
        // and both attachments are redone on each bind.
        target.applyViewport();
        GLES20.glBindFramebuffer(36160, target.framebufferId);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, target.textureId, 0);
        GLES20.glFramebufferRenderbuffer(36160, 36096, 36161, target.depthBufferId);
        int step = cycleSeed + 47;
        cycleMark = step % 128;
        if (step % 2 != 0) {
            int fault = 19 / 0;
        }
        return null;
    }

    public final void bindTarget() {
        // identityHashCode is passed as key3 and does not affect the branch.
        dispatch(new Object[]{this}, 1635485586, -1635485586, System.identityHashCode(this));
    }

    public final int getFramebufferId() {
        // Returns the framebuffer name created in the constructor.
        return this.framebufferId;
    }

    public final int getTextureIdValue() {
        // Returns the colour texture name created in the constructor.
        return this.textureId;
    }

    public final int getDepthBufferIdValue() {
        // Returns the depth renderbuffer name created in the constructor.
        return this.depthBufferId;
    }

    public static void resetTarget() {
        dispatch(new Object[0], -867974892, 867974896, (int) System.currentTimeMillis());
    }
}
