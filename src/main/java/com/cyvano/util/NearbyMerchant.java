/*
 * Holds one merchant lookup result: a success flag, the response JSON kept as a string, and two
 * elapsedRealtime timestamps. update replaces the data and refreshes networkTimestamp, while
 * lastSeenTimestamp changes only through updateLastSeenTimestamp. The JSON is parsed again on
 * every read, and parse failures are reported to Bugsnag instead of thrown.
 */
package com.cyvano.util;

import android.os.SystemClock;

import com.bugsnag.android.Bugsnag;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyMerchant implements Serializable {

    private long networkTimestamp;
    /**
     * 0 until updateLastSeenTimestamp is first called.
     */
    private long lastSeenTimestamp;
    private boolean success;
    private String merchantData;

    public NearbyMerchant(boolean success, JSONObject responseData) {
        lastSeenTimestamp = 0;
        update(success, responseData);
    }

    public void update(boolean success, JSONObject responseData) {
        this.success = success;
        // A null responseData throws NullPointerException here, including when called from the
        // constructor.
        merchantData = responseData.toString();
        updateNetworkTimestamp();
    }

    public boolean getSuccess() {
        return success;
    }

    public long getLastSeenTimestamp() {
        return lastSeenTimestamp;
    }

    public void updateLastSeenTimestamp() {
        // Milliseconds since boot, so values compare only within one boot, never with wall-clock
        // time.
        this.lastSeenTimestamp = SystemClock.elapsedRealtime();
    }

    public long getNetworkTimestamp() {
        return networkTimestamp;
    }

    public void updateNetworkTimestamp() {
        this.networkTimestamp = SystemClock.elapsedRealtime();
    }

    public String getMerchantName() {
        try {
            JSONObject obj = new JSONObject(merchantData);
            return obj.getString("merchantName");
        } catch (JSONException e) {
            Bugsnag.notify(e);
        }
        // Returned when the data lacks a "merchantName" string or cannot be parsed.
        return "SnapScan";
    }

    public JSONArray toJSONArray() {
        JSONArray merchantList = new JSONArray();
        try {
            JSONObject merchantObj = new JSONObject();
            JSONObject merchantDetailsObj = new JSONObject(merchantData);
            merchantObj.put("merchant", merchantDetailsObj);
            merchantList.put(merchantObj);
        } catch (JSONException e) {
            Bugsnag.notify(e);
        }
        // Yields [{"merchant": {...}}], or an empty array if the stored data fails to parse.
        return merchantList;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Success: ");
        sb.append(success);
        sb.append(", networkTimestamp: ");
        sb.append(networkTimestamp);
        sb.append(", merchant: ");
        sb.append(merchantData);
        return sb.toString();
    }
}
