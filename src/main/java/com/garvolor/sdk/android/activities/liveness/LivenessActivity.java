/*
 * Runs a liveness check: it requests a validation token through LivenessManager, then creates a
 * JalleLor session from the configured WebSocket URL and the stored session info, and collects the
 * session's state flow. Each state is handled on the UI thread. Connecting and Processing update
 * the status text and progress bar, while Success, Canceled, Failure and Error deliver the outcome
 * to the static LivenessManager.pendingResult. Success on an enroll operation reports at once;
 * other operations first submit the result through TransactionValidator. A Failure with the
 * walkthrough enabled hands control to FailureHandler, whose retry restarts the flow from the
 * token request.
 */
package com.garvolor.sdk.android.activities.liveness;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jallelor.sdk.api.JalleLor;
import com.garvolor.sdk.android.Liveness;
import com.garvolor.sdk.android.R;
import com.garvolor.sdk.android.Security.ErrorResponse;
import com.garvolor.sdk.android.Security.Response;
import com.garvolor.sdk.android.activities.handlers.FailureHandler;
import com.garvolor.sdk.android.activities.manager.LanguageManager;
import com.garvolor.sdk.android.activities.manager.LivenessManager;
import com.garvolor.sdk.android.activities.manager.SdkInitializer;
import com.garvolor.sdk.android.storage.SdkManager;
import com.garvolor.sdk.android.storage.SessionState;
import com.garvolor.sdk.android.interfaces.IIDSubmitResult;
import com.garvolor.sdk.android.interfaces.ValidationCallback;
import com.garvolor.sdk.android.models.analytics.AnalyticsEvent;
import com.garvolor.sdk.android.network.TransactionValidator;
import com.garvolor.sdk.android.utils.FlowLauncher;
import com.garvolor.sdk.android.utils.IIDLog;
import com.garvolor.sdk.android.utils.SdkUtils;
import com.garvolor.sdk.android.utils.UiStyler;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Liveness (jalleLor) activity.
 * Runs an jalleLor session and reports the result.
 */
public class LivenessActivity extends AppCompatActivity {
    /**
     * Makes sure the splash theme is applied only on the first Processing state, not on every
     * progress update.
     */
    private boolean processingStarted = false;
    /**
     * Holds the session created in startSession.
     */
    private JalleLor.Session session = null;

    /**
     * Clean up and finish the activity.
     * Clears pending results and closes activity.
     */
    private void cleanUpAndFinish() {
        // clear the pending result after it was used
        LivenessManager.pendingResult = null;
        // Callers must invoke pendingResult before reaching this point, because the static field
        // is null afterwards.
        finish();
    }

    /**
     * Update the progress bar.
     * Updates the progress bar with the latest progress from the verification process.
     *
     * @param update progress value (0.0-1.0)
     */
    private void updateProgress(double update) {
        ((ProgressBar) findViewById(R.id.oneidentity__ip_progressbar)).setProgress((int) (update * 100));
    }

    /**
     * Show status message.
     * Updates the status text on screen.
     *
     * @param status message to display
     */
    private void showStatus(String status) {
        ((TextView) findViewById(R.id.oneidentity__ip_status)).setText(status);
    }

    /**
     * Report an error and finish.
     * Reports the error and clears the session info.
     *
     * @param reason error message
     * @param exceptionType exception class name
     */
    private void reportError(String reason, String exceptionType) {
        // The message built and logged by reportResult with the ERROR type is what the caller
        // receives. For an IllegalStateException thrown while creating the session, exceptionType
        // is "IllegalStateException", from getSimpleName.
        LivenessManager.pendingResult.onError(LivenessManager.reportResult(
                this,
                AnalyticsEvent.FlowStep.LIVENESS,
                LivenessManager.LivenessResultType.ERROR,
                reason,
                exceptionType
        ));
        // Error, cancel and failure paths drop the session info; the enroll-success and
        // submit-success paths keep it.
        SdkManager.getInstance().getSessionState().clearSessionInfo();
        cleanUpAndFinish();
    }

