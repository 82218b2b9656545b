/*
 * Ends scanning activities, either with RESULT_OK or with a failure that is logged, reported to
 * FlowLauncher and returned in an Intent carrying "reason" and "FAILURE_MESSAGE_ID", and drives
 * timed view effects through a fresh DelayedTaskRunner per call. startTimeout schedules a failure
 * finish after the session duration and hands its runner back; the caller has to call
 * cancelPending on it when the activity ends some other way, or the timeout runnable still runs
 * finishWithFailure later. Because each animation owns its own runner, cancelling one never
 * touches another.
 */
package com.garvolor.sdk.android.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.garvolor.sdk.android.DocumentScanner;
import com.garvolor.sdk.android.R;
import com.garvolor.sdk.android.storage.SdkManager;
import com.garvolor.sdk.android.customization.IIDDocumentCaptureConfig;
import com.garvolor.sdk.android.models.analytics.AnalyticsEvent;
import com.garvolor.sdk.android.images.SessionTimeout;

public class UiHelper {

    /**
     * A null name returns null, which callers read as leaving the current typeface in place; if
     * the asset cannot be loaded, createFromAsset throws a RuntimeException and the font of a new
     * default IIDDocumentCaptureConfig is loaded instead.
     */
    public static Typeface loadTypeface(AssetManager mgr, String typefaceName) {
        if (typefaceName != null) {
            try {
                return Typeface.createFromAsset(mgr, typefaceName);
            } catch (RuntimeException e) {
                IIDLog.error("OneIdentity", DocumentScanner.INTERNAL_TAG + e.getMessage());
                // Use Default typeface as fallback
                return Typeface.createFromAsset(mgr,
                        new IIDDocumentCaptureConfig().getFont());
            }
        }
        return null;
    }

    public static void finishWithSuccess(Activity activity) {
        activity.setResult(Activity.RESULT_OK);
        IIDLog.info("OneIdentity", DocumentScanner.INTERNAL_TAG + "Successfully finished scanning.");
        activity.finish();
    }

    public static void finishWithFailure(Activity activity, int messageId,
                                         String errorCode, AnalyticsEvent.EventStatus eventStatus,
                                         int resultCode) {
        // The message text is resolved once and the same string goes to FlowLauncher, the log and
        // the Intent.
        Intent intent = new Intent();
        //If result code is not assigned, then return Activity.RESULT_CANCELED
        String message = activity.getString(messageId);
        FlowLauncher.setMainParams(errorCode, message);
        FlowLauncher.setAuthDocCaptureStatus(eventStatus);
        IIDLog.error("OneIdentity", DocumentScanner.INTERNAL_TAG + eventStatus.name() + ": " + message);
        intent.putExtra("reason", message);
        intent.putExtra("FAILURE_MESSAGE_ID", messageId);
        // The SDK's DocumentScanner.RESULT_CANCELED is mapped onto the platform's
        // Activity.RESULT_CANCELED, while any other code is returned as given; finishOnBackPressed
        // and the timeout both take the cancelled path.
        if (resultCode != DocumentScanner.RESULT_CANCELED) {
            activity.setResult(resultCode, intent);
        } else {
            activity.setResult(Activity.RESULT_CANCELED, intent);
        }
        activity.finish();
    }

    public static void fadeIn(final View view) {
        final DelayedTaskRunner runner = new DelayedTaskRunner();
        if (view != null) {
            // Alpha is zeroed at once so the view stays hidden during the 500 ms wait, and the
            // fade then takes another 500 ms, about one second in all.
            view.setAlpha(0f);
            runner.postDelayed(500, new Runnable() {
                @Override
                public void run() {
                    view.animate().alpha(1f).setDuration(500).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Clears anything still queued on this call's runner once the fade
                            // ends or is cancelled.
                            runner.cancelPending();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            runner.cancelPending();
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                }
            });
        }
    }

    /**
     * Plays a card flip: after 250 ms the image is squeezed to zero width over 500 ms, swapped to
     * the back drawable, widened again over 500 ms, and 250 ms later hidden and reset to the front
     * drawable, so a later call starts from the front face; about 1.5 s in all.
     */
    public static void flipImage(final ImageView imageView) {
        final DelayedTaskRunner runner = new DelayedTaskRunner();

        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            runner.postDelayed(250, new Runnable() {
                public void run() {
                    final ObjectAnimator oa1 = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 0f);
                    final ObjectAnimator oa2 = ObjectAnimator.ofFloat(imageView, "scaleX", 0f, 1f);
                    oa1.setInterpolator(new DecelerateInterpolator());
                    oa2.setInterpolator(new AccelerateDecelerateInterpolator());
                    oa1.setDuration(500);
                    oa2.setDuration(500);
                    oa1.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            // The picture is swapped while scaleX is 0, so the change itself is
                            // not visible.
                            imageView.setImageResource(R.drawable.oneidentity__document_back);
                            oa2.start();
                        }
                    });
                    oa2.addListener(new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            runner.postDelayed(250, new Runnable() {
                                @Override
                                public void run() {
                                    imageView.setVisibility(View.INVISIBLE);
                                    imageView.setImageResource(R.drawable.oneidentity__document_front);
                                }
                            });
                        }
                    });
                    oa1.start();
                }
            });

        }
    }

    public static void finishOnBackPressed(Activity activity) {
        finishWithFailure(activity, R.string.oneidentity__failure_user_pressed_back,
                null, AnalyticsEvent.EventStatus.CANCELLED, DocumentScanner.RESULT_CANCELED);
        // The registry selection is cleared only after the cancellation has been reported and the
        // activity asked to finish.
        SdkManager.getInstance().getDocumentRegistry().clearSelection();
    }

    public static DelayedTaskRunner startTimeout(final Activity activity) {
        final DelayedTaskRunner timeoutRunner = new DelayedTaskRunner();
        // The duration is taken in seconds and multiplied as a long, e.g. 60 gives 60000 ms.
        timeoutRunner.postDelayed(SessionTimeout.getDuration() * 1000L, new Runnable() {
            @Override
            public void run() {
                if (timeoutRunner.getHandler() != null) {
                    finishWithFailure(activity, R.string.oneidentity__failure_scan_timed_out, null,
                            AnalyticsEvent.EventStatus.FAILURE, DocumentScanner.RESULT_CANCELED);
                }
            }
        });
        return timeoutRunner;
    }
}
