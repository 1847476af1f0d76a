/*
 * Robolectric tests of SayCheeseActivity's save screen. saveTo follows the app's own path into it:
 * it stores a 600x400 bitmap in globalVariables, opens the save fragment with a target path,
 * checks the preview shows that bitmap, taps Save and drains the main looper. One test reads the
 * written file back; the other aims at an absent folder and expects a toast.
 */
package com.evnemex.saycheese.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.evnemex.saycheese.R;
import com.evnemex.saycheese.SayCheeseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * Native graphics make compress write real JPEG bytes that BitmapFactory can read back.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ImageSaveFragmentTest {
    /**
     * JUnit makes a new instance for each test method, so these initialisers give every test a
     * fresh activity and bitmap.
     */
    SayCheeseActivity activity = Robolectric.buildActivity(SayCheeseActivity.class).setup().get();
    Bitmap photo = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);

    // As the camera and the crop step end: bitmap kept, path built, save screen asked for.
    void saveTo(String path) {
        activity.globalVariables.capturedBitmap = photo;
        activity.callImageSaveFragment(path);
        // Runs the posted fragment transaction so the save view exists before it is looked up.
        shadowOf(getMainLooper()).idle();
        assertSame(photo, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_Save_ImageDisplay)).getDrawable()).getBitmap());
        activity.findViewById(R.id.btn_Save).performClick();
        shadowOf(getMainLooper()).idle();
    }

    Fragment screen() {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void saveWritesJpegAndOpensShareScreen() throws Exception {
        String path = activity.getOutputMediaFile(1).getPath();
        // Expected form: the external storage folder, then SayCheese/IMG_, a group of 8 digits, an
        // underscore, a group of 6 digits, then .jpg.
        assertTrue(path.matches(Environment.getExternalStorageDirectory() + "/SayCheese/IMG_\\d{8}_\\d{6}\\.jpg"));
        saveTo(path);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Reads only the header, which is enough for the type and size.
        opts.inJustDecodeBounds = true;
        byte[] file = Files.readAllBytes(new File(path).toPath());
        BitmapFactory.decodeByteArray(file, 0, file.length, opts);
        assertEquals("image/jpeg", opts.outMimeType);
        assertEquals(600, opts.outWidth);
        assertEquals(400, opts.outHeight);
        assertTrue(screen() instanceof ImageShareFragment);
        assertEquals(path, screen().getArguments().getString("image_path"));
    }

    @Test
    public void failedWriteSaysSoAndStays() {
        // Nothing creates the missing folder, so the write has nowhere to go.
        String path = new File(Environment.getExternalStorageDirectory(), "missing/IMG.jpg").getPath();
        saveTo(path);
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof ImageSaveFragment);
    }
}
