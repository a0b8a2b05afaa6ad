/*
 * Holds a status, a success flag, a message and a list of bundles. Each bundle has an id, a name,
 * an amount, a description, an account type and display content, all as strings.
 */
package com.app.ezeepay.model;

import java.util.List;

public class GetIspBundlesResponse {
    private int status;
    private boolean isSuccess;
    private String message;
    private List<ResultBean> result;

    public int getStatus() { return status; }
    public boolean isIsSuccess() { return isSuccess; }
    public String getMessage() { return message; }
    public List<ResultBean> getResult() { return result; }

    public static class ResultBean {
        private String bundleId;
        private String name;
        private String amount;
        private String description;
        private String accountType;
        private String displayContent;

        public String getBundleId() { return bundleId; }
        public String getName() { return name; }
        /**
         * name is the only bundle value that can be changed after the object is filled.
         */
        public void setName(String name) { this.name = name; }
        /**
         * amount is a string, so callers parse it themselves before any arithmetic.
         */
        public String getAmount() { return amount; }
        public String getDescription() { return description; }
        public String getAccountType() { return accountType; }
        public String getDisplayContent() { return displayContent; }
    }
}
