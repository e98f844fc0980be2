/*
 * Holds one fit type's id and name as strings, null until set; the id accessors are spelled getID
 * and setID.
 */
package com.WELSATRA.Mapp.Model;

/** One fit type from get_fit_type.php. */
public class FitTypeData {

    private String id;
    private String name;

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
