/*
 * Carries one notification record read from JSON, with Java field names that match the snake_case
 * keys one to one. It implements Serializable and holds only an int and four Strings, so standard
 * Java serialization can write every field without custom code. The accessors only read or replace
 * single fields; nothing validates or transforms them.
 */
package tr.edu.melvetix.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationResponse implements  Serializable {
    /**
     * This is a primitive int, so a missing key leaves it at 0 rather than null.
     */
    @Expose
    @SerializedName("notification_id")
    private int notification_id;
    @Expose
    @SerializedName("notification_title")
    private String notification_title;
    @Expose
    @SerializedName("notification_message")
    private String notification_message;
    @Expose
    @SerializedName("notification_sender")
    private String notification_sender;
    /**
     * Visibility is a String, not a boolean, so callers compare its text instead of testing a
     * flag.
     */
    @Expose
    @SerializedName("notification_visible")
    private String notification_visible;

    /**
     * Fills all five fields in one call. The class has no no-argument constructor, so Gson creates
     * instances without running this constructor and sets the fields directly by reflection.
     */
    public NotificationResponse(int notification_id, String notification_title, String notification_message, String notification_sender, String notification_visible) {
        this.notification_id = notification_id;
        this.notification_title = notification_title;
        this.notification_message = notification_message;
        this.notification_sender = notification_sender;
        this.notification_visible = notification_visible;
    }

    public int getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(int notification_id) {
        this.notification_id = notification_id;
    }

    public String getNotification_title() {
        return notification_title;
    }

    public void setNotification_title(String notification_title) {
        this.notification_title = notification_title;
    }

    public String getNotification_message() {
        return notification_message;
    }

    public void setNotification_message(String notification_message) {
        this.notification_message = notification_message;
    }

    public String getNotification_sender() {
        return notification_sender;
    }

    public void setNotification_sender(String notification_sender) {
        this.notification_sender = notification_sender;
    }

    public String getNotification_visible() {
        return notification_visible;
    }

    public void setNotification_visible(String notification_visible) {
        this.notification_visible = notification_visible;
    }
}
