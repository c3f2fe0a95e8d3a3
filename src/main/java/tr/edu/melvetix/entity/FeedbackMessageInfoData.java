/*
 * Gson fills one message in a feedback thread from five JSON keys, each prefixed
 * "feedback_message_". Every value, the send date included, is kept as an unparsed string, and no
 * field has a default.
 */
package tr.edu.melvetix.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedbackMessageInfoData {

    /**
     * The field names drop part of the JSON keys, so a search on the key text will not find the
     * Java name.
     */
    @SerializedName("feedback_message_key")
    @Expose
    private String feedbackMessageKey;
    @SerializedName("feedback_message_message")
    @Expose
    private String feedbackMessageMessage;
    /**
     * No date format is enforced; sorting these strings orders them by text, not by time.
     */
    @SerializedName("feedback_message_send_date")
    @Expose
    private String feedbackMessageSendDate;

    /**
     * This key and the one below are both optional in the sense that an absent key just leaves
     * null.
     */
    @SerializedName("feedback_message_sender")
    @Expose
    private String feedbackMessageSender;


    @SerializedName("feedback_message_sender_type")
    @Expose
    private String feedbackMessageSenderType;

    /**
     * Returns the raw string, so callers that branch on sender type must compare exact text and
     * handle null.
     */
    public String getFeedbackMessageSenderType() {
        return feedbackMessageSenderType;
    }

    public void setFeedbackMessageSenderType(String feedbackMessageSenderType) {
        this.feedbackMessageSenderType = feedbackMessageSenderType;
    }


    public String getFeedbackMessageSender() {
        return feedbackMessageSender;
    }

    public void setFeedbackMessageSender(String feedbackMessageSender) {
        this.feedbackMessageSender = feedbackMessageSender;
    }

    public String getFeedbackMessageKey() {
        return feedbackMessageKey;
    }

    public void setFeedbackMessageKey(String feedbackMessageKey) {
        this.feedbackMessageKey = feedbackMessageKey;
    }

    public String getFeedbackMessageMessage() {
        return feedbackMessageMessage;
    }

    public void setFeedbackMessageMessage(String feedbackMessageMessage) {
        this.feedbackMessageMessage = feedbackMessageMessage;
    }

    public String getFeedbackMessageSendDate() {
        return feedbackMessageSendDate;
    }

    public void setFeedbackMessageSendDate(String feedbackMessageSendDate) {
        this.feedbackMessageSendDate = feedbackMessageSendDate;
    }

}
