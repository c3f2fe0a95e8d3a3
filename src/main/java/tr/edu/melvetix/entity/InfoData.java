/*
 * Holds a nullable Boolean flag and a nullable text that Gson reads from "info" and
 * "desciription".
 */
package tr.edu.melvetix.entity;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InfoData {

    @SerializedName("info")
    @Expose
    @Nullable
    private Boolean info;
    /**
     * The Java field is named description, but the JSON key keeps the spelling "desciription".
     */
    @SerializedName("desciription")
    @Expose
    @Nullable
    private String description;

    /**
     * Boxed and nullable, so callers must null-check before using it as a boolean.
     */
    @Nullable
    public Boolean getInfo() {
        return info;
    }

    public void setInfo(@Nullable Boolean info) {
        this.info = info;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    public void setDescription(@Nullable String description) {
        this.description = description;
    }


}
