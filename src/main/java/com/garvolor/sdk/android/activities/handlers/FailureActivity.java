/*
 * Shows the failure screen for a scan or liveness flow. It reads the static state that
 * FailureHandler.start sets just before it launches this activity with request code 5000. The
 * failure type picks the title and subtitle, and either a list of tip rows built from one of the
 * two enums or a single message. Its results go back to FailureHandler.onActivityResult. A back
 * press returns RESULT_CANCELED, which becomes onCancelled, and try again returns 5001, which
 * becomes onRetry.
 */
package com.garvolor.sdk.android.activities.handlers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garvolor.sdk.android.DocumentScanner;
import com.garvolor.sdk.android.R;
import com.garvolor.sdk.android.activities.manager.LanguageManager;
import com.garvolor.sdk.android.utils.NavBarHelper;
import com.garvolor.sdk.android.utils.UiStyler;

public class FailureActivity extends AppCompatActivity {

    /**
     * Hides the single-message layout and adds one inflated row for each LivenessFailureItem, in
     * declaration order, to the container layout.
     */
    private void populateLivenessList() {
        LinearLayout layout = findViewById(R.id.oneidentity__linear_layout_failure_container);

        LinearLayout msgLayout = findViewById(R.id.oneidentity__linear_layout_failure);
        LinearLayout listLayout = findViewById(R.id.oneidentity__linear_layout_failure_list);
        msgLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);

        LivenessFailureItem[] items = LivenessFailureItem.values();
        for (LivenessFailureItem item : items) {
            View child = getLayoutInflater().inflate(R.layout.oneidentity__failure_item, null);
            ImageView imageView = child.findViewById(R.id.oneidentity_image_view_failure_icon);
            TextView textView = child.findViewById(R.id.oneidentity_text_view_failure_description);
            imageView.setImageResource(item.getIconRes());
            textView.setText(item.getDescriptionRes());
            // Styling is applied to each row after its text is set, before the row is added.
            UiStyler.applyWalkthroughTextStyle(textView);
            layout.addView(child);
        }
    }

    /**
     * Only the timed-out scan message gets the tip list. Any other message resource, or a plain
     * string, is shown as a single description.
     */
    private void setupScanFailure() {
        LinearLayout layout = findViewById(R.id.oneidentity__linear_layout_failure_container);

        LinearLayout msgLayout = findViewById(R.id.oneidentity__linear_layout_failure);
        LinearLayout listLayout = findViewById(R.id.oneidentity__linear_layout_failure_list);

        // FailureHandler.start always stores the given resource ID in messageRes, so this compares
        // against the exact resource it was called with.
        if (FailureHandler.messageRes == R.string.oneidentity__failure_scan_timed_out) {

            msgLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);

            ScanFailureItem[] items = ScanFailureItem.values();

            for (ScanFailureItem item : items) {
                View child = getLayoutInflater().inflate(R.layout.oneidentity__failure_item, null);
                ImageView imageView = child.findViewById(R.id.oneidentity_image_view_failure_icon);
                TextView textView = child.findViewById(R.id.oneidentity_text_view_failure_description);
                imageView.setImageResource(item.getIconRes());
                textView.setText(item.getDescriptionRes());
                UiStyler.applyWalkthroughTextStyle(textView);
                layout.addView(child);
            }
        } else {
            msgLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);

            TextView description = findViewById(R.id.oneidentity__text_view_failure_description);
            // The shown FailureHandler.start always sets hasMessageRes to true, so the plain
            // message string is used only when that flag was set false elsewhere.
            if (FailureHandler.hasMessageRes)
                description.setText(FailureHandler.messageRes);
            else
                description.setText(FailureHandler.message);
        }
    }


    private void setupFailureScreen() {
        String title = "";
        String subtitle = "";

        TextView subtitleView = findViewById(R.id.oneidentity__text_view_failure_subtitle);

        // failureType must be set by FailureHandler.start before launch. A null value makes this
        // enum switch throw NullPointerException.
        switch (FailureHandler.failureType) {
            case Scan:
                title = getString(R.string.oneidentity__failure_screen_scan_title);
                subtitle = getString(R.string.oneidentity__failure_screen_scan_subtitle);

                setupScanFailure();
                break;
            case Liveness:
                title = getString(R.string.oneidentity__failure_screen_liveness_title);
                subtitle = getString(R.string.oneidentity__failure_screen_liveness_subtitle);
                populateLivenessList();
                break;
        }

        // Set after the switch, so the subtitle always matches the branch taken.
        subtitleView.setText(subtitle);
        NavBarHelper.setupTitle(this, title, true);
    }

    /**
     * RESULT_CANCELED is 0, and FailureHandler.onActivityResult maps it to callback.onCancelled
     * instead of forwarding it to the parent's caller.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(DocumentScanner.REASON, "Cancelled.");
        setResult(DocumentScanner.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before the layout is set and before setupFailureScreen reads any string resource.
        LanguageManager.applyLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oneidentity__activity_failure);

        setupFailureScreen();

        // Runs after setupFailureScreen, so the rows added there already exist when the root is
        // styled.
        View viewGroup = findViewById(R.id.oneidentity__failure_root);
        UiStyler.applyWalkthroughTheme(viewGroup);
    }

    /**
     * Disabling the view stops a second tap before finish takes effect. The result carries no
     * intent, and 5001 makes FailureHandler.onActivityResult call onRetry.
     */
    public void try_again_onClick(View view) {
        view.setEnabled(false);
        setResult(5001); // 5001 means "Try again"
        finish();
    }

    /**
     * Each constant pairs a drawable with a description string, and values() gives them in
     * declaration order, which is the order the rows appear on screen.
     */
    private enum LivenessFailureItem {
        Description_1(R.drawable.oneidentity__icon_daylight, R.string.oneidentity__failure_screen_liveness_description_1),
        Description_2(R.drawable.oneidentity__icon_keep_still, R.string.oneidentity__failure_screen_liveness_description_2),
        Description_3(R.drawable.oneidentity__icon_connectivity, R.string.oneidentity__failure_screen_liveness_description_3);

        LivenessFailureItem(int icon, int description) {
            this.iconRes = icon;
            this.descriptionRes = description;
        }

        private int iconRes;
        private int descriptionRes;

        public int getDescriptionRes() {
            return descriptionRes;
        }

        public int getIconRes() {
            return iconRes;
        }
    }

    /**
     * These are the tips for a scan timeout, used only when messageRes is the timed-out string;
     * they are shown in declaration order.
     */
    private enum ScanFailureItem {
        Description_1(R.drawable.oneidentity__icon_daylight, R.string.oneidentity__failure_screen_scan_description_1),
        Description_2(R.drawable.oneidentity__icon_keep_document_still, R.string.oneidentity__failure_screen_scan_description_2),
        Description_3(R.drawable.oneidentity__icon_keep_document_in_area, R.string.oneidentity__failure_screen_scan_description_3);

        ScanFailureItem(int icon, int description) {
            this.iconRes = icon;
            this.descriptionRes = description;
        }

        private int iconRes;
        private int descriptionRes;

        public int getDescriptionRes() {
            return descriptionRes;
        }

        public int getIconRes() {
            return iconRes;
        }
    }
}
