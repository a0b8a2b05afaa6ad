/*
 * Callback that carries a country id, passed as a string.
 */
package com.app.ezeepay.interfaces;

public interface GetCountryListInterface {
    void getCountryListCallInterface(String countryId);
}
