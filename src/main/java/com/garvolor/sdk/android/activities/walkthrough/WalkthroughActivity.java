/*
 * Shows a paged walkthrough before a document scan or a liveness check. The pages are chosen from
 * WalkthroughLauncher.mode and, for scans, from the selected document's front-side layout.
 * onCreate binds the views, then setupPages fills a WalkthroughPagerAdapter, adds page indicators
 * modelled on the layout's own indicator, and wires the pager and the action button. Skip reports
 * onContinue with RESULT_CONTINUE, the final button reports onRetry with RESULT_RETRY, and back on
 * the first page reports onCancelled with RESULT_CANCELLED. The static stepCallback is only read
 * or cleared here, so a null value just suppresses these notifications.
 */
package com.garvolor.sdk.android.activities.walkthrough;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.garvolor.sdk.android.R;
import com.garvolor.sdk.android.activities.manager.LanguageManager;
import com.garvolor.sdk.android.activities.manager.WalkthroughLauncher;
import com.garvolor.sdk.android.storage.SdkManager;
import com.garvolor.sdk.android.models.GridGuidance;
import com.garvolor.sdk.android.models.PageLayout;
import com.garvolor.sdk.android.models.WalkthroughPage;
import com.garvolor.sdk.android.utils.NavBarHelper;
import com.garvolor.sdk.android.utils.UiStyler;

import java.util.ArrayList;
import java.util.List;

public class WalkthroughActivity extends AppCompatActivity{

    private Button actionButton;
    /**
     * Parent of the indicator images; addIndicators appends the extra dots here.
     */
    LinearLayout indicatorContainer;

    /**
     * Index i is the dot for page i. The first entry is the indicator inflated from the layout in
     * onCreate, and addIndicators copies its layout params.
     */
    List<ImageView> indicators = new ArrayList<>();
    private ViewPager viewPager;
    private WalkthroughPagerAdapter adapter;

    /**
     * Static, so it outlives a single activity instance. It is nulled in onDestroy, and every use
     * checks for null first.
     */
    public static WalkthroughLauncher.WalkthroughListener stepCallback;

