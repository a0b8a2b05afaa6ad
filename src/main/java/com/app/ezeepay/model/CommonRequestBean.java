/*
 * Request body with thirteen fields, filled through setters. A caller sets only what a given call
 * needs, and unset fields keep their defaults: null for strings, 0 for numbers and false for
 * accept. Only amount, isdCode and comment can be read back.
 */
package com.app.ezeepay.model;

public class CommonRequestBean {
    private String deviceUniqueId;
    private String amount;
    private String isdCode;
    private String mobileNo;
    private String password;
    private String beneficiaryName;
    private String comment;
    /**
     * storeId is a long while merchantId is a string, so the two ids are passed in different
     * forms.
     */
    private long storeId;
    private String merchantId;
    private int pageNo;
    private int transactionType;
    private boolean accept;
    /**
     * payMoneyRequestId is an int, so an unset value is sent as 0 rather than being absent.
     */
    private int payMoneyRequestId;

    public void setDeviceUniqueId(String deviceUniqueId) { this.deviceUniqueId = deviceUniqueId; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getIsdCode() { return isdCode; }
    public void setIsdCode(String isdCode) { this.isdCode = isdCode; }
    public void setMobileNo(String mobileNo) { this.mobileNo = mobileNo; }
    public void setPassword(String password) { this.password = password; }
    public void setBeneficiaryName(String beneficiaryName) { this.beneficiaryName = beneficiaryName; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public void setStoreId(long storeId) { this.storeId = storeId; }
    public void setMerchantId(String merchantId) { this.merchantId = merchantId; }
    public void setPageNo(int pageNo) { this.pageNo = pageNo; }
    public void setTransactionType(int transactionType) { this.transactionType = transactionType; }
    public void setAccept(boolean accept) { this.accept = accept; }
    public void setPayMoneyRequestId(int payMoneyRequestId) { this.payMoneyRequestId = payMoneyRequestId; }
}
