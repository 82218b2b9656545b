/*
 * Shows a bottom sheet with a camera row and a gallery row. Tapping a row dismisses the sheet and
 * then calls the matching method on the ImagePickerOptionSelections given to the constructor.
 * Cancelling by back press or an outside tap only dismisses the sheet and notifies no listener, so
 * no image callback follows.
 */
package com.cyvano.snapscan.plugins.imagepicker;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvano.snapscan.lib.R;
import com.cyvano.util.Log;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ImagePickerDialog extends BottomSheetDialog
{
    private static final String TAG = ImagePickerDialog.class.getSimpleName();

    private LinearLayout mCameraBtn;
    private LinearLayout mGalleryBtn;

    public ImagePickerDialog(Context context, ImagePickerOptionSelections imagePickerOptionSelections)
    {
        // Applies the dialog's own style to the sheet.
        super(context, R.style.ImagePickerDialogStyle);
        setupView(imagePickerOptionSelections);
    }

    private void setupView(ImagePickerOptionSelections listener)
    {
        // The layout must be set before the findViewById calls below; without it they find nothing
        // and setting the click listeners would fail.
        setContentView(R.layout.image_picker_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        setOnCancelListener(new OnImagePickerCancelListener());
        // Makes the window background transparent, so only what the layout draws is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mCameraBtn = findViewById(R.id.ip_camera);
        mCameraBtn.setOnClickListener(new OnImagePickerCameraClicked(listener));

        mGalleryBtn = findViewById(R.id.ip_gallery);
        mGalleryBtn.setOnClickListener(new OnImagePickerGalleryClicked(listener));
    }

    private class OnImagePickerCameraClicked implements View.OnClickListener
    {
        ImagePickerOptionSelections mListener;

        public OnImagePickerCameraClicked(ImagePickerOptionSelections listener)
        {
            this.mListener = listener;
        }

        @Override
        public void onClick(View v)
        {
            // A null listener is only logged, and the sheet stays open.
            if (mListener == null)
            {
                Log.e(TAG, "No listeners attached");

                return;
            }

            // The sheet is dismissed before the listener runs, so it is gone before any permission
            // prompt or new activity appears.
            dismiss();
            mListener.onCameraSelected();
        }
    }

    private class OnImagePickerGalleryClicked implements View.OnClickListener
    {
        ImagePickerOptionSelections mListener;

        public OnImagePickerGalleryClicked(ImagePickerOptionSelections listener)
        {
            this.mListener = listener;
        }

        @Override
        public void onClick(View v)
        {
            if (mListener == null)
            {
                Log.e(TAG, "No listeners attached");

                return;
            }

            dismiss();
            mListener.onGallerySelected();
        }
    }

    private class OnImagePickerCancelListener implements DialogInterface.OnCancelListener
    {
        @Override
        public void onCancel(DialogInterface dialogInterface)
        {
            // Runs on back press or an outside tap, which setupView enables.
            dismiss();
        }
    }
}
