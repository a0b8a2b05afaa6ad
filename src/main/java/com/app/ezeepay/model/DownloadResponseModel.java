/*
 * Holds a status code, a message and a result with a file URL. Unlike most responses here, it has
 * no success flag.
 */
package com.app.ezeepay.model;

public class DownloadResponseModel {
    private int status;
    private String message;
    private Result result;

    public int getStatus() { return status; }
    public String getMessage() { return message; }
    public Result getResult() { return result; }

    public static class Result {
        private String fileUrl;

        public String getFileUrl() { return fileUrl; }
    }
}
