/*
 * Callbacks for the picker sheet's two choices, implemented by ImagePicker.
 */
package com.cyvano.snapscan.plugins.imagepicker;

public interface ImagePickerOptionSelections
{
    void onGallerySelected();
    void onCameraSelected();
}
