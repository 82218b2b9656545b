package com.cyvano.snapscan.plugins.biometrics;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;

import com.cyvano.snapscan.lib.R;
import com.cyvano.snapscan.plugins.biometrics.callback.BiometricDialogV23UICallback;
import com.cyvano.snapscan.plugins.biometrics.callback.FingerprintAuthenticationCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import javax.crypto.Cipher;

/**
 * Presentation logic for the fingerprint API. It implements
 * {@link BiometricDialogV23UICallback} so we are able to update the UI and dismiss the
 * dialog when appropriate.
 */
@RequiresApi(Build.VERSION_CODES.M)
public class BiometricDialogV23 extends BottomSheetDialog implements BiometricDialogV23UICallback {
    private final FingerprintAuthenticationCallback mBiometricCallback;
    private CancellationSignal mCancelSignal;
    private TextView mTvTitle;
    private TextView mTvDesc;
    private TextView mTvInstruction;
    private Drawable mFingerprintDrawable;
    private Drawable mErrorDrawable;
    private Handler mErrorHandler;
    private Runnable mErrorRunnable;
    private ImageView mIcon;
    private Button mBtnNegative;

    /**
     * Create the fingerprint dialog to show to the user.
     *
     * @param context  - Application {@link Context} used to create the dialog.
     * @param callback - {@link FingerprintAuthenticationCallback} callback to fire the result to when the Dialog is
     *                 able to resolve an authentication result.
     */
    BiometricDialogV23(@NonNull Context context, @NonNull FingerprintAuthenticationCallback callback) {
        // Registers this dialog with the callback so it can report errors, help text and
        // completion. Events can only arrive after authenticate() has started, which is after
        // setupView() has bound the views.
        super(context, R.style.FingerprintDialogStyle);
        this.mBiometricCallback = callback;
        mBiometricCallback.setDialogUICallback(this);
        setupView();
    }

    /**
     * Build the dialog view
     */
    private void setupView() {
        // Must run before any findViewById call, or those lookups return null.
        setContentView(R.layout.biometric_dialog_v23);

        mFingerprintDrawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_fingerprint, null);
        mErrorDrawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_warning, null);
        // Binds to the looper of the thread that builds the dialog, which needs one.
        // FingerprintReader builds it on the main looper.
        mErrorHandler = new Handler();

        // Back press cancels the dialog and leads to PIN fallback through the cancel listener.
        // Taps outside the dialog are ignored.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new OnFingerprintDialogCancelListener());

        // A transparent window background lets the layout's own background show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mBtnNegative = findViewById(R.id.bd_negative_button);
        mBtnNegative.setOnClickListener(new OnPinClickListener());

        mIcon = findViewById(R.id.bd_icon);
        mTvTitle = findViewById(R.id.bd_title);
        mTvDesc = findViewById(R.id.bd_desc);
        mTvInstruction = findViewById(R.id.bd_instruction);
    }

    /**
     * Set the dialog title.
     *
     * @param title {@link String} to be set.
     */
    public void setTitle(String title) {
        this.mTvTitle.setText(title);
    }

    /**
     * Set the dialog description.
     *
     * @param description {@link String} to be set.
     */
    public void setDescription(String description) {
        this.mTvDesc.setText(description);
    }

    /**
     * Call the {@link FingerprintManager} authenticate API and show the dialog to the user to prompt a fingerprint
     * scan.
     *
     * @param cipher - cipher to wrap in a {@link FingerprintManager.CryptoObject}.
     */
    public void authenticate(@Nullable Cipher cipher) {
        // A null cipher means the key is missing or unusable. The dialog is never shown and the
        // callback is told the cipher is corrupt.
        if (cipher == null) {
            mBiometricCallback.cipherCorrupt();
            return;
        }
        // Each attempt gets a fresh signal. It is assigned before show(), so the button and back
        // handlers always find a signal to cancel.
        mCancelSignal = new CancellationSignal();
        show();

        FingerprintManager manager = (FingerprintManager) getContext().getSystemService(Context.FINGERPRINT_SERVICE);
        // The platform expects flags to be 0. Results go to mBiometricCallback, which forwards UI
        // updates back to this dialog.
        manager.authenticate(new FingerprintManager.CryptoObject(cipher), mCancelSignal, 0, mBiometricCallback, null);
    }

    /**
     * Set the title for the negative button located on the bottom of the Dialog.
     *
     * @param text - the new value to be set on the button (not null).
     */
    public void setButtonText(@NonNull String text) {
        mBtnNegative.setText(text);
    }

    /**
     * Cancel the current fingerprint authentication and fall back to PIN entry.
     */
    private void cancelDialog() {
        // dismiss() does not fire the cancel listener, so this is not re-entered. The sensor is
        // stopped before fallback is reported so no late result follows it.
        dismiss();
        mCancelSignal.cancel();
        mBiometricCallback.fallbackToPin();
    }

    @Override
    public void didError() {
        mTvInstruction.setText(R.string.biometric_dialog_not_recognized);
        mIcon.setImageDrawable(mErrorDrawable);

        // Drops any pending restore, so the error stays visible for 2000 ms after the latest
        // failure rather than the first.
        mErrorHandler.removeCallbacks(mErrorRunnable);
        mErrorRunnable = new ErrorRunnable();
        mErrorHandler.postDelayed(mErrorRunnable, 2000);
    }

    @Override
    public void setHelpMessage(String helpMessage) {
        mTvInstruction.setText(helpMessage);
    }

    @Override
    public void didFinish() {
        // Only closes the dialog. Neither the cancel listener nor fallbackToPin runs, so the
        // callback's own result stands.
        dismiss();
    }


    /**
     * Runnable that restores the instruction and icon after an error was displayed.
     */
    private class ErrorRunnable implements Runnable {
        @Override
        public void run() {
            // Undoes didError(), putting back the default instruction and fingerprint icon.
            mTvInstruction.setText(R.string.biometric_dialog_instruction);
            mIcon.setImageDrawable(mFingerprintDrawable);
        }
    }

    /**
     * Listener for the cancel events for the dialog.
     */
    private class OnFingerprintDialogCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface d) {
            cancelDialog();
        }
    }

    /**
     * Listener for the pin fallback button within the dialog.
     */
    private class OnPinClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            cancelDialog();
        }
    }
}