    /**
     * Must run after onCreate has bound viewPager, actionButton, indicatorContainer and
     * indicators.get(0), because it uses all of them.
     */
    private void setupPages() {

        List<WalkthroughPage> items = new ArrayList<>();
        // For any other mode the activity finishes, but the rest of the method still runs with an
        // empty list: no extra indicators are added and the adapter has no pages.
        switch (WalkthroughLauncher.mode) {
            case SCAN:
                NavBarHelper.setupTitleWithSkip(this, getResources().getString(R.string.oneidentity__walkthrough_screen_scan_title), true, doneListener);
                NavBarHelper.showSkipButton(this);

                // The front side's layout decides which page set is shown. A layout matching none
                // of the cases below leaves the list empty.
                final PageLayout layout = SdkManager.getInstance().getDocumentRegistry().getSelectedDocument().getScan().frontSide;
                switch (layout.layout) {
                    case DoublePagePortrait:
                    case DoublePageBottom:

                        items.add(new WalkthroughPage(R.string.oneidentity__walkthrough_screen_scan_passport_title_1, 1, R.string.oneidentity__walkthrough_screen_scan_passport_description_1, 3, R.drawable.oneidentity__walkthrough_passport_1));
                        items.add(new WalkthroughPage(R.string.oneidentity__walkthrough_screen_scan_passport_title_2, 1, R.string.oneidentity__walkthrough_screen_scan_passport_description_2, 3, R.drawable.oneidentity__walkthrough_passport_2));
                        // The grid page is added last, so it is the page on which onPageSelected
                        // switches the button to the start text.
                        items.add(new WalkthroughPage(new GridGuidance(
                                R.string.oneidentity__walkthrough_screen_scan_passport_grid_title,
                                R.drawable.oneidentity__passport_cut,
                                R.drawable.oneidentity__passport_blur,
                                R.drawable.oneidentity__passport_glare,
                                R.drawable.oneidentity__passport_correct)
                        ));
                        break;

                    case SinglePageLandscape:

                        items.add(new WalkthroughPage(R.string.oneidentity__walkthrough_screen_scan_id_card_title, 1, R.string.oneidentity__walkthrough_screen_scan_id_card_description, 3, R.drawable.oneidentity__walkthrough_generic_id_card_1));
                        items.add(new WalkthroughPage(R.string.oneidentity__walkthrough_screen_scan_id_card_front_title, 1, R.string.oneidentity__walkthrough_screen_scan_id_card_front_description, 3, R.drawable.oneidentity__walkthrough_generic_id_card_2));
                        items.add(new WalkthroughPage(R.string.oneidentity__walkthrough_screen_scan_id_card_back_title, 1, R.string.oneidentity__walkthrough_screen_scan_id_card_back_description, 3, R.drawable.oneidentity__walkthrough_generic_id_card_3));
                        items.add(new WalkthroughPage(new GridGuidance(
                                R.string.oneidentity__walkthrough_screen_scan_passport_grid_title,
                                R.drawable.oneidentity__smart_id_front_cut,
                                R.drawable.oneidentity__smart_id_front_blur,
                                R.drawable.oneidentity__smart_id_front_glare,
                                R.drawable.oneidentity__smart_id_front_correct)
                        ));
                        break;

                    case DoublePageRight:
                        items.add(new WalkthroughPage(R.string.oneidentity__walkthrough_screen_scan_document_title_1, 1, R.string.oneidentity__walkthrough_screen_scan_document_description_1, 3, R.drawable.oneidentity__walkthrough_id_document_1));
                        items.add(new WalkthroughPage(R.string.oneidentity__walkthrough_screen_scan_document_title_2, 1, R.string.oneidentity__walkthrough_screen_scan_document_description_2, 3, R.drawable.oneidentity__walkthrough_id_document_2));
                        items.add(new WalkthroughPage(new GridGuidance(
                                R.string.oneidentity__walkthrough_screen_scan_document_grid_title,
                                R.drawable.oneidentity__id_document_cut,
                                R.drawable.oneidentity__id_document_blur,
                                R.drawable.oneidentity__id_document_glare,
                                R.drawable.oneidentity__id_document_correct)
                        ));
                        break;
                }

                break;
            case LIVENESS:
                NavBarHelper.setupTitleWithSkip(this, getResources().getString(R.string.oneidentity__walkthrough_screen_liveness_title), true, doneListener);
                NavBarHelper.showSkipButton(this);

                // -1 is the value the adapter checks for an absent title, description or image
                // resource, and it hides or skips the matching view.
                items.add(new WalkthroughPage(R.string.oneidentity__walkthrough_screen_liveness_1, 3, -1, 1, R.drawable.oneidentity__walkthrough_face_scan_1));
                items.add(new WalkthroughPage(R.string.oneidentity__walkthrough_screen_liveness_2, 3, -1, 1, R.drawable.oneidentity__walkthrough_face_scan_2));
                items.add(new WalkthroughPage(R.string.oneidentity__walkthrough_screen_liveness_3, 3, -1, 1, R.drawable.oneidentity__walkthrough_face_scan_3));
                break;
            default:
                finish();
                break;
        }

        // The layout already holds one indicator, so only items-1 more are added. This must happen
        // before updateIndicators(0) walks the list.
        addIndicators(items.size());

        // Set adapter
        adapter = new WalkthroughPagerAdapter(this, items);
        viewPager.setAdapter(adapter);
        // The page-change listener is attached only below, so selecting page 0 here triggers
        // nothing, and the first dot is highlighted directly.
        viewPager.setCurrentItem(0);
        updateIndicators(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
                // On the last page, skip is hidden and the button offers to start. For example,
                // the four-page SinglePageLandscape set reaches this branch at position 3.
                if (position == viewPager.getAdapter().getCount()-1) {
                    String buttonText = getString(R.string.oneidentity__walkthrough_screen_start_scan_button);
                    NavBarHelper.hideSkipButton(WalkthroughActivity.this);
                    if (WalkthroughLauncher.mode == WalkthroughLauncher.WalkthroughMode.LIVENESS) {
                        buttonText = getString(R.string.oneidentity__walkthrough_screen_start_liveness_button);
                    }
                    actionButton.setText(buttonText);
                } else {
                    NavBarHelper.showSkipButton(WalkthroughActivity.this);
                    actionButton.setText(getString(R.string.oneidentity__walkthrough_screen_next_button));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click behaviour follows the button's current text: the next-button string
                // advances, and any other text ends the walkthrough with a retry.
                if (actionButton.getText().equals(getString(R.string.oneidentity__walkthrough_screen_next_button))) {
                    goToNextPage();
                } else {
                    if (stepCallback != null) {
                        // Disabling the clicked view stops further clicks from calling onRetry
                        // again before finish takes effect.
                        view.setEnabled(false);
                        stepCallback.onRetry();
                    }
                    // The result is set whether or not a callback is present.
                    setResult(WalkthroughLauncher.RESULT_RETRY);
                    finish();
                }
            }
        });
    }

    /**
     * Adds items-1 dots, each sharing the first dot's layout params. For example, 3 pages add 2
     * dots for 3 in total, and 0 or 1 pages add none.
     */
    private void addIndicators(int items) {
        for (int i=1; i<=items-1; i++) {
            ImageView image = new ImageView(this);
            image.setImageResource(R.drawable.oneidentity__indicator_default);
            image.setLayoutParams(indicators.get(0).getLayoutParams());
            indicators.add(image);
            indicatorContainer.addView(image);
        }
    }

    private void goToNextPage() {
        // On the last page the button no longer shows the next text, so in normal flow this is
        // reached only from earlier pages.
        if (viewPager.getCurrentItem() < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
        }
    }

    /**
     * Only the dot whose index equals page is selected. If page is past the last dot, all dots
     * stay default.
     */
    private void updateIndicators(int page) {
        for (int i=0; i<=indicators.size()-1; i++) {
            ImageView image = indicators.get(i);
            if (i == page) {
                image.setImageResource(R.drawable.oneidentity__indicator_selected);
            } else {
                image.setImageResource(R.drawable.oneidentity__indicator_default);
            }
        }
    }

    private void goToPreviousPage() {
        if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
        }
    }

    /**
     * Back on the first page cancels the walkthrough, and on any later page it steps back one
     * page. If viewPager is still null, back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (viewPager != null) {
            if (viewPager.getCurrentItem() == 0) {
                if (stepCallback != null) {
                    stepCallback.onCancelled();
                }
                setResult(WalkthroughLauncher.RESULT_CANCELLED);
                finish();
            } else {
                goToPreviousPage();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is applied before super.onCreate, so the layout and strings loaded below use
        // it.
        LanguageManager.applyLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oneidentity__activity_walkthrough);

        viewPager = findViewById(R.id.oneidentity__viewPagerScanWalkthrough);

        indicatorContainer = findViewById(R.id.oneidentity__image_indicator_container);
        // This layout indicator becomes entry 0, the template for every added dot.
        indicators.add((ImageView)findViewById(R.id.oneidentity__image_indicator));
        actionButton = findViewById(R.id.oneidentity__button_event);

        setupPages();

        View rootView = findViewById(R.id.oneidentity__walkthrough_root);
        UiStyler.applyWalkthroughButtonTheme(rootView);
    }

    /**
     * Field initialisers run before onCreate, so this listener already exists when setupPages
     * hands it to the nav bar's skip button. Besides notifying the callback, it sets the
     * launcher's resultReceived flag before finishing.
     */
    private final NavBarHelper.OnSkipListener doneListener = new NavBarHelper.OnSkipListener() {
        @Override
        public void onSkip() {
            if (stepCallback != null) {
                stepCallback.onContinue();
            }
            WalkthroughLauncher.resultReceived = true;
            setResult(WalkthroughLauncher.RESULT_CONTINUE);
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static so it no longer points at the callback of a destroyed walkthrough. A
        // later launch has to assign it again.
        WalkthroughActivity.stepCallback = null;
    }

    @Override
    protected void onStart() {
        super.onStart();

        TextView title = findViewById(R.id.oneidentity__text_title);
        UiStyler.limitWidthForDevice(this, title);
    }
}
