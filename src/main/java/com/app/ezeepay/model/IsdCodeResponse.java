/*
 * Holds a status, a success flag that Gson reads from the JSON key isSuccess, a message and a list
 * of countries. Each country has an id, a country code, an ISD code, a name and a flag.
 */
package com.app.ezeepay.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IsdCodeResponse {
    private int status;
    @SerializedName("isSuccess")
    private boolean success;
    private String message;
    private List<ResultBean> result;

    public int getStatus() { return status; }
    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public List<ResultBean> getResult() { return result; }

    /**
     * Carries the same five values as CountryCode but is read-only, so turning an entry into a
     * CountryCode means copying each value through its setters.
     */
    public static class ResultBean {
        private int countryId;
        private String countryCode;
        private String isdCode;
        private String name;
        private String countryFlag;

        public int getCountryId() { return countryId; }
        public String getCountryCode() { return countryCode; }
        public String getIsdCode() { return isdCode; }
        public String getName() { return name; }
        public String getCountryFlag() { return countryFlag; }
    }
}
