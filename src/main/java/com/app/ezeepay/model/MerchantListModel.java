/*
 * Mutable holder for one merchant row: an int id plus name and profile-image strings, each reached
 * through a plain getter and setter with no checks.
 */
package com.app.ezeepay.model;

public class MerchantListModel {
    private int merchantId;
    private String name;
    private String profileImage;

    public int getMerchantId() { return merchantId; }
    public void setMerchantId(int merchantId) { this.merchantId = merchantId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getProfileImage() { return profileImage; }
    public void setProfileImage(String profileImage) { this.profileImage = profileImage; }
}
