/*
 * Holds a status, a success flag and a result with the unread message count as an int, which is 0
 * when never assigned.
 */
package com.app.ezeepay.model;

public class GetNotificationCountResponse {
    private int status;
    private boolean isSuccess;
    private Result result;

    public int getStatus() { return status; }
    public boolean isIsSuccess() { return isSuccess; }
    public Result getResult() { return result; }

    public static class Result {
        private int unReadMessage;

        public int getUnReadMessage() { return unReadMessage; }
    }
}
