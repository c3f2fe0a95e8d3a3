/*
 * Holds the success text, a device ID and a notification key read from a JSON reply. Gson fills
 * all three fields through their @SerializedName keys.
 */
package tr.edu.melvetix.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserLoginResponse {
    @Expose
    @SerializedName("success")
    private String success;
    @Expose
    @SerializedName("User_Device_Id")
    private String User_Device_Id;
    /**
     * This field has a getter but no setter, so only deserialization fills it.
     */
    @Expose
    @SerializedName("NotificationKey")
    private String NotificationKey;

    public String getUser_Device_Id() {
        return User_Device_Id;
    }

    public void setUser_Device_Id(String user_Device_Id) {
        User_Device_Id = user_Device_Id;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getNotificationKey(){
        return NotificationKey;
    }
}
