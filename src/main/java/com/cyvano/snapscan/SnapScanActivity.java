/*
 * Hosts the Cordova WebView inside a two-slot ViewSwitcher, so that one native modal view can
 * slide over the web app and back again. On create it loads the URL saved in the bundle if there
 * is one, and the subclass's start URL otherwise. On each resume it registers itself with the
 * application and the push service. It then turns any dynamic link, deep link, NFC URI tag or
 * internal push payload in the current intent into a launchUrl JavaScript callback. The modal
 * methods rely on mRootViewSwitcher, which is built in createViews.
 */
package com.cyvano.snapscan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.bugsnag.android.Bugsnag;
import com.facebook.crypto.exception.KeyChainException;
import com.facebook.android.crypto.keychain.SecureRandomFix;
import com.cyvano.snapscan.bridge.JsMethod;
import com.cyvano.snapscan.bridge.JsMethodBuilder;
import com.cyvano.snapscan.bridge.RegisteredCallbackHandler;
import com.cyvano.snapscan.config.Config;
import com.cyvano.snapscan.plugins.push.PushService;
import com.cyvano.snapscan.util.EdgeToEdgeUtil;
import com.cyvano.util.Blackberry;
import com.cyvano.util.Log;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import java.util.Arrays;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.device.Device;

public abstract class SnapScanActivity extends CordovaActivity {

    /**
     * Uses the canonical name of this base class, so every subclass logs under the same tag; it is
     * also passed to EdgeToEdgeUtil.
     */
    private static final String TAG = SnapScanActivity.class.getCanonicalName();
    /**
     * Written in onSaveInstanceState with the WebView's current URL and read back in onCreate, so
     * a recreated activity reopens the same page.
     */
    private static final String SAVED_URL_BUNDLE_KEY = "snapscan.url";

    /**
     * One static instance is shared by all activities, and its fixes are attempted again in every
     * onCreate.
     */
    private static final SecureRandomFix sSecureRandomFix = new SecureRandomFix();

    //ViewSwitcher only supports 2 views; the second one is a layout that hosts the modal view.
    @SuppressLint("StaticFieldLeak")
    private static final LinearLayout.LayoutParams sMatchParentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
    /**
     * The wrapper in the switcher's second slot; it is non-null only while a modal is presented
     * and is reset to null by dismissModalView.
     */
    private LinearLayout mSecondViewsLayout;
    /**
     * Child 0 is the WebView and child 1, when present, is mSecondViewsLayout; showNext and
     * showPrevious toggle between them.
     */
    private ViewSwitcher mRootViewSwitcher;

    /**
     * Used by onCreate only when the saved state holds no URL.
     */
    protected abstract String getStartUrl();

