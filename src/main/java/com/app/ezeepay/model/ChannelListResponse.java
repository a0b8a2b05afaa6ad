/*
 * Holds a success flag, a message and a list of result items. Each item describes a service with a
 * numeric id, internal and display names, an image URL and its category id. Unlike several other
 * responses in this package, it has no status field.
 */
package com.app.ezeepay.model;

import java.util.List;

public class ChannelListResponse {
    private boolean isSuccess;
    private String message;
    private List<ResultItem> result;

    public boolean isIsSuccess() { return isSuccess; }
    public String getMessage() { return message; }
    public List<ResultItem> getResult() { return result; }

    public static class ResultItem {
        private int walletServiceId;
        private String serviceName;
        private String displayServiceName;
        private String imageUrl;
        private int serviceCategoryId;

        public int getWalletServiceId() { return walletServiceId; }
        public String getServiceName() { return serviceName; }
        public String getDisplayServiceName() { return displayServiceName; }
        public String getImageUrl() { return imageUrl; }
        public int getServiceCategoryId() { return serviceCategoryId; }
    }
}
