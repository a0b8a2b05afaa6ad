/*
 * Gson target for a sign-up reply: the success flag comes from the "isSuccess" key, and result
 * carries the new wallet user's profile, QR data, session token, key pair, balance and
 * notification setting.
 */
package com.app.ezeepay.model;

import com.google.gson.annotations.SerializedName;

public class SignUpRespo {
    private int status;
    @SerializedName("isSuccess")
    private boolean success;
    private String message;
    private Result result;

    public int getStatus() { return status; }
    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public Result getResult() { return result; }

    public static class Result {
        private int walletUserId;
        private String firstName;
        private String lastName;
        private String emailId;
        private String mobileNo;
        private String stdCode;
        private String qrCode;
        private String qrCodeUrl;
        /**
         * The token and both keys are plain strings held on this object; nothing here stores or
         * clears them.
         */
        private String token;
        private String publicKey;
        private String privateKey;
        /**
         * The balance arrives as a string; parse it before doing arithmetic.
         */
        private String currentBalance;
        private String profileImage;
        /**
         * Bound by field name to the "isNotificationOn" key and read through
         * getIsNotificationOn(); defaults to false when absent.
         */
        private boolean isNotificationOn;

        public int getWalletUserId() { return walletUserId; }
        public String getFirstName() { return firstName; }
        public String getLastName() { return lastName; }
        public String getEmailId() { return emailId; }
        public String getMobileNo() { return mobileNo; }
        public String getStdCode() { return stdCode; }
        public String getQrCode() { return qrCode; }
        public String getQrCodeUrl() { return qrCodeUrl; }
        public String getToken() { return token; }
        public String getPublicKey() { return publicKey; }
        public String getPrivateKey() { return privateKey; }
        public String getCurrentBalance() { return currentBalance; }
        public String getProfileImage() { return profileImage; }
        public boolean getIsNotificationOn() { return isNotificationOn; }
    }
}
