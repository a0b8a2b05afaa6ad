/*
 * Holds one payment's amount, channel, customer, service category, password, ISD code, comment,
 * wallet user id and beneficiary, plus a provider image that Gson skips.
 */
package com.app.ezeepay.payement_api;

/**
 * Request of the pay-services calls (sent through Utility.getBeanToMap, which leaves out unset
 * fields) and row of the "pay_trans" recent-payee table. The provider image is kept only locally.
 */
public class PaymentReq {
    private String amount;
    private String channel;
    private String customer;
    /**
     * Lower-case key "servicecategory" as spelled; renaming the field renames the key.
     */
    private String servicecategory;
    /**
     * A string here, while other request classes use an int for this id.
     */
    private String serviceCategoryId;
    private String password;
    private String ISD;
    private String comment;
    /**
     * A boxed Integer, so it stays null until setWalletUserId runs instead of defaulting to 0.
     */
    private Integer walletUserId;
    private String beneficiaryName;
    /**
     * transient keeps this out of Gson output, both by Gson's default and by the exclusion list in
     * PaymentRestClient.
     */
    private transient String image;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setServicecategory(String servicecategory) {
        this.servicecategory = servicecategory;
    }

    public void setServiceCategoryId(String serviceCategoryId) {
        this.serviceCategoryId = serviceCategoryId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setISD(String ISD) {
        this.ISD = ISD;
    }

    /**
     * Takes an int and autoboxes it; there is no way to set it back to null.
     */
    public void setWalletUserId(int walletUserId) {
        this.walletUserId = walletUserId;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }
}
