package tr.edu.melvetix.entity;

/**
 * One feedback message, as the "FeedbackMessage" socket event carries it: the same fields as a
 * message of feedback/getMessage.
 */
public class FeedbackMessage extends FeedbackMessageInfoData {
}
