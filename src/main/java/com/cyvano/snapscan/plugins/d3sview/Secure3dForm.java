/*
 * Cordova plugin that shows the D3SView in a sliding-up panel as a modal view and relays its
 * results to the app's JavaScript. execute dispatches presentView, dismissView and authorize, and
 * each moves its work onto the UI thread. The panel layout is inflated lazily and shared in
 * mRootLayout. It is torn down, destroying the D3SView, on dismissal, completion or a load error,
 * and the outcome is then sent to JavaScript through RegisteredCallbackHandler. This class is the
 * D3SView listener, wired when the layout is inflated.
 */
package com.cyvano.snapscan.plugins.d3sview;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewSwitcher;

import com.cyvano.snapscan.SnapScanActivity;
import com.cyvano.snapscan.bridge.JsMethodBuilder;
import com.cyvano.snapscan.bridge.RegisteredCallbackHandler;
import com.cyvano.snapscan.lib.R;
import com.cyvano.snapscan.plugins.Plugin;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class Secure3dForm extends Plugin implements D3SSViewAuthorizationListener {

    /**
     * Lazily inflated panel holding the D3SView. It is null before first use and after
     * destroyRootLayout, and is accessed through the synchronized helpers below.
     */
    private SlidingUpPanelLayout mRootLayout;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        switch (action) {
            case "presentView":
                presentView(callbackContext);
                break;
            case "dismissView":
                dismissView(callbackContext);
                break;
            case "authorize":
                // Arguments are trimmed and passed in the order ACS URL, transaction ID, MD,
                // PaReq, term URL.
                if(checkArgs(5, args, callbackContext)) {
                    authorize(args.getString(0).trim(), args.getString(1).trim(), args.getString(2).trim(), args.getString(3).trim(), args.getString(4).trim(), callbackContext);
                }
                break;
            default:
                // Returning false tells Cordova the action is unknown.
                return false;
        }
        return true;
    }

    private void presentView(final CallbackContext callbackContext) {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presentSecure3dView();
                callbackContext.success();
            }
        });
    }

    private void dismissView(final CallbackContext callbackContext) {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((SnapScanActivity) cordova.getActivity()).dismissModalView();
                // Destroying the layout also destroys its D3SView, so a later authorize inflates a
                // fresh one.
                destroyRootLayout();
                callbackContext.success();
            }
        });
    }

    private void authorize(final String acsUrl, final String transactionId, final String md, final String paReq, final String termUrl, final CallbackContext callbackContext) {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final SlidingUpPanelLayout rootLayout = presentSecure3dView();
                final D3SView d3sView = getD3SView(rootLayout);
                // post defers the load to a later UI-thread message, after presentModalView has
                // added the panel.
                d3sView.post(new Runnable() {
                    @Override
                    public void run() {
                        d3sView.authorize(acsUrl, transactionId, md, paReq, termUrl);
                    }
                });
            }
        });
        // Success is sent as soon as the work is queued, before any page loads. The authorization
        // result arrives later through onAuthorizationCompleted or
        // onAuthorizationWebPageLoadingError.
        callbackContext.success();
    }

    //******************************* D3SView Authorization Listener Impl *******************************

    @Override
    public void onAuthorizationStarted(D3SView sender) {

    }

    /**
     * D3SView calls this from its JavaScript bridge thread, so teardown is moved onto the UI
     * thread before MD, PaRes and the Base64 HTML are sent to JavaScript.
     */
    @Override
    public void onAuthorizationCompleted(final String md, final String pares, final String base64Html, D3SView sender) {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((SnapScanActivity) cordova.getActivity()).dismissModalView();
                destroyRootLayout();
                RegisteredCallbackHandler.sendJavascript(webView, JsMethodBuilder.secure3dAuthorizationCompleted(md, pares, base64Html));
            }
        });
    }

    @Override
    public void onAuthorizationWebPageLoadingProgressChanged(int percentComplete, D3SView sender) {
        // Only a finished load swaps views, and showNext is skipped when the sender is already the
        // current child, so repeated 100 reports do not flip the switcher back.
        if(percentComplete == 100) {
            ViewSwitcher d3sViewSwitcher = getAndInflateRootLayout().findViewById(R.id.d3s_view_switcher);
            if(d3sViewSwitcher.getCurrentView() != sender)
                d3sViewSwitcher.showNext();
        }
    }

    /**
     * Same teardown as completion. The error goes to JavaScript with false as the first argument,
     * followed by the WebView's code, description and failing URL.
     */
    @Override
    public void onAuthorizationWebPageLoadingError(final int errorCode, final String description, final String failingUrl, D3SView sender) {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((SnapScanActivity) cordova.getActivity()).dismissModalView();
                destroyRootLayout();
                RegisteredCallbackHandler.sendJavascript(webView, JsMethodBuilder.secure3dAuthorizationError(false, errorCode, description, failingUrl));
            }
        });
    }

    //******************************* UI Management Methods *************************************************

    private synchronized SlidingUpPanelLayout getAndInflateRootLayout() {
        // The listener and the collapse button are wired only at inflation, so each layout is set
        // up exactly once.
        if(mRootLayout == null) {
            mRootLayout = (SlidingUpPanelLayout) LayoutInflater.from(cordova.getActivity()).inflate(R.layout.d3s_view_root_layout, null);
            getD3SView(mRootLayout).setAuthorizationListener(this);
            final SlidingUpPanelLayout panel = mRootLayout;
            mRootLayout.findViewById(R.id.secure3d_help_collapse_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    panel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            });
        }
        return mRootLayout;
    }

    /**
     * The D3SView is destroyed before the reference is dropped. The next getAndInflateRootLayout
     * then builds a new layout.
     */
    private synchronized void destroyRootLayout() {
        if (mRootLayout != null) {
            D3SView d3sView = getD3SView(mRootLayout);
            d3sView.destroy();
            mRootLayout = null;
        }
    }

    private D3SView getD3SView(SlidingUpPanelLayout mRootLayout) {
        return mRootLayout.findViewById(R.id.d3s_view);
    }

    private SlidingUpPanelLayout presentSecure3dView() {
        final SnapScanActivity activity = (SnapScanActivity) cordova.getActivity();
        final SlidingUpPanelLayout rootLayout = getAndInflateRootLayout();

        // When a modal view is already showing, the panel is not presented or expanded again.
        if(!activity.isShowingModalView()) {

            activity.presentModalView(rootLayout);

            // Expand the panel once the slide-in animation has had time to finish
            long duration = (long) ((AnimationUtils.loadAnimation(activity, R.anim.slide_in_top).getDuration()) * 1.5);
            // The delay is 1.5 times the slide-in duration, so a 400 ms animation gives 600 ms.
            // new Handler() binds to the calling thread's looper, which is the UI thread for both
            // callers here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rootLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            }, duration);
        }

        return rootLayout;
    }
}
