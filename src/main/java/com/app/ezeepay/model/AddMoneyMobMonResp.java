/*
 * Holds a reply with a status code, a success flag, a message and a nested result of eight
 * strings: status code, message, balance, a URL, amount, mobile number, date and transaction id.
 * The outer class has only getters. The nested Result can also be written into an Android Parcel
 * and rebuilt from one, so it can be passed between Android components.
 */
package com.app.ezeepay.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AddMoneyMobMonResp {
    private int status;
    private boolean isSuccess;
    private String message;
    private Result result;

    public int getStatus() { return status; }
    public boolean isIsSuccess() { return isSuccess; }
    public String getMessage() { return message; }
    public Result getResult() { return result; }

    public static class Result implements Parcelable {
        private String statusCode;
        private String message;
        private String currentBalance;
        private String orangeUrl;
        private String amount;
        private String mobileNo;
        private String tranasctionDate;
        private String transactionId;

        /**
         * Declaring the Parcel constructor removes the implicit default constructor, so this one
         * restores a no-argument way to create a Result.
         */
        public Result() {
        }

        /**
         * Reads the eight strings in exactly the order writeToParcel writes them. Parcel data
         * carries no field names, so reordering only one side would put values into the wrong
         * fields.
         */
        protected Result(Parcel in) {
            statusCode = in.readString();
            message = in.readString();
            currentBalance = in.readString();
            orangeUrl = in.readString();
            amount = in.readString();
            mobileNo = in.readString();
            tranasctionDate = in.readString();
            transactionId = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(statusCode);
            dest.writeString(message);
            dest.writeString(currentBalance);
            dest.writeString(orangeUrl);
            dest.writeString(amount);
            dest.writeString(mobileNo);
            dest.writeString(tranasctionDate);
            dest.writeString(transactionId);
        }

        /**
         * Returns 0 because Result writes only strings and no file descriptors.
         */
        @Override
        public int describeContents() { return 0; }

        /**
         * Android looks up this public static field named CREATOR to rebuild Results from a
         * Parcel; newArray supplies a typed array of the requested size.
         */
        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) { return new Result(in); }

            @Override
            public Result[] newArray(int size) { return new Result[size]; }
        };

        public String getStatusCode() { return statusCode; }
        public String getMessage() { return message; }
        public String getCurrentBalance() { return currentBalance; }
        public String getOrangeUrl() { return orangeUrl; }
        public String getAmount() { return amount; }
        public String getMobileNo() { return mobileNo; }
        public String getTranasctionDate() { return tranasctionDate; }
        public String getTransactionId() { return transactionId; }
    }
}
