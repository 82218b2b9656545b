/*
 * Supplies an ExecutorService to callers that submit work to it.
 */
package com.jallelor.sdk.core.codec;

import java.util.concurrent.ExecutorService;

public interface ExecutorProvider {
    ExecutorService getExecutor();
}
