/*
 * Holds a status, a success flag, a message and a result with an int document status and a list of
 * Document entries.
 */
package com.app.ezeepay.model;

import java.util.List;

public class KycDetailResponse {
    private int status;
    private boolean isSuccess;
    private String message;
    private Result result;

    public int getStatus() { return status; }
    public boolean isIsSuccess() { return isSuccess; }
    public String getMessage() { return message; }
    public Result getResult() { return result; }

    public static class Result {
        private int documetStatus;
        private List<Document> documents;

        public int getDocumetStatus() { return documetStatus; }
        public List<Document> getDocuments() { return documents; }
    }

    /**
     * Document is declared directly inside the response class, not inside Result, so it is named
     * KycDetailResponse.Document. Each entry has a type, an int status and an upload date string.
     */
    public static class Document {
        private String documentType;
        private int status;
        private String uploadedDate;

        public String getDocumentType() { return documentType; }
        public int getStatus() { return status; }
        public String getUploadedDate() { return uploadedDate; }
    }
}
