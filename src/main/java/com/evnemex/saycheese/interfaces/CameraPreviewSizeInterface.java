/*
 * One-method callback interface; implementers supply previewSize, which takes no arguments.
 */
package com.evnemex.saycheese.interfaces;

public interface CameraPreviewSizeInterface {
    void previewSize();
}
