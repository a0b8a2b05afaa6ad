/*
 * Mutable profile update body with first name, last name, email and profile image strings, each
 * with a getter and setter and no checks.
 */
package com.app.ezeepay.model;

public class UpdateProfileModelRequest {
    private String firstName;
    private String lastName;
    private String emailId;
    /**
     * Holds whatever string the caller sets; nothing here checks its form.
     */
    private String profileImage;

    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getEmailId() { return emailId; }
    public void setEmailId(String emailId) { this.emailId = emailId; }
    public String getProfileImage() { return profileImage; }
    public void setProfileImage(String profileImage) { this.profileImage = profileImage; }
}
