package com.app.ezeepay.payement_api;

import com.app.ezeepay.model.EncryptedRequestBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import static com.app.ezeepay.api.ApiConstants.EDSA_BILL_PAYMENT;

/**
 * Pay-services endpoints. Each takes the encrypted PaymentReq map and returns the encrypted reply
 * as a String, like the calls in ApiServices.
 */
public interface PaymentApiServices {
    /**
     * Paths without a leading slash are resolved relative to BASE_URL, so they keep its path
     * prefix.
     */
    @POST("PayServicesController/AirtimeServices")
    Call<String> getAirtimePayResponse(@Body EncryptedRequestBean request);

    @POST("PayServicesController/InternetServices")
    Call<String> getPayIspService(@Body EncryptedRequestBean request);

    @POST("PayServicesController/TVServices")
    Call<String> getTVPayResponse(@Body EncryptedRequestBean request);

    @POST("PayServicesController/MobileMoneyServices")
    Call<String> getPayMobileMoneyService(@Body EncryptedRequestBean request);

    /**
     * The path comes from a shared constant instead of a literal. It is resolved against BASE_URL
     * like the others.
     */
    @POST(EDSA_BILL_PAYMENT)
    Call<String> getEDSAPaymentResponse(@Body EncryptedRequestBean request);
}
