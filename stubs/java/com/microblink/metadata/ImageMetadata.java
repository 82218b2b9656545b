package com.microblink.metadata;

import com.microblink.image.Image;

/** Stand-in for the document-recognition SDK (no registry serves it): an image reported while scanning. */
public class ImageMetadata extends Metadata {
    private final Image image;

    public ImageMetadata(Image image) {
        this.image = image;
    }

    public Image getImage() {
        return image;
    }
}
