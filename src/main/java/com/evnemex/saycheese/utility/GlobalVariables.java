/*
 * Application subclass used as a process-wide holder of mutable shared state: a captured bitmap, a
 * picture file, a camera id, and flash and dialog flags.
 */
package com.evnemex.saycheese.utility;

import android.app.Application;
import android.graphics.Bitmap;

import java.io.File;

public class GlobalVariables extends Application {
    public final String IMAGE_PATH = "image_path";
    public Bitmap capturedBitmap = null;
    public boolean hasDialogOpened = false;
    public File picturePathFile = null;
    public boolean clicked = true;
    public int CameraId = 0;
    public boolean isFlashOn = false;
}
