/*
 * Holds a status, a success flag, a message and a result nested three levels deep: Result wraps
 * CountryListResponse, which holds a list of Country entries, each with an id and a name. Reading
 * the countries takes getResult().getCountryListResponse().getCountries(). Any link in that chain
 * is null unless it was assigned.
 */
package com.app.ezeepay.model;

import java.util.List;

public class DTHIsdCodeResponse {
    private int status;
    private boolean isSuccess;
    private String message;
    private Result result;

    public int getStatus() { return status; }
    public boolean isIsSuccess() { return isSuccess; }
    public String getMessage() { return message; }
    public Result getResult() { return result; }

    public static class Result {
        private CountryListResponse countryListResponse;

        public CountryListResponse getCountryListResponse() { return countryListResponse; }

        public static class CountryListResponse {
            private List<Country> countries;

            public List<Country> getCountries() { return countries; }

            public static class Country {
                private int countryId;
                private String country;

                public int getCountryId() { return countryId; }
                public String getCountry() { return country; }
            }
        }
    }
}
