/*
 * Holds one background colour string, read by ParseJSON from a BackgroundColor key.
 */
package com.evnemex.saycheese.photorequirement;

public class PhotoBackground {
    String background;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
