/*
 * Gson target for a reward-points reply: result holds a points summary plus a list of redeem
 * history rows, with the success flag bound from the "isSuccess" key.
 */
package com.app.ezeepay.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RedeemPointsHitoryResponse {
    private int status;
    @SerializedName("isSuccess")
    private boolean success;
    private String message;
    /**
     * A single object, not a list; null when the reply omits it.
     */
    private Result result;

    public int getStatus() { return status; }
    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public Result getResult() { return result; }

    public static class Result {
        private MypointsResponse mypointsResponse;
        private List<HistoryBean> redeemPointsHistories;

        public MypointsResponse getMypointsResponse() { return mypointsResponse; }
        public List<HistoryBean> getRedeemPointsHistories() { return redeemPointsHistories; }

        /**
         * Summary figures all arrive as strings, so any arithmetic or comparison against
         * minimumRedeemable needs the caller to parse them first.
         */
        public static class MypointsResponse {
            private String earnedPoints;
            private String earnedAmount;
            private String redeemablePoints;
            private String redeemableAmount;
            private String minimumRedeemable;

            public String getEarnedPoints() { return earnedPoints; }
            public String getEarnedAmount() { return earnedAmount; }
            public String getRedeemablePoints() { return redeemablePoints; }
            public String getRedeemableAmount() { return redeemableAmount; }
            public String getMinimumRedeemable() { return minimumRedeemable; }
        }
    }

    /**
     * Nested directly in the outer class, not in Result, though Result's list holds it; type,
     * amount and date are raw strings.
     */
    public static class HistoryBean {
        private String transactionType;
        private String redeemAmount;
        private String createdDate;

        public String getTransactionType() { return transactionType; }
        public String getRedeemAmount() { return redeemAmount; }
        public String getCreatedDate() { return createdDate; }
    }
}
