/*
 * Holds a status, a success flag, a message and a list of items. Each item has question text and a
 * list of FaqDetail entries, so one question can carry several detail strings, or none if the list
 * is empty or null.
 */
package com.app.ezeepay.model;

import java.util.List;

public class FaqModel {
    private int status;
    private boolean isSuccess;
    private String message;
    private List<ResultItem> result;

    public int getStatus() { return status; }
    public boolean isIsSuccess() { return isSuccess; }
    public String getMessage() { return message; }
    public List<ResultItem> getResult() { return result; }

    public static class ResultItem {
        private String questionText;
        private List<FaqDetail> faqDetails;

        public String getQuestionText() { return questionText; }
        public List<FaqDetail> getFaqDetails() { return faqDetails; }

        public static class FaqDetail {
            private String detail;

            public String getDetail() { return detail; }
        }
    }
}
