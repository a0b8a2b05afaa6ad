/*
 * Holds the endpoint strings that the Retrofit interface ApiServices puts in its @GET and @POST
 * annotations. It also holds the base address that RestClient gives to Retrofit and the name of
 * the header that carries the token. Most values are paths relative to BASE_URL, so a request goes
 * to BASE_URL followed by the path. A few values are complete addresses or plain field names and
 * are never joined to BASE_URL.
 */
package com.app.ezeepay.api;

public class ApiConstants {
    /**
     * API URL's
     */
    public static String KEY_NAME="my_key";
    /**
     * Read from the "api.base.url" system property once, when the class is first loaded. Because
     * it is not a compile-time constant, it can only be used at runtime, as RestClient does, and
     * never inside an annotation. Retrofit rejects a base URL whose path does not end in "/", so
     * an override must keep the trailing slash that the default has.
     */
    public static final String BASE_URL = System.getProperty("api.base.url", "https://api.wallet-service.example/api/");

    /**
     * Paths carry no leading "/", so Retrofit resolves them under the base path: with the default
     * this gives ".../api/UserController/Login", whereas a leading "/" would resolve against the
     * host root and drop "api/". Each value used in an ApiServices annotation must stay static
     * final with a literal initializer, because annotation values have to be compile-time
     * constants.
     */
    public static final String LOGIN_API = "UserController/Login";
    public static final String SIGNUP_API = "UserController/SignUp";
    public static final String SENDOTP_API = "UserController/SendOtp";
    public static final String VERIFY_API = "UserController/VerifyOTP";
    public static final String FORGOT_API = "UserController/ForgotPassword";
    public static final String LOGOUT_API = "UserController/Logout";
    public static final String GET_PROFILE = "UserController/UserProfile";
    public static final String FIND_CURRENT_BALANCE = "UserController/FindCurrentBalance";
    public static final String DOC_UPLOAD = "UserController/DocumentUpload";
    public static final String UPDATE_PROFILE = "UserController/UpdateUserProfileForApp";
    public static final String IS_FIRST_TRANSACTION = "UserController/IsFirstTransaction";
    public static final String IS_VERIFIED_ACC = "ThridPartyApiController/IsVerifiedAccount";

    public static final String RECENT_TRANSACTION_LIST_API = "MasterDataController/RecentReceiver";
    public static final String CHANGE_PASSWORD = "UserController/ChangePassword";
    public static final String ISD_CODE = "MasterDataController/IsdCodes";
    /**
     * Unlike its neighbours, this is a complete file URL into the Android asset folder, so it does
     * not depend on BASE_URL.
     */
    public static final String TERMS_AND_CONDITION = "file:///android_asset/terms.html";

    public static final String MOBILE_MONEY_API_KEY="YOUR_MOBILE_MONEY_API_KEY";
    public static final String MOBILE_MONEY_SECRET_KEY="YOUR_MOBILE_MONEY_SECRET_KEY";

    public static final String MOBILE_MONEY_PAYMENT = "CardPaymentController/MobileMoneyServicesAggregator";

    public static final String BANNER_IMAGES = "MasterDataController/GetBanner";


    /*Header name for the auth token*/
    public static final String TOKEN ="Token";
    /**
     * These three are plain names rather than endpoint paths and are not joined to BASE_URL.
     */
    public static final String FB_EVENT_SIGN_UP = "SignUp";
    public static final String FB_FIRST_NAME = "FirstName";
    public static final String FB_EMAIL_ID = "EmailId";



    /*-------------------------------------------------------PAYMENT REQUEST ----------------------------------------------------*/

    public static final String PAY_MONEY = "PayMoneyController/PayMoney";
    /**
     * Same path as PAY_MERCHANY_SERVICE below, but held as a separate constant, so editing one
     * leaves the other pointing at the old path.
     */
    public static final String MERCHANT_REQUEST_PAY = "MerchantPaymentController/MerchantPayment";


    /*-------------------------------------------------------TransferBank ----------------------------------------------------*/
    public static final String GET_BANK_LIST = "TransferTobankController/GetBankListForApp";
    public static final String PAY_MONEY_TRANSFER_TO_BANK = "TransferTobankController/PayMoneyTransferToBank";


    /*-------------------------------------------------------Change notification----------------------------------------------------*/

    public static final String CHANGE_NOTIFICATION = "MasterDataController/ChangeNotification";


    /*-------------------------------------------------------FAQ ----------------------------------------------------*/

    public static final String FAQ = "MasterDataController/FAQ";

    /*-------------------------------------------------------FEEDBACK ----------------------------------------------------*/
    public static final String FEEDBACK_ = "MasterDataController/FeedBackTypes";


    /*-------------------------------------------------------REQUEST CALL BACK ----------------------------------------------------*/
    public static final String SEND_REQUEST = "MasterDataController/CallBack";

    /*-------------------------------------------------------MERCHANT REQUEST ----------------------------------------------------*/

    public static final String MERCHANT_REQUEST = "MasterDataController/GetMerchantListForApp";

