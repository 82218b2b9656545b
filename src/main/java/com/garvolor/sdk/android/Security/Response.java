/*
 * Turns a JSON object with an "IdentifyResult" child into three fields: request ID, reference and
 * message. getEmptyResponse builds that same JSON shape with a random request ID and empty
 * strings, then runs it through the constructor, so both paths share one parser. The getters and
 * toString only read the fields set by the constructor.
 */
package com.garvolor.sdk.android.Security;

import android.util.Log;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Response {

    String TAG = "Response";

    private String requestID;
    private String reference;
    private String message;

    public Response(JSONObject response) {
        // A null input returns at once and leaves all three fields null, so toString prints "null"
        // for each of them.
        if (response == null)
            return;
        try {

            // The keys are read in order. If one is missing, getString throws, so the fields
            // before it keep their values and that field and the ones after it stay null.
            JSONObject oneIdentityResult = response.getJSONObject("IdentifyResult");
            this.requestID = oneIdentityResult.getString("RequestID");
            this.reference = oneIdentityResult.getString("Reference");
            this.message = oneIdentityResult.getString("Message");
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "Response: error to parse response");
        }
    }

    public static Response getEmptyResponse() {
        // Each empty response gets a fresh UUID, so two of them never share a request ID, while
        // reference and message are empty strings rather than null.
        String requestId = UUID.randomUUID().toString();
        String reference = "";
        String message = "";
        JSONObject object = new JSONObject();
        try {
            JSONObject oneIdentityResult = new JSONObject();
            oneIdentityResult.put("RequestID", requestId);
            oneIdentityResult.put("Reference", reference);
            oneIdentityResult.put("Message", message);
            object.put("IdentifyResult", oneIdentityResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Response(object);
    }

    public String getMessage() {
        return message;
    }

    public String getReference() {
        return reference;
    }

    public String getRequestID() {
        return requestID;
    }

    @Override
    public String toString() {
        return "Request ID: " + requestID +
                "\nReference: " + reference +
                "\nMessage: " + (message == null ? "null" : message);
    }
}
