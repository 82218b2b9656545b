/*
 * Builds a SessionController from an Android Context, two strings, request options, a ConfigHolder
 * and a SessionListener.
 */
package com.jallelor.sdk.core.session2;

import android.content.Context;

import com.jallelor.sdk.core.flow3.RequestConfig;
import com.jallelor.sdk.core.pipeline.ConfigHolder;

public interface SessionFactory {
    SessionController create(Context context, String first, String second, RequestConfig.Options options,
            ConfigHolder configHolder, SessionController.SessionListener listener);
}
