/*
 * Wraps a list of FeedbackMessageInfoData with a Boolean flag and a description, all read by Gson
 * from "data", "info" and "desciription".
 */
package tr.edu.melvetix.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedbackMessageInfoDataInfo {

    /**
     * Starts null, and stays null when the key is absent, so check before use.
     */
    @SerializedName("data")
    @Expose
    private List<FeedbackMessageInfoData> data = null;
    /**
     * Boxed Boolean that is null when the key is missing; unboxing it directly would throw.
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

    public List<FeedbackMessageInfoData> getData() {
        return data;
    }

    public void setData(List<FeedbackMessageInfoData> data) {
        this.data = data;
    }

}
