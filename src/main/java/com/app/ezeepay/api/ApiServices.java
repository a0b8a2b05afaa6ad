/*
 * Declares the server calls as a Retrofit interface, and RestClient.getApis builds its
 * implementation. That implementation turns each method into an HTTP request to BASE_URL plus the
 * annotated path, with the Token and appVersion headers added. Most calls post an
 * EncryptedRequestBean serialized by Gson and return the result as a String, while a few return
 * typed beans. A method only builds a Call; nothing is sent until the caller executes or enqueues
 * it.
 */
package com.app.ezeepay.api;

import com.app.ezeepay.model.CommonRequestBean;
import com.app.ezeepay.model.DTHIsdCodeResponse;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.IsdCodeResponse;
import com.app.ezeepay.model.ShareAndEarnRespo;
import com.app.ezeepay.model.TempTokenResponseBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import static com.app.ezeepay.api.ApiConstants.*;

public interface ApiServices {
    /**
     * Gson is the only converter RestClient registers, so a Call<String> reads the response body
     * as a JSON string value. A body that is a JSON object or array fails to convert.
     */
    @POST(LOGIN_API)
    Call<String> loginApi(@Body EncryptedRequestBean loginDtls);

    @POST(SIGNUP_API)
    Call<String> signUpApi(@Body EncryptedRequestBean signUpDtls);

    @POST(VERIFY_API)
    Call<String> verifyApi(@Body EncryptedRequestBean verifyDtls);

    @POST(SENDOTP_API)
    Call<String> sendOtpApi(@Body EncryptedRequestBean otpDtls);

    @POST(FORGOT_API)
    Call<String> forgetApi(@Body EncryptedRequestBean forgotDtls);

    /**
     * A GET with no body, so the session to end is identified only by the headers RestClient adds.
     */
    @GET(LOGOUT_API)
    Call<String> logOutApi();

    @POST(GET_PROFILE)
    Call<String> getprofileapi();

    @POST(FIND_CURRENT_BALANCE)
    Call<String> getCurrentBalance(@Body EncryptedRequestBean currentbalance);

    @POST(DOC_UPLOAD)
    Call<String> docUpload(@Body EncryptedRequestBean docDtls);

    @POST(FEEDBACK_)
    Call<String> feedbackapi();

    @POST(SEND_REQUEST)
    Call<String> sendRequestCallBack();

    @POST(UPDATE_PROFILE)
    Call<String> updateprofileapi(@Body EncryptedRequestBean updatebDtls);

    /**
     * Typed rather than String, so Gson maps the JSON reply onto IsdCodeResponse and that class's
     * field mapping decides what is read.
     */
    @GET(ISD_CODE)
    Call<IsdCodeResponse> isdApi();

    @POST(RECENT_TRANSACTION_LIST_API)
    Call<String> getRecentTransactionApiList(@Body EncryptedRequestBean mRequest);

    @POST(GET_SUB_CATEGORY_LIST)
    Call<String> getSubCategoryList(@Body EncryptedRequestBean request);

    @POST(CHANGE_PASSWORD)
    Call<String> changepasswordapi(@Body EncryptedRequestBean docDtls);

    @GET(FAQ)
    Call<String> faqApi();

    @POST(BANNER_IMAGES)
    Call<String> getBannerImages();


    /*----------------------------------------PAY MONEY-------------------------------------*/
    @POST(PAY_MONEY)
    Call<String> payMoney(@Body EncryptedRequestBean paymoneyDetails);

    /*----------------------------------------PAY MONEY Transfer to Bank-------------------------------------*/
    @POST(GET_BANK_LIST)
    Call<String> getBankList();

    @POST(PAY_MONEY_TRANSFER_TO_BANK)
    Call<String> payMoneyTransferToBank(@Body EncryptedRequestBean paymoneyDetails);

    @POST(MOBILE_MONEY_PAYMENT)
    Call<String> mobileMoneyPayment(@Body EncryptedRequestBean optMobileMoneyMapRequestBean);

    @POST(GET_BUNDLES)
    Call<String> getBundles(@Body EncryptedRequestBean optMobileMoneyMapRequestBean);

    @POST(GET_DTH_PRODUCT_LIST)
    Call<String> getDTHProductList(@Body EncryptedRequestBean optMobileMoneyMapRequestBean);

    /*------------------------------------- International Recharge-----------------------------------------*/

    @POST(PAY_AT_DTH_RECHARGE)
    Call<String> payAtDTHRecharge(@Body EncryptedRequestBean phoneRequest);

    @POST(INTERNATIONAL_RECHARGE_GET_PRODUCT)
    Call<String> getInternationalRechargeProductList(@Body EncryptedRequestBean mRequest);

