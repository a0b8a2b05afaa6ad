/*
 * Gson target for a merchant list reply: status, success flag and message wrap a list of
 * ResultItem rows, each read-only with id, name and image.
 */
package com.app.ezeepay.model;

import java.util.List;

public class MerchantListResponseModel {
    private int status;
    private boolean isSuccess;
    private String message;
    /**
     * Left null when the reply has no "result" key, so check it before iterating.
     */
    private List<ResultItem> result;

    public int getStatus() { return status; }
    public boolean isIsSuccess() { return isSuccess; }
    public String getMessage() { return message; }
    public List<ResultItem> getResult() { return result; }

    public static class ResultItem {
        private int merchantId;
        private String name;
        private String profileImage;

        public int getMerchantId() { return merchantId; }
        public String getName() { return name; }
        public String getProfileImage() { return profileImage; }
    }
}
