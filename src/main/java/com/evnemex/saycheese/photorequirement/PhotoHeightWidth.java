package com.evnemex.saycheese.photorequirement;

import java.io.Serializable;

/**
 * Plain holder filled by ParseJSON: one allowed photo size in millimetres and the share of the
 * photo height the head should fill. It travels in a Bundle, so it is Serializable.
 */
public class PhotoHeightWidth implements Serializable {

    int photoHeight;
    int photoWidth;
    int heightPercentage;

    public int getPhotoHeight() {
        return photoHeight;
    }

    public void setPhotoHeight(int photoHeight) {
        this.photoHeight = photoHeight;
    }

    public int getPhotoWidth() {
        return photoWidth;
    }

    public void setPhotoWidth(int photoWidth) {
        this.photoWidth = photoWidth;
    }

    public int getHeightPercentage() {
        return heightPercentage;
    }

    public void setHeightPercentage(int heightPercentage) {
        this.heightPercentage = heightPercentage;
    }
}
