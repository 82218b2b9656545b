package com.jallelor.sdk.core.analysis;

/** The configuration that a session state (crypto2.SessionState) carries with its capture result. */
public interface Config2 {
}
