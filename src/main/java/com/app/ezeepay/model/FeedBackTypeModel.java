/*
 * Mutable entry with a feedback type id, a type name and a message.
 */
package com.app.ezeepay.model;

public class FeedBackTypeModel {
    private int feedbackTypeId;
    private String typeName;
    /**
     * feedBackMessage has only a setter, so it can be written but never read through this class.
     */
    private String feedBackMessage;

    public int getFeedbackTypeId() { return feedbackTypeId; }
    public void setFeedbackTypeId(int feedbackTypeId) { this.feedbackTypeId = feedbackTypeId; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
    public void setFeedBackMessage(String feedBackMessage) { this.feedBackMessage = feedBackMessage; }
}
