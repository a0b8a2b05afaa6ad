/*
 * Holds only a result whose single flag, isFirstTransaction, is false unless set.
 */
package com.app.ezeepay.model;

public class IsFirstTransactionResponse {
    private Result result;

    public Result getResult() { return result; }

    public static class Result {
        private boolean isFirstTransaction;

        public boolean isIsFirstTransaction() { return isFirstTransaction; }
    }
}
