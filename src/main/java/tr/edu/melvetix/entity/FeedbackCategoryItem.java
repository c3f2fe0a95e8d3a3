package tr.edu.melvetix.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One feedback category. The id is text holding a number.
 */
public class FeedbackCategoryItem {

    @SerializedName("category_id")
    @Expose
    private String category_id;
    @SerializedName("category_name")
    @Expose
    private String category_name;

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }
}