    /**
     * Start the liveness validation process.
     * Requests validation token and initiates jalleLor session.
     */
    private void startValidation() {
        // Called from onCreate and from the FailureHandler retry. This message stays visible until
        // the session reaches Connecting.
        showStatus(getString(R.string.oneidentity__preparing_liveness_validation));

        // Request token for liveness validation
        LivenessManager.requestToken(this, new ValidationCallback() {
            @Override
            public void onError(String errorMessage) {
                // A token error is passed through as raw text, without going through reportResult.
                LivenessManager.pendingResult.onError(errorMessage);
                SdkManager.getInstance().getSessionState().clearSessionInfo();
                cleanUpAndFinish();
            }

            @Override
            public void onSuccess() {
                // The session is created only after the token request succeeds, since
                // createSession reads the session info value.
                startSession();
            }
        });
    }

    /**
     * Submit the liveness result to the backend.
     * Sends the result to the server and reports back to user.
     */
    private void submitResult() {
        // Checks connectivity before calling TransactionValidator; when offline, the localized
        // offline message is reported instead of a network error.
        if (SdkUtils.isNetworkAvailable(this)) {
            TransactionValidator.validateTransaction(this, new IIDSubmitResult() {
                @Override
                public void onError(ErrorResponse errorResponse) {
                    LivenessManager.pendingResult.onError(errorResponse.getErrorMessage());
                    SdkManager.getInstance().getSessionState().clearSessionInfo();
                    cleanUpAndFinish();
                }

                @Override
                public void onSuccess(Response response) {
                    // The backend response is handed to the caller, and session info is left in
                    // place on this path.
                    LivenessManager.pendingResult.onSuccess(response);
                    cleanUpAndFinish();
                }
            });
        } else {
            String reason = getString(R.string.oneidentity__error_offline_connection);
            LivenessManager.pendingResult.onError(reason);
            SdkManager.getInstance().getSessionState().clearSessionInfo();
            cleanUpAndFinish();
        }
    }

