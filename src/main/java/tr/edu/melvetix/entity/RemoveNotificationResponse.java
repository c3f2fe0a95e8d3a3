/*
 * Holds the success and Notification strings from JSON. The class has no accessors, so only
 * reflection, such as Gson's, reads or writes them.
 */
package tr.edu.melvetix.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemoveNotificationResponse {
    @Expose
    @SerializedName("success")
    private String success;
    @Expose
    @SerializedName("Notification")
    private String Notification;
}
