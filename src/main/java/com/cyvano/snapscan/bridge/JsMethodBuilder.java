/*
 * Builds the named messages the native code sends to the page's JavaScript bridge. Each factory
 * method supplies a name and a loader that fills a "param" object, and build wraps them into a
 * payload of the form {"method", "registeredCall": true, "param"}. buildMessage turns a payload
 * into the script text that RegisteredCallbackHandler runs in the web view. Factories only build
 * the payload; delivery and buffering happen elsewhere, keyed by the returned method's name.
 */
package com.cyvano.snapscan.bridge;

import com.bugsnag.android.Bugsnag;
import com.cyvano.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JsMethodBuilder {
    /**
     * The options object is nested as-is under "options" instead of being merged into param.
     */
    public static JsMethod receiveDeviceInfo(final String errorReason, final JSONObject options) {
        return build("receiveDeviceInfo", new ParameterLoader() {
            @Override
            public void load(JSONObject param) throws JSONException {
                param.put("errorReason", errorReason).put("options", options);
            }
        });
    }

    public static JsMethod launchUrl(final String url, final String action) {
        return build("launchUrl", new ParameterLoader() {
            @Override
            public void load(JSONObject param) throws JSONException {
                param.put("url", url).put("action", action);
            }
        });
    }

    public static JsMethod receiveContact(final JSONObject contact) {
        return build("receiveContact", new ParameterLoader() {
            @Override
            public void load(JSONObject param) throws JSONException {
                param.put("contact", contact);
            }
        });
    }

    public static JsMethod receivePickedAddress(final JSONObject address) {
        return build("receivePickedAddress", new ParameterLoader() {
            @Override
            public void load(JSONObject param) throws JSONException {
                param.put("address", address);
            }
        });
    }

    /**
     * Both expiry parts become two-digit strings: year 2027 gives 2027 % 100 = 27, so "27"; year
     * 2005 gives "05"; month 3 gives "03".
     */
    public static JsMethod creditCardScanned(final String number, final int expiryYear, final int expiryMonth, final String cvv) {
        return build("creditCardScanned", new ParameterLoader() {
            @Override
            public void load(JSONObject param) throws JSONException {
                param.put("number", number).put("expiryYear", String.format("%02d", expiryYear % 100)).put("expiryMonth", String.format("%02d", expiryMonth)).put("cvv", cvv);
            }
        });
    }

    /**
     * A null loader makes build leave out the "param" key entirely, so the page gets only "method"
     * and "registeredCall".
     */
    public static JsMethod creditCardScanCancelled() {
        return build("creditCardScanCancelled", null);
    }

    /**
     * Cancellation is signalled by the flag rather than by a separate method name, so the page
     * must check "cancelled" before using text and format.
     */
    public static JsMethod receiveQrText(final String text, final String format, final boolean cancelled) {
        return build("receiveQrText", new ParameterLoader() {
            @Override
            public void load(JSONObject param) throws JSONException {
                param.put("text", text).put("format", format).put("cancelled", cancelled);
            }
        });
    }

    public static JsMethod secure3dAuthorizationCompleted(final String md, final String paRes, final String htmlBase64) {
        return build("secure3dAuthorizationCompleted", new ParameterLoader() {
            @Override
            public void load(JSONObject param) throws JSONException {
                param.put("md", md).put("paRes", paRes).put("htmlBase64", htmlBase64);
            }
        });
    }

    /**
     * Carries both a user cancel flag and load-failure details in one message, so one page handler
     * covers both outcomes.
     */
    public static JsMethod secure3dAuthorizationError(final boolean cancelled, final int errorCode, final String description, final String failingUrl) {
        return build("secure3dAuthorizationError", new ParameterLoader() {
            @Override
            public void load(JSONObject param) throws JSONException {
                param.put("cancelled", cancelled).put("errorCode", errorCode).put("description", description).put("failingUrl", failingUrl);
            }
        });
    }

    public static JsMethod receiveImage(final String base64) {
        return build("receiveImage", new ParameterLoader() {
            @Override
            public void load(JSONObject param) throws JSONException {
                param.put("image", base64);
            }
        });
    }

    public static JsMethod receivePushToken(final String error, final String pushToken) {
        return build("receivePushToken", new ParameterLoader() {
            @Override
            public void load(JSONObject param) throws JSONException {
                param.put("error", error).put("pushToken", pushToken);
            }
        });
    }

    public static JsMethod receivePushData(final JSONObject pushData) {
        return build("receivePushData", new ParameterLoader() {
            @Override
            public void load(JSONObject param) throws JSONException {
                param.put("pushData", pushData);
            }
        });
    }

    public static JsMethod receivePermissionRequestResult(final String permissionName, final boolean allowed) {
        return build("receivePermissionRequestResult", new ParameterLoader() {
            @Override
            public void load(JSONObject param) throws JSONException {
                param.put("permissionName", permissionName).put("allowed", allowed);
            }
        });
    }

    /**
     * Unlike the other factories, the method name comes from the caller, so one builder serves
     * several verification callbacks. "responseId" is added only when it is non-null.
     */
    public static JsMethod receiveVerificationResult(String methodName, boolean success, String message, String responseId) {
        return build(methodName, param -> {
            param.put("success", success).put("message", message);

            if (responseId != null) {
                param.put("responseId", responseId);
            }
        });
    }

    /**
     * The message is named "retrieveOTP", not after this method, and that is the name the page
     * must register to receive it.
     */
    public static JsMethod receiveOtp(boolean success, String otp) {
        Log.d(TAG, "OTP received");
        return build("retrieveOTP", param -> param.put("success", success).put("otp", otp) );
    }

    /**
     * The payload is serialised to JSON text and then quoted as a JavaScript string literal, so
     * the handler receives a string, not an object. For example, {"method":"x"} is passed as
     * "{\"method\":\"x\"}", with inner quotes escaped so the generated script stays well formed.
     */
    public static String buildMessage(JsMethod jsMethod) {
        return String.format("window.CordovaBridge.messageHandler(%s);", JSONObject.quote(jsMethod.payload().toString()));
    }

    /**
     * "registeredCall" is always set to true. The loader runs on a fresh object, which is attached
     * only after it returns without an exception.
     */
    private static JsMethod build(final String method, final ParameterLoader loader) {
        try {
            JSONObject methodData = new JSONObject().put("method", method).put("registeredCall", true);
            if (loader != null) {
                JSONObject param = new JSONObject();
                loader.load(param);
                methodData.put("param", param);
            }

            return new JsMethodImpl(method, methodData);
        } catch (JSONException e) {
            e.printStackTrace();

            Bugsnag.addMetadata("Meta", "reason", "Failed to build JS method: " + method);
            Bugsnag.notify(e);
            return new JsMethodImpl();
        }
    }

    /**
     * Single-method interface, so later factories pass lambdas where earlier ones use anonymous
     * classes.
     */
    private interface ParameterLoader {
        void load(JSONObject param) throws JSONException;
    }

    private static final String TAG = "JsMethodBuilder";

    /**
     * The name is stored apart from the payload because RegisteredCallbackHandler looks up
     * registrations by getName().
     */
    private static final class JsMethodImpl implements JsMethod {
        private final String name;
        private final JSONObject methodData;

        JsMethodImpl(String name, JSONObject methodData) {
            this.name = name;
            this.methodData = methodData;
        }

        /**
         * Fallback used only by build's error path.
         */
        JsMethodImpl() {
            name = null;
            methodData = new JSONObject();
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public JSONObject payload() {
            return methodData;
        }
    }
}
