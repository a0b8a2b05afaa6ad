/*
 * Mutable bean of six String fields with one getter and one setter each, and no logic. Every field
 * is null until it is set, and the amount is kept as text, so whoever reads it must parse it.
 */
package com.app.ezeepay.db.model;

public class WalletServicesEntity {
    private String customer;
    private String amount;
    private String channel;
    private String comment;
    private String isd;
    private String mId;

    public String getCustomer() { return customer; }
    public void setCustomer(String customer) { this.customer = customer; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public String getIsd() { return isd; }
    public void setIsd(String isd) { this.isd = isd; }
    /**
     * The accessor keeps the field's spelling, getmId rather than getMId.
     */
    public String getmId() { return mId; }
    public void setmId(String mId) { this.mId = mId; }
}
