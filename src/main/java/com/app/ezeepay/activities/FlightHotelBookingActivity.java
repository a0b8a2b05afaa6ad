/*
 * Fetches a URL from the server when the screen starts and shows it in a WebView with JavaScript
 * on. The reply is decrypted into a booking response, and the logout status opens a logout dialog.
 * A success status with the success flag set and a non-null result string attaches a
 * progress-tracking client and loads that string. A false success flag, an empty body or an HTTP
 * error shows a message instead.
 */
package com.app.ezeepay.activities;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.app.ezeepay.R;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.model.FlightAndHotelBookingReponse;
import com.app.ezeepay.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FlightHotelBookingActivity extends BaseActivity {

    WebView webView;
    LinearLayout parentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initializeUi() {
        setUpFindViewById();
        // Views are looked up first because the request callbacks use parentLayout and webView.
        callFlightAndBookingApi();
    }

    private void setUpFindViewById() {
        parentLayout = (LinearLayout) findViewById(R.id.parent_view);
        webView = findViewById(R.id.flight_hotel_web_view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_flight_hotel_booking;
    }

    private void loadWebView() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress runs from 0 to 100; the dialog stays shown for every lower value and
                // closes only at 100.
                if (progress == 100) {
                    showHideProgressDialog(false);
                } else {
                    showHideProgressDialog(true);
                }
            }
        });
    }

    private void callFlightAndBookingApi() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            // This call takes no arguments, so the page comes entirely from the server reply.
            final Call<String> call = RestClient.getApis(true).getFlightAndHotelDetailsl();
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                    try {
                        // Progress is hidden before handling, so the dialog is closed even if
                        // decrypting or reading the result throws into the catch below.
                        showHideProgressDialog(false);
                        handleFlightAndHotelBookingResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utility.showSnackbarMessage(FlightHotelBookingActivity.this, parentLayout, getResources().getString(R.string.msg_something_went_wrong));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(FlightHotelBookingActivity.this, parentLayout, getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            Utility.showSnackbarMessage(this, parentLayout, getResources().getString(R.string.alert_no_internet));
        }
    }

    private void handleFlightAndHotelBookingResponse(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                FlightAndHotelBookingReponse bookingResponse = Utility.getDecryptedObject(FlightHotelBookingActivity.this,
                        response.body(), FlightAndHotelBookingReponse.class);
                // Logout is checked before success; a status matching neither leaves the screen as
                // it is.
                if (bookingResponse.getStatus() == AppConstants.STATUS_LOGOUT) {
                    Utility.showMultiLoginLogoutDialog(FlightHotelBookingActivity.this, bookingResponse.getMessage());
                } else {
                    if (bookingResponse.getStatus() == AppConstants.STATUS_SUCCESS) {

                        if (bookingResponse.isSuccess()) {
                            if (bookingResponse.getResult() != null && bookingResponse.getResult().responseString != null) {
                                // The chrome client is set before loadUrl so that progress from
                                // the very first load already reaches the dialog.
                                loadWebView();
                                openFlightAndHotelWebView(bookingResponse.getResult().responseString);
                            }
                        } else {
                            Utility.showSnackBarWithActionButton(this, parentLayout, bookingResponse.getMessage(), getString(R.string.dismiss), this);
                        }
                    }
                }
            } else {
                Utility.showSnackBarWithActionButton(this, parentLayout, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), this);
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(FlightHotelBookingActivity.this, getString(R.string.msg_something_went_wrong), parentLayout);
        }
    }

    private void openFlightAndHotelWebView(String result) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(result);

    }

}
