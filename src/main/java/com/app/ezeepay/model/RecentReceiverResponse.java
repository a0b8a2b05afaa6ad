/*
 * Gson target for a recent-receivers reply: status, success flag and message over a list of
 * ResultBean rows, each a past receiver with name, images, service name, phone parts, receiver id
 * and account number.
 */
package com.app.ezeepay.model;

import java.util.List;

public class RecentReceiverResponse {
    private int status;
    private boolean isSuccess;
    private String message;
    private List<ResultBean> result;

    public int getStatus() { return status; }
    public boolean isIsSuccess() { return isSuccess; }
    public String getMessage() { return message; }
    public List<ResultBean> getResult() { return result; }

    public static class ResultBean {
        private String name;
        private String profileImage;
        private String serviceName;
        private String imageUrl;
        private String mobileNo;
        /**
         * The phone number arrives split into this code and mobileNo; both are raw strings.
         */
        private String stdCode;
        /**
         * Defaults to 0 when the key is absent.
         */
        private int receiverId;
        private String accountNo;

        public String getName() { return name; }
        public String getProfileImage() { return profileImage; }
        public String getServiceName() { return serviceName; }
        public String getImageUrl() { return imageUrl; }
        public String getMobileNo() { return mobileNo; }
        public String getStdCode() { return stdCode; }
        public int getReceiverId() { return receiverId; }
        public String getAccountNo() { return accountNo; }
    }
}
