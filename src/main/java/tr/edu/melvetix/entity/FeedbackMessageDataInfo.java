/*
 * Wraps a list of FeedbackMessageData with a Boolean flag and a description, filled by Gson from
 * the keys "data", "info" and "desciription".
 */
package tr.edu.melvetix.entity;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedbackMessageDataInfo {

    @SerializedName("data")
    @Expose
    @Nullable
    private List<FeedbackMessageData> data = null;
    /**
     * Boxed Boolean, so an absent key gives null, not false; unboxing it directly would throw.
     */
    @SerializedName("info")
    @Expose
    private Boolean info;
    @SerializedName("desciription")
    @Expose
    private String desciription;

    public Boolean getInfo() {
        return info;
    }

    public void setInfo(Boolean info) {
        this.info = info;
    }

    public String getDesciription() {
        return desciription;
    }

    public void setDesciription(String desciription) {
        this.desciription = desciription;
    }

    public List<FeedbackMessageData> getData() {
        return data;
    }

    public void setData(List<FeedbackMessageData> data) {
        this.data = data;
    }

}