    @POST(PAY_INTERNATIONAL_RECHARGE)
    Call<String> payInternationalRecharge(@Body EncryptedRequestBean mRequest);

    @POST(GET_CHANNEL_LIST)
    Call<String> findChannelList(@Body EncryptedRequestBean phoneRequest);

    /*....................DTH......*/
    @POST(GET_DTH_OPERATOR_LIST)
    Call<String> getDTHOperatorList(@Body EncryptedRequestBean mRequest);

    @POST(GET_DTH_SERVICE_LIST)
    Call<String> getDTHServiceList(@Body EncryptedRequestBean mRequest);


    @POST(ANONYMOUS_USER)
    Call<String> getAnonymousUser(@Body EncryptedRequestBean mRequest);

    @POST(CHANGE_NOTIFICATION)
    Call<String> changenotifiactionApi();

    /*Get merchant*/
    @GET(MERCHANT_REQUEST)
    Call<String> merchantListApi();

    /*View payment request */
    @POST(VIEW_PAYMENT_REQUEST)
    Call<String> viewPaymentRequest(@Body EncryptedRequestBean mRequest);

    /*Make PAyment Request */
    @POST(PAYMENT_REQUEST)
    Call<String> paymentRequest(@Body EncryptedRequestBean mRequest);

    /*View Transaction List */
    @POST(VIEW_TRANSACTION)
    Call<String> viewTransaction(@Body EncryptedRequestBean mRequest);

    /*Manage Payment Request */
    @POST(MANAGE_PAYMENT_REQUEST)
    Call<String> managePaymentRequest(@Body EncryptedRequestBean mRequest);

    /*Pay To merchant */
    @POST(MERCHANT_REQUEST_PAY)
    Call<String> merchantPayApi(@Body EncryptedRequestBean mRequest);

    /*Check IS FIRST TRANSACTION */
    @POST(IS_FIRST_TRANSACTION)
    Call<String> isFirstTransaction(@Body EncryptedRequestBean mRequest);

    /*Check IS VERIFIED ACCOUNT */
    @POST(IS_VERIFIED_ACC)
    Call<String> isVerifiedAccount(@Body EncryptedRequestBean mRequest);

    /*SAVE FEED BACk*/
    @POST(SAVE_FEEDBACK)
    Call<String> saveFeedBACK(@Body EncryptedRequestBean mRequest);

    /*Download Transaction List */
    @POST(DOWNLOAD_TRANSACTION)
    Call<String> downloadTransaction(@Body EncryptedRequestBean mRequest);

    @POST(CARD_PAYMENT)
    Call<String> cardPayment(@Body EncryptedRequestBean mRequest);

    /**
     * These three notification calls post an empty body, and the server receives nothing about the
     * user beyond the Token and appVersion headers.
     */
    @POST(GET_NOTIFICATION_COUNT)
    Call<String> getNotificationCount();

    @POST(GET_NOTIFICATION_LIST)
    Call<String> getNotificationList();

    @POST(UPDATE_READ_NOTIFICATION_STATUS)
    Call<String> updateReadNotificationStatus();

    @POST(REDEEM_POINTS)
    Call<String> redeemPoints(@Body EncryptedRequestBean mRequest);

    @POST(REDEEM_HISTORY)
    Call<String> redeemHistory(@Body EncryptedRequestBean mRequest);

    @POST(FLIGHT_AND_HOTEL)
    Call<String> getFlightAndHotelDetailsl();

    /**
     * The only call whose body is a CommonRequestBean instead of an EncryptedRequestBean, and its
     * reply is parsed into TempTokenResponseBean.
     */
    @POST(GENERATE_TEMP_TOKEN)
    Call<TempTokenResponseBean> generateTempToken(@Body CommonRequestBean mRequest);

    /**
     * A GET whose reply Gson maps onto DTHIsdCodeResponse.
     */
    @GET(COUNTRY_LIST_FOR_DTH)
    Call<DTHIsdCodeResponse> getCountryListForDTH();

    /*..........KYC Detail.......*/
    @POST(KYC_DETAILS)
    Call<String> getKycDetail(@Body EncryptedRequestBean mRequest);

    /*
    *   referral url
    * */
    @POST(GET_REFERAL_URL)
    Call<String> getReferalUrl(@Body EncryptedRequestBean mRequest);

    /**
     * Posts an empty body and parses the reply into ShareAndEarnRespo instead of a String.
     */
    @POST(SHARE_AND_EARN)
    Call<ShareAndEarnRespo> shareAndEarn();


    @POST(SERVICE_COMMISSION_LIST)
    Call<String> serviceCommissionList();

    @POST(SEND_VERIFICATION_EMAIL)
    Call<String> sendVerificationEmail(@Body EncryptedRequestBean verifyDtls);


}
