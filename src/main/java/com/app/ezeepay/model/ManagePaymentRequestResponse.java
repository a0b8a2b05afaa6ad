/*
 * Holds a status, a success flag that Gson reads from the JSON key isSuccess, a message and a
 * ResultEntity. The ResultEntity holds an amount, a destination number, a date, a transaction id
 * and a balance, all strings. ResultEntity can be written to an Android Parcel and rebuilt from
 * it, so it can move between Android components.
 */
package com.app.ezeepay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ManagePaymentRequestResponse {
    private int status;
    @SerializedName("isSuccess")
    private boolean success;
    private String message;
    private ResultEntity result;

    public int getStatus() { return status; }
    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public ResultEntity getResult() { return result; }

    public static class ResultEntity implements Parcelable {
        private String transactionAmount;
        private String toMobileNo;
        private String transactionDate;
        private String transactionId;
        private String currentBalance;

        /**
         * Declaring the Parcel constructor hides the implicit default constructor; this puts a
         * no-argument constructor back.
         */
        public ResultEntity() {
        }

        /**
         * Reads the five strings in the same order writeToParcel writes them. Parcel values carry
         * no names, so changing the order on one side only would swap fields.
         */
        protected ResultEntity(Parcel in) {
            transactionAmount = in.readString();
            toMobileNo = in.readString();
            transactionDate = in.readString();
            transactionId = in.readString();
            currentBalance = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(transactionAmount);
            dest.writeString(toMobileNo);
            dest.writeString(transactionDate);
            dest.writeString(transactionId);
            dest.writeString(currentBalance);
        }

        /**
         * Returns 0 because only strings are written, with no file descriptors.
         */
        @Override
        public int describeContents() { return 0; }

        /**
         * Android looks up this public static CREATOR field to rebuild ResultEntity objects, and
         * arrays of them, from a Parcel.
         */
        public static final Creator<ResultEntity> CREATOR = new Creator<ResultEntity>() {
            @Override
            public ResultEntity createFromParcel(Parcel in) { return new ResultEntity(in); }

            @Override
            public ResultEntity[] newArray(int size) { return new ResultEntity[size]; }
        };

        public String getTransactionAmount() { return transactionAmount; }
        public String getToMobileNo() { return toMobileNo; }
        public String getTransactionDate() { return transactionDate; }
        public String getTransactionId() { return transactionId; }
        public String getCurrentBalance() { return currentBalance; }
    }
}
