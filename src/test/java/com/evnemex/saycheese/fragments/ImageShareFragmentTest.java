/*
 * Robolectric tests of SayCheeseActivity's share screen. setUp writes a 40x30 JPEG to the cache
 * folder, and openShare puts the bitmap in globalVariables and opens the share fragment with that
 * file's path. share taps a button and returns the intent that leaves the app; when the tap names
 * one of the app's own activities, it builds that activity first, because that activity starts the
 * real send. install makes apps look installed to the package manager. The tests cover the preview
 * frame, email and per-app sends, store links for absent apps, the one-share-at-a-time flag, the
 * offline toast and the back button.
 */
package com.evnemex.saycheese.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnemex.saycheese.R;
import com.evnemex.saycheese.SayCheeseActivity;
import com.evnemex.saycheese.ShadowBackPress;
import com.evnemex.saycheese.photorequirement.PhotoHeightWidth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

// Native graphics: MediaStore.insertImage (Instagram) decodes the file with ImageDecoder.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ImageShareFragmentTest {
    /**
     * Paired by index with APPS: the first six buttons belong to those packages in order. Email,
     * the last button, has no package, so loops bounded by APPS.length never tap it.
     */
    static final int[] BUTTONS = {R.id.iv_share_GooglePlus, R.id.iv_share_Instagram, R.id.iv_share_Facebook,
            R.id.iv_share_Twitter, R.id.iv_share_Flicker, R.id.iv_share_PinIt, R.id.iv_share_Email};
    static final String[] APPS = {"com.google.android.apps.plus", "com.instagram.android", "com.facebook.katana",
            "com.twitter.android", "com.yahoo.mobile.client.android.flickr", "com.pinterest"};
    SayCheeseActivity activity;
    Bitmap bitmap;
    String path;

    @Before
    public void setUp() throws Exception {
        // Static share state is cleared before the activity is built, so each test starts with no
        // share in progress.
        SayCheeseActivity.sharingImage = false;
        SayCheeseActivity.sharingIn = "";
        activity = Robolectric.buildActivity(SayCheeseActivity.class).setup().get();
        bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A real JPEG on disk, since the shares attach this file and the email subject is its
        // name.
        File file = new File(activity.getCacheDir(), "IMG_1.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        path = file.getAbsolutePath();
    }

    // As ImageSaveFragment does after Save.
    void openShare() {
        activity.globalVariables.capturedBitmap = bitmap;
        activity.callImageShareFragment(path);
        shadowOf(getMainLooper()).idle();
    }

    Intent next() {
        // Pops the oldest start recorded by the shadow application, or returns null when none is
        // left, so each call consumes one intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // Taps a share button; Facebook, Twitter and Flickr go through their own activity first.
    @SuppressWarnings("unchecked")
    Intent share(int id) throws Exception {
        activity.findViewById(id).performClick();
        Intent intent = next();
        // An explicit component means the button started one of the app's own activities. Building
        // that activity runs it, and the send it starts is read next.
        if (intent.getComponent() != null) {
            Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            intent = next();
        }
        return intent;
    }

    /**
     * Registers a fake activity pkg.Main with a filter of the given action, category and schemes,
     * so the package manager resolves intents for pkg as if the app were installed.
     */
    void install(String pkg, String action, String category, String... schemes) {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        for (String scheme : schemes) filter.addDataScheme(scheme);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void showsThePhotoInASquareFrame() {
        openShare();
        ImageView image = (ImageView) activity.findViewById(R.id.iv_Share_ImageDisplay);
        assertSame(bitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
        ViewGroup.LayoutParams frame = activity.findViewById(R.id.ll_Image_Frame).getLayoutParams();
        // The frame width is three quarters of the screen width in whole pixels, for example 480 *
        // 3 / 4 = 360, and the height equals it.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels * 3 / 4, frame.width);
        assertEquals(frame.width, frame.height);
        assertEquals("Share", activity.tv_title_text.getText().toString());
    }

    @Test
    public void emailAttachesThePhotoWithItsFileNameAsSubject() throws Exception {
        openShare();
        Intent intent = share(R.id.iv_share_Email);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("IMG_1.jpg", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The stream is a URI on the photo file itself, so its path ends with the absolute path.
        assertTrue(((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(path));
    }

    @Test
    public void eachAppGetsThePhoto() throws Exception {
        // A launch-intent lookup for a package matches an activity with MAIN and LAUNCHER.
        for (String app : APPS) install(app, Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        // Robolectric's media provider closes its files by reflection that Java 17 refuses.
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), new ByteArrayOutputStream());
        openShare();
        for (int i = 0; i < APPS.length; i++) {
            Intent intent = share(BUTTONS[i]);
            assertEquals(APPS[i], Intent.ACTION_SEND, intent.getAction());
            assertEquals(APPS[i], intent.getPackage());
            Uri photo = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            // A photo passed through the media store comes back as a content URI; otherwise the
            // URI carries the file path.
            assertTrue(APPS[i], photo.getScheme().equals("content") || photo.getPath().endsWith(path));
        }
        // No share flag is left set once the in-app activities have run.
        assertFalse(SayCheeseActivity.sharingImage);
    }

    @Test
    public void missingAppsOpenTheirStoreListingOrWebLink() throws Exception {
        // From here, startActivity fails for any intent that no registered activity resolves. Only
        // the store is installed, for market and https view links, so none of the six apps is
        // found.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        install("com.android.vending", Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "market", "https");
        openShare();
        // Google Plus falls back to its web link rather than a store listing.
        assertEquals(activity.GOOGLE_PLUS_LINK, share(BUTTONS[0]).getDataString());
        for (int i = 1; i < APPS.length; i++)
            assertEquals("market://details?id=" + APPS[i], share(BUTTONS[i]).getDataString());
    }

    @Test
    public void secondShareWhileOneIsFlaggedToasts() throws Exception {
        openShare();
        // This Facebook tap marks a share in progress; its intent is kept to run FacebookShare
        // later.
        activity.findViewById(R.id.iv_share_Facebook).performClick();
        Intent facebook = next();
        for (int id : BUTTONS) {
            if (id == R.id.iv_share_PinIt) continue; // it handles its own taps, unchecked
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            assertEquals("Sharing with Facebook", ShadowToast.getTextOfLatestToast());
            // The refused tap starts nothing.
            assertNull(next());
        }
        // FacebookShare clears the flag, so the next share goes ahead.
        Robolectric.buildActivity(com.evnemex.saycheese.facebook.FacebookShare.class, facebook).setup();
        // Drops what FacebookShare started, so the email share below reads its own intent.
        next();
        assertEquals(Intent.ACTION_SEND, share(R.id.iv_share_Email).getAction());
    }

    @Test
    public void offlineEveryShareButtonToasts() {
        openShare();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo disconnected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        // Both offline forms are tried: no active network at all, and a Wi-Fi network reported as
        // disconnected.
        for (NetworkInfo info : new NetworkInfo[]{null, disconnected}) {
            shadowOf(cm).setActiveNetworkInfo(info);
            for (int id : BUTTONS) {
                if (id == R.id.iv_share_PinIt) continue;
                ShadowToast.reset();
                activity.findViewById(id).performClick();
                assertEquals("You have no internet connection.", ShadowToast.getTextOfLatestToast());
                assertNull(next());
            }
        }
    }

    @Test
    @Config(shadows = ShadowBackPress.class)
    public void backOnTheShareScreenReturnsHome() {
        // Registers a camera with id 0 for the camera preview route.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        PhotoHeightWidth size = new PhotoHeightWidth();
        size.setPhotoHeight(50);
        size.setPhotoWidth(50);
        size.setHeightPercentage(64);
        // Custom goes straight to the camera preview; VisaPassPort adds the visa size screen and
        // the crop screen. Either way, save and share are stacked on top before Back is pressed.
        for (String choice : new String[]{"Custom", "VisaPassPort"}) {
            activity.callCountrySizeFragment(choice);
            if (choice.equals("VisaPassPort")) {
                ArrayList<PhotoHeightWidth> sizes = new ArrayList<>();
                sizes.add(size);
                activity.callVisaPassportSizeFragment("India", sizes);
                activity.callImageCropFragment(0, 0, 0, Uri.fromFile(new File(path)));
            } else {
                activity.callCameraPreviewFragment(size);
            }
            shadowOf(getMainLooper()).idle();
            activity.callImageSaveFragment(path);
            shadowOf(getMainLooper()).idle();
            openShare();
            activity.findViewById(R.id.iv_Back).performClick();
            shadowOf(getMainLooper()).idle();
            // Back from share must leave the home fragment shown with an empty back stack,
            // whatever route led there.
            assertTrue(choice, activity.getFragmentManager().findFragmentById(R.id.container) instanceof SayCheeseFragment);
            assertEquals(choice, 0, activity.getFragmentManager().getBackStackEntryCount());
        }
    }
}
