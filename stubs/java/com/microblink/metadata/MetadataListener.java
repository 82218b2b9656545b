package com.microblink.metadata;

/** Stand-in for the document-recognition SDK (no registry serves it): receives what the engine reports while scanning. */
public interface MetadataListener {
    void onMetadataAvailable(Metadata metadata);
}
