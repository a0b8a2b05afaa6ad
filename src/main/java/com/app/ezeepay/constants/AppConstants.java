/*
 * Gathers the app's shared constants in one place. These include currency and country codes,
 * social links, amount limits, status and request codes, Intent extra and payload keys, date
 * patterns, notification and transaction type codes, and enums for service types, categories and
 * mobile money channels. Most fields are final, but a few are plain mutable statics that act as
 * global state readable and writable from anywhere. Several key strings look alike but differ, so
 * each pair must be used as written for values to match.
 */
package com.app.ezeepay.constants;

import android.os.Environment;

public class AppConstants {

    /**
     * Mutable global flag that starts as false on each process start, because nothing here
     * persists it.
     */
    public static boolean KYC_VERIFICATION_STATUS = false;
    public final static String APP_NAME = "SampleWallet";
    /**
     * Declares two currency codes in one statement, and both are compile-time constants.
     */
    public static final String CURRENCY_GHC = "GHC", CURRENCY_GHS = "GHS";
    /**
     * Not final, so any code can replace the default "LE" at runtime.
     */
    public static String CURRENCY_NAME = "LE";
    public final static String SL_FB_LINK = "https://m.facebook.com/samplewallet/";
    public final static String SL_TWITTER_LINK = "https://twitter.com/samplewallet";
    public final static String SL_INSTA_LINK = "https://www.instagram.com/samplewallet/";
    public final static String SL_GPLUS_LINK = "https://plus.google.com/u/0/000000000000000000000";
    public final static String SL_LINKEDIN_LINK = "https://www.linkedin.com/company/samplewallet/";
    public final static String SL_PINTEREST_LINK = "https://www.pinterest.com/samplewallet/";
    public final static String SL_WHATSUP_LINK = "https://api.whatsapp.com/send?phone=00000000000";
    public final static String YOUTUBE__HELP_LINK = "https://www.youtube.com/watch?v=aaaaaaaaaaa";
    /**
     * The same code with and without the leading plus sign, for contexts that need one form or the
     * other.
     */
    public static final String COUNTRY_CODE_WITH_PLUS = "+232";
    public static final String COUNTRY_CODE_WITHOUT_PLUS = "232";
    public final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Resolves at compile time to the single file name "sampleWalletQRCode.png".
     */
    public final static String QR_SS_NAME = "sampleWalletQRCode" + ".png";
    public final static String KEY_PUSH_MSG = "keyPushMsg";
    public final static String KEY_PUSH_TYPE = "keyPushType";
    public final static String KEY_IS_FROM_LOGIN = "isFromLogin";
    public final static String ALERT = "alert";
    public final static String CUSTOMER = "customer";
    public final static String KEY_WEB_URL = "keyWebUrl";
    public final static String ADD_MONEY = "add_money";
    public final static String PUSH_TYPE = "pushType";
    public final static String TOTAL_MONEY = "total_money";
    public final static String AMOUNT_WITH_FEE = "amount_with_fee";
    public final static String KYC_IMAGE = "result";
    public final static String KEY_QUERY_PARAM_VALUE = "keyQueryParamValue";
    public final static String MY_FIREBASE_MSG_SERVICE = "MyFirebaseMsgService";
    /**
     * Evaluated once, when the class is first loaded, from
     * Environment.getExternalStorageDirectory, and later storage changes are not picked up.
     */
    public final static String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Declared as long, while MIN_AMOUNT is an int, so comparisons against both limits promote to
     * long.
     */
    public final static long MAX_AMOUNT = 10000000;
    public final static long MAX_AMOUNT_INVOICE = 10000000;
    public final static int MIN_AMOUNT = 1;
    public final static int VALID_PHONE_DIGIT = 5;
    public final static int STATUS_SUCCESS = 200;
    public final static int STATUS_PENDING = 300;
    public final static int STATUS_LOGOUT = 401;
    /**
     * Result code passed when starting the merchant list, paired with the MERCHANT_KEY_NAME and
     * MERCHANT_KEY_id extras.
     */
    public final static int MERCHANT_LIST_CALLBACK = 101;
    public final static String MERCHANT_KEY_NAME="merchant_list_result";
    public final static String MERCHANT_KEY_id="merchant_id";
    public final static int PAYMENT_REQUEST_CODE = 105;
    public final static int SCANNER_QR_CODE_REQUEST_CODE = 49374;
    public final static String DISPLAY_NAME = "display_name";
    public static final String BANNER_URL_LINK = "bannerurl";
    public static final String KEY_IMAGE_URL = "image_url";

