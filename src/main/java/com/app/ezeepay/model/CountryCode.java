/*
 * Mutable country entry with an id, a country code, an ISD code, a name and a flag value, each
 * with a setter. countryCode can be set but has no getter, so it cannot be read back through this
 * class.
 */
package com.app.ezeepay.model;

public class CountryCode {
    private int countryId;
    private String countryCode;
    private String isdCode;
    private String name;
    private String countryFlag;

    public int getCountryId() { return countryId; }
    public void setCountryId(int countryId) { this.countryId = countryId; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getIsdCode() { return isdCode; }
    public void setIsdCode(String isdCode) { this.isdCode = isdCode; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCountryFlag() { return countryFlag; }
    public void setCountryFlag(String countryFlag) { this.countryFlag = countryFlag; }
}
