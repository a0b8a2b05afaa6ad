/*
 * Read-only holder for a reply with a status code, a success flag, a message and a nested result
 * that carries only a URL.
 */
package com.app.ezeepay.model;

public class AddMoneyCardResponse {
    private int status;
    private boolean isSuccess;
    private String message;
    private Result result;

    public int getStatus() { return status; }
    public boolean isIsSuccess() { return isSuccess; }
    public String getMessage() { return message; }
    public Result getResult() { return result; }

    public static class Result {
        private String url;

        public String getUrl() { return url; }
    }
}