    public final static String LAST_LOGGED_IN = "LastLoggedIn";
    public final static String PAYMENT_TRANSACTION_NO = "PaymentTransactionNo";
    public final static String ISP_TYPE = "IspType";
    public final static String ACC_NUMBER = "AccountNumber";
    /**
     * "channel-id" is a different string from CHENNELID ("chennelId") and KEY_CHANNEL_ID
     * ("channelId"), so the three keys never find each other's values.
     */
    public final static String CHANNEL_ID = "channel-id";
    public final static String PASSWORD = "password";
    public final static String AUTHENTICATION = "authentication";
    public final static String STATUS = "Status";
    public final static String CURRENT_BAL = "CurrentBalance";
    public final static String IS_MERCHANT = "IsMerchant";
    public final static String DATE = "date";
    public final static String COMMENT = "comment";
    public final static String VIEW = "View";
    public final static String CANCEL = "Cancel";
    public final static String SELECT_AMOUNT = "Select Amount";
    public final static String ISD = "isd";

    /**
     * 'T' is a quoted literal and HH is the 24-hour field, so 14:05:09.123 on 3 March 2020 formats
     * as 2020-03-03T14:05:09.123.
     */
    public static final String SERVER_DATE_FORMAT_WITH_SSS = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * hh is the 12-hour field, so with "a" a time such as 14:05 shows as "02:05 PM".
     */
    public static final String APP_DATE_FORMAT = "dd/MM/yyyy hh:mm a";
    /**
     * The trailing space is part of the pattern and so appears at the end of every formatted
     * string.
     */
    public static final String APP_DATE_FORMAT_1 = "hh:mm a, dd MMM yyyy ";
    public static final String APP_DATE_FORMAT_2 = "dd MMM yyyy";

    /**
     * Same as SERVER_DATE_FORMAT_WITH_SSS except for a four-letter S field after the dot.
     */
    public static final String SERVER_DATE_FORMAT_WITH_SSSS = "yyyy-MM-dd'T'HH:mm:ss.SSSS";
    public static final String APP_VERSION = "appVersion";
    /**
     * Kept as the string "2" rather than an int, to be sent under the APP_VERSION key.
     */
    public static final String APP_VERSION_VALUE = "2";

    public static final String KEY_PAYLOAD_DATA = "data";
    /**
     * The key text is "notification", whatever the constant's name suggests.
     */
    public static final String KEY_PAYLOAD_APS = "notification";
    public static final String KEY_IS_FROM_PAY_MONEY = "keyIsFromPayMoney";
    public static final String KEY_PAYMENT_MERCHANT_SUCCESS_DATA = "paymentMerchantSuccessData";
    public static final String KEY_PAYMENT_SUCCESS_DATA = "keyPaymentSuccessData";
    public static final String KEY_PAYMENT_TRANSFER_TO_BANK = "paymenttransfertobank";

    /**
     * Notification type codes run from 0 to 10 with no gaps, and each value is distinct.
     */
    public final static int NOTIFICATION_TYPE_REJECT_KYC = 0;
    public final static int NOTIFICATION_TYPE_PAY_MONEY = 1;
    public final static int NOTIFICATION_TYPE_MAKE_PAYMENT_REQUEST = 2;
    public final static int NOTIFICATION_TYPE_ACCEPT_MAKE_PAYMENT_REQUEST = 3;
    public final static int NOTIFICATION_TYPE_REJECT_MAKE_PAYMENT_REQUEST = 4;
    public final static int NOTIFICATION_TYPE_MERCHANT_PAYMENT = 5;
    public final static int NOTIFICATION_TYPE_CREDIT_CARD_PAYMENT = 6;
    public final static int NOTIFICATION_TYPE_TRANSFER_TO_BANK = 7;
    public final static int NOTIFICATION_TYPE_PAY_SERVICES_PAYMENT = 8;
    public final static int NOTIFICATION_TYPE_LOG_OUT = 9;
    public final static int NOTIFICATION_TYPE_ANONYMOUS_USER = 10;


