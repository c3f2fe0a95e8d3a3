/*
 * Gson fills this from "success" and "empty", or it is built directly through the constructor. The
 * int success becomes a Boolean only when read.
 */
package tr.edu.melvetix.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Info {

    @SerializedName("success")
    @Expose
    private int success;
    @SerializedName("empty")
    @Expose
    private String empty;

    /**
     * The only constructor, so building one in code needs both values.
     */
    public Info(int success, String empty) {
        this.success = success;
        this.empty = empty;
    }

    /**
     * @return
     * true when success is 1
     */
    public Boolean getSuccess() {
        // Only exactly 1 counts as true: 1 gives true, while 0, 2 and -1 give false.
        if (this.success == 1)
            return true;
        return false;
    }

    /**
     * @param success
     * The success
     */
    public void setSuccess(int success) {
        this.success = success;
    }

    /**
     * @return
     * The empty
     */
    public String getEmpty() {
        return empty;
    }

    /**
     * @param empty
     * The empty
     */
    public void setEmpty(String empty) {
        this.empty = empty;
    }

}
