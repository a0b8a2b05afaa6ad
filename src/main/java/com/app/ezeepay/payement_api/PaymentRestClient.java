/*
 * Builds a fresh OkHttp and Retrofit stack on each getApis call; an interceptor reads the login
 * flag and tokens from preferences on every request, so a login after the client is built still
 * changes the header sent.
 */
package com.app.ezeepay.payement_api;

import com.app.ezeepay.api.ApiConstants;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for the pay-services calls, on the same base URL, headers and Gson settings as
 * RestClient.
 */
public class PaymentRestClient {

    /**
     * isLogin true sends the auth token once the user has logged in and the device token before
     * that; false always sends the device token.
     */
    public static PaymentApiServices getApis(final boolean isLogin) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs only request and response lines, not headers or bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(chain -> {
                    // Interceptors run in the order added, so the logger sees the request before
                    // these headers go on.
                    PrefrenceUtil preference = PrefrenceUtil.getInstance(Application.getInstance());
                    // Example: isLogin true and prefIsLogin true sends prefAuthToken; if either is
                    // false it sends prefDeviceToken, with "" passed as the fallback value.
                    String token = isLogin && preference.getBoolean("prefIsLogin", false)
                            ? preference.getString("prefAuthToken", "")
                            : preference.getString("prefDeviceToken", "");
                    Request newRequest = chain.request().newBuilder()
                            .addHeader(ApiConstants.TOKEN, token)
                            .addHeader("appVersion", "2")
                            .build();
                    return chain.proceed(newRequest);
                })
                .build();

        // Listing modifiers replaces Gson's default exclusions, so FINAL is added to transient and
        // static; serializeNulls writes null fields instead of dropping them.
        return new Retrofit.Builder()
                .baseUrl(ApiConstants.BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(
                        new GsonBuilder()
                                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                                .serializeNulls()
                                .create()))
                .build()
                .create(PaymentApiServices.class);
    }
}