    public final static String PAYMENT_URL = "PAYMENT_URL";

    /**
     * name() on these constants yields "CREDIT" and "DEBIT", and the DEBIT string below holds the
     * same text as ServiceType.DEBIT.name().
     */
    public  enum ServiceType{
        CREDIT,
        DEBIT
    }

    public final static String DEBIT = "DEBIT";


    public final static int DEVICE_TYPE = 1;
    public final static String PUSH_RECEIVER_FILTER = "pushReceiverFilter";

    //manage tab position
    public final static int TAB_POSITION_ALL = 0;
    public final static int TAB_POSITION_PAID = 1;
    public final static int TAB_POSITION_RECEIVED = 2;
    public final static int TAB_POSITION_ADDED = 3;

    //manage transaction type
    public final static int TRANSACTION_TYPE_PAID = 1;
    public final static int TRANSACTION_TYPE_RECEIVED = 2;
    public final static int TRANSACTION_TYPE_ADDED = 3;
    public final static int TRANSACTION_TYPE_ALL = 4;


    public final static String TV_CHANNEL_NAME_KWESE = "KWESE";
    /**
     * Select is declared first, so its ordinal is 0 and AIRTEL's is 1. Reordering the constants
     * changes every ordinal.
     */
    public enum Mobile_Money_Channel{
        Select,
        AIRTEL,
        MTN,
        VODAFONE,
        TIGO
    }
    /**
     * MOBILEMONEY and Mobile_Money are separate constants with different name() strings, so a
     * valueOf lookup of one never returns the other.
     */
    public enum ServiceCategory {
        AIRTIME,
        MOBILEMONEY,
        GENERAL,
        ISP,
        MERCHANT,
        Mobile_Money
    }




    public final static String SERVICECATEGORYID = "ServiceCategoryId";
    public static final String provider_Key = "provider";

    public static final String peyservice_airtime = "Airtime";
    public static final String peyservice_internet = "Internet";
    public static final String peyservice_tv = "TV";
    public static final String peyservice_mobile = "Mobile Money";
    public static final String peyservice_edsa="EDSA";
    public static final String peyservice_merchant="Merchant";
    public static final String peyservice_header = "pay_service_header";

    public final static String SERVICECATEGORY = "serviceCategory";

    public final static int MAX_OTP = 4;

    /**
     * "chennelId" differs from KEY_CHANNEL_ID ("channelId"), so a value stored under one key is
     * not read back under the other.
     */
    public final static String CHENNELID = "chennelId";

    public final static String KEY_CHANNEL_ID = "channelId";
    public final static String KEY_CHANNEL_NAME = "channelName";
    public final static String KEY_PROVIDER_ID = "providerId";

    public final static String EXTRA_PAY_SERVICES = "PAYSERVICES";
    public final static String KEY_HEADER_TITLE = "keyHeaderTitle";

    public final static String KEY_MOBILE_NUMBER = "keyMobileNumber";
    public final static String KEY_TAB_SELECTION_POSITION = "keyTabSelectionPosition";
    public final static String BUSY_SERVICE = "busy";
    public final static String SURFLINE_SERVICE = "surfline";
    public final static String FROM_PAY_SERVICE ="fromPayServices";

    public final static String pay_service_international_recharge ="International Mobile Recharge";

    /**
     * Three distinct codes, 1 to 3, for the move_to destinations.
     */
    public final static int move_to_tutorial = 1;
    public final static int move_to_home = 2;
    public final static int move_to_change = 3;

    /**
     * Interface fields are implicitly public static final, so channelName and channelId behave as
     * constants, read for example as InternationalDTHRecharge.channelId.
     */
    public interface InternationalDTHRecharge {
        String channelName = "InternationalDTHRecharge";
        int channelId = 14;
    }

    /**
     * Not final, unlike the surrounding constants, so its value can be changed at runtime.
     */
    public static  String internationalDTH = "InternationalDTH";
    /**
     * Same shape as InternationalDTHRecharge but with its own name and channel id 143.
     */
    public interface InternationalRecharge {
        String channelName = "InternationalAirtime";
        int channelId = 143;
    }
}
