/*
 * Pushes colours and fonts from the SDK's configuration objects onto already-inflated screens and
 * onto liveness capture options. Document capture settings come from DocumentScanner, liveness
 * settings from LivenessManager, and walkthrough settings from DocumentScanner or Liveness
 * depending on WalkthroughLauncher.mode at call time, so the mode must be set before a walkthrough
 * screen is styled. Each apply method looks views up by fixed ids and casts them, so the layout
 * passed in must contain those ids with the expected widget and background types. Fonts are
 * skipped when the configured font name is null.
 */
package com.garvolor.sdk.android.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import com.jallelor.sdk.api.JalleLor;
import com.garvolor.sdk.android.DocumentScanner;
import com.garvolor.sdk.android.Liveness;
import com.garvolor.sdk.android.R;
import com.garvolor.sdk.android.activities.manager.LivenessManager;
import com.garvolor.sdk.android.activities.manager.WalkthroughLauncher;
import com.garvolor.sdk.android.storage.SdkManager;
import com.garvolor.sdk.android.customization.IIDConfirmationScreenConfig;
import com.garvolor.sdk.android.customization.IIDDocumentCaptureConfig;
import com.garvolor.sdk.android.customization.IIDLivenessConfig;
import com.garvolor.sdk.android.customization.IIDWalkthroughScreenConfig;

/**
 * Helper class that contains shared logic that configures the user interface of the activities and dialogs.
 */
public class UiStyler {

    /**
     * SCAN mode reads the document capture walkthrough settings; every other mode falls through to
     * the liveness configuration.
     */
    private static IIDWalkthroughScreenConfig getWalkthroughConfig() {
        if (WalkthroughLauncher.mode == WalkthroughLauncher.WalkthroughMode.SCAN) {
            return DocumentScanner.getInstance().getDocumentCaptureConfig().getWalkthroughScreenConfig();
        } else {
            // Otherwise use the liveness configuration
            return Liveness.getInstance().getConfig().getWalkthroughScreenConfig();
        }
    }

