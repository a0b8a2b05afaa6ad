/*
 * Gson target for transaction history: the reply's result is one object wrapping a list of
 * TransactionListBean rows, each a flat record of amounts, ids, codes, phone numbers and comments.
 */
package com.app.ezeepay.model;

import java.util.List;

public class TransactionHistoryResponseBean {
    private int status;
    private boolean isSuccess;
    private String message;
    /**
     * An object, not a list as in other replies, so a JSON array under this key would fail to
     * parse.
     */
    private ResultItem result;

    public int getStatus() { return status; }
    public boolean isIsSuccess() { return isSuccess; }
    public String getMessage() { return message; }
    public ResultItem getResult() { return result; }

    public static class ResultItem {
        private List<TransactionListBean> transactionList;

        public List<TransactionListBean> getTransactionList() { return transactionList; }

        public static class TransactionListBean {
            /**
             * Int codes default to 0 when their key is absent, so 0 cannot be told apart from a
             * missing value.
             */
            private int dataType;
            private String rowLabel;
            /**
             * Amounts and the wallet transaction id are strings and reach callers unparsed.
             */
            private String transactionAmount;
            private String walletTransactionId;
            private String createdDate;
            private int transactionCode;
            private int transactionTypeInfo;
            /**
             * The key is spelled "commisionAmount" as the field is; renaming the field breaks the
             * mapping.
             */
            private String commisionAmount;
            private String accountNo;
            private String comments;
            private int transactionStatus;
            private String serviceName;
            /**
             * Sender and receiver numbers come as separate strings.
             */
            private String fromMobileNo;
            private String toMobileNo;
            private String bankTransactionId;
            /**
             * Defaults to 0 when absent, like the other int fields.
             */
            private int receiverId;

            public int getDataType() { return dataType; }
            public String getRowLabel() { return rowLabel; }
            public String getTransactionAmount() { return transactionAmount; }
            public String getWalletTransactionId() { return walletTransactionId; }
            public String getCreatedDate() { return createdDate; }
            public int getTransactionCode() { return transactionCode; }
            public int getTransactionTypeInfo() { return transactionTypeInfo; }
            public String getCommisionAmount() { return commisionAmount; }
            public String getAccountNo() { return accountNo; }
            public String getComments() { return comments; }
            public int getTransactionStatus() { return transactionStatus; }
            public String getServiceName() { return serviceName; }
            public String getFromMobileNo() { return fromMobileNo; }
            public String getToMobileNo() { return toMobileNo; }
            public String getBankTransactionId() { return bankTransactionId; }
            public int getReceiverId() { return receiverId; }
        }
    }
}
