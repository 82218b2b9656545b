package com.microblink.metadata;

/** Stand-in for the document-recognition SDK (no registry serves it): what its engine reports while it scans. */
public abstract class Metadata {
}
