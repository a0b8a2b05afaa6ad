/*
 * Holds a success flag, a message and a list of banks, each with a name, a code and an additional
 * flag. bankName can also be overwritten through its setter.
 */
package com.app.ezeepay.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetBankListResponse {
    private boolean isSuccess;
    private String message;
    private List<ResultItem> result;

    public boolean isIsSuccess() { return isSuccess; }
    public String getMessage() { return message; }
    public List<ResultItem> getResult() { return result; }

    public static class ResultItem {
        private String bankName;
        private String bankCode;
        /**
         * Gson fills this field from either JSON key, isAdditional or additional, and writes it
         * out as isAdditional.
         */
        @SerializedName(value = "isAdditional", alternate = "additional")
        private boolean additional;

        public String getBankName() { return bankName; }
        public void setBankName(String bankName) { this.bankName = bankName; }
        public String getBankCode() { return bankCode; }
        public boolean isAdditional() { return additional; }
    }
}
