/*
 * Obtains the CameraX process camera provider asynchronously and exposes it as LiveData that
 * survives activity recreation. The first getProcessCameraProvider call starts the lookup and sets
 * the value on the main executor; later calls return the same LiveData without starting another
 * lookup.
 */
package com.cyvano.snapscan.plugins.barcodescanner;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyvano.util.Log;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

public final class CameraXViewModel extends AndroidViewModel {
    private static final String TAG = "CameraXViewModel";
    /**
     * Null until the first getProcessCameraProvider call, then created only once.
     */
    private MutableLiveData<ProcessCameraProvider> cameraProviderLiveData;

    public CameraXViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<ProcessCameraProvider> getProcessCameraProvider() {
        if (cameraProviderLiveData == null) {
            cameraProviderLiveData = new MutableLiveData<>();
            ListenableFuture<ProcessCameraProvider> cameraProviderFuture =
                    ProcessCameraProvider.getInstance(getApplication());

            // The listener runs on the main executor, which setValue requires.
            cameraProviderFuture.addListener(() -> {
                try {
                    ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                    cameraProviderLiveData.setValue(cameraProvider);
                } catch (ExecutionException | InterruptedException e) {
                    Log.e(TAG, "Unhandled exception", e);
                }
            }, ContextCompat.getMainExecutor(getApplication()));

        }

        return cameraProviderLiveData;
    }
}
