/*
 * Builds the ApiServices implementation. An OkHttp client stamps each request with a token taken
 * from saved preferences and a fixed app version, and Retrofit on BASE_URL converts bodies with
 * Gson.
 */
package com.app.ezeepay.api;

import com.app.ezeepay.application.Application;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Modifier;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/*
* The Rest Client will be called here*/
public class RestClient {

    /**
     * Each call builds a new OkHttpClient and Retrofit, so instances from separate calls share no
     * connection pool.
     */
    public static ApiServices getApis(final boolean isLogin) {

        // Adds the auth token (or device token) and app version headers to every request
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Read on every request, so a token saved after getApis still applies. Only
                // isLogin true together with prefIsLogin true picks prefAuthToken; every other
                // combination picks prefDeviceToken. A missing key gives "" and the header is
                // still sent with an empty value.
                String token = "";
                if (isLogin) {
                    if (PrefrenceUtil.getInstance(Application.getInstance()).getBoolean("prefIsLogin", false)) {
                        token = PrefrenceUtil.getInstance(Application.getInstance()).getString("prefAuthToken", "");
                    }
                    else {
                        token = PrefrenceUtil.getInstance(Application.getInstance()).getString("prefDeviceToken", "");
                    }
                }
                else {
                    token = PrefrenceUtil.getInstance(Application.getInstance()).getString("prefDeviceToken", "");
                }
                // addHeader appends rather than replaces, so a request already carrying Token
                // would send it twice.
                Request newRequest = chain.request().newBuilder()
                        .addHeader(ApiConstants.TOKEN, token)
                        .addHeader("appVersion", "2")
                        .build();
                return chain.proceed(newRequest);
            }
        };
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Interceptors run in the order added, so the logger sees each request before Token and
        // appVersion are attached.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(interceptor)
                .build();

        // Final fields are excluded along with transient and static ones, so a final field in a
        // request bean is never sent, and serializeNulls writes unset fields as JSON null.
        return new Retrofit.Builder()
                .baseUrl(ApiConstants.BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(
                        new GsonBuilder()
                                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                                .serializeNulls()
                                .create()))
                .build()
                .create(ApiServices.class);
    }
}
