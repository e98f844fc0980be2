/*
 * Mutable holder for one style group. The setters keep the given list objects themselves and the
 * getters return them, so a caller's change to a returned list shows up here.
 */
package com.WELSATRA.Mapp.Model;

import java.util.ArrayList;

/** One style group (name, ids, images) from get_style.php. */
public class StyleData {

    /**
     * styleID and styleImage are separate lists, and nothing checks that their lengths match.
     */
    private ArrayList<String> styleID;
    private ArrayList<String> styleImage;
    private String styleName;

    public ArrayList<String> getStyleID() {
        return styleID;
    }

    public void setStyleID(ArrayList<String> styleID) {
        this.styleID = styleID;
    }

    public ArrayList<String> getStyleImage() {
        return styleImage;
    }

    public void setStyleImage(ArrayList<String> styleImage) {
        this.styleImage = styleImage;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }
}
