package com.cyvano.snapscan.util;

import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.cyvano.util.Log;

/**
 * Reusable utility to fix edge-to-edge display issues on Android 15+ (API 35).
 * 
 * On Android 15 targetSDK 35+, apps are edge-to-edge by default and ignore
 * adjustResize.
 * This utility applies padding insets to prevent content being hidden behind
 * system bars.
 */
public class EdgeToEdgeUtil {
    private static final String TAG = "EdgeToEdgeUtil";
    /**
     * Below API 35, every method returns without installing a listener or changing window fitting.
     */
    private static final int MIN_API_LEVEL = 35;

    /**
     * Apply edge-to-edge fix to a Cordova activity window.
     * 
     * @param window   The activity's window
     * @param rootView The root view of the activity
     */
    public static void applyEdgeToEdge(Window window, View rootView) {
        applyEdgeToEdge(window, rootView, TAG);
    }

    /**
     * Apply edge-to-edge fix with custom log tag.
     */
    public static void applyEdgeToEdge(Window window, View rootView, String logTag) {
        if (Build.VERSION.SDK_INT < MIN_API_LEVEL) {
            // Fix not needed on older Android versions
            return;
        }

        Log.d(logTag, "Applying edge-to-edge fix for Android " + Build.VERSION.SDK_INT);

        // Enable edge-to-edge mode
        WindowCompat.setDecorFitsSystemWindows(window, false);

        // Apply padding insets to root view
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, windowInsets) -> {
            // Only system bars are read. This listener replaces any earlier one on rootView and
            // runs on each inset dispatch, overwriting rootView's own padding.
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

            int topInset = insets.top;
            int bottomInset = insets.bottom;
            int leftInset = insets.left;
            int rightInset = insets.right;

            Log.d(logTag, "System bar insets - Top: " + topInset + "px, Bottom: " + bottomInset + "px"
                    + ", Left: " + leftInset + "px, Right: " + rightInset + "px");

            // Apply padding to push content away from system bars
            view.setPadding(leftInset, topInset, rightInset, bottomInset);

            Log.d(logTag, "Applied padding insets");

            // The insets are returned unconsumed, so child views still receive them.
            return windowInsets;
        });
    }

    /**
     * Apply edge-to-edge fix for individual views that have fitsSystemWindows=true
     * 
     * @param view The view to fix (will receive padding for system bars)
     */
    public static void applyInsetsToView(View view) {
        // This form leaves the insets unconsumed for children.
        applyInsetsToView(view, TAG, false);
    }

    /**
     * Apply edge-to-edge fix for individual views.
     * Optionally consumes the insets to prevent child views with fitsSystemWindows
     * from also applying insets.
     * 
     * @param view    The view to fix
     * @param consume If true, consume insets so children don't receive them
     */
    public static void applyInsetsToView(View view, boolean consume) {
        applyInsetsToView(view, TAG, consume);
    }

    /**
     * Apply edge-to-edge fix for individual views with custom log tag.
     */
    public static void applyInsetsToView(View view, String logTag, boolean consume) {
        if (Build.VERSION.SDK_INT < MIN_API_LEVEL) {
            return;
        }

        // The view's existing padding is replaced by the insets, not added to.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

            // Pad the view so its contents stay clear of the system bars
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);

            Log.d(logTag, "Applied insets to view - Top: " + insets.top + "px"
                    + ", Bottom: " + insets.bottom + "px");

            // CONSUMED stops dispatch, so descendants see no insets and cannot pad for the same
            // bars again.
            if (consume) {
                return WindowInsetsCompat.CONSUMED;
            }

            return windowInsets;
        });
    }

    /**
     * Apply insets to a child view (e.g., close button) to avoid status bar
     * overlap.
     * This is needed when plugins position child views without consuming insets.
     * 
     * @param parentView        The parent view that receives window insets
     * @param childView         The child view to apply insets to (e.g., a close
     *                          button)
     * @param applyTopInset     Whether to apply top inset (for status bar)
     * @param applyBottomInset  Whether to apply bottom inset (for navigation bar)
     * @param applyLeftInset    Whether to apply left inset
     * @param applyRightInset   Whether to apply right inset
     * @param additionalPadding Additional padding in pixels to apply after inset
     */
    public static void applyInsetsToChildView(View parentView, View childView,
            boolean applyTopInset, boolean applyBottomInset,
            boolean applyLeftInset, boolean applyRightInset,
            int additionalPadding) {
        applyInsetsToChildView(parentView, childView, applyTopInset, applyBottomInset,
                applyLeftInset, applyRightInset, additionalPadding, TAG);
    }

    /**
     * Apply insets to a child view with custom log tag.
     */
    public static void applyInsetsToChildView(View parentView, View childView,
            boolean applyTopInset, boolean applyBottomInset,
            boolean applyLeftInset, boolean applyRightInset,
            int additionalPadding, String logTag) {
        if (Build.VERSION.SDK_INT < MIN_API_LEVEL) {
            return;
        }

        // Insets are read on the parent but applied to the child. The parent's own padding is left
        // untouched.
        final int baseLeft = childView.getPaddingLeft();
        final int baseTop = childView.getPaddingTop();
        final int baseRight = childView.getPaddingRight();
        final int baseBottom = childView.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(parentView, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

            // Calculate new padding based on initial padding plus insets
            int newLeft = baseLeft + (applyLeftInset ? insets.left : 0);
            // Each value starts from the child's initial padding, and the inset is added on top of
            // it.
            int newTop = baseTop + (applyTopInset ? insets.top : 0);
            int newRight = baseRight + (applyRightInset ? insets.right : 0);
            // additionalPadding is added only together with the bottom inset. For example, bottom
            // padding 8, a navigation bar of 48 and additional 16 give 72.
            int newBottom = baseBottom + (applyBottomInset ? insets.bottom + additionalPadding : 0);

            childView.setPadding(newLeft, newTop, newRight, newBottom);

            Log.d(logTag, "Applied selective insets to child view - Bottom: " + newBottom + "px");

            // The insets are returned unconsumed, so the parent's other children still receive
            // them.
            return windowInsets;
        });
    }
}
