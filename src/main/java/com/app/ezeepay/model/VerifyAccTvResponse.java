/*
 * Gson target whose Result holds one account name; result is null when the reply omits it, and
 * there is no status field.
 */
package com.app.ezeepay.model;

public class VerifyAccTvResponse {
    private boolean isSuccess;
    private String message;
    private Result result;

    public boolean isIsSuccess() { return isSuccess; }
    public String getMessage() { return message; }
    public Result getResult() { return result; }

    public static class Result {
        private String accountName;

        public String getAccountName() { return accountName; }
    }
}
