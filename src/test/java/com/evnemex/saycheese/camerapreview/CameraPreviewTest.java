/*
 * Drives the camera preview screen of SayCheeseActivity on a Robolectric ShadowCamera. open()
 * registers a camera and requests a preview for a size in mm, the way a size screen does. The
 * returned layout has the preview at child 0, and the tests act on it: focusing, flash, switching
 * cameras, and the positions of the face guide. The capture test feeds a real JPEG into the
 * preview's picture callback and follows it to the save screen. The last test calls
 * ResizableCameraPreview.resizeImage directly to check cropping, rotation by camera id, and
 * scaling.
 */
package com.evnemex.saycheese.camerapreview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evnemex.saycheese.R;
import com.evnemex.saycheese.SayCheeseActivity;
import com.evnemex.saycheese.fragments.ImageSaveFragment;
import com.evnemex.saycheese.photorequirement.PhotoHeightWidth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

// The default screen is 320 x 470 px, so the guide area is 320 x 353.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraPreviewTest {
    /**
     * Each test builds a fresh activity, so cameras added to ShadowCamera by one test are set up
     * again by open() in the next.
     */
    SayCheeseActivity activity = Robolectric.buildActivity(SayCheeseActivity.class).setup().get();

    // Opens the preview as a size screen does (sizes in mm; 25 mm = 1 in) on a device with one camera.
    RelativeLayout open(int heightMm, int widthMm) {
        // Camera 0 is registered so the preview has a camera to open; a second one is added only
        // in the switch test.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        PhotoHeightWidth size = new PhotoHeightWidth();
        size.setPhotoHeight(heightMm);
        size.setPhotoWidth(widthMm);
        size.setHeightPercentage(64);
        activity.callCameraPreviewFragment(size);
        shadowOf(getMainLooper()).idle();
        // The preview is child 0 of this layout, which the tests cast to CameraPreview or
        // ResizableCameraPreview.
        return activity.findViewById(R.id.layout);
    }

    // Left half red, right half blue.
    static byte[] jpeg(int w, int h) {
        int[] px = new int[w * h];
        // Column i % w below w / 2 is red, the rest blue.
        for (int i = 0; i < px.length; i++) px[i] = i % w < w / 2 ? Color.RED : Color.BLUE;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    static boolean red(Bitmap b, int x, int y) {
        // The red channel is tested against 128 instead of exact colours, because JPEG compression
        // shifts pixel values.
        return Color.red(b.getPixel(x, y)) > 128;
    }

    @Test
    public void sizeOpensTitledPreviewAndTapFocuses() {
        RelativeLayout layout = open(50, 50);
        // 50 mm / 25 = 2.0 in, shown in the title.
        assertEquals("2.0in X 2.0in", activity.tv_title_text.getText().toString());
        CameraPreview preview = (CameraPreview) layout.getChildAt(0);
        layout.performClick();
        // A click on the layout makes the preview ask its camera to autofocus.
        assertTrue(shadowOf(preview.mCamera).hasRequestedAutoFocus());
    }

    // circle width, height, top, left; bottom line top or -1 when hidden
    int[] guide() {
        RelativeLayout.LayoutParams c = (RelativeLayout.LayoutParams) activity.findViewById(R.id.ll_circle).getLayoutParams();
        View line = activity.findViewById(R.id.ll_bottomLine);
        int lineTop = line.getVisibility() == View.VISIBLE ? ((RelativeLayout.LayoutParams) line.getLayoutParams()).topMargin : -1;
        return new int[] {c.width, c.height, c.topMargin, c.leftMargin, lineTop};
    }

    @Test
    public void guideFitsSquareSizeAndFillsAreaOtherwise() {
        open(50, 50);   // 600 x 600 shrinks to 320 x 320
        // The height 204 is 320 × 0.64 rounded down, matching the 64 percent set in open(). The
        // bottom line sits at 320, the bottom of the square area.
        assertArrayEquals(new int[] {153, 204, 38, 84, 320}, guide());
        open(75, 50);   // 600 x 900 gives 320 x 620, not square, so the whole 320 x 353
        // Here the height is 353 × 0.64 = 225.9, rounded to 225, and the circle is centred: (320 −
        // 168) / 2 = 76. No bottom line is shown.
        assertArrayEquals(new int[] {168, 225, 42, 76, -1}, guide());
    }

    @Test
    public void flashTogglesIconAndCameraOnlyWithFlash() {
        RelativeLayout layout = open(50, 50);
        ImageView flash = activity.findViewById(R.id.iv_Flash);
        flash.performClick();
        // Without FEATURE_CAMERA_FLASH the click only shows this toast and changes nothing.
        assertEquals("Device doesnot support flash light", ShadowToast.getTextOfLatestToast());

        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        flash.performClick();
        // Once the feature is reported, the click switches the icon to the filled one.
        assertEquals(R.drawable.icon_bottom_flash_fill, shadowOf(flash.getDrawable()).getCreatedFromResId());
        CameraPreview preview = (CameraPreview) layout.getChildAt(0);
        preview.surfaceChanged(null, 0, 0, 0);   // the resized surface reports again
        // The flash mode reaches the camera parameters only once the surface reports a change.
        assertEquals("on", preview.mCamera.getParameters().getFlashMode());
    }

    @Test
    public void switchNeedsASecondCamera() {
        open(50, 50);
        View change = activity.findViewById(R.id.iv_Camera_Change);
        change.performClick();
        // With only camera 0 registered, switching shows a toast instead.
        assertEquals("Device doesnot support front camera", ShadowToast.getTextOfLatestToast());

        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        change.performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // After a second camera is added, the switch opens camera 1 and records its id on
        // globalVariables, which resizeImage later reads.
        assertEquals(1, activity.globalVariables.CameraId);
    }

    @Test
    public void captureKeepsRequestedPixelsAndOpensSaveScreen() throws Exception {
        ResizableCameraPreview preview = (ResizableCameraPreview) open(50, 50).getChildAt(0);
        activity.findViewById(R.id.iv_button_capture).performClick();
        // ShadowCamera handed over an empty JPEG; a device hands over a real one.
        Field picture = ResizableCameraPreview.class.getDeclaredField("mPicture");
        picture.setAccessible(true);
        ((Camera.PictureCallback) picture.get(preview)).onPictureTaken(jpeg(1280, 960), preview.mCamera);
        shadowOf(getMainLooper()).idle();

        Bitmap photo = activity.globalVariables.capturedBitmap;
        assertEquals(600, photo.getWidth());
        // A 2.0 in square at 300 pixels per inch gives 600 × 600.
        assertEquals(600, photo.getHeight());
        Fragment save = activity.getFragmentManager().findFragmentById(R.id.container);
        assertTrue(save instanceof ImageSaveFragment);
        // The save screen gets a path to a file in a SayCheese folder, named IMG_ followed by an
        // eight-digit date and a six-digit time.
        assertTrue(save.getArguments().getString("image_path").matches(".*/SayCheese/IMG_\\d{8}_\\d{6}\\.jpg"));
    }

    @Test
    public void resizeImageCropsSquaresAndTurnsByCamera() {
        // The last two arguments match the 150 × 150 output asserted below.
        ResizableCameraPreview square = new ResizableCameraPreview(activity, 0, CameraPreview.LayoutMode.FitToParent, false, 0, 0, 150, 150);
        // Camera 0: crop the left 300 x 300, then turn 90 clockwise, so red ends on top.
        Bitmap b = square.resizeImage(jpeg(400, 300));
        assertEquals(150, b.getWidth());
        assertEquals(150, b.getHeight());
        // Red is found near the top right and not near the bottom left, which shows the turn.
        assertTrue(red(b, 140, 10) && !red(b, 10, 140));
        // Other cameras: turn 270 first (red to the bottom 200 rows), then crop the top 300 rows.
        activity.globalVariables.CameraId = 1;
        b = square.resizeImage(jpeg(400, 300));
        assertTrue(!red(b, 75, 75) && red(b, 75, 140));
        // Not square: no crop, the whole turned 300 x 400 fitted, keeping its shape, into 150 x 300.
        b = new ResizableCameraPreview(activity, 0, CameraPreview.LayoutMode.FitToParent, false, 0, 0, 150, 300).resizeImage(jpeg(400, 300));
        assertEquals(150, b.getWidth());
        assertEquals(200, b.getHeight());
    }
}
