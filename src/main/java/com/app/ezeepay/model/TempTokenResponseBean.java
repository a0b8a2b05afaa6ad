/*
 * Gson target for a temporary-token reply: success flag bound from "isSuccess", a message, and a
 * Result with token, public key and private key strings.
 */
package com.app.ezeepay.model;

import com.google.gson.annotations.SerializedName;

public class TempTokenResponseBean {
    @SerializedName("isSuccess")
    private boolean success;
    private String message;
    private Result result;

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public Result getResult() { return result; }

    /**
     * Null when the reply has no "result" key; check it before reading the token.
     */
    public static class Result {
        private String token;
        private String publicKey;
        private String privateKey;

        public String getToken() { return token; }
        public String getPublicKey() { return publicKey; }
        public String getPrivateKey() { return privateKey; }
    }
}
