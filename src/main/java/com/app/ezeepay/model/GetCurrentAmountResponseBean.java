/*
 * Holds a success flag and a result carrying the current balance as a string; it has no status or
 * message field.
 */
package com.app.ezeepay.model;

public class GetCurrentAmountResponseBean {
    private boolean isSuccess;
    private Result result;

    public boolean isIsSuccess() { return isSuccess; }
    public Result getResult() { return result; }

    public static class Result {
        private String currentBalance;

        public String getCurrentBalance() { return currentBalance; }
    }
}
