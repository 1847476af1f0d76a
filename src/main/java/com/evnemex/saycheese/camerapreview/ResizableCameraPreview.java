/*
 * Sizes the camera preview from the chosen picture size, captures a JPEG, and turns it into a
 * rotated, cropped and scaled bitmap of reqWidth by reqHeight pixels. takePicture hands the JPEG
 * to mPicture, which reserves an output path, runs resizeImage, and stores the bitmap and path in
 * the SayCheeseActivity's globalVariables. It then calls the callback given to initiateSaveFrag,
 * at most once per instance, so that callback must be registered before the picture arrives.
 * surfaceChanged can return after a layout pass with mSurfaceConfiguring set, so that the next
 * call only applies camera parameters and restarts the preview.
 */
package com.evnemex.saycheese.camerapreview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.evnemex.saycheese.SayCheeseActivity;
import com.evnemex.saycheese.interfaces.CallBackFromCameraPreview;
import com.evnemex.saycheese.utility.ScalingUtilities;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ResizableCameraPreview extends CameraPreview {


    Activity activity;

    int newWidth;
    int newHeight;
    /**
     * Target size in pixels of the final bitmap; when the two are equal, resizeImage crops the
     * capture to a square before scaling.
     */
    int reqWidth;
    int reqHeight;
    /**
     * Set after the first good capture so the save callback fires at most once for this instance;
     * nothing here clears it.
     */
    boolean hasInitiatedSaveFrag = false;

    CallBackFromCameraPreview callBackFromCameraPreview;


    public ResizableCameraPreview(Activity activity, int cameraId, LayoutMode mode, boolean reversedSizes, int newWidth, int newHeight, int reqWidth, int reqHeight) {
        super(activity, cameraId, mode);
        this.activity = activity;
        this.newWidth = newWidth;
        this.newHeight = newHeight;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;

        if (reversedSizes) {
            List<Camera.Size> sizes = mPreviewSizeList;
            // The length is read before the loop, so only the original entries are swapped; each
            // gets a height/width-swapped copy appended, doubling the list.
            int length = sizes.size();
            for (int i = 0; i < length; i++) {
                Camera.Size size = sizes.get(i);
                Camera.Size revSize = mCamera.new Size(size.height, size.width);
                sizes.add(revSize);
            }
        }

    }


    /**
     * Ignores the holder and the width and height arguments; the target width comes from
     * setPreviewMetrics and the height from the picture size's shape.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        // Stop preview
        mCamera.stopPreview();

        // Configure camera parameters
        Camera.Parameters cameraParams = mCamera.getParameters();

        boolean portrait = isPortrait();

        if (!mSurfaceConfiguring) {
            // Camera Size
            Camera.Size pictureSize = determinePictureSize();

            // Height over width of the picture size, e.g. 1080 / 1920 = 0.5625 for a 1920x1080
            // picture.
            float previewSizeRatio = (float) pictureSize.height / pictureSize.width;

            int setWidth = setPreviewMetrics();
            // Dividing by the ratio keeps the picture's shape: a width of 1080 at 0.5625 gives a
            // height of 1920.
            int setHeight = (int) (setWidth / previewSizeRatio);

            // Preview size
            Camera.Size previewSize = determinePreviewSize(portrait, setWidth, setHeight);

            mPreviewSize = previewSize;
            mPictureSize = pictureSize;
            // When this returns true the method returns with the preview stopped; the next call
            // sees the flag, skips the size pass and goes straight to configureCameraParameters.
            mSurfaceConfiguring = adjustSurfaceLayoutSize(previewSize, portrait, setWidth, setHeight);
            // Continue?
            if (mSurfaceConfiguring) {
                return;
            }
        }
        configureCameraParameters(cameraParams, portrait);
        mSurfaceConfiguring = false;

        // Resume preview
        try {
            // Any failure to restart the preview is swallowed.
            mCamera.startPreview();
        } catch (Exception ex) {
        }
    }


    public List<Camera.Size> getSupportedPreviewSizes() {
        return mPreviewSizeList;
    }

    public List<String> getSupportedFlashModes() {
        return mFlashModes;
    }


    public void takePicture() {
        // Shutter callback, no raw-data callback, and mPicture as the JPEG callback.
        mCamera.takePicture(shutterCallback, null, mPicture);


    }


    Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        public void onShutter() {
        }
    };


    private Camera.PictureCallback mPicture = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            File pictureFile = getOutputMediaFile(1);
            // A null path means the storage folder could not be made, and nothing is stored.
            if (pictureFile == null) {
                return;
            }


            ((SayCheeseActivity) activity).globalVariables.capturedBitmap = null;
            ((SayCheeseActivity) activity).globalVariables.capturedBitmap = resizeImage(data);


            // resizeImage returns null on any decode or crop error; then no path is saved and the
            // callback is not run.
            if (pictureFile != null && ((SayCheeseActivity) activity).globalVariables.capturedBitmap != null) {

                ((SayCheeseActivity) activity).globalVariables.picturePathFile = pictureFile;
                if (!hasInitiatedSaveFrag) {
                    hasInitiatedSaveFrag = true;
                    // The callback reads picturePathFile, so the assignment above must come first.
                    callBackFromCameraPreview.initiateImageSaveFragment();
                }
            }
            // The camera stops its preview after a capture, so it is restarted here.
            camera.startPreview();


        }
    };
    Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {

        }
    };

    public void autoFocus() {
        mCamera.autoFocus(mAutoFocusCallback);
    }

    /**
     * Rotates by the shared camera id, 90 degrees for camera 0 and 270 otherwise, crops when a
     * square is requested, then scales.
     */
    Bitmap resizeImage(byte[] bitmapAsByteArray) {
        try {
            Bitmap source = BitmapFactory.decodeByteArray(bitmapAsByteArray, 0, bitmapAsByteArray.length);
             Matrix matrix = new Matrix();
            if (((SayCheeseActivity) mActivity).globalVariables.CameraId == 0) {
                matrix.postRotate(90);
            } else {
                matrix.postRotate(270);
            }


            int maxHeight = reqHeight;
            int maxWidth = reqWidth;
            int valueHeight = 0;
            int valueWidth = 0;


            // For a square output, crop to the shorter side of the source
            if (maxHeight == maxWidth) {

                // Example: a 1920x1080 source gives a 1080x1080 square.
                if (source.getHeight() > source.getWidth()) {
                    valueHeight = source.getWidth();
                    valueWidth = source.getWidth();
                } else {
                    valueHeight = source.getHeight();
                    valueWidth = source.getHeight();
                }

            } else {
                valueHeight = source.getHeight();
                valueWidth = source.getWidth();
            }

            Bitmap transferedBitmap;

            if (((SayCheeseActivity) mActivity).globalVariables.CameraId == 0) {
                if (maxHeight == maxWidth) {

                    // For camera 0 the square is cut from the unrotated source's top-left corner,
                    // then rotated.
                    transferedBitmap = Bitmap.createBitmap(source, 0, 0, valueWidth, valueHeight, matrix, true);
                } else {

                    transferedBitmap = Bitmap.createBitmap(source, 0, 0, valueWidth, valueHeight, matrix, true);
                }
            } else {

                if (maxHeight == maxWidth) {

                    // Rotate the whole image first, then crop the square
                    Bitmap transferedBitmap1 = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);

                    // Here the whole image is rotated first, 1920x1080 becoming 1080x1920, and the
                    // square is cut from the top-left of the rotated copy.
                    transferedBitmap = Bitmap.createBitmap(transferedBitmap1, 0, 0, valueWidth, valueHeight);
                } else {

                    transferedBitmap = Bitmap.createBitmap(source, 0, 0, valueWidth, valueHeight, matrix, true);
                }
            }


            // Recycling the source frees its pixels before scaling allocates another bitmap.
            source.recycle();
            // With a 600x600 request the 1080x1080 square is scaled toward 600x600 using the FIT
            // logic.
            Bitmap resizedBitmap = ScalingUtilities.createScaledBitmap(transferedBitmap, maxWidth, maxHeight,
                    ScalingUtilities.ScalingLogic.FIT);
            transferedBitmap.recycle();
            return resizedBitmap;
        } catch (Exception e) {

            // On failure it logs, shows a toast and returns null to onPictureTaken.
            Log.e("Msg", "" + e.getMessage());
            Toast.makeText(activity, "Error in saving image", Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    @SuppressLint("SimpleDateFormat")
    public File getOutputMediaFile(int type) {
        // Images go in a SayCheese folder at the root of external storage, made on first use.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "SayCheese");

        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.d("CameraActivity", "failed to create directory");
            return null;
        }

        File mediaFile = null;

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        // Only the path is built; the file itself is not created here.
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");

        return mediaFile;
    }

    /**
     * Must be set before the JPEG callback runs, since mPicture calls it after a good capture.
     */
    public void initiateSaveFrag(CallBackFromCameraPreview callback) {
        this.callBackFromCameraPreview = callback;
    }

}
