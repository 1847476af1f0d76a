/*
 * Plain holder for one country's photo rules: a name, a list of allowed photo sizes and a list of
 * background colours. ParseJSON fills it through the setters, and the getters hand back the stored
 * list objects themselves, so callers share them.
 */
package com.evnemex.saycheese.photorequirement;

import java.util.ArrayList;

public class CountryRequirements {

    ArrayList<PhotoHeightWidth> photoHeightWidth;
    ArrayList<PhotoBackground> background;
    String name;

    public String getName() {

        return name;
    }

    /**
     * ParseJSON passes the name already upper-cased.
     */
    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<PhotoBackground> getBackground() {
        return background;
    }

    public void setBackground(ArrayList<PhotoBackground> background) {
        this.background = background;
    }

    public ArrayList<PhotoHeightWidth> getPhotoHeightWidth() {
        return photoHeightWidth;
    }

    public void setPhotoHeightWidth(ArrayList<PhotoHeightWidth> photoHeightWidth) {
        this.photoHeightWidth = photoHeightWidth;
    }

}
