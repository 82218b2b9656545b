package com.microblink.image;

/** Stand-in for the document-recognition SDK (no registry serves it): the kinds of image its engine reports. */
public enum ImageType {
    DEWARPED,
    SUCCESSFUL_SCAN
}
