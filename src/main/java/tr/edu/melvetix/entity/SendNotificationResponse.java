package tr.edu.melvetix.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply of notification/send. The field has no accessors and is reachable only through
 * reflection, as Gson does.
 */
public class SendNotificationResponse {
    @Expose
    @SerializedName("success")
    private String success;
}