    /**
     * Caps the width only on screens that isSmallScreen flags; applyDimension scales 200 dp by the
     * display density, e.g. 200 × 1.5 = 300 px on a 1.5 density screen.
     */
    public static void limitWidthForDevice(Activity activity, TextView textView) {
        if (textView != null && isSmallScreen(activity)) {
            // 200dp in pixels
            textView.setMaxWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, activity.getResources().getDisplayMetrics()));
        }
    }

    /**
     * true shows the determinate bar and hides the spinner, false does the reverse; INVISIBLE
     * keeps both views in the layout, so swapping them does not shift the views around them.
     */
    private static void setSplashProgressVisible(Activity activity, boolean isProcessing) {
        if (isProcessing) {
            activity.findViewById(R.id.oneidentity__ip_spinner).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.oneidentity__ip_progressbar).setVisibility(View.VISIBLE);
        } else {
            activity.findViewById(R.id.oneidentity__ip_spinner).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.oneidentity__ip_progressbar).setVisibility(View.INVISIBLE);
        }
    }

    public static void applyWalkthroughTheme(View rootView) {
        final IIDWalkthroughScreenConfig config = getWalkthroughConfig();

        // The background is fixed to white here; only the banner and text colours come from the
        // config.
        rootView.setBackgroundColor(Color.WHITE);
        final Typeface tf = UiHelper.loadTypeface(rootView.getContext().getAssets(), config.getFont());
        if (tf != null) {
            ((TextView) rootView.findViewById(R.id.oneidentity__text_title)).setTypeface(tf);
            ((TextView) rootView.findViewById(R.id.oneidentity__text_view_failure_subtitle)).setTypeface(tf);
            ((Button) rootView.findViewById(R.id.oneidentity__failure_retry_button)).setTypeface(tf);
        }
        // The back chevron is wrapped before tinting so it can take the banner text colour and
        // match the title and skip button next to it.
        final Drawable bannerIcon = AppCompatResources.getDrawable(rootView.getContext(), R.drawable.oneidentity__chevron_left_black_24dp);
        Drawable wrapDrawable = DrawableCompat.wrap(bannerIcon);
        DrawableCompat.setTint(wrapDrawable, config.getBannerTextColor());
        ((Button) rootView.findViewById(R.id.oneidentity__back_button)).setBackground(wrapDrawable);


        ((TextView) rootView.findViewById(R.id.oneidentity__text_title)).setTextColor(config.getBannerTextColor());
        ((Button) rootView.findViewById(R.id.oneidentity__skip_button)).setTextColor(config.getBannerTextColor());
        // The banner background and the subtitle text use separate config colours from the banner
        // text colour above.
        rootView.findViewById(R.id.oneidentity__actionBarContainer).setBackgroundColor(config.getBannerBackgroundColor());

        ((TextView) rootView.findViewById(R.id.oneidentity__text_view_failure_subtitle)).setTextColor(config.getTextColor());
    }

    /**
     * Same steps as applyDefaultTextStyle: the walkthrough font when one is configured, then the
     * walkthrough text colour.
     */
    public static void applyWalkthroughTextStyle(TextView textView) {
        final IIDWalkthroughScreenConfig config = getWalkthroughConfig();

        final Typeface tf = UiHelper.loadTypeface(textView.getContext().getAssets(), config.getFont());
        if (tf != null) {
            textView.setTypeface(tf);
        }
        textView.setTextColor(config.getTextColor());
    }

    /**
     * Copies the liveness config onto capture options: a classic black-and-white line drawing
     * filter, the oval colours shown before and after the face is ready from gpa(), the liveness
     * oval colour from la(), and the configured font passed as a path.
     */
    public static void applyLivenessOptions(JalleLor.Options options) {
        IIDLivenessConfig config = LivenessManager.getLivenessConfig();
        SdkManager.getInstance().getSessionState();
        options.setFilter(new JalleLor.Options.Filter.LineDrawingFilter(JalleLor.LineDrawingStyle.CLASSIC, Color.BLACK, Color.WHITE));
        options.getGenuinePresenceAssurance().setNotReadyOvalStrokeColor(config.gpa().getNotReadyTintColor());
        options.getGenuinePresenceAssurance().setReadyOvalStrokeColor(config.gpa().getReadyTintColor());
        options.getLivenessAssurance().setOvalStrokeColor(config.la().getLivenessTintColor());
        options.setFont(new JalleLor.Options.Font.PathFont(config.getFont()));
    }

    /**
     * Only widths of exactly 480 or 540 pixels count as small, e.g. 720 or 320 return false; the
     * width is read from the default display in pixels, not dp.
     */
    public static boolean isSmallScreen(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayWidthPx = displayMetrics.widthPixels;
        return displayWidthPx == 480 || displayWidthPx == 540;
    }

    public static void applySplashTheme(Activity activity) {
        IIDLivenessConfig config = LivenessManager.getLivenessConfig();
        // The splash screen shows the determinate progress bar rather than the spinner.
        activity.findViewById(R.id.oneidentity__ip_root).setBackgroundColor(config.getSplashScreenBackgroundColor());
        setSplashProgressVisible(activity, true);

        ProgressBar pb = activity.findViewById(R.id.oneidentity__ip_progressbar);
        // MULTIPLY scales each channel of the bar's drawable by the config colour, so white parts
        // take the config colour exactly and darker parts stay darker.
        pb.getProgressDrawable().setColorFilter(config.getSplashScreenProgressbarColor(), PorterDuff.Mode.MULTIPLY);
        ((TextView) activity.findViewById(R.id.oneidentity__ip_status)).setTextColor(config.getSplashScreenProcessTextColor());
    }

    /**
     * Styles the confirmation screen from the confirmation section of the document capture config.
     */
    public static void applyConfirmationTheme(View rootView) {
        Resources resources = rootView.getContext().getResources();
        IIDDocumentCaptureConfig config = DocumentScanner.getInstance().getDocumentCaptureConfig();
        IIDConfirmationScreenConfig confirmationConfig = config.getIIDConfirmationScreenConfig();

        // The screen background and the confirmation text colour come from the confirmation
        // section, not from the walkthrough settings.
        rootView.setBackgroundColor(confirmationConfig.getScreenBackgroundColor());

        final Typeface tf = UiHelper.loadTypeface(rootView.getContext().getAssets(), confirmationConfig.getBannerTitleAndConfirmationTextFont());
        if (tf != null) {
            ((TextView) rootView.findViewById(R.id.oneidentity__bannerTitle)).setTypeface(tf);
            ((TextView) rootView.findViewById(R.id.oneidentity__confirmationText)).setTypeface(tf);
        }

        ((TextView) rootView.findViewById(R.id.oneidentity__confirmationText))
                .setTextColor(confirmationConfig.getConfirmationTextColor());

        // The banner container, the title and the cancel button share the banner colours, so the
        // top bar reads as one block.
        rootView.findViewById(R.id.oneidentity__bannerContainer)
                .setBackgroundColor(confirmationConfig.getBannerBackgroundColor());
        ((TextView) rootView.findViewById(R.id.oneidentity__bannerTitle))
                .setTextColor(confirmationConfig.getBannerTextColor());
        ((Button) rootView.findViewById(R.id.oneidentity__cancel))
                .setTextColor(confirmationConfig.getBannerTextColor());

        // The done button's background must be a GradientDrawable; it gets a solid fill in the
        // confirm colour.
        GradientDrawable done = (GradientDrawable) rootView.findViewById(R.id.oneidentity__done).getBackground();
        done.setColor(confirmationConfig.getConfirmButtonBackgroundColor());
        ((Button) rootView.findViewById(R.id.oneidentity__done))
                .setTextColor(confirmationConfig.getConfirmButtonTextColor());

        GradientDrawable retake = (GradientDrawable) rootView.findViewById(R.id.oneidentity__retake).getBackground();
        // The retake button keeps its own fill and gets only an outline, whose width comes from a
        // dimension resource truncated to whole pixels and whose colour is the scan-again
        // background colour.
        retake.setStroke((int) resources.getDimension(R.dimen.oneidentity__stroke_frame_value),
                confirmationConfig.getScanAgainButtonBackgroundColor());
        ((Button) rootView.findViewById(R.id.oneidentity__retake))
                .setTextColor(confirmationConfig.getScanAgainButtonTextColor());
    }

    /**
     * Applies the current walkthrough font and text colour to a single TextView.
     */
    public static void applyDefaultTextStyle(TextView textView) {
        final IIDWalkthroughScreenConfig config = getWalkthroughConfig();

        final Typeface tf = UiHelper.loadTypeface(textView.getContext().getAssets(), config.getFont());
        if (tf != null) {
            textView.setTypeface(tf);
        }
        textView.setTextColor(config.getTextColor());
    }

    /**
     * Only the top and bottom messages get the capture font; their colours are left as they are.
     */
    public static void applyDocumentCaptureFont(Activity activity) {
        IIDDocumentCaptureConfig documentCaptureConfig = DocumentScanner.getInstance().getDocumentCaptureConfig();
        final Typeface tf = UiHelper.loadTypeface(activity.getAssets(), documentCaptureConfig.getFont());
        if (tf != null) {
            ((TextView) activity.findViewById(R.id.oneidentity__top_message)).setTypeface(tf);
            ((TextView) activity.findViewById(R.id.oneidentity__bottom_message)).setTypeface(tf);
        }
    }

    /**
     * Same as applyWalkthroughTheme but for the screen with an action button, whose
     * GradientDrawable background is filled with the configured button colour.
     */
    public static void applyWalkthroughButtonTheme(View rootView) {
        final IIDWalkthroughScreenConfig config = getWalkthroughConfig();

        rootView.setBackgroundColor(Color.WHITE);
        final Typeface tf = UiHelper.loadTypeface(rootView.getContext().getAssets(), config.getFont());
        if (tf != null) {
            ((TextView) rootView.findViewById(R.id.oneidentity__text_title)).setTypeface(tf);
            ((Button) rootView.findViewById(R.id.oneidentity__skip_button)).setTypeface(tf);
            ((Button) rootView.findViewById(R.id.oneidentity__button_event)).setTypeface(tf);
        }
        final Drawable bannerIcon = AppCompatResources.getDrawable(rootView.getContext(), R.drawable.oneidentity__chevron_left_black_24dp);
        Drawable wrapDrawable = DrawableCompat.wrap(bannerIcon);
        DrawableCompat.setTint(wrapDrawable, config.getBannerTextColor());
        ((Button) rootView.findViewById(R.id.oneidentity__back_button)).setBackground(wrapDrawable);


        ((TextView) rootView.findViewById(R.id.oneidentity__text_title)).setTextColor(config.getBannerTextColor());
        ((Button) rootView.findViewById(R.id.oneidentity__skip_button)).setTextColor(config.getBannerTextColor());
        rootView.findViewById(R.id.oneidentity__actionBarContainer).setBackgroundColor(config.getBannerBackgroundColor());

        GradientDrawable eventButton = (GradientDrawable) rootView.findViewById(R.id.oneidentity__button_event).getBackground();
        eventButton.setColor(config.getButtonBackgroundColor());
        ((Button) rootView.findViewById(R.id.oneidentity__button_event)).setTextColor(config.getButtonTextColor());
    }

    public static void applyPrepareTheme(Activity activity) {
        IIDLivenessConfig config = LivenessManager.getLivenessConfig();
        // The prepare screen shows the spinner instead of the progress bar; the logo is decoded
        // from the Base64 processing logo, and an empty string yields a null drawable, which
        // leaves the image view empty.
        setSplashProgressVisible(activity, false);
        activity.findViewById(R.id.oneidentity__ip_root).setBackgroundColor(config.getPrepareScreenBackgroundColor());
        ((ImageView) activity.findViewById(R.id.oneidentity__ip_logo_image)).setImageDrawable(
                DataUtils.decodeBase64Drawable(activity, SdkManager.getInstance().getSdkConfig().getProcessingLogo()));
        ((ProgressBar) activity.findViewById(R.id.oneidentity__ip_spinner)).getIndeterminateDrawable().setColorFilter(
                config.getPrepareScreenSpinnerColor(), PorterDuff.Mode.MULTIPLY);
        ((TextView) activity.findViewById(R.id.oneidentity__ip_status)).setTextColor(config.getPrepareScreenTextColor());
        // The liveness font is applied only to the status text.
        final Typeface tf = UiHelper.loadTypeface(activity.getAssets(), config.getFont());
        if (tf != null) {
            ((TextView) activity.findViewById(R.id.oneidentity__ip_status)).setTypeface(tf);
        }
    }

    /**
     * Follows the same pattern as applyPrepareTheme for the document submit screen, but uses the
     * capture config and its own view ids and does not swap the spinner and progress bar.
     */
    public static void applySubmitTheme(Activity activity) {
        IIDDocumentCaptureConfig config = DocumentScanner.getInstance().getDocumentCaptureConfig();

        activity.findViewById(R.id.oneidentity__root).setBackgroundColor(config.getSubmitScreenBackgroundColor());
        ((ImageView) activity.findViewById(R.id.oneidentity__logo_image)).setImageDrawable(
                DataUtils.decodeBase64Drawable(activity, SdkManager.getInstance().getSdkConfig().getProcessingLogo()));
        ((ProgressBar) activity.findViewById(R.id.oneidentity__spinner)).getIndeterminateDrawable().setColorFilter(
                config.getSubmitScreenSpinnerColor(), PorterDuff.Mode.MULTIPLY);
        ((TextView) activity.findViewById(R.id.oneidentity__status)).setTextColor(config.getSubmitScreenTextColor());
        final Typeface tf = UiHelper.loadTypeface(activity.getAssets(), config.getFont());
        if (tf != null) {
            ((TextView) activity.findViewById(R.id.oneidentity__status)).setTypeface(tf);
        }
    }
}
