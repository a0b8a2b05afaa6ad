/*
 * Holds a status, a success flag, a message and a read-only profile result. The profile covers the
 * user id, names, email, phone and std code, QR code, balance, earned points and amount, profile
 * image, an email-verified flag and two document status fields.
 */
package com.app.ezeepay.model;

public class GetProfileResponse {
    private int status;
    private boolean isSuccess;
    private String message;
    private Result result;

    public int getStatus() { return status; }
    public boolean isIsSuccess() { return isSuccess; }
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
        /**
         * currentBalance, earnedPoints and earnedAmount are strings, so callers parse them before
         * any arithmetic.
         */
        private String currentBalance;
        private String earnedPoints;
        private String earnedAmount;
        private String profileImage;
        private boolean emailVerified;
        /**
         * documetStatus is an int and docStatus is a boolean. They are separate fields, and
         * nothing here keeps one in line with the other.
         */
        private int documetStatus;
        private boolean docStatus;

        public int getWalletUserId() { return walletUserId; }
        public String getFirstName() { return firstName; }
        public String getLastName() { return lastName; }
        public String getEmailId() { return emailId; }
        public String getMobileNo() { return mobileNo; }
        public String getStdCode() { return stdCode; }
        public String getQrCode() { return qrCode; }
        public String getCurrentBalance() { return currentBalance; }
        public String getEarnedPoints() { return earnedPoints; }
        public String getEarnedAmount() { return earnedAmount; }
        public String getProfileImage() { return profileImage; }
        public boolean isEmailVerified() { return emailVerified; }
        public int getDocumetStatus() { return documetStatus; }
        public boolean isDocStatus() { return docStatus; }
    }
}
