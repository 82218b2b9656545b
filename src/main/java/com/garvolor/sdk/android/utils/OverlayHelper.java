/*
 * Applies the shared document capture config from DocumentScanner to a scan screen's viewfinder.
 * applyCaptureConfig chooses view ids and config values by the activity's class, falling back to
 * the smart ID layout whose front or back follows the side argument. apply then writes the footer
 * text and colour, the overlay image and the back button text into those views. setRecognized
 * tints one mark.
 */
package com.garvolor.sdk.android.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolor.sdk.android.DocumentScanner;
import com.garvolor.sdk.android.R;
import com.garvolor.sdk.android.activities.ScanAsylumPermitActivity;
import com.garvolor.sdk.android.activities.ScanGreenbookActivity;
import com.garvolor.sdk.android.activities.ScanPassportActivity;
import com.garvolor.sdk.android.activities.ScanRefugeeIDActivity;
import com.garvolor.sdk.android.customization.IIDDocumentCaptureConfig;

/** Dresses the other-version scan screens' viewfinders from the document capture config. */
public class OverlayHelper {
    /**
     * Read only when the activity is none of the four named scan screens; those branches ignore
     * it.
     */
    public enum OverlaySide {
        Front,
        Back
    }

    /** Shows one of the viewfinder's marks in the config's success colour, or else its failure colour. */
    public static void setRecognized(Activity activity, ImageView mark, boolean recognized) {
        // The config is fetched on every call, so a config change shows on the next mark update.
        IIDDocumentCaptureConfig config = DocumentScanner.getInstance().getDocumentCaptureConfig();
        mark.setColorFilter(recognized ? config.getFrameSuccessColor() : config.getFrameFailureColor());
    }

    /** The screen's footer text and overlay image for the side, the footer colour and the back button's text. */
    public static void applyCaptureConfig(Activity activity, View viewfinder, OverlaySide side) {
        IIDDocumentCaptureConfig config = DocumentScanner.getInstance().getDocumentCaptureConfig();
        // The instanceof checks run in order, and any other activity, not only a smart ID screen,
        // takes the smart ID branches.
        if (activity instanceof ScanPassportActivity) {
            apply(viewfinder, config, R.id.oneidentity__ppFooter, config.getPassportFooterText(),
                    R.id.oneidentity__ppOverlayImage, config.getPassportImage(), R.id.oneidentity__ppBackButton);
        } else if (activity instanceof ScanGreenbookActivity) {
            apply(viewfinder, config, R.id.oneidentity__gbFooter, config.getGreenbookFooterText(),
                    R.id.oneidentity__gbOverlayImage, config.getGreenbookImage(), R.id.oneidentity__gbBackButton);
        } else if (activity instanceof ScanRefugeeIDActivity) {
            apply(viewfinder, config, R.id.oneidentity__ridFooter, config.getRefugeeIdFooterText(),
                    R.id.oneidentity__ridOverlayImage, config.getRefugeeIdImage(), R.id.oneidentity__ridBackButton);
        } else if (activity instanceof ScanAsylumPermitActivity) {
            apply(viewfinder, config, R.id.oneidentity__apFooter, config.getAsylumPermitFooterText(),
                    R.id.oneidentity__apOverlayImage, config.getAsylumPermitImage(), R.id.oneidentity__apBackButton);
        } else if (side == OverlaySide.Front) {
            // Front and back share the footer and back button ids but use separate overlay image
            // views, texts and images.
            apply(viewfinder, config, R.id.oneidentity__sidFooter, config.getSmartCardFrontFooterText(),
                    R.id.oneidentity__sidFrontOverlayImage, config.getSmartCardFrontImage(), R.id.oneidentity__sidBackButton);
        } else {
            apply(viewfinder, config, R.id.oneidentity__sidFooter, config.getSmartCardBackFooterText(),
                    R.id.oneidentity__sidBackOverlayImage, config.getSmartCardBackImage(), R.id.oneidentity__sidBackButton);
        }
    }

    // An empty text keeps the layout's own
    private static void apply(View viewfinder, IIDDocumentCaptureConfig config, int footerId, String footerText,
                              int imageId, int image, int backButtonId) {
        // Each id must exist in the viewfinder, since findViewById gives null for a missing view
        // and the calls below would then throw.
        TextView footer = viewfinder.findViewById(footerId);
        if (!TextUtils.isEmpty(footerText)) footer.setText(footerText);
        // The colour applies even when the text stays the layout's.
        footer.setTextColor(config.getFooterTextColor());
        ((ImageView) viewfinder.findViewById(imageId)).setImageResource(image);
        // One back button text serves all document types; null or empty leaves the layout's text.
        if (!TextUtils.isEmpty(config.getBackButtonText()))
            ((Button) viewfinder.findViewById(backButtonId)).setText(config.getBackButtonText());
    }
}
