/*
 * Contract exposing a DefaultOptions value and a ProcessorContract value through two getters.
 */
package com.jallelor.sdk.core.contract;

import com.jallelor.sdk.core.events.DefaultOptions;
import com.jallelor.sdk.core.events.ProcessorContract;

public interface ConfigSource {

    DefaultOptions getLifecycle();

    ProcessorContract getSettings();
}
