/*
 * Inflates the full-screen layout and resolves each required child view by ID, giving typed
 * references to the header, overlay, renderer, debug and text widgets. Instances come only from
 * inflate, which either returns a binding whose looked-up views are all non-null or throws an
 * exception that names the first ID it could not find. getRoot and getRootLayout return the same
 * outer FrameLayout, which is also stored as container.
 */
package com.jallelor.sdk.core.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallelor.sdk.R;
import com.jallelor.sdk.core.render.CameraSettings;
import com.jallelor.sdk.core.animation.ControlsPanel;
import com.jallelor.sdk.core.animation.LivenessDebugOverlay;
import com.jallelor.sdk.core.animation.OverlayView;

/**
 * Every view is assigned once in the private constructor; container and rootLayout refer to the
 * same FrameLayout because inflate passes the root for both.
 */
public final class FullScreenBinding implements ViewBinding {
    public final ImageView closeButtonImageView;
    public final FrameLayout container;
    public final FrameLayout headerContainer;
    /**
     * Unlike the other views, header is private and not final, so it can't be reached through this
     * binding even though inflate requires it to exist.
     */
    private LinearLayout header;
    public final OverlayView hovalView;
    public final ImageView imageHistogramPreView;
    /**
     * Despite its name, this field holds a ControlsPanel, matching the cast in inflate.
     */
    public final ControlsPanel jallelorLogoImageView;
    public final LivenessDebugOverlay livenessDebugOverlay;
    public final ImageView logoImageView;
    public final AppCompatTextView promptTextView;
    /**
     * Typed as CameraSettings, as cast in inflate, even though the name says renderer view.
     */
    public final CameraSettings rendererView;
    public final AppCompatTextView textViewDebug;
    public final AppCompatTextView titleTextView;
    private final FrameLayout rootLayout;

    /**
     * Gives the root with its FrameLayout type, while getRoot returns the same object as a plain
     * View for the ViewBinding interface.
     */
    public final FrameLayout getRootLayout() {
        return this.rootLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootLayout;
    }

    /**
     * There are three FrameLayout, three ImageView and three AppCompatTextView parameters, so
     * swapping two arguments of the same type still compiles but binds the wrong view; keep
     * inflate's argument order in step with this list.
     */
    private FullScreenBinding(FrameLayout frameLayout, ImageView imageView, FrameLayout frameLayout2, LinearLayout linearLayout, FrameLayout frameLayout3, OverlayView overlayView, ImageView imageView2, ControlsPanel controlsPanel, LivenessDebugOverlay livenessDebugOverlay, ImageView imageView3, AppCompatTextView appCompatTextView, CameraSettings cameraSettings, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3) {
        this.rootLayout = frameLayout;
        this.closeButtonImageView = imageView;
        this.container = frameLayout2;
        this.header = linearLayout;
        this.headerContainer = frameLayout3;
        this.hovalView = overlayView;
        this.imageHistogramPreView = imageView2;
        this.jallelorLogoImageView = controlsPanel;
        this.livenessDebugOverlay = livenessDebugOverlay;
        this.logoImageView = imageView3;
        this.promptTextView = appCompatTextView;
        this.rendererView = cameraSettings;
        this.textViewDebug = appCompatTextView2;
        this.titleTextView = appCompatTextView3;
    }

    public static FullScreenBinding inflate(LayoutInflater layoutInflater) {
        // With a null parent and attachToRoot false, the inflated root is returned unattached and
        // any layout_ attributes on it are not applied; the caller must add getRoot() to a window
        // or parent itself.
        View view = layoutInflater.inflate(R.layout.activity_full_screen, null, false);
        // Lookups run in a fixed order and stop at the first null, so views after a missing one
        // are never checked; id is updated before each lookup so it names the view that failed.
        int id = R.id.jallelor__closeButtonImageView;
        // findChildViewById searches only the root's descendants; a view of the wrong class under
        // this ID fails the cast with ClassCastException rather than reaching the missing-view
        // error.
        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView2 != null) {
            // The root is cast to FrameLayout unconditionally, so a layout with any other root
            // type throws ClassCastException here.
            FrameLayout frameLayout = (FrameLayout) view;
            id = R.id.jallelor__header;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (linearLayout != null) {
                id = R.id.jallelor_header_container;
                FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, id);
                if (frameLayout2 != null) {
                    id = R.id.jallelor__hovalView;
                    OverlayView overlayView = (OverlayView) ViewBindings.findChildViewById(view, id);
                    if (overlayView != null) {
                        id = R.id.jallelor__imageHistogramPreView;
                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (imageView != null) {
                            id = R.id.jallelor__jallelorLogoImageView;
                            ControlsPanel controlsPanel = (ControlsPanel) ViewBindings.findChildViewById(view, id);
                            if (controlsPanel != null) {
                                id = R.id.jallelor__liveness_debug_overlay;
                                LivenessDebugOverlay livenessDebugOverlay = (LivenessDebugOverlay) ViewBindings.findChildViewById(view, id);
                                if (livenessDebugOverlay != null) {
                                    id = R.id.jallelor__logoImageView;
                                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, id);
                                    if (imageView3 != null) {
                                        id = R.id.jallelor__promptTextView;
                                        AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                        if (appCompatTextView3 != null) {
                                            id = R.id.jallelor__rendererView;
                                            CameraSettings cameraSettings = (CameraSettings) ViewBindings.findChildViewById(view, id);
                                            if (cameraSettings != null) {
                                                id = R.id.jallelor__textViewDebug;
                                                AppCompatTextView appCompatTextView5 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                if (appCompatTextView5 != null) {
                                                    id = R.id.jallelor__titleTextView;
                                                    AppCompatTextView appCompatTextView6 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                    if (appCompatTextView6 != null) {
                                                        // frameLayout is passed twice, first as rootLayout
                                                        // and again as container.
                                                        return new FullScreenBinding(frameLayout, imageView2, frameLayout, linearLayout, frameLayout2, overlayView, imageView, controlsPanel, livenessDebugOverlay, imageView3, appCompatTextView3, cameraSettings, appCompatTextView5, appCompatTextView6);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the first required view that could not be found
        String resourceName = view.getResources().getResourceName(id);
        // For example, if every lookup succeeds except the title, id is still
        // R.id.jallelor__titleTextView and the message ends with that ID's full resource name in
        // package:type/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
