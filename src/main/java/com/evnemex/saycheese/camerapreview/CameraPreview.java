package com.evnemex.saycheese.camerapreview;

import android.app.Activity;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.evnemex.saycheese.SayCheeseActivity;

import java.io.IOException;
import java.util.List;

/**
 * Opens the camera for the given id and shows its preview. Subclasses decide in surfaceChanged
 * how the sizes are chosen; this class attaches the camera when the surface is created and
 * releases it when the surface is destroyed.
 */
public abstract class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    protected Activity mActivity;
    protected Camera mCamera;
    protected List<Camera.Size> mPreviewSizeList;
    protected List<String> mFlashModes;
    protected Camera.Size mPreviewSize;
    protected Camera.Size mPictureSize;
    protected boolean mSurfaceConfiguring = false;

    /**
     * FitToParent scales the view to the preview's shape so that it fits inside the given area.
     */
    public static enum LayoutMode {
        FitToParent
    }

    /**
     * FitToParent is the only mode, so mode is not kept.
     */
    public CameraPreview(Activity activity, int cameraId, LayoutMode mode) {
        super(activity);
        mActivity = activity;
        getHolder().addCallback(this);

        mCamera = Camera.open(cameraId);
        Camera.Parameters cameraParams = mCamera.getParameters();
        mPreviewSizeList = cameraParams.getSupportedPreviewSizes();
        // null when the camera has no flash
        mFlashModes = cameraParams.getSupportedFlashModes();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.d("CameraPreview", "" + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stop();
    }

    /**
     * Both onPause and surfaceDestroyed call this, so the second call finds no camera.
     */
    public void stop() {
        if (mCamera == null) {
            return;
        }
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }

    public boolean isPortrait() {
        return mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * The largest supported picture size, so the photo is later scaled down rather than up.
     */
    protected Camera.Size determinePictureSize() {
        Camera.Size retSize = null;
        for (Camera.Size size : mCamera.getParameters().getSupportedPictureSizes()) {
            if (retSize == null || size.width * size.height > retSize.width * retSize.height) {
                retSize = size;
            }
        }
        return retSize;
    }

    /**
     * The preview may take the whole screen width.
     */
    protected int setPreviewMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Camera sizes are given in landscape, so in portrait the requested width and height are
     * swapped before the shapes are compared. The first size with the nearest shape wins.
     */
    protected Camera.Size determinePreviewSize(boolean portrait, int reqWidth, int reqHeight) {
        float reqRatio = portrait ? (float) reqHeight / reqWidth : (float) reqWidth / reqHeight;
        Camera.Size retSize = null;
        float deltaRatioMin = Float.MAX_VALUE;
        for (Camera.Size size : mPreviewSizeList) {
            float deltaRatio = Math.abs(reqRatio - (float) size.width / size.height);
            if (deltaRatio < deltaRatioMin) {
                deltaRatioMin = deltaRatio;
                retSize = size;
            }
        }
        return retSize;
    }

    /**
     * Scales the preview's shape to fit inside availableWidth x availableHeight. A new layout
     * size makes the surface report surfaceChanged again, so true means "wait for that call".
     */
    protected boolean adjustSurfaceLayoutSize(Camera.Size previewSize, boolean portrait, int availableWidth, int availableHeight) {
        float previewWidth = portrait ? previewSize.height : previewSize.width;
        float previewHeight = portrait ? previewSize.width : previewSize.height;
        float fact = Math.min(availableWidth / previewWidth, availableHeight / previewHeight);
        int layoutWidth = (int) (previewWidth * fact);
        int layoutHeight = (int) (previewHeight * fact);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams.width == layoutWidth && layoutParams.height == layoutHeight) {
            return false;
        }
        layoutParams.width = layoutWidth;
        layoutParams.height = layoutHeight;
        setLayoutParams(layoutParams);
        return true;
    }

    /**
     * The JPEG is not rotated here; ResizableCameraPreview.resizeImage turns it itself.
     */
    protected void configureCameraParameters(Camera.Parameters cameraParams, boolean portrait) {
        mCamera.setDisplayOrientation(portrait ? 90 : 0);
        cameraParams.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
        cameraParams.setPictureSize(mPictureSize.width, mPictureSize.height);
        if (mFlashModes != null && mFlashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
            cameraParams.setFlashMode(((SayCheeseActivity) mActivity).globalVariables.isFlashOn
                    ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF);
        }
        mCamera.setParameters(cameraParams);
    }
}
