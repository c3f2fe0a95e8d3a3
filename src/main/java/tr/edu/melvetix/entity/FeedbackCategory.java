/*
 * Gson maps a JSON object onto this class. Its list of FeedbackCategoryItem comes from the key
 * "data", and the other two fields are a flag and a text.
 */
package tr.edu.melvetix.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedbackCategory {

    /**
     * The JSON key is "data", not the field name, so renaming the field does not affect parsing.
     */
    @SerializedName("data")
    @Expose
    private List<FeedbackCategoryItem> feedbackCategoryItems;
    /**
     * The key is spelled "desciription", and it must match the incoming JSON letter for letter.
     */
    @SerializedName("desciription")
    @Expose
    private String desciription;
    /**
     * Because this is a primitive, a missing "info" key leaves it false and cannot be told apart
     * from an explicit false.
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

    public List<FeedbackCategoryItem> getFeedbackCategoryItems() {
        return feedbackCategoryItems;
    }

    public void setFeedbackCategoryItems(List<FeedbackCategoryItem> feedbackCategoryItems) {
        this.feedbackCategoryItems = feedbackCategoryItems;
    }
}
