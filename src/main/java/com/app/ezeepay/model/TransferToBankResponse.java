/*
 * Gson target for a bank transfer reply whose Result is Parcelable, so the amount, destination
 * account, date and tracking number can be passed between Android components.
 */
package com.app.ezeepay.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TransferToBankResponse {
    private boolean isSuccess;
    private String message;
    private Result result;

    public boolean isIsSuccess() { return isSuccess; }
    public String getMessage() { return message; }
    public Result getResult() { return result; }

    public static class Result implements Parcelable {
        private String amount;
        private String destAcctNumber;
        private String transactionDate;
        private String trackingNum;

        /**
         * Empty constructor for callers and Gson; the protected one is only for unparcelling.
         */
        public Result() {
        }

        /**
         * Reads the four strings in the same order writeToParcel writes them; changing one order
         * without the other swaps fields.
         */
        protected Result(Parcel in) {
            amount = in.readString();
            destAcctNumber = in.readString();
            transactionDate = in.readString();
            trackingNum = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(amount);
            dest.writeString(destAcctNumber);
            dest.writeString(transactionDate);
            dest.writeString(trackingNum);
        }

        @Override
        public int describeContents() { return 0; }

        /**
         * Android looks up this public static field named CREATOR to rebuild a Result from a
         * Parcel.
         */
        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) { return new Result(in); }

            @Override
            public Result[] newArray(int size) { return new Result[size]; }
        };

        public String getAmount() { return amount; }
        public String getDestAcctNumber() { return destAcctNumber; }
        public String getTransactionDate() { return transactionDate; }
        public String getTrackingNum() { return trackingNum; }
    }
}
