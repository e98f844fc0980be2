/*
 * Holds two string lists for the body posture screen, the image values and the user's picks; both
 * start null and are stored and returned as the very lists passed in, never copies.
 */
package com.WELSATRA.Mapp.Model;

import java.util.ArrayList;

/** Body posture images and the user's current choices. */
public class BodyPostureData {

    private ArrayList<String> imageValue;
    private ArrayList<String> userValue;

    public ArrayList<String> getImageValue() {
        return imageValue;
    }

    public void setImageValue(ArrayList<String> imageValue) {
        this.imageValue = imageValue;
    }

    public ArrayList<String> getUserValue() {
        return userValue;
    }

    public void setUserValue(ArrayList<String> userValue) {
        this.userValue = userValue;
    }
}
