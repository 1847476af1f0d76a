package com.evnemex.saycheese.interfaces;

import android.net.Uri;

import com.evnemex.saycheese.photorequirement.PhotoHeightWidth;

import java.util.ArrayList;

/**
 * Navigation callbacks the host implements. Each method opens one screen and passes the data it
 * needs; the crop step takes the pixel sizes, the face percentage and a Uri.
 */
public interface FragmentCallbackInterface {
    void callCountrySizeFragment(String tag);
    void callVisaPassportSizeFragment(String countryName,ArrayList<PhotoHeightWidth> photoHeightWidth);
    void callCameraPreviewFragment(PhotoHeightWidth photoHeightWidth);
    void callGetImageFragment(PhotoHeightWidth photoHeightWidth);
    void callImageCropFragment(int height, int width, int faceHeightPercentage, Uri picturePath);
    void callImageSaveFragment(String pictureFile);
    void callImageShareFragment(String pictureFile);
    void callFAQFragment();
}