    /**
     * The entries from here to DOWNLOAD_TRANSACTION all sit under PaymentRequestController, and
     * ApiServices posts an EncryptedRequestBean to each.
     */
    public static final String VIEW_PAYMENT_REQUEST = "PaymentRequestController/ViewPaymentRequests";

    public static final String PAYMENT_REQUEST = "PaymentRequestController/MakePaymentRequest";

    public static final String MANAGE_PAYMENT_REQUEST = "PaymentRequestController/ManagePaymentRequest";

    public static final String SAVE_FEEDBACK = "MasterDataController/SaveFeedBack";

    public static final String VIEW_TRANSACTION = "PaymentRequestController/ViewTransactions";

    public static final String DOWNLOAD_TRANSACTION = "PaymentRequestController/DownloadReport";

    /**
     * Identical to MERCHANT_REQUEST_PAY, which is the constant merchantPayApi uses.
     */
    public static final String PAY_MERCHANY_SERVICE= "MerchantPaymentController/MerchantPayment";

    public static final String INTERNATIONAL_RECHARGE_GET_PRODUCT= "InternationalRechargeController/GetProductList";


    /*----------------------------------------------GET BUNDLES------------------------------------------------------*/

    public static final String GET_BUNDLES = "MasterDataController/GetBundles";

    /*--------------------------------------EDSA Bill---------------------------------------------------*/

    public static final String EDSA_BILL_PAYMENT = "BillPaymentController/BillPayment";


    /*------------------------------------- International Recharge-----------------------------------------*/

    public static final String PAY_INTERNATIONAL_RECHARGE= "InternationalRechargeController/InternationalAirtimeServices";

    public static final String PAY_AT_DTH_RECHARGE= "InternationalRechargeController/InternationalDTHServices";

    /**
     * Fetched with GET and parsed into DTHIsdCodeResponse rather than read as a String.
     */
    public static final String COUNTRY_LIST_FOR_DTH= "InternationalRechargeController/GetCountryList";

    /*------------------------------------Anonymous user-----------------------------------------------------*/
    public static final String ANONYMOUS_USER= "AppDownloadLog/InsertLog";




    public static final String CARD_PAYMENT = "CardPaymentController/CardPayment";
    /**
     * The three notification paths are posted with no request body.
     */
    public static final String GET_NOTIFICATION_COUNT = "AppDownloadLog/GetNotificationCount";
    public static final String GET_NOTIFICATION_LIST = "AppDownloadLog/GetNotification";
    public static final String UPDATE_READ_NOTIFICATION_STATUS = "AppDownloadLog/UpdateNotificationStatus";

    /*................................GIFT CARDS..............................*/
    public static final String GET_CHANNEL_LIST = "MasterDataController/GetChannelList";
    public static final String GET_SUB_CATEGORY_LIST = "MasterDataController/SubCategory";

    public static final String REDEEM_POINTS = "CommonController/RedeemPoints";
    public static final String REDEEM_HISTORY = "CommonController/GetRedeemHistory";

    public static final String GET_DTH_OPERATOR_LIST="InternationalRechargeController/GetOperatorList";

    /**
     * Same path as GET_DTH_OPERATOR_LIST, so both names reach one server action, and only that
     * constant is used by getDTHOperatorList.
     */
    public static final String GET_GIFT_TV_RECHARGE_OPERATOR_LIST="InternationalRechargeController/GetOperatorList";

    public static final String GET_DTH_SERVICE_LIST="InternationalRechargeController/GetServiceList";

    public static final String GET_DTH_PRODUCT_LIST="InternationalRechargeController/GetDTHProductList";

    public static final String FLIGHT_AND_HOTEL ="ThridPartyApiController/FlightHotelBooking";

    /**
     * Posted with a CommonRequestBean rather than an encrypted body, and its reply is parsed into
     * TempTokenResponseBean.
     */
    public static final String GENERATE_TEMP_TOKEN ="SessionController/TempToken";

    public static final String KYC_DETAILS = "admin/documentdetail";
    /**
     * A complete address ending in the "url" query parameter, so whatever is appended becomes that
     * parameter's value. An appended address containing "&" would have to be percent-encoded to
     * stay inside it.
     */
    public static final String GOOGL_DOCS = "https://docs.google.com/viewer?url=";

    /*.............Referal url.............*/

    public static final String GET_REFERAL_URL = "CommonController/GetReferalUrl";
    public static final String AFRO_BASKET_LOGIN = "AfroBasket/AfroBasketLogin";


      /*...............Share and Earn................*/
    public static final String SHARE_AND_EARN = "User/ShareAndEarn";
    public static final String SERVICE_COMMISSION_LIST = "ThridPartyApiController/ServiceCommissionList";
    /**
     * These use the "User/" segment rather than "UserController/", so they resolve to a different
     * route from the user paths at the top.
     */
    public static final String SEND_VERIFICATION_EMAIL = "User/SendVerificationEmail";


    /**
     * hotel
     */
    public static final String BOOK_HOTEL = "ResortsController/BookHotel";
    public static final String GET_HOTEL_LIST = "ResortsController/GetHotels";



}