    /**
     * Start the jalleLor session.
     * Creates the jalleLor session and handles its state.
     */
    private void startSession() {
        IIDLog.info("AcmeSdk", Liveness.INTERNAL_TAG + "Liveness started...");
        // Starts the analytics main event that logSuccessStatus later closes on success.
        FlowLauncher.startMainEvent();

        JalleLor.Options options = LivenessManager.getOptions(this);
        // The SDK's UI styling is written into the options before they are passed to
        // createSession.
        UiStyler.applyLivenessOptions(options);

        try {
            // The session is bound to the value stored in SessionState by the earlier token
            // request.
            session = JalleLor.INSTANCE.createSession(
                    getApplicationContext(),
                    SdkManager.getInstance().getSdkConfig().getWebSocketUrl(),
                    SdkManager.getInstance().getSessionState().getSessionInfo().getValue(),
                    options
            );

            // collect is a Kotlin suspend function called from Java, so it needs a hand-built
            // Continuation. emit may run off the main thread, which is why every UI-touching
            // branch is posted with runOnUiThread.
            session.getState().collect(new FlowCollector<JalleLor.State>() {
                @Override
                public Object emit(JalleLor.State state, Continuation<? super Unit> continuation) {

                    // States are matched in order by type. A state type not listed here falls
                    // through and is ignored.
                    if (state instanceof JalleLor.State.Starting) {
                        // nothing to do while starting the session
                    } else if (state instanceof JalleLor.State.Connecting) {
                        // waiting for the connection to the jalleLor server, show a general message
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showStatus(getString(R.string.oneidentity__prompt_connecting));
                            }
                        });
                    } else if (state instanceof JalleLor.State.Connected) {
                        // connected to the jalleLor server, clear the status
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showStatus("");
                            }
                        });
                    } else if (state instanceof JalleLor.State.Processing) {
                        // the verification is being processed, show its message and progress
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the UI thread, so the flag needs no further
                                // synchronisation.
                                if (!processingStarted) {
                                    UiStyler.applySplashTheme(LivenessActivity.this);
                                    processingStarted = true;
                                }
                                showStatus(((JalleLor.State.Processing) state).getMessage());
                                // Progress is a fraction, so 0.42 shows as 42 on the bar.
                                updateProgress(((JalleLor.State.Processing) state).getProgress());
                            }
                        });
                    } else if (state instanceof JalleLor.State.Success) {
                        // the verification has been successful, finish on enrollment, otherwise submit the result
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SessionState sessionState = SdkManager.getInstance().getSessionState();
                                FlowLauncher.logSuccessStatus(AnalyticsEvent.EventStatus.SUCCESS);
                                // Enrollment has no backend response to wait for, so the caller
                                // gets a success with null; other operations submit the result
                                // first.
                                if (sessionState.getOperationType() == SessionState.OperationType.ENROLL) {
                                    LivenessManager.pendingResult.onSuccess(null);
                                    cleanUpAndFinish();
                                } else {
                                    submitResult();
                                }

                                // This is logged after either branch, even though submitResult
                                // completes asynchronously and may still report an error.
                                IIDLog.info("AcmeSdk", Liveness.INTERNAL_TAG + "Liveness completed successfully.");
                            }
                        });
                    } else if (state instanceof JalleLor.State.Canceled) {
                        // the user has cancelled the verification
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only logs the cancellation; its return value is discarded and
                                // onCancelled receives no message.
                                LivenessManager.reportResult(
                                        LivenessActivity.this,
                                        AnalyticsEvent.FlowStep.LIVENESS,
                                        LivenessManager.LivenessResultType.CANCELLED,
                                        getString(R.string.oneidentity__failure_liveness_canceled),
                                        null
                                );

                                SdkManager.getInstance().getSessionState().clearSessionInfo();
                                LivenessManager.pendingResult.onCancelled();
                                cleanUpAndFinish();
                            }
                        });
                    } else if (state instanceof JalleLor.State.Failure) {
                        // the user could not be validated
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String reason = LivenessManager.getFailureMessage(
                                        LivenessActivity.this,
                                        ((JalleLor.State.Failure) state).getFailureResult()
                                );

                                // With the walkthrough on, the activity stays open and
                                // FailureHandler's outcome arrives in onActivityResult. Otherwise
                                // the failure message goes straight to the caller.
                                if (LivenessManager.walkthroughEnabled) {
                                    FailureHandler.start(LivenessActivity.this, FailureHandler.FailureType.Liveness, -1);
                                } else {
                                    LivenessManager.pendingResult.onError(reason);
                                    cleanUpAndFinish();
                                }

                                // clear session info
                                SdkManager.getInstance().getSessionState().clearSessionInfo();
                            }
                        });
                    } else if (state instanceof JalleLor.State.Error) {
                        // an SDK error occurred
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Turns the SDK exception into a user-facing message for the
                                // caller.
                                String reason = LivenessManager.getErrorMessage(
                                        LivenessActivity.this,
                                        ((JalleLor.State.Error) state).getException()
                                );

                                LivenessManager.pendingResult.onError(reason);
                                SdkManager.getInstance().getSessionState().clearSessionInfo();
                                cleanUpAndFinish();
                            }
                        });
                    }

                    return null;
                }
            }, new Continuation<Unit>() {
                @Override
                public CoroutineContext getContext() {
                    return EmptyCoroutineContext.INSTANCE;
                }

                @Override
                public void resumeWith(Object o) {

                }
            });

            // The session is started only after the state collector has been set up.
            session.start();
        } catch (Exception e) {
            // Any exception from creating, collecting or starting the session is reported through
            // reportError, using its simple class name.
            reportError(e.getMessage(), e.getClass().getSimpleName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // FailureHandler interprets the walkthrough result and calls back with either a retry or a
        // cancellation.
        FailureHandler.onActivityResult(this, requestCode, resultCode, data, new FailureHandler.Callback() {
            @Override
            public void onRetry() {
                // Switches back from the splash theme that the Processing state may have applied,
                // then reruns the whole flow from the token request.
                UiStyler.applyPrepareTheme(LivenessActivity.this);

                FlowLauncher.startMainEvent();
                startValidation();
            }

            @Override
            public void onCancelled() {
                SdkManager.getInstance().getSessionState().clearSessionInfo();
                LivenessManager.pendingResult.onCancelled();
                cleanUpAndFinish();
            }
        });
    }

    /**
     * Back presses do nothing, so the user leaves through a session state or a FailureHandler
     * callback that reports to pendingResult.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is applied before super.onCreate so that the inflated layout and strings use
        // it.
        LanguageManager.applyLocale(this);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The progress bar and status views used by updateProgress and showStatus come from this
        // layout.
        setContentView(R.layout.oneidentity__activity_liveness);

        UiStyler.applyPrepareTheme(this);
        startValidation();
    }

    @Override
    protected void onDestroy() {
        // Resets the shared flag whichever path finished the activity, so a new liveness run can
        // be launched.
        SdkInitializer.livenessInProgress = false;
        super.onDestroy();
    }
}
