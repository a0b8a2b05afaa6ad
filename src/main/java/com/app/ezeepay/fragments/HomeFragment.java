/*
 * Runs the home screen of a wallet app: it shows the cached balance, rotates server-supplied
 * banner images, refreshes the user's profile and shows KYC document prompts. initializeUi binds
 * views and listeners, starts the banner timer and calls the first-transaction and banner APIs.
 * onResume and swipe-to-refresh call the profile API; a successful profile response writes
 * preferences, then the balance, the email alert and the KYC dialogs are refreshed from those
 * preferences and the banners are reloaded. Feature taps store a static code in viewClick and go
 * through the device-credential screen; onActivityResult or the no-lock path then calls
 * openNextAfterClick, which maps that code to an activity. The static fields are shared by every
 * instance of this fragment.
 */
package com.app.ezeepay.fragments;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.app.ezeepay.R;
import com.app.ezeepay.activities.AddMoneyActivity;
import com.app.ezeepay.activities.FlightHotelBookingActivity;
import com.app.ezeepay.activities.HomeActivity;
import com.app.ezeepay.activities.PayDTHRechargeActivity;
import com.app.ezeepay.activities.PayInternationalRechargeActivity;
import com.app.ezeepay.activities.PayMoneyActivity;
import com.app.ezeepay.activities.PayMoneyDetailActivity;
import com.app.ezeepay.activities.PayServiceActivity;
import com.app.ezeepay.activities.PayServiceActivityMerchant;
import com.app.ezeepay.activities.PayServiceEDSAActivity;
import com.app.ezeepay.activities.PaymentRequestActivity;
import com.app.ezeepay.activities.ShowCodeActivity;
import com.app.ezeepay.activities.TransactionHistoryActivity;
import com.app.ezeepay.activities.TransferToBankActivity;
import com.app.ezeepay.adapters.BannerPagerAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.interfaces.OkCancelCallback;
import com.app.ezeepay.interfaces.PayServices;
import com.app.ezeepay.model.AccVerifyTvReq;
import com.app.ezeepay.model.BannerImagesResponse;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.GetProfileResponse;
import com.app.ezeepay.model.IsFirstTransactionResponse;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.google.gson.Gson;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A single onClick handles every button by its view id, and onRefresh handles the pull gesture of
 * the swipe layout found in the host activity.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code passed to startActivityForResult for the credential screen and matched in
     * onActivityResult to recognise its answer.
     */
    private static final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 3;
    /**
     * Holds the "not uploaded" or "upload again" KYC dialog, so that dismissDialog can close it
     * before another KYC dialog is shown.
     */
    private static AlertDialog notVerifiedKycAlert;
    /**
     * Holds the "pending" or "rejected" KYC dialog; like notVerifiedKycAlert it is cleared from
     * the screen by dismissDialog.
     */
    private static AlertDialog pendingRejectedKycAlert;
    private PrefrenceUtil mPreferencre;
    /**
     * Sent as the "authentication" extra by openNextAfterClick: set true after the credential
     * screen returns RESULT_OK with a verified email, and false when the device has no secure lock
     * or runs below API 21.
     */
    private Boolean authentication = false;
    private KeyguardManager mKeyguardManager;
    private SwipeRefreshLayout mSwipeRefreshlayout;
    private TextView mCurrentBalanceTv;
    /**
     * Code of the last tapped feature, 1 to 11, read by openNextAfterClick once authentication
     * finishes; the initial 0 matches no case and so opens nothing.
     */
    private static int viewClick = 0;
    private GetProfileResponse getProfileResponse;
    private TextView passBookIcon, verifyEmailAlert;
    private LinearLayout mLinearViewPager;
    private static ViewPager mPager;
    /**
     * Index of the next banner page the timer will show; onPageSelected also overwrites it with
     * the page actually selected.
     */
    private static int currentPage = 0;
    /**
     * Banner count, set by initViewPager; it stays 0 until a non-empty banner list has been
     * loaded.
     */
    private static int NUM_PAGES = 0;
    private CirclePageIndicator indicator;
    private Handler handler = new Handler();
    /**
     * Milliseconds, 3000 = 3 s, used as both the first delay and the repeat period of the banner
     * timer.
     */
    private long delayPeriod = 3000;
    /**
     * Created in initHandler and cancelled in onDestroyView, which stops its background thread
     * from posting further page changes.
     */
    private Timer timer;

    @Override
    public void initializeUi() {

        // The order matters: preferences come first because setCurrentBalance reads mPreferencre,
        // and the view lookups come before the listener, font, balance and swipe steps that use
        // those fields. Any exception is printed and skips every later step, including the banner
        // timer and the API calls.
        try {
            initSharedPreference();      // initialize the shared preference
            setUpFindViewById();         // initialize the find views
            setUpOnClickListener();      // initialize the on click listener
            setUpFontIcon();             // initialize the font icon
            visiblePassbookIcon();       // show the passbook icon
            setCurrentBalance();
            initSwipeRefreshButton();
            initKeyGuardManager();
            checkFor1stTransactionStatus();
            initHandler();
            callGetBannerApi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the API only while the stored flag is false or absent; once the server reports true
     * and it is saved, later launches skip the call.
     */
    private void checkFor1stTransactionStatus() {

        if (!PrefrenceUtil.getInstance(getActivity()).getBoolean("isfirsttransaction", false))
            isFirstTransactionApi();
    }

    /**
     * Used by showAuthenticationScreen; it stays null if the fragment had no activity at this
     * point.
     */
    private void initKeyGuardManager() {
        if (getActivity() != null)
            mKeyguardManager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
    }

    private void initSwipeRefreshButton() {     // for the swipe refresh indicator

        // The refresh spinner cycles through these two colors.
        mSwipeRefreshlayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.color_yellow_feb50f));

    }

    private void setCurrentBalance() {      // to set the current balance on the title

        // Shows the cached balance text, or an empty string if no profile response has stored one
        // yet.
        mCurrentBalanceTv.setText(mPreferencre.getString("prefCurrentBalance", ""));
    }

    private void visiblePassbookIcon() {     // to visible passbook icon

        passBookIcon.setVisibility(View.VISIBLE);
    }

    private void setUpFontIcon() {          // to set the font icons
        if (getActivity() != null && getView() != null) {
            // Applies the icon typeface to the passbook icon and the currency symbol view.
            Utility.setFontIconTypeFace(getActivity(), passBookIcon,
                    (TextView) getView().findViewById(R.id.show_balance_currency_symbol_tv));
        }
    }

    private void setUpOnClickListener() {       // to set the click listener
        if (getView() != null) {
            getView().findViewById(R.id.fragment_home_pay_money_tv).setOnClickListener(this);
            getView().findViewById(R.id.fragment_home_make_payment_tv).setOnClickListener(this);
            getView().findViewById(R.id.fragment_home_view_payment_req_tv).setOnClickListener(this);
            getView().findViewById(R.id.fragment_home_show_code_tv).setOnClickListener(this);
            getView().findViewById(R.id.fragment_home_add_money).setOnClickListener(this);
            getView().findViewById(R.id.fragment_home_transfer_bank_tv).setOnClickListener(this);
            getView().findViewById(R.id.fragment_home_view_telecom).setOnClickListener(this);
            getView().findViewById(R.id.fragment_home_view_utility).setOnClickListener(this);
            getView().findViewById(R.id.fragment_home_view_isp).setOnClickListener(this);
            getView().findViewById(R.id.fragment_home_view_merchant).setOnClickListener(this);
            getView().findViewById(R.id.fragment_home_view_mobile_money).setOnClickListener(this);
            getView().findViewById(R.id.layout_flight_hotel).setOnClickListener(this);
            // These three views are looked up through the host activity instead of the fragment
            // view; requireActivity throws IllegalStateException if the fragment is detached.
            requireActivity().findViewById(R.id.fragment_home_view_edsa).setOnClickListener(this);
            requireActivity().findViewById(R.id.fragment_home_international_recharge).setOnClickListener(this);
            requireActivity().findViewById(R.id.dth_recharge).setOnClickListener(this);
            passBookIcon.setOnClickListener(this);
            // Pulling down then calls onRefresh, which reloads the profile and the notification
            // count.
            mSwipeRefreshlayout.setOnRefreshListener(this);
        }

    }

    private void setUpFindViewById() {      // to initialize the view variables

        if (getView() != null && getActivity() != null) {
            passBookIcon = getView().findViewById(R.id.show_balance_passbook_tv);
            mLinearViewPager = getView().findViewById(R.id.lin_layout_pager);
            verifyEmailAlert = getView().findViewById(R.id.verify_email_alert);
            mPager = getView().findViewById(R.id.banner_viewpager);
            mCurrentBalanceTv = getView().findViewById(R.id.show_balance_header_balance_tv);
            indicator = getView().findViewById(R.id.indicator);
            // The swipe layout belongs to the activity layout, not to this fragment's view, so it
            // is found through getActivity.
            mSwipeRefreshlayout = getActivity().findViewById
                    (R.id.payment_request_swipe_refresh_layout);
        }

    }

    private void initSharedPreference() {   // to initialize the variable of shared preference

        mPreferencre = PrefrenceUtil.getInstance(getActivity());

    }

    private void initHandler() {          // for the view pager sliding

        // This Handler is bound to the thread that calls initializeUi, so the Runnable posted from
        // the Timer thread moves the ViewPager on that thread rather than on the timer's own
        // thread.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {

                // Wraps around: with 3 banners the shown indexes go 0, 1, 2, and when currentPage
                // reaches 3 it is reset to 0.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                // The post-increment passes the current index to setCurrentItem and only then
                // advances currentPage for the next tick.
                mPager.setCurrentItem(currentPage++, true);
            }
        };

        timer = new Timer();
        TimerTask updateTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        };

        // The first slide comes after 3000 ms and then every 3000 ms on the Timer thread; the
        // period is copied at this call.
        timer.schedule(updateTask, delayPeriod, delayPeriod);

        // View.setOnScrollChangeListener exists only from API 23, so older devices skip this
        // listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPager.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                    // This only changes the field; the timer already scheduled above keeps the
                    // period it was given.
                    delayPeriod = 3000;
                }
            });
        }
    }

    private void initViewPager(ArrayList<BannerImagesResponse.ResultBean> resultBean) {
        // mContext comes from BaseFragment; calling this again replaces the adapter with a new one
        // built on the new list.
        mPager.setAdapter(new BannerPagerAdapter(mContext, resultBean));
        // The indicator is bound only after the adapter is set, so it can read the page count.
        indicator.setViewPager(mPager);

        final float densityPager = getResources().getDisplayMetrics().density;
        // A 5 dp dot radius turned into pixels: at density 2.0 this is 10 px.
        indicator.setRadius(5 * densityPager);

        // Sets the wrap-around point used by the timer Runnable in initHandler.
        NUM_PAGES = resultBean.size();

        // The indicator passes page changes on to this listener; onPageSelected copies the
        // selected index into currentPage, whether the page was reached by a swipe or by the
        // timer.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int pos) {
            }
        });
    }

    /**
     * Does nothing without a network, and shows no message in that case; the progress dialog it
     * opens is hidden on success, on failure and on any exception.
     */
    private void isFirstTransactionApi() {

        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);

            // The request body is the encrypted bean from get1stTransactionRequest, and the String
            // response body is decrypted before use.
            RestClient.getApis(true).isFirstTransaction(get1stTransactionRequest()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    try {
                        showHideProgressDialog(false);

                        if (response.isSuccessful() && response.body() != null) {
                            // An exception here, such as one from a null result, is caught below,
                            // which also hides the dialog.
                            IsFirstTransactionResponse firstTransactionResponse = Utility.getDecryptedObject(getActivity(),
                                    response.body(), IsFirstTransactionResponse.class);
                            // Stores the server flag; once it is true,
                            // checkFor1stTransactionStatus stops calling this API and
                            // callGetBannerApi stops showing its progress dialog.
                            PrefrenceUtil.getInstance(getActivity()).writeBoolean("isfirsttransaction",
                                    firstTransactionResponse.getResult().isIsFirstTransaction());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showHideProgressDialog(false);
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A failed call leaves the stored flag unchanged, so the next initializeUi
                    // tries again.
                    showHideProgressDialog(false);
                }
            });
        }
    }

    /**
     * The stored user id, or 0 if none is stored, is serialized and encrypted by
     * Utility.getAESEncryptedString into the request field of the bean.
     */
    private EncryptedRequestBean get1stTransactionRequest() {

        AccVerifyTvReq accVerifyTvReq = new AccVerifyTvReq();
        accVerifyTvReq.setUserId(PrefrenceUtil.getInstance(getActivity()).getInt("prefUserId", 0));
        // Logs the plain request as JSON before it is encrypted.
        Lg.d("callIsFirstTransactionApi", new Gson().toJson(accVerifyTvReq).toString());
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(getActivity(), accVerifyTvReq));

        return encryptedRequestBean;
    }

    private void callGetBannerApi() {

        if (Application.getInstance().isNetworkConnected()) {
            // The progress dialog is shown only while the first-transaction flag is false, but
            // both callbacks hide it in every case.
            if (!PrefrenceUtil.getInstance(getActivity()).getBoolean("isfirsttransaction", false))
                showHideProgressDialog(true);

            RestClient.getApis(true).getBannerImages().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    try {
                        showHideProgressDialog(false);
                        // An HTTP code equal to STATUS_LOGOUT shows the multi-login dialog with
                        // the HTTP message, and the response is still passed on to
                        // handleBannerApiResponse.
                        if (response.code() == AppConstants.STATUS_LOGOUT) {
                            Utility.showMultiLoginLogoutDialog(getActivity(), "" + response.message());
                        }
                        handleBannerApiResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                }
            });
        } else {

            // Without a network no request is made, and a no-internet snackbar is shown instead.
            Utility.showSnackbarMessage(mContext, getView(), getResources().getString(R.string.alert_no_internet));
        }
    }


    /**
     * Checks four layers in turn: an HTTP 2xx status, a non-null body, the decrypted status field
     * and the isSuccess flag. For example, a 200 response whose decrypted status is STATUS_SUCCESS
     * but whose isSuccess is false shows the server message in a snackbar and leaves the banners
     * unchanged.
     */
    private void handleBannerApiResponse(Response<String> response) {

        if (response.isSuccessful()) {  // status code between 200 to 299

            if (response.body() != null) {
                BannerImagesResponse bannerImagesResponse = Utility.getDecryptedObject(getActivity(),
                        response.body(), BannerImagesResponse.class);

                if (bannerImagesResponse.getStatus() == AppConstants.STATUS_SUCCESS) {

                    if (bannerImagesResponse.isIsSuccess()) {
                        setBannerApiSuccessResponse(bannerImagesResponse);
                    } else {
                        Utility.showSnackbarMessage(getActivity(), mCurrentBalanceTv, bannerImagesResponse.getMessage());
                    }
                } else if (bannerImagesResponse.getStatus() == AppConstants.STATUS_LOGOUT) {
                    Utility.showMultiLoginLogoutDialog(getActivity(), bannerImagesResponse.getMessage());
                } else {
                    Utility.showSnackbarMessage(getActivity(), mCurrentBalanceTv, bannerImagesResponse.getMessage());
                }
            } else {
                // A 2xx response with no body shows a generic error snackbar with a dismiss
                // action, and this fragment is passed along with it.
                Utility.showSnackBarWithActionButton(getActivity(), getView(),
                        getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), this);
            }
        } else {    // unsuccessful status code
            // A non-2xx response is handed to ErrorUtils with a generic fallback message.
            ErrorUtils.handleErrorBodyResponse(getActivity(), getString(R.string.msg_something_went_wrong), getView());
        }
    }

    private void setBannerApiSuccessResponse(BannerImagesResponse bannerImagesResponse) {

        // A null or empty list hides the banner container, so no empty pager is shown.
        if (bannerImagesResponse.getResult() != null && bannerImagesResponse.getResult().size() > 0) {
            initViewPager(bannerImagesResponse.getResult());
            mLinearViewPager.setVisibility(View.VISIBLE);
        } else {
            mLinearViewPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The balance text is set again from preferences, which other screens may have changed. The
     * profile is fetched when the email is unverified or the KYC-transaction flag is false; with
     * the defaults, a missing emailStatus forces a fetch, but a missing kyctransaction does not.
     */
    @Override
    public void onResume() {

        super.onResume();
        // The view field is null if setUpFindViewById did not run with a view.
        if (mCurrentBalanceTv != null)
            mCurrentBalanceTv.setText(mPreferencre.getString("prefCurrentBalance", ""));

        if (!mPreferencre.getBoolean("emailStatus", false) ||
                !mPreferencre.getBoolean("kyctransaction", true))
            callGetProfileApi();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner timer belongs to this view; a new view starts its own.
        if (timer != null)
            timer.cancel();
    }


    /**
     * On API 21 and above this starts the system screen that asks for the device PIN, pattern or
     * password, and the answer arrives in onActivityResult. Any exception from building or
     * starting that intent is printed and ignored. When the API is below 21 or the keyguard is not
     * secure, the feature opens at once with authentication false.
     */
    public void showAuthenticationScreen() {

        if (Build.VERSION.SDK_INT >= 21) {

            try {
                Intent intent = mKeyguardManager.createConfirmDeviceCredentialIntent(
                        getString(R.string.confirm_pin_pass), getString(R.string.enter_device_pass));
                startActivityForResult(intent, REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (Build.VERSION.SDK_INT < 21 || !mKeyguardManager.isKeyguardSecure()) {

            authentication = false;
            openNextAfterClick();
        }

    }

    /**
     * Only a RESULT_OK answer to this fragment's request code opens the feature, and only while
     * the stored email flag is still true; a cancelled check leaves the user on the home screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS && resultCode == Activity.RESULT_OK) {

            if (mPreferencre.getBoolean("emailStatus", false)) {

                authentication = true;
                openNextAfterClick();

            }
        }
    }

    /**
     * Tells the user that the email must be verified first; both button callbacks are empty, so
     * closing the dialog does nothing else.
     */
    private void getPendingEmailAlert() {

        DialogUtil.showAlertDialogWithCallbackAndText(getActivity(), getResources().getString(R.string.email_verif_alert),
                new OkCancelCallback() {
                    @Override
                    public void onCancelClicked() {

                    }

                    @Override
                    public void onOkClicked() {

                    }
                }, getResources().getString(R.string.ok), "");
    }

    /**
     * Turns the stored viewClick code into an activity launch. Most cases send the
     * "authentication" flag, a "pay_service_header" title and a PayServices name string in
     * "PAYSERVICES"; case 3 sends no extras and case 5 sends no authentication flag.
     */
    private void openNextAfterClick() {

        switch (viewClick) {

            case 1:
                Intent i = new Intent(getActivity(), PayMoneyActivity.class);
                i.putExtra("authentication", authentication);
                startActivity(i);
                break;
            case 2:
                Intent intent = new Intent(getActivity(), PaymentRequestActivity.class);
                intent.putExtra("authentication", authentication);
                startActivity(intent);

                break;

            case 3:
                startActivity(new Intent(getActivity(), TransferToBankActivity.class));

                break;

            case 4:
                Intent itAirtime = new Intent(getActivity(), PayServiceActivity.class);
                itAirtime.putExtra("pay_service_header", "Airtime");
                itAirtime.putExtra("authentication", authentication);
                // Sends the enum constant's name as a String, so the receiving activity gets it as
                // text rather than as the enum itself.
                itAirtime.putExtra("PAYSERVICES", PayServices.AIRTIME.name());
                startActivity(itAirtime);

                break;

            case 5:
                Intent in_general = new Intent(getActivity(), PayServiceActivity.class);
                in_general.putExtra("pay_service_header", "TV");
                in_general.putExtra("PAYSERVICES", PayServices.GENERAL.name());
                startActivity(in_general);
                break;
            case 6:
                Intent itInternet = new Intent(getActivity(), PayServiceActivity.class);
                itInternet.putExtra("pay_service_header", "Internet");
                itInternet.putExtra("authentication", authentication);
                itInternet.putExtra("PAYSERVICES", PayServices.ISP.name());
                startActivity(itInternet);
                break;
            case 7:
                Intent itMobileMoney = new Intent(getActivity(), PayServiceActivity.class);
                itMobileMoney.putExtra("pay_service_header", "Mobile Money");
                itMobileMoney.putExtra("authentication", authentication);
                itMobileMoney.putExtra("PAYSERVICES", PayServices.MOBILEMONEY.name());
                startActivity(itMobileMoney);
                break;
            case 8:
                Intent itMerchant = new Intent(getActivity(), PayServiceActivityMerchant.class);
                itMerchant.putExtra("pay_service_header", "Merchant");
                itMerchant.putExtra("PAYSERVICES", PayServices.MERCHANT.name());
                itMerchant.putExtra("authentication", authentication);
                startActivity(itMerchant);
                break;
            case 9:
                // This case and the two after it use requireActivity, which throws if the fragment
                // is no longer attached.
                Intent itEDSA = new Intent(requireActivity(), PayServiceEDSAActivity.class);
                itEDSA.putExtra("pay_service_header", "EDSA");
                itEDSA.putExtra("PAYSERVICES", PayServices.EDSA.name());
                itEDSA.putExtra("authentication", authentication);
                startActivity(itEDSA);
                break;
            case 10:
                Intent itInternationalRecharge = new Intent(requireActivity(), PayInternationalRechargeActivity.class);
                itInternationalRecharge.putExtra("pay_service_header", "International Mobile Recharge");
                itInternationalRecharge.putExtra("PAYSERVICES", PayServices.InternationalRecharge.name());
                itInternationalRecharge.putExtra("authentication", authentication);
                startActivity(itInternationalRecharge);
                break;
            case 11:
                Intent itDthRecharge = new Intent(requireActivity(), PayDTHRechargeActivity.class);
                // This title is read from a string resource, while the earlier cases use literal
                // text.
                itDthRecharge.putExtra("pay_service_header", getString(R.string.international_dth_recharge));
                itDthRecharge.putExtra("PAYSERVICES", PayServices.InternationalDTHRecharge.name());
                itDthRecharge.putExtra("authentication", authentication);
                startActivity(itDthRecharge);
                break;
        }

    }

    /**
     * Every action needs the stored emailStatus to be true; otherwise only the email-verification
     * alert is shown. Taps that set viewClick and call showAuthenticationScreen pass through the
     * device-credential check, while the rest start their activity directly.
     */
    @Override
    public void onClick(View view) {

        if (mPreferencre.getBoolean("emailStatus", false)) {

            switch (view.getId()) {

                case R.id.fragment_home_pay_money_tv:
                    viewClick = 1;
                    showAuthenticationScreen();
                    break;

                case R.id.dth_recharge:
                    viewClick = 11;
                    showAuthenticationScreen();
                    break;
                case R.id.fragment_home_international_recharge:
                    viewClick = 10;
                    showAuthenticationScreen();
                    break;

                case R.id.fragment_home_make_payment_tv:
                    // Making a payment request reuses PayMoneyDetailActivity, with a header title
                    // and keyIsFromPayMoney set to false.
                    Intent i = new Intent(getActivity(), PayMoneyDetailActivity.class);
                    i.putExtra("keyHeaderTitle", getString(R.string.lable_make_paymet_req));
                    i.putExtra("keyIsFromPayMoney", false);
                    startActivity(i);

                    break;
                case R.id.fragment_home_view_merchant:
                    viewClick = 8;
                    showAuthenticationScreen();

                    break;

                case R.id.fragment_home_view_payment_req_tv:
                    viewClick = 2;
                    showAuthenticationScreen();
                    break;
                case R.id.fragment_home_show_code_tv:
                    startActivity(new Intent(getActivity(), ShowCodeActivity.class));
                    break;
                case R.id.fragment_home_add_money:
                    startActivity(new Intent(getActivity(), AddMoneyActivity.class));
                    break;
                case R.id.fragment_home_transfer_bank_tv:
                    viewClick = 3;
                    // Stores code 3 but only shows a coming-soon dialog, so no screen is opened
                    // from here.
                    DialogUtil.showAlertDialog(mContext,getString(R.string.txt_coming_soon));
                    break;
                case R.id.fragment_home_view_telecom:
                    viewClick = 4;
                    showAuthenticationScreen();
                    break;
                case R.id.fragment_home_view_utility:
                    viewClick = 5;
                    // As with the transfer button, the code is stored and only the coming-soon
                    // dialog appears.
                    DialogUtil.showAlertDialog(mContext,getString(R.string.txt_coming_soon));
                    break;
                case R.id.fragment_home_view_isp:
                    viewClick = 6;
                    DialogUtil.showAlertDialog(mContext,getString(R.string.txt_coming_soon));
                    break;
                case R.id.layout_flight_hotel:
                    startActivity(new Intent(getActivity(), FlightHotelBookingActivity.class));
                    break;

                case R.id.fragment_home_view_mobile_money:
                    viewClick = 7;
                    showAuthenticationScreen();
                    break;
                case R.id.fragment_home_view_edsa:
                    viewClick = 9;
                    showAuthenticationScreen();
                    break;
                case R.id.show_balance_passbook_tv:
                    startActivity(new Intent(getActivity(), TransactionHistoryActivity.class));
                    break;
            }
        } else {
            getPendingEmailAlert();
        }


    }

    /**
     * Hides the keyboard and shows a progress dialog before the call. The swipe spinner is stopped
     * in the success, failure and no-network paths, and the getActivity checks keep a detached
     * fragment from showing snackbars.
     */
    private void callGetProfileApi() {

        if (Application.getInstance().isNetworkConnected()) {

            Utility.hideKeyboard(getActivity());
            showHideProgressDialog(true);

            RestClient.getApis(true).getprofileapi().enqueue(new Callback<String>() {

                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    try {
                        showHideProgressDialog(false);
                        // The spinner is running only when this call came from a pull-to-refresh.
                        if (mSwipeRefreshlayout.isRefreshing())
                            mSwipeRefreshlayout.setRefreshing(false);
                        handleUserProfileResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showHideProgressDialog(false);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    mSwipeRefreshlayout.setRefreshing(false);

                    if (getActivity() != null) {
                        Utility.showSnackbarMessage(getActivity(), mCurrentBalanceTv, getActivity().getResources().getString(R.string.msg_something_went_wrong));
                    }
                }
            });

        } else {

            mSwipeRefreshlayout.setRefreshing(false);
            if (getActivity() != null)
                Utility.showNoInternetSnackbarMessage(getActivity(), mCurrentBalanceTv);
        }
    }


    /**
     * The order inside the success branch matters: updateSharedPreferenceData must come first,
     * because getEmailVerifyStatus and getKycVerificationStatus read the values it writes.
     */
    private void handleUserProfileResponse(Response<String> response) {
        if (response.isSuccessful()) {  // status code between 200 - 299

            if (response.body() != null) {

                // Kept in a field because updateCurrentBalance and updateSharedPreferenceData read
                // from it after this method returns.
                getProfileResponse = Utility.getDecryptedObject(getActivity(), response.body(), GetProfileResponse.class);

                if (getProfileResponse.getStatus() == AppConstants.STATUS_SUCCESS) {

                    if (getProfileResponse.isIsSuccess()) {

                        updateSharedPreferenceData();
                        updateCurrentBalance();
                        getEmailVerifyStatus();
                        getKycVerificationStatus();
                        // Each successful profile fetch, from onResume or from a refresh, also
                        // reloads the banners.
                        callGetBannerApi();
                    } else {
                        Utility.showSnackbarMessage(getActivity(), mCurrentBalanceTv, getProfileResponse.getMessage());
                    }
                } else if (getProfileResponse.getStatus() == AppConstants.STATUS_LOGOUT) {
                    // The server's logout status leads to the multi-login logout dialog with the
                    // server message.
                    Utility.showMultiLoginLogoutDialog(getActivity(), getProfileResponse.getMessage());
                } else {
                    Utility.showSnackbarMessage(getActivity(), mCurrentBalanceTv, getProfileResponse.getMessage());
                }
            } else {        // empty body

                if (getActivity() != null) {
                    Utility.showSnackbarMessage(getActivity(), mCurrentBalanceTv,
                            getActivity().getResources().getString(R.string.msg_something_went_wrong));
                }
            }
        } else {        // unsuccessful status code

            // A non-2xx status goes to ErrorUtils with a generic fallback message anchored on the
            // balance view.
            if (getActivity() != null) {
                ErrorUtils.handleErrorBodyResponse(getActivity(),
                        getActivity().getResources().getString(R.string.msg_something_went_wrong), mCurrentBalanceTv);
            }
        }
    }

    private void updateCurrentBalance() {   // to update the current balance

        // Shows the balance straight from the response; the same value is cached as
        // prefCurrentBalance for onResume and setCurrentBalance.
        mCurrentBalanceTv.setText(getProfileResponse.getResult().getCurrentBalance());
    }

    private void updateSharedPreferenceData() {     // to update the data in shared preference

        // Joining with "" turns each value into a String, so a null field is stored as the text
        // "null".
        mPreferencre.writeString("prefUserFirstName", "" + getProfileResponse.getResult().getFirstName());
        mPreferencre.writeString("prefUserLastName", "" + getProfileResponse.getResult().getLastName());
        mPreferencre.writeString("prefUserEmail", "" + getProfileResponse.getResult().getEmailId());
        mPreferencre.writeString("preUserMobile", "" + getProfileResponse.getResult().getMobileNo());
        mPreferencre.writeString("preUserCountryCode", "" + getProfileResponse.getResult().getStdCode());
        mPreferencre.writeString("prefQrCode", "" + getProfileResponse.getResult().getQrCode());
        mPreferencre.writeString("prefCurrentBalance",
                "" + getProfileResponse.getResult().getCurrentBalance());
        mPreferencre.writeString("prefEarnedPoints",
                "" + getProfileResponse.getResult().getEarnedPoints());
        mPreferencre.writeString("prefEarnedAmount",
                "" + getProfileResponse.getResult().getEarnedAmount());
        mPreferencre.writeString("prefUserImage", "" + getProfileResponse.getResult().getProfileImage());
        // This flag gates every action in onClick and is also checked again in onActivityResult.
        mPreferencre.writeBoolean("emailStatus", getProfileResponse.getResult().isEmailVerified());
        mPreferencre.writeInt("prefUserId", getProfileResponse.getResult().getWalletUserId());
        // The KYC document status code that getKycVerificationStatus reads to choose which dialog
        // to show.
        mPreferencre.writeInt("kycStatus", getProfileResponse.getResult().getDocumetStatus());
        // When this is false, getKycVerificationStatus shows a KYC dialog and onResume fetches the
        // profile again.
        mPreferencre.writeBoolean("kyctransaction", getProfileResponse.getResult().isDocStatus());

    }

    /**
     * When kyctransaction is false, kycStatus picks the dialog: 0 is upload, 1 is pending, 3 is
     * rejected and 4 is upload again, and any other value shows nothing new. For example, false
     * with status 3 fails the first two checks and shows the rejected dialog. When kyctransaction
     * is true, status 2 only closes any open KYC dialog. Each branch calls dismissDialog first, so
     * the dialogs do not stack.
     */
    private void getKycVerificationStatus() {

        if (!mPreferencre.getBoolean("kyctransaction", true)) {
            if (PrefrenceUtil.getInstance(getActivity()).getInt("kycStatus", 1) == 0) {
                dismissDialog();
                uploadKycDocsDialog();
            } else if (PrefrenceUtil.getInstance(getActivity()).getInt("kycStatus", 1) == 1) {
                dismissDialog();
                uploadedKycDocStatusPending();
            } else if (PrefrenceUtil.getInstance(getActivity()).getInt("kycStatus", 5) == 3) {
                dismissDialog();
                uploadedKycDocsRejectedDialog();
            } else if (PrefrenceUtil.getInstance(getActivity()).getInt("kycStatus", 1) == 4) {
                dismissDialog();
                uploadAgainKycDocs();
            }
        } else if (PrefrenceUtil.getInstance(getActivity()).getInt("kycStatus", 5) == 2) {
            dismissDialog();
        }

    }

    /**
     * The dialog cannot be cancelled, so the user must press Proceed, which closes it and opens
     * the KYC screen.
     */
    private void uploadAgainKycDocs() {
        notVerifiedKycAlert = new AlertDialog.Builder(mContext)
                .setMessage(getResources().getString(R.string.kyc_not_ok))
                .setTitle(mContext.getString(R.string.app_name))
                .setIcon(R.drawable.app_iconn)
                .setCancelable(false)
                .setPositiveButton(mContext.getString(R.string.proceed), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        sendToKycScreen();
                    }
                })
                .create();
        notVerifiedKycAlert.show();
    }

    /**
     * The dialog cannot be cancelled, and its OK button only closes it, with no navigation.
     */
    private void uploadedKycDocsRejectedDialog() {

        pendingRejectedKycAlert = new AlertDialog.Builder(mContext)
                .setMessage(getResources().getString(R.string.kyc_rejected))
                .setTitle(mContext.getString(R.string.app_name))
                .setIcon(R.drawable.app_iconn)
                .setCancelable(false)
                .setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .create();
        pendingRejectedKycAlert.show();
    }

    /**
     * Like the rejected dialog, it cannot be cancelled and OK only closes it; it shares the
     * pendingRejectedKycAlert field.
     */
    private void uploadedKycDocStatusPending() {
        pendingRejectedKycAlert = new AlertDialog.Builder(mContext)
                .setMessage(getResources().getString(R.string.kyc_pending))
                .setTitle(mContext.getString(R.string.app_name))
                .setIcon(R.drawable.app_iconn)
                .setCancelable(false)
                .setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .create();
        pendingRejectedKycAlert.show();
    }

    /**
     * Shown when no documents are uploaded; Proceed closes it and opens the KYC screen.
     */
    private void uploadKycDocsDialog() {
        notVerifiedKycAlert = new AlertDialog.Builder(mContext)
                .setMessage(getResources().getString(R.string.kyc_not_uploaded))
                .setTitle(mContext.getString(R.string.app_name))
                .setIcon(R.drawable.app_iconn)
                .setCancelable(false)
                .setPositiveButton(mContext.getString(R.string.proceed), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        sendToKycScreen();
                    }
                })
                .create();
        notVerifiedKycAlert.show();
    }

    /**
     * Closes whichever of the two stored KYC dialogs exist, so that a new status can replace an
     * old dialog.
     */
    private void dismissDialog() {

        if (notVerifiedKycAlert != null) {
            notVerifiedKycAlert.dismiss();
        }
        if (pendingRejectedKycAlert != null)
            pendingRejectedKycAlert.dismiss();
    }

    /**
     * Puts a new KycDetailsFragment in the host's app_bar_home_frame container and adds the change
     * to the back stack, so Back returns to the home screen. Without an activity, nothing happens.
     */
    private void sendToKycScreen() {
        KycDetailsFragment kycDetailsFragment = new KycDetailsFragment();

        FragmentManager fragmentManager;
        if (getActivity() != null)
            fragmentManager = getActivity().getSupportFragmentManager();
        else fragmentManager = null;

        FragmentTransaction fragmentTransaction;
        if (fragmentManager != null)
            fragmentTransaction = fragmentManager.beginTransaction();
        else fragmentTransaction = null;

        if (fragmentTransaction != null) {
            fragmentTransaction.replace(R.id.app_bar_home_frame, kycDetailsFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    /**
     * The verify-email banner is shown while the stored email flag is false or absent, and hidden
     * once it is true.
     */
    private void getEmailVerifyStatus() {

        if (mPreferencre.getBoolean("emailStatus", false)) {

            verifyEmailAlert.setVisibility(View.GONE);
        } else {
            verifyEmailAlert.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The profile callback stops the swipe spinner; the notification count is reloaded by the host
     * activity.
     */
    @Override
    public void onRefresh() {
        callGetProfileApi();
        callCountUnreadNotification();
    }

    /**
     * Casts the host to HomeActivity, so hosting this fragment in any other activity throws
     * ClassCastException here.
     */
    private void callCountUnreadNotification() {

        ((HomeActivity) requireActivity()).callNotificationCountApi();
    }

    /**
     * Supplies the layout whose view ids are looked up in setUpFindViewById and
     * setUpOnClickListener.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

}
