package com.microblink.metadata;

/**
 * Stand-in for the document-recognition SDK (no registry serves it): which metadata a recognizer view
 * reports. This one asks for all of it: the images and the recognizers' results.
 */
public class MetadataSettings {
}
