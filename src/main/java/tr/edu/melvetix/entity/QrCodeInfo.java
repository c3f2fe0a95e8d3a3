/*
 * Holds a description string, a nullable Boolean info flag and a nullable function name, all read
 * from JSON.
 */
package tr.edu.melvetix.entity;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QrCodeInfo {
    /**
     * The key is read exactly as spelled in the annotation, "desciription". A JSON value sent
     * under "description" would leave this field null.
     */
    @Expose
    @SerializedName("desciription")
    private String description;
    @Expose
    @SerializedName("info")
    @Nullable
    private Boolean info;
    /**
     * The field name starts with an underscore, and the accessors get_function and set_function
     * keep that prefix.
     */
    @Expose
    @SerializedName("function")
    @Nullable
    private String _function;

    @Nullable
    public Boolean getInfo() {
        return info;
    }

    public void setInfo(@Nullable Boolean info) {
        this.info = info;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Nullable
    public String get_function() {
        return _function;
    }

    public void set_function(@Nullable String function) {
        this._function = function;
    }
}
