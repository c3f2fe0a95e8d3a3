/*
 * Holds one message record as Gson maps it to and from JSON, with each field bound to a fixed key
 * through @SerializedName. Every value is kept as a String, including the Sended, Received and
 * Readed values and the send time, so callers parse or compare text themselves. The class has only
 * paired accessors and no logic. Each of the eight fields carries @Expose, so a Gson instance
 * built with excludeFieldsWithoutExposeAnnotation still reads and writes all of them.
 */
package tr.edu.melvetix.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Message {
    @Expose
    @SerializedName("Id")
    private String id;
    @Expose
    @SerializedName("Message_Key")
    private String messageKey;
    @Expose
    @SerializedName("Message_Message")
    private String messageMessage;
    @Expose
    @SerializedName("Author_ID")
    private String authorID;
    /**
     * Sended, Received and Readed arrive as strings rather than booleans, so any check on them is
     * a string comparison made by the caller.
     */
    @Expose
    @SerializedName("Sended")
    private String sended;
    @Expose
    @SerializedName("Received")
    private String received;
    @Expose
    @SerializedName("Readed")
    private String readed;
    /**
     * The send time is stored exactly as the JSON text. Nothing here parses it, so ordering
     * messages by time needs parsing elsewhere.
     */
    @Expose
    @SerializedName("SendTime")
    private String sendTime;

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessageKey() {
        return messageKey;
    }

    public void setMessageKey(String messageKey) {
        this.messageKey = messageKey;
    }

    public String getMessageMessage() {
        return messageMessage;
    }

    public void setMessageMessage(String messageMessage) {
        this.messageMessage = messageMessage;
    }

    public String getAuthorID() {
        return authorID;
    }

    public void setAuthorID(String authorID) {
        this.authorID = authorID;
    }

    public String getSended() {
        return sended;
    }

    public void setSended(String sended) {
        this.sended = sended;
    }

    public String getReceived() {
        return received;
    }

    public void setReceived(String received) {
        this.received = received;
    }

    public String getReaded() {
        return readed;
    }

    public void setReaded(String readed) {
        this.readed = readed;
    }
}
