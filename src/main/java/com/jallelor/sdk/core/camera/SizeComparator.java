package com.jallelor.sdk.core.camera;

import android.util.Size;
import java.util.List;

/** Chooses the preview size among the sizes that a camera offers. */
public interface SizeComparator {
    Size selectPreview(List<Size> sizes);
}
