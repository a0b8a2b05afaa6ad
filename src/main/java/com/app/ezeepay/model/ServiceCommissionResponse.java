/*
 * Gson target for a list of service charge rows; unlike its sibling replies it has no status
 * field, so any status key in the reply is ignored.
 */
package com.app.ezeepay.model;

import java.util.List;

public class ServiceCommissionResponse {
    private boolean isSuccess;
    private String message;
    private List<ResultItem> result;

    public boolean isIsSuccess() { return isSuccess; }
    public String getMessage() { return message; }
    public List<ResultItem> getResult() { return result; }

    public static class ResultItem {
        private int serviceId;
        private int walletServiceId;
        private String walletServiceName;
        /**
         * Percentage, benchmark and flat charges are doubles and default to 0.0 when absent; this
         * class does not combine them.
         */
        private double percentage;
        private double benchmarkCharges;
        private double flatCharges;
        private String bankCode;
        private int merchantId;
        /**
         * Two amount figures per row, kept as doubles with the field names as spelled, which are
         * also the JSON keys.
         */
        private double amountInCedi;
        private double amountInDoller;

        public int getServiceId() { return serviceId; }
        public int getWalletServiceId() { return walletServiceId; }
        public String getWalletServiceName() { return walletServiceName; }
        public double getPercentage() { return percentage; }
        public double getBenchmarkCharges() { return benchmarkCharges; }
        public double getFlatCharges() { return flatCharges; }
        public String getBankCode() { return bankCode; }
        public int getMerchantId() { return merchantId; }
        public double getAmountInCedi() { return amountInCedi; }
        public double getAmountInDoller() { return amountInDoller; }
    }
}
