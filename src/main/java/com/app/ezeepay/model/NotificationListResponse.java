/*
 * Gson target for a notification list reply: status, success flag and message, plus a list of
 * Result rows with title, message text, image address and creation date.
 */
package com.app.ezeepay.model;

import java.util.List;

public class NotificationListResponse {
    private int status;
    private boolean isSuccess;
    private String message;
    private List<Result> result;

    public int getStatus() { return status; }
    public boolean isIsSuccess() { return isSuccess; }
    public String getMessage() { return message; }
    public List<Result> getResult() { return result; }

    public static class Result {
        private String title;
        private String alterMessage;
        private String imageUrl;
        /**
         * Kept as the raw string from the reply; no date parsing happens here.
         */
        private String createdDate;

        public String getTitle() { return title; }
        public String getAlterMessage() { return alterMessage; }
        public String getImageUrl() { return imageUrl; }
        public String getCreatedDate() { return createdDate; }
    }
}
