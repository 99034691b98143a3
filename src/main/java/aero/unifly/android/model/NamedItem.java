/*
 * Wraps one name string, set in the constructor and mapped to the name key.
 */
package aero.unifly.android.model;

import com.google.gson.annotations.SerializedName;

public class NamedItem {

    @SerializedName("name")
    private String name;

    public NamedItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
