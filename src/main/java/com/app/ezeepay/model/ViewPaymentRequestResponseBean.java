/*
 * Gson target for payment requests: result holds the current balance and a list of request rows
 * naming the requester, phone, amount, comment and date.
 */
package com.app.ezeepay.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewPaymentRequestResponseBean {
    private int status;
    @SerializedName("isSuccess")
    private boolean success;
    private String message;
    private ResultEntity result;

    public int getStatus() { return status; }
    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public ResultEntity getResult() { return result; }

    public static class ResultEntity {
        /**
         * The balance is a string, left unparsed.
         */
        private String currentBalance;
        /**
         * Null when the key is absent; an empty array gives an empty list.
         */
        private List<PaymentRequestsEntity> paymentRequests;

        public String getCurrentBalance() { return currentBalance; }
        public List<PaymentRequestsEntity> getPaymentRequests() { return paymentRequests; }

        /**
         * One row per request; every field except the id is a raw string.
         */
        public static class PaymentRequestsEntity {
            /**
             * An int id, 0 when the key is absent.
             */
            private int payMoneyRequestId;
            private String firstName;
            private String lastName;
            /**
             * The phone arrives as this code and mobileNo separately.
             */
            private String stdCode;
            private String mobileNo;
            private String amount;
            private String comments;
            private String createdDate;

            public int getPayMoneyRequestId() { return payMoneyRequestId; }
            public String getFirstName() { return firstName; }
            public String getLastName() { return lastName; }
            public String getStdCode() { return stdCode; }
            public String getMobileNo() { return mobileNo; }
            public String getAmount() { return amount; }
            public String getComments() { return comments; }
            public String getCreatedDate() { return createdDate; }
        }
    }
}
