/*
 * Request body built only through setters. The top level carries an amount, a password and two
 * flags. It also has two optional nested blocks: MerchantContentBean with a merchant id, amount,
 * comment and password, and PayMoneyContentBean with channel, customer, ISD, invoice, comment,
 * category and channel-id details. Nothing in the class ties the flags to the blocks, so the
 * caller decides which block to fill.
 */
package com.app.ezeepay.model;

public class CardPaymentRequestBean {
    private String amount;
    private String password;
    /**
     * isAddDuringPay exists both here and inside PayMoneyContentBean. The two are set
     * independently, so a caller that needs them to agree must set both.
     */
    private boolean isAddDuringPay;
    private boolean isMerchant;
    /**
     * Both nested blocks stay null until their setters are called.
     */
    private MerchantContentBean merchantContent;
    private PayMoneyContentBean payMoneyContent;

    public void setAmount(String amount) { this.amount = amount; }
    public void setPassword(String password) { this.password = password; }
    public void setIsAddDuringPay(boolean isAddDuringPay) { this.isAddDuringPay = isAddDuringPay; }
    public void setIsMerchant(boolean isMerchant) { this.isMerchant = isMerchant; }
    public void setMerchantContent(MerchantContentBean merchantContent) { this.merchantContent = merchantContent; }
    public void setPayMoneyContent(PayMoneyContentBean payMoneyContent) { this.payMoneyContent = payMoneyContent; }

    public static class MerchantContentBean {
        private int merchantId;
        private String amount;
        private String comment;
        private String password;

        public void setMerchantId(int merchantId) { this.merchantId = merchantId; }
        public void setAmount(String amount) { this.amount = amount; }
        public void setComment(String comment) { this.comment = comment; }
        public void setPassword(String password) { this.password = password; }
    }

    public static class PayMoneyContentBean {
        private String amount;
        private String channel;
        private String customer;
        private String ISD;
        private String password;
        private String invoiceNo;
        private String comment;
        private String serviceCategory;
        private int serviceCategoryId;
        /**
         * chennelId is an int while channel is a string. They are set separately, and nothing
         * keeps them in step.
         */
        private int chennelId;
        private boolean isAddDuringPay;

        public void setAmount(String amount) { this.amount = amount; }
        public void setChannel(String channel) { this.channel = channel; }
        public void setCustomer(String customer) { this.customer = customer; }
        public void setISD(String ISD) { this.ISD = ISD; }
        public void setPassword(String password) { this.password = password; }
        public void setInvoiceNo(String invoiceNo) { this.invoiceNo = invoiceNo; }
        public void setComment(String comment) { this.comment = comment; }
        public void setServiceCategory(String serviceCategory) { this.serviceCategory = serviceCategory; }
        public void setServiceCategoryId(int serviceCategoryId) { this.serviceCategoryId = serviceCategoryId; }
        public void setChennelId(int chennelId) { this.chennelId = chennelId; }
        public void setIsAddDuringPay(boolean isAddDuringPay) { this.isAddDuringPay = isAddDuringPay; }
    }
}
