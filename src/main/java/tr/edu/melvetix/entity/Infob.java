/*
 * Gson fills a text and a primitive flag from "desciription" and "info".
 */
package tr.edu.melvetix.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Infob {

    @SerializedName("desciription")
    @Expose
    private String desciription;
    /**
     * A primitive, so a missing key reads as false.
     */
    @SerializedName("info")
    @Expose
    private boolean info;

    public boolean isInfo() {
        return info;
    }

    public void setInfo(boolean info) {
        this.info = info;
    }

    public String getDesciription() {
        return desciription;
    }

    public void setDesciription(String desciription) {
        this.desciription = desciription;
    }

}
