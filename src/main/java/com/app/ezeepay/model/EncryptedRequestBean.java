/*
 * Wraps one string, request, as the whole body; it has no getter.
 */
package com.app.ezeepay.model;

public class EncryptedRequestBean {
    private String request;

    public void setRequest(String request) { this.request = request; }
}
