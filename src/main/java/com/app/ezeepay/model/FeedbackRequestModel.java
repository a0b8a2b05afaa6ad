/*
 * Read-only holder with a status, a success flag, a message and a list of items, each pairing a
 * feedback type id with a type name. There are no setters, so nothing in this class fills it.
 */
package com.app.ezeepay.model;

import java.util.List;

public class FeedbackRequestModel {
    private int status;
    private boolean isSuccess;
    private String message;
    private List<ResultItem> result;

    public int getStatus() { return status; }
    public boolean isIsSuccess() { return isSuccess; }
    public String getMessage() { return message; }
    public List<ResultItem> getResult() { return result; }

    public static class ResultItem {
        private int feedbackTypeId;
        private String typeName;

        public int getFeedbackTypeId() { return feedbackTypeId; }
        public String getTypeName() { return typeName; }
    }
}
