/*
 * Request body with fifteen setter-only fields: an account, amounts in three forms, a beneficiary,
 * a channel and channel id, a comment, a customer, an ISD code, a password, a product id, a
 * category name and id, and a wallet user id. Some names use underscores, such as account_number
 * and product_id, while others are camel case. Keep each name exactly as written wherever the body
 * is serialized by field name.
 */
package com.app.ezeepay.model;

public class DTHInternationalRechargeRequest {
    private String account_number;
    private String amount;
    /**
     * All amounts are strings, so any formatting or rounding is done by the caller before the
     * value is set.
     */
    private String amountInLocalCountry;
    private String amountInUsd;
    private String beneficiaryName;
    private String channel;
    /**
     * chennelId, serviceCategoryId and walletUserId are ints and stay 0 when not set.
     */
    private int chennelId;
    private String comment;
    private String customer;
    private String ISD;
    private String password;
    private String product_id;
    private String serviceCategory;
    private int serviceCategoryId;
    private int walletUserId;

    public void setAccount_number(String account_number) { this.account_number = account_number; }
    public void setAmount(String amount) { this.amount = amount; }
    public void setAmountInLocalCountry(String amountInLocalCountry) { this.amountInLocalCountry = amountInLocalCountry; }
    public void setAmountInUsd(String amountInUsd) { this.amountInUsd = amountInUsd; }
    public void setBeneficiaryName(String beneficiaryName) { this.beneficiaryName = beneficiaryName; }
    public void setChannel(String channel) { this.channel = channel; }
    public void setChennelId(int chennelId) { this.chennelId = chennelId; }
    public void setComment(String comment) { this.comment = comment; }
    public void setCustomer(String customer) { this.customer = customer; }
    public void setISD(String ISD) { this.ISD = ISD; }
    public void setPassword(String password) { this.password = password; }
    public void setProduct_id(String product_id) { this.product_id = product_id; }
    public void setServiceCategory(String serviceCategory) { this.serviceCategory = serviceCategory; }
    public void setServiceCategoryId(int serviceCategoryId) { this.serviceCategoryId = serviceCategoryId; }
    public void setWalletUserId(int walletUserId) { this.walletUserId = walletUserId; }
}
