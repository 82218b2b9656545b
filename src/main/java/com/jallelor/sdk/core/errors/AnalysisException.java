package com.jallelor.sdk.core.errors;

/** The analysis of a frame failed. */
public final class AnalysisException extends Exception {
}
