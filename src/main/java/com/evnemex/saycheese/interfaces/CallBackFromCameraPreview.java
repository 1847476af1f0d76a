/*
 * One-method callback interface; implementers supply initiateImageSaveFragment, which takes no
 * arguments.
 */
package com.evnemex.saycheese.interfaces;

public interface CallBackFromCameraPreview {
    void initiateImageSaveFragment();
}