    /**
     * Throws if a modal is already up, because the switcher can hold only the WebView and one
     * wrapper; each call builds a fresh wrapper that slides in from the top.
     */
    public void presentModalView(View view) {
        if (!isShowingMainView())
            throw new RuntimeException("Only two views can be active at once");

        mSecondViewsLayout = new LinearLayout(this);
        mSecondViewsLayout.addView(view, sMatchParentLayoutParams);
        mRootViewSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, com.cyvano.snapscan.lib.R.anim.slide_in_top));
        mRootViewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, com.cyvano.snapscan.lib.R.anim.slide_out_bottom));
        mRootViewSwitcher.addView(mSecondViewsLayout, sMatchParentLayoutParams);
        mRootViewSwitcher.showNext();
    }

    /**
     * Does nothing if the WebView is already showing; otherwise it switches back first, then
     * removes and empties the wrapper so the next presentModalView starts clean.
     */
    public void dismissModalView() {
        if (isShowingMainView())
            return;

        mRootViewSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, com.cyvano.snapscan.lib.R.anim.slide_in_bottom));
        mRootViewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, com.cyvano.snapscan.lib.R.anim.slide_out_top));
        mRootViewSwitcher.showPrevious();
        mRootViewSwitcher.removeView(mSecondViewsLayout);
        mSecondViewsLayout.removeAllViews();
        mSecondViewsLayout = null;
    }

    public boolean isShowingModalView() {
        return mRootViewSwitcher.getCurrentView() == mSecondViewsLayout;
    }

    /**
     * The main view is the WebView that createViews added as the switcher's first child.
     */
    public boolean isShowingMainView() {
        return mRootViewSwitcher.getCurrentView() == appView.getView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On BlackBerry the platform reported through Cordova's Device is overridden to "BBX", and
        // the OS version is attached to crash reports.
        if (Blackberry.deviceIsBlackberry()) {
            Device.platform = "BBX";
            Bugsnag.addMetadata("Device", "blackberryVersion", Blackberry.getVersion());
        }

        // A failure is reported to Bugsnag but does not stop startup.
        try {
            sSecureRandomFix.tryApplyFixes();
        } catch (KeyChainException e) {
            e.printStackTrace();
            Bugsnag.addMetadata("Meta", "reason", "Couldn't apply SecureRandom fixes.");
            Bugsnag.notify(e);
        }

        //Restore the last loaded URL if the activity is recreated
        if (savedInstanceState != null && savedInstanceState.getString(SAVED_URL_BUNDLE_KEY) != null)
            super.loadUrl(savedInstanceState.getString(SAVED_URL_BUNDLE_KEY));
        else
            super.loadUrl(getStartUrl());

    }


    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    @Override
    protected void createViews() {
        appView.getView().setId(100);
        appView.getView().setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Until a modal is presented, the switcher's only child is the WebView, and the switcher
        // itself becomes the activity's content view.
        mRootViewSwitcher = new ViewSwitcher(this);
        mRootViewSwitcher.addView(appView.getView());

        this.setContentView(mRootViewSwitcher);

        // Runs after setContentView, so android.R.id.content already holds the switcher.
        EdgeToEdgeUtil.applyEdgeToEdge(getWindow(), findViewById(android.R.id.content), TAG);



        // The engine view is cast to WebView here and again in onDestroy.
        WebSettings settings = ((WebView) appView.getView()).getSettings();
        settings.setSaveFormData(false);

        setDeprecatedWebSettings(settings);

        //We do not want the WebView to fill in our input fields with saved form data
        WebViewDatabase.getInstance(this).clearFormData();

        // A value that cannot be parsed raises NumberFormatException, which is caught so the
        // default background stays.
        if (this.preferences.contains("BackgroundColor")) {
            try {
                int b = preferences.getInteger("BackgroundColor", Color.BLACK);

                appView.getView().setBackgroundColor(b);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        appView.getView().requestFocusFromTouch();
    }

    // Intentionally empty: no extra settings are applied.
    private static void setDeprecatedWebSettings(WebSettings settings) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that the following onResume reads the new intent instead
        // of the launch intent.
        this.setIntent(intent);
    }

    /**
     * The cast requires the application class to extend SnapScanApp.
     */
    private SnapScanApp getSnapScanApp() {
        return ((SnapScanApp) this.getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this activity as current in the application; onPause clears it again.
        getSnapScanApp().setSnapScanActivity(this);
        PushService.getInstance().onResume(this);

        Intent data = this.getIntent();

        // Firebase dynamic links are not read on Huawei builds. They are read first, while the
        // intent still holds its link, and without being stripped.
        if (!Config.isHuawei()) {
            getDynamicLinkData(data);
        }

        // The link, NFC and push handlers strip their payload from the intent, so resuming again
        // with the same intent does not resend the callback.
        getDeepLinkData(data);
        handleNfcIntent(data);
        handlePushNotificationData(data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the reference so the application holds no paused activity.
        getSnapScanApp().setSnapScanActivity(null);
        PushService.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The callback registry is cleared before the WebView is torn down.
        RegisteredCallbackHandler.clearRegistry();

        // Detaches the WebView from the switcher and clears its children before Cordova's own
        // teardown in super.onDestroy.
        if (appView != null) {
            ViewParent viewParent = appView.getView().getParent();
            if (viewParent != null)
                ((ViewGroup) viewParent).removeView(appView.getView());
            ((WebView) appView.getView()).removeAllViews();
        }

        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        //Save the current URL so it can be restored in onCreate
        if (appView != null)
            outState.putString(SAVED_URL_BUNDLE_KEY, appView.getUrl());
    }

    /**
     * All link sources below deliver their URL through this single path into the WebView.
     */
    public void sendJavascriptCallback(JsMethod method) {
        RegisteredCallbackHandler.sendJavascript(appView, method);
    }

    private void getDynamicLinkData(Intent data) {
        if (data == null) return;

        // The listeners are bound to this activity, so the Tasks API drops them once the activity
        // stops and no late callback reaches it.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(data)
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // A null result means the intent carried no dynamic link.
                        if (pendingDynamicLinkData == null) return;
                        String launchUrl = pendingDynamicLinkData.getLink().toString();
                        Log.d(TAG, ">>> getDynamicLinkData(): launchUrl= " + launchUrl);
                        sendJavascriptCallback(JsMethodBuilder.launchUrl(launchUrl, "link"));
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Bugsnag.notify(e);
                    }
                });
    }

    /**
     * Only ACTION_VIEW intents are handled; the data URI is read and then cleared, so a second
     * resume with the same intent finds null and sends nothing.
     */
    private void getDeepLinkData(Intent data) {
        if (data == null) return;

        if (Intent.ACTION_VIEW.equals(data.getAction())) {
            String appLinkData = data.getDataString();
            data.setData(null);
            if (appLinkData != null) {
                Log.d(TAG, ">>> getDeepLinkData(): launchUrl= " + appLinkData);
                sendJavascriptCallback(JsMethodBuilder.launchUrl(appLinkData, "link"));
            }
        }
    }

    /**
     * Only ACTION_NDEF_DISCOVERED intents are handled; the messages extra is removed as soon as it
     * is found, and only the first record of the first message is checked.
     */
    protected void handleNfcIntent(Intent data) {
        if (data != null) {
            String action = data.getAction();

            if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
                Parcelable[] messages = data.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
                if (messages != null) {
                    data.removeExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
                    // only the first message is used
                    NdefMessage msg = (NdefMessage) messages[0];

                    if (msg != null) {
                        if (msg.getRecords()[0] != null) {
                            NdefRecord ndefRecord = msg.getRecords()[0];

                            if (isUriNdefRecord(ndefRecord)) {
                                //It's a URI-based record
                                Toast.makeText(this, "SnapTag Detected", Toast.LENGTH_SHORT).show();

                                // The record is sent with source "rfid-tag", which marks it apart
                                // from the "link" source used by the other handlers.
                                String uri = ndefRecord.toUri().toString();

                                sendJavascriptCallback(JsMethodBuilder.launchUrl(uri, "rfid-tag"));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Both the "type" extra, which must equal "snapscan_internal", and "click_action" must be
     * present; only click_action is removed, which is enough to stop a repeat because the check
     * needs both.
     */
    protected void handlePushNotificationData(Intent data) {
        if (data != null && data.getExtras() != null) {
            String type = data.getExtras().getString("type");
            String launchUrl = data.getExtras().getString("click_action");

            if (type != null && launchUrl != null && type.equals("snapscan_internal")) {
                Log.d(TAG, ">>> handlePushNotificationData(): launchUrl = " + launchUrl);
                sendJavascriptCallback(JsMethodBuilder.launchUrl(launchUrl, "link"));

                data.removeExtra("click_action");
            }
        }
    }

    /**
     * True only for a well-known TNF record whose type bytes equal the standard URI record type.
     */
    private boolean isUriNdefRecord(NdefRecord ndefRecord) {
        return ndefRecord.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(ndefRecord.getType(), NdefRecord.RTD_URI);
    }
}
