/*
 * Carries one feedback record that Gson reads from JSON, keeping every value, ids and dates
 * included, as a raw string. Each field is bound to a fixed JSON key through @SerializedName, so a
 * Java field can be renamed freely but a key cannot. Because it is Serializable, whole instances
 * can be written out with Java serialization.
 */
package tr.edu.melvetix.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing fields makes older serialized copies fail to load.
 */
public class FeedbackMessageData implements Serializable {

    /**
     * Ids stay strings, so comparing two of them is a text comparison: "10" sorts before "9".
     */
    @SerializedName("feedback_id")
    @Expose
    private String feedbackId;
    @SerializedName("feedback_user_id")
    @Expose
    private String feedbackUserId;
    @SerializedName("feedback_select_info")
    @Expose
    private String feedbackSelectInfo;
    @SerializedName("feedback_title")
    @Expose
    private String feedbackTitle;
    @SerializedName("feedback_message")
    @Expose
    private String feedbackMessage;
    @SerializedName("feedback_key")
    @Expose
    private String feedbackKey;
    /**
     * From here on the keys mix cases, for example "feedback_Status", and Gson matches key names
     * exactly, so "feedback_status" would leave this field null.
     */
    @SerializedName("feedback_Status")
    @Expose
    private String feedbackStatus;
    /**
     * The send and closed dates are stored unparsed, and this class imposes no format; any date
     * arithmetic has to parse them elsewhere.
     */
    @SerializedName("feedback_Send_Date")
    @Expose
    private String feedbackSendDate;
    /**
     * A missing key leaves this null, which callers must handle before using it.
     */
    @SerializedName("feedback_Closed_Date")
    @Expose
    private String feedbackClosedDate;
    /**
     * Like the other fields, this stays null when the JSON omits the key, since the class sets no
     * defaults.
     */
    @SerializedName("feedback_Readable_Message")
    @Expose
    private String feedbackReadableMessage;

    public String getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(String feedbackId) {
        this.feedbackId = feedbackId;
    }

    public String getFeedbackUserId() {
        return feedbackUserId;
    }

    public void setFeedbackUserId(String feedbackUserId) {
        this.feedbackUserId = feedbackUserId;
    }

    public String getFeedbackSelectInfo() {
        return feedbackSelectInfo;
    }

    public void setFeedbackSelectInfo(String feedbackSelectInfo) {
        this.feedbackSelectInfo = feedbackSelectInfo;
    }

    public String getFeedbackTitle() {
        return feedbackTitle;
    }

    public void setFeedbackTitle(String feedbackTitle) {
        this.feedbackTitle = feedbackTitle;
    }

    public String getFeedbackMessage() {
        return feedbackMessage;
    }

    public void setFeedbackMessage(String feedbackMessage) {
        this.feedbackMessage = feedbackMessage;
    }

    public String getFeedbackKey() {
        return feedbackKey;
    }

    public void setFeedbackKey(String feedbackKey) {
        this.feedbackKey = feedbackKey;
    }

    public String getFeedbackStatus() {
        return feedbackStatus;
    }

    public void setFeedbackStatus(String feedbackStatus) {
        this.feedbackStatus = feedbackStatus;
    }

    public String getFeedbackSendDate() {
        return feedbackSendDate;
    }

    public void setFeedbackSendDate(String feedbackSendDate) {
        this.feedbackSendDate = feedbackSendDate;
    }

    public String getFeedbackClosedDate() {
        return feedbackClosedDate;
    }

    public void setFeedbackClosedDate(String feedbackClosedDate) {
        this.feedbackClosedDate = feedbackClosedDate;
    }

    public String getFeedbackReadableMessage() {
        return feedbackReadableMessage;
    }

    public void setFeedbackReadableMessage(String feedbackReadableMessage) {
        this.feedbackReadableMessage = feedbackReadableMessage;
    }

}
