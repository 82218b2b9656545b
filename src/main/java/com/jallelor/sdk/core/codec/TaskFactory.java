/*
 * Creates a Stoppable task from a long count argument.
 */
package com.jallelor.sdk.core.codec;

public interface TaskFactory {
    Stoppable createTask(long count);
}
