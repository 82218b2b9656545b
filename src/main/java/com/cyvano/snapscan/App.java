package com.cyvano.snapscan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.cyvano.snapscan.config.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class App extends SnapScanApp {

	@Override
	public void onCreate() {
		// Config must be loaded before super.onCreate(), because SnapScanApp.onCreate() reads the
		// Bugsnag API key from Config. Swapping these two calls would start Bugsnag before the key
		// is available.
		com.cyvano.snapscan.config.Config.init(getApplicationContext(),
				R.raw.production);
		
		super.onCreate();
		// This only affects activities created after registration. It runs after super.onCreate(),
		// so Bugsnag is already started.
		registerActivityLifecycleCallbacks(new EdgeToEdgeActivityFix());
	}
	
	@Override
	public Class getSnapScanClass() {
		return SnapScan.class;
	}

	@Override
	public Bitmap getSnapScanIcon() {
		return BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification);
	}

	@Override
	protected String getEnvironment() {
		// SnapScanApp.onCreate() passes this value to Bugsnag as the release stage.
		return "production";
	}

	/**
	 * Minimal fix for third-party activities not handling edge-to-edge properly on Android 15+.
	 * Only applies when the device runs Android 15 or later.
	 */
	private static class EdgeToEdgeActivityFix implements ActivityLifecycleCallbacks {
		
		private static final String TAG = "EdgeToEdgeActivityFix";
		
		// Easy to expand list of activity patterns that need edge-to-edge fixes
		private static final Set<String> EDGE_TO_EDGE_ACTIVITY_PATTERNS = new HashSet<>(Arrays.asList(
			"io.card.payment",
			"SelfieCameraActivity",       // Selfie capture
			"com.yalantis.ucrop",         // Image cropping
			"androidx.camera",            // CameraX
			"com.google.mlkit",           // ML Kit
			"com.garvolor",
			"com.garvolor.sdk.android.activities",
			"ScanManager",
			"ScanningResultActivity",
			"ManualCaptureActivity",
			"io.fotoapparat",
			"com.google.android.gms.auth",
			"com.google.firebase"
		));

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			// The fully qualified name is used, so both package prefixes and bare class names in
			// the set can match it.
			String activityName = activity.getClass().getName();
			
			if (shouldApplyEdgeToEdgeFix(activityName)) {
				Log.d(TAG, "Applying edge-to-edge fix to third-party activity: " + activityName);
				fixPaddingAndroid15(activity.getWindow(), activity.findViewById(android.R.id.content));
			}
		}

		private boolean shouldApplyEdgeToEdgeFix(String activityName) {
			for (String pattern : EDGE_TO_EDGE_ACTIVITY_PATTERNS) {
				// This is a substring match, not a prefix match. A short entry such as
				// "ScanManager" matches any class whose name contains it anywhere, including
				// classes in this app.
				if (activityName.contains(pattern)) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Pads the content view by the actual system bar insets on Android 15 and later,
		 * with a density-based fallback when no insets were applied.
		 */
		private static void fixPaddingAndroid15(Window window, View contentView) {
			// Only apply on Android 15 and later
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return;

			Log.d(TAG, "Applying backward-compatible edge-to-edge fix for Android " + Build.VERSION.SDK_INT);
			
			// This lets the content draw under the system bars. The insets listener below then
			// pads it back in.
			WindowCompat.setDecorFitsSystemWindows(window, false);

			ViewCompat.setOnApplyWindowInsetsListener(contentView, (v, insets) -> {
				Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
				int topInset = systemBarsInsets.top;
				int bottomInset = systemBarsInsets.bottom;
				int leftInset = systemBarsInsets.left;
				int rightInset = systemBarsInsets.right;
				Log.d(TAG, "System bar insets - Top: " + topInset + "px, Bottom: " + bottomInset + "px, Left: " + leftInset + "px, Right: " + rightInset + "px");
				// This replaces any padding the content view already had. It runs on every insets
				// dispatch, so rotation and bar changes update it.
				v.setPadding(leftInset, topInset, rightInset, bottomInset);
				Log.d(TAG, "Applied dynamic insets: " + topInset + "px top padding");
				// The insets are returned unconsumed, so child views still receive them.
				return insets;
			});
			
			// Fallback using dynamic scaling based on actual device density if insets fail
			contentView.post(() -> {
				// Posting runs this after the first layout and insets pass. It also runs when the
				// real top inset is 0.
				if (contentView.getPaddingTop() == 0) {
					// 24dp as an estimate of the status bar height
					float densityScale = contentView.getContext().getResources().getDisplayMetrics().density;
					// Example: at a density of 2.75, 24 * 2.75 = 66px. At 2.625 the result is
					// 63.0, and ceil leaves it at 63.
					int scaledFallbackPadding = (int) Math.ceil(24 * densityScale); 
					// Left, right and bottom are set to 0 here. A later insets dispatch overwrites
					// this padding.
					contentView.setPadding(0, scaledFallbackPadding, 0, 0);
					Log.d(TAG, "Applied enhanced fallback padding: " + scaledFallbackPadding + "px (status bar estimate)");
				}
			});
		}

		/**
		 * Adds an activity pattern at runtime
		 */
		public static void addActivityPattern(String pattern) {
			// A new pattern only affects activities created after this call. It uses the same
			// substring matching.
			EDGE_TO_EDGE_ACTIVITY_PATTERNS.add(pattern);
			Log.d(TAG, "Added new activity pattern: " + pattern);
		}

		/**
		 * Returns a copy of the current list of patterns
		 */
		public static Set<String> getActivityPatterns() {
			// A copy is returned, so callers cannot change the live set through it.
			return new HashSet<>(EDGE_TO_EDGE_ACTIVITY_PATTERNS);
		}

		@Override public void onActivityPaused(Activity activity) {}
		@Override public void onActivityResumed(Activity activity) {}
		@Override public void onActivityStarted(Activity activity) {}
		@Override public void onActivityStopped(Activity activity) {}
		@Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
		@Override public void onActivityDestroyed(Activity activity) {}
	}
}
