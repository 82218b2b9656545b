/*
 * Sets up the title bar of an activity: the title text, a back button that calls the activity's
 * onBackPressed, and a skip button that starts hidden. setupTitleWithSkip connects the skip click
 * to a listener, and showSkipButton or hideSkipButton then toggle the button. The layout must
 * contain the title, back and skip views with these ids.
 */
package com.garvolor.sdk.android.utils;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garvolor.sdk.android.R;

public class NavBarHelper {

    public static void setupTitle(Activity activity, String title, boolean showBack) {

        TextView textTitle = activity.findViewById(R.id.oneidentity__text_title);
        Button backButton = activity.findViewById(R.id.oneidentity__back_button);
        Button skipButton = activity.findViewById(R.id.oneidentity__skip_button);
        skipButton.setVisibility(View.GONE);

        textTitle.setText(title);
        // INVISIBLE rather than GONE keeps the back button's space in the layout.
        backButton.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                activity.onBackPressed();
            }
        });
    }

    public static void setupTitleWithSkip(
            Activity activity,
            String title,
            boolean showBack,
            final OnSkipListener listener
    ) {

        TextView textTitle = activity.findViewById(R.id.oneidentity__text_title);
        Button backButton = activity.findViewById(R.id.oneidentity__back_button);
        Button skipButton = activity.findViewById(R.id.oneidentity__skip_button);
        // The skip button stays hidden until showSkipButton is called.
        skipButton.setVisibility(View.GONE);

        textTitle.setText(title);
        backButton.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                activity.onBackPressed();
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling first keeps a second tap from calling the listener again. Nothing here
                // re-enables the button.
                view.setEnabled(false);
                listener.onSkip();
            }
        });
    }

    public static void showSkipButton(Activity activity) {

        Button skipButton = activity.findViewById(R.id.oneidentity__skip_button);
        skipButton.setVisibility(View.VISIBLE);
    }

    public static void hideSkipButton(Activity activity) {

        Button skipButton = activity.findViewById(R.id.oneidentity__skip_button);
        skipButton.setVisibility(View.GONE);
    }

    /**
     * Called once per enabled skip tap, from the click handler.
     */
    public interface OnSkipListener {
        void onSkip();
    }

}
