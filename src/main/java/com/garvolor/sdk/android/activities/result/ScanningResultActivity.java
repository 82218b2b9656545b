/*
 * Shows the captured document sides for review in a swipeable pager, with one indicator dot per
 * page, then lets the user cancel, retake or confirm. onCreate finds the views, seeds the dot list
 * with the layout's dot and calls showResults, which builds the pages from the selected document's
 * front and back states. Cancel returns RESULT_CANCELED with a "reason" extra and retake returns
 * 3001. Confirm opens ScanSubmitActivity with request 3002, and its result is passed straight back
 * before this screen closes. Back presses are ignored.
 */
package com.garvolor.sdk.android.activities.result;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.garvolor.sdk.android.R;
import com.garvolor.sdk.android.activities.manager.LanguageManager;
import com.garvolor.sdk.android.activities.scans.ScanSubmitActivity;
import com.garvolor.sdk.android.storage.SdkManager;
import com.garvolor.sdk.android.models.ScanState;
import com.garvolor.sdk.android.models.analytics.AnalyticsEvent;
import com.garvolor.sdk.android.utils.FlowLauncher;
import com.garvolor.sdk.android.utils.UiStyler;

import java.util.ArrayList;
import java.util.List;

public class ScanningResultActivity extends AppCompatActivity {
    ViewPager viewPager;
    LinearLayout indicatorContainer;
    /**
     * Index i holds the dot for page i; entry 0 comes from the layout and the rest are made in
     * addIndicators.
     */
    List<ImageView> indicators = new ArrayList<>();
    ResultPagerAdapter adapter;

    /**
     * The front state holds the first shot taken in ManualCaptureActivity, so it becomes page 0.
     * Null images are skipped, so there may be two, one or zero pages.
     */
    private void showResults() {
        List<Bitmap> bitmaps = new ArrayList<>();
        ScanState scan = SdkManager.getInstance().getDocumentRegistry().getSelectedDocument();
        if (scan.getFrontState().getImage() != null) {
            bitmaps.add(scan.getFrontState().getImage());
        }
        if (scan.getBackState().getImage() != null) {
            bitmaps.add(scan.getBackState().getImage());
        }

        // Runs before the adapter is set, so the dot list has one entry per page by the time
        // selectIndicator(0) runs.
        addIndicators(bitmaps.size());

        adapter = new ResultPagerAdapter(this, bitmaps);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // The page listener is added only below, after the first page is already current, so the
        // first dot is marked here by hand.
        selectIndicator(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        findViewById(R.id.oneidentity__cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = getString(R.string.oneidentity__failure_image_rejected);
                // The same rejection text goes to the analytics parameters and to the caller
                // through the "reason" extra.
                FlowLauncher.setMainParams(null, reason);
                FlowLauncher.reportStatus(AnalyticsEvent.EventStatus.CANCELLED);
                Intent intent = new Intent();
                intent.putExtra("reason", reason);
                setResult(AppCompatActivity.RESULT_CANCELED, intent);
                finish();
            }
        });

        findViewById(R.id.oneidentity__retake).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlowLauncher.setMainParams(null, getString(R.string.oneidentity__failure_scan_discarded));
                FlowLauncher.reportStatus(AnalyticsEvent.EventStatus.CANCELLED);
                // No intent is attached, so the caller receives only the code 3001.
                setResult(3001);
                finish();
            }
        });

        findViewById(R.id.oneidentity__done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ScanningResultActivity.this, ScanSubmitActivity.class), 3002);
            }
        });
    }

    /**
     * Adds size minus one dots, since the layout already provides the first. Each new dot copies
     * the first dot's layout params, so onCreate must add that dot before this runs. Two pages add
     * one dot; one or zero pages add none.
     */
    private void addIndicators(int size) {
        for (int i = 1; i <= size - 1; i++) {
            ImageView image = new ImageView(this);
            image.setImageResource(R.drawable.oneidentity__indicator_default);
            image.setLayoutParams(indicators.get(0).getLayoutParams());
            indicators.add(image);
            indicatorContainer.addView(image);
        }
    }

    /**
     * Marks only the dot at index as selected and resets all others. For example, with two dots
     * and index 1, dot 0 gets the default image and dot 1 the selected one.
     */
    private void selectIndicator(int index) {
        for (int i = 0; i <= indicators.size() - 1; i++) {
            indicators.get(i).setImageResource(i == index ? R.drawable.oneidentity__indicator_selected : R.drawable.oneidentity__indicator_default);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever ScanSubmitActivity returns, whether RESULT_OK, RESULT_ERROR or another code, is
        // forwarded with its data. The request code is not checked.
        if (resultCode != AppCompatActivity.RESULT_OK) {
            setResult(resultCode, data);
        } else {
            setResult(AppCompatActivity.RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        //Do not actually exit on back button click.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LanguageManager.applyLocale(this);

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.oneidentity__scanning_result);

        viewPager = findViewById(R.id.oneidentity__viewpager_results);
        indicatorContainer = findViewById(R.id.oneidentity__image_indicator_container);
        indicators.add((ImageView) findViewById(R.id.oneidentity__image_indicator));

        showResults();

        UiStyler.applyConfirmationTheme(findViewById(R.id.oneidentity__scanning_result_container));
    }

    @Override
    protected void onStart() {
        super.onStart();
        UiStyler.limitWidthForDevice(this, (TextView) findViewById(R.id.oneidentity__bannerTitle));
    }
}
