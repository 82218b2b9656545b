package com.cyvano.snapscan.host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;

/**
 * Decodes from a file descriptor as Android does: from its offset, leaving it open and at that
 * offset, so that a second decode of the same descriptor (bounds first, then pixels, as uCrop
 * reads a picked image) sees the image again. Robolectric's own shadow closes the descriptor.
 */
@Implements(BitmapFactory.class)
public class DescriptorBitmapFactory extends ShadowBitmapFactory {
    @Implementation
    protected static Bitmap decodeFileDescriptor(FileDescriptor fd, Rect outPadding, BitmapFactory.Options opts) {
        FileChannel channel = new FileInputStream(fd).getChannel();
        try {
            long offset = channel.position();
            byte[] bytes = Channels.newInputStream(channel).readAllBytes();
            channel.position(offset);
            return BitmapFactory.decodeStream(new ByteArrayInputStream(bytes), outPadding, opts);
        } catch (IOException e) {
            return null;
        }
    }
}
