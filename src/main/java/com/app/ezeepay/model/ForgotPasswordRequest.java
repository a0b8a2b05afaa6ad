/*
 * Request body carrying a single email address, set through its only method.
 */
package com.app.ezeepay.model;

public class ForgotPasswordRequest {
    private String email;

    public void setEmail(String email) { this.email = email; }
}
