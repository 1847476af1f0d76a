package com.evnemex.saycheese.interfaces;

import android.net.Uri;

import com.evnemex.saycheese.photorequirement.PhotoHeightWidth;

import java.util.ArrayList;

/**
 * Navigation callbacks the host implements. Each method opens one screen and passes the data it
 * needs; the crop step takes int offsets and a Uri.
 */
public interface FragmentCallbackInterface {
    void callCountrySizeFragment(String countryName);
    void callVisaPassportSizeFragment(String countryName,ArrayList<PhotoHeightWidth> photoHeightWidth);
    void callCameraPreviewFragment(PhotoHeightWidth photoHeightWidth);
    void callGetImageFragment(PhotoHeightWidth photoHeightWidth);
    void callImageCropFragment(int left, int top, int width, Uri bitmapUri);
    void callImageSaveFragment(String croppedImageUri);
    void callImageShareFragment(String croppedImageUri);
    void callFAQFragment();
}
