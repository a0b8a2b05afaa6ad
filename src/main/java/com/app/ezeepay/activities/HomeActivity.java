/*
 * Runs the app's main screen: a navigation drawer whose menu items swap one content fragment at a
 * time into the frame R.id.app_bar_home_frame, and set the toolbar title and the header logo to
 * match. initializeUi looks up views, wires listeners, the drawer and the fragment manager in that
 * order, then places the home fragment and follows a launch extra that can jump straight to KYC
 * details. Each resume, and each time the drawer opens, the drawer header is refilled from stored
 * preferences. Each resume also asks the server for the unread notification count to show or hide
 * a badge. Results from the QR scanner start a pay-money screen, and other activity results go to
 * whichever fragment is in the frame.
 */
package com.app.ezeepay.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.ezeepay.R;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.fragments.ContactUsFragment;
import com.app.ezeepay.fragments.FAQFragment;
import com.app.ezeepay.fragments.FeedBackFragment;
import com.app.ezeepay.fragments.HelpVideoFragment;
import com.app.ezeepay.fragments.HomeFragment;
import com.app.ezeepay.fragments.KycDetailsFragment;
import com.app.ezeepay.fragments.MyProfileFragment;
import com.app.ezeepay.fragments.SettingFragment;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.GetNotificationCountResponse;
import com.app.ezeepay.model.ShareAndEarnRequest;
import com.app.ezeepay.model.ShareAndEarnRespo;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.google.android.material.navigation.NavigationView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The class is registered with setUpOnClickLisetener and setOnClickListener(this), so besides the
 * drawer listener it must also be a View.OnClickListener, which it can only get through
 * BaseActivity since it does not declare one here.
 */
public class HomeActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Assigned in setUpFragmentManager; every fragment swap and the result forwarding depend on
     * it, so nothing that uses it may run before that call in initializeUi.
     */
    private FragmentManager mFragmentManager;
    /**
     * Assigned in initSharedPreference and read by the share flow for the stored "referalUrl"
     * value.
     */
    private PrefrenceUtil mPreference;
    /**
     * Logo shown in the toolbar only on the home screen; every other screen hides it and shows a
     * text title instead.
     */
    private LinearLayout mHeaderLogoIv;
    private NavigationView mNavigationView;
    Toolbar mToolbar;
    DrawerLayout drawer;
    ImageView icNotification;
    /**
     * Badge container for the unread count, made visible only when the server reports at least one
     * unread message.
     */
    RelativeLayout relNotificationCount;
    TextView notificationCountText;
    /**
     * Kept as a field so the dismiss listener can stop the same updater instance that was started.
     */
    private AppUpdater appUpdater;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initializeUi() {
        // The updater starts first and does not depend on any view lookup.
        initAppUpdater();
        // Must run before the listener setup, setSupportActionBar and the drawer setup, which all
        // dereference the views found here.
        setUpFindViewById();
        initSharedPreference();
        setUpOnClickLisetener();
        setSupportActionBar(mToolbar);
        setUpNavigationDrawer();
        // The fragment manager has to exist before initHomeFragment and setUpIntentData, which
        // both commit transactions through it.
        setUpFragmentManager();
        initHomeFragment();
        // Runs after the home fragment is added, so a KYC launch extra queues a replace that is
        // committed after the add and ends up on top.
        setUpIntentData();
    }


    private void initHomeFragment() {
        mHeaderLogoIv.setVisibility(View.VISIBLE);
        // An empty title leaves the logo layout as the only visible heading.
        mToolbar.setTitle("");
        // A recreated activity gets its fragments back, so the frame is only filled when empty.
        if (mFragmentManager.findFragmentById(R.id.app_bar_home_frame) == null)
            mFragmentManager.beginTransaction()
                    .add(R.id.app_bar_home_frame, new HomeFragment())
                    .commit();
    }

    /**
     * This method is used to set up the update prompt shown when a newer version is on Google Play
     */
    private void initAppUpdater() {
        appUpdater = new AppUpdater(this);
        appUpdater.setDisplay(Display.DIALOG);
        // The installed version is compared with the Google Play listing, and the dialog display
        // set above is used when a newer one exists.
        appUpdater.setUpdateFrom(UpdateFrom.GOOGLE_PLAY);
        //To hide show don't show again button pass null, you can display text if needed.
        appUpdater.setButtonDoNotShowAgain(null);
        appUpdater.setIcon(R.drawable.app_iconn); // Notification icon
        appUpdater.setButtonDismissClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                appUpdater.stop();     // stop the updater when the dialog is dismissed
            }
        });
        // The check runs on every initializeUi call, so a recreated activity checks again.
        appUpdater.start();
    }

    private void setUpOnClickLisetener() {
        // The share-and-earn button opens ShareAndEarnActivity through onClick instead of calling
        // the share API directly.
        findViewById(R.id.btn_share_n_earn).setOnClickListener(this);
        mNavigationView.setNavigationItemSelectedListener(this);
        icNotification.setOnClickListener(this);
    }

    private void initSharedPreference() {
        mPreference = PrefrenceUtil.getInstance(this);
    }

    private void setUpFindViewById() {
        mHeaderLogoIv = findViewById(R.id.header_logo_layout);
        mNavigationView = findViewById(R.id.nav_view);
        mToolbar = findViewById(R.id.tool_bar);
        drawer = findViewById(R.id.drawer_layout);
        icNotification = findViewById(R.id.ic_notification);
        relNotificationCount = findViewById(R.id.rel_count_noti);
        notificationCountText = findViewById(R.id.notification_count);
        // The badge gets the same click target as the bell icon, so tapping the count also opens
        // the notification list.
        relNotificationCount.setOnClickListener(this);

    }

    /**
     * Changes only the toolbar for KYC and leaves the frame's fragment untouched.
     */
    public void setUpKycToolBar() {
        mToolbar.setTitle(getResources().getString(R.string.kyc_details));
        mHeaderLogoIv.setVisibility(View.GONE);
    }


    /**
     * This method is used to set up intent passed from caller activity
     */
    private void setUpIntentData() {
        // getStringExtra returns null when the key is absent, so each check guards the equals call
        // that follows.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getStringExtra("whichActivity") != null) {
            // Only this exact value, with its spelling as written, switches to KYC details; any
            // other value leaves the home fragment in place.
            if (getIntent().getStringExtra("whichActivity").equals("ShowCodeActvity")) {
                showKycDetails();
            }
        }
    }

    /**
     * Unlike initHomeFragment, this always replaces, so picking Home from the drawer builds a
     * fresh HomeFragment even when one is already shown.
     */
    private void setUpHomeFragment() {
        mHeaderLogoIv.setVisibility(View.VISIBLE);
        mToolbar.setTitle("");
        mFragmentManager.beginTransaction()
                .replace(R.id.app_bar_home_frame, new HomeFragment())
                .commit();
    }

    private void setUpFragmentManager() {
        mFragmentManager = getSupportFragmentManager();
    }

    private void setUpNavigationDrawer() {
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Refreshing on every open means balance, points and name reflect whatever was
                // last saved to preferences.
                updateNavigationViewHeaderData();
            }
        };
        drawer.setDrawerListener(toggle);
        // Draws the toolbar's drawer icon in the state that matches whether the drawer is open or
        // closed.
        toggle.syncState();
    }


    @Override
    public void onClick(View view) {
        // The view ids differ, so at most one of these independent checks matches a given click.
        if (view.getId() == R.id.btn_share_n_earn) {
            ShowShareActivity();

        }
        if (view.getId() == R.id.ic_notification) {
            Intent intent = new Intent(HomeActivity.this, NotificationsActivity.class);
            startActivity(intent);
        }
        if (view.getId() == R.id.rel_count_noti || view.getId() == R.id.rel_count_noti) {
            // The badge and the bell icon both lead to NotificationsActivity.
            sendToNotificationList();
        }
    }

    /**
     * This method is used to send on notification list screen
     */
    private void sendToNotificationList() {
        startActivity(new Intent(HomeActivity.this, NotificationsActivity.class));
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each menu id maps to one fragment swap; an id not listed changes nothing but still
        // closes the drawer below.
        switch (item.getItemId()) {
            case R.id.home:
                setUpHomeFragment();
                break;
            case R.id.kyc_detail:
                setUpKycDetailFragment();
                break;
            case R.id.contact:
                setUpContactFragment();
                break;
            case R.id.settings:
                setUpSettingFragment();
                break;
            case R.id.feedback:
                setUpFeedbackFragment();
                break;
            case R.id.faq:
                setUpFAQ();
                break;
            case R.id.my_profile:
                setUpMyProfileFragment();
                break;
            case R.id.help_video:
                setUpHelpVideoFragment();
                break;
        }


        drawer.closeDrawer(Gravity.START);
        // Returning true tells NavigationView to mark the tapped item as selected.
        return true;
    }

    /**
     * Like the other drawer screens: hide the logo, set a text title, then replace the single
     * fragment in the frame.
     */
    private void setUpHelpVideoFragment() {
        mHeaderLogoIv.setVisibility(View.GONE);
        mToolbar.setTitle(getResources().getString(R.string.txt_help_video));
        mFragmentManager.beginTransaction()
                .replace(R.id.app_bar_home_frame, new HelpVideoFragment())
                .commit();
    }

    private void setUpKycDetailFragment() {
        mHeaderLogoIv.setVisibility(View.GONE);
        mToolbar.setTitle(getResources().getString(R.string.kyc_details));
        mFragmentManager.beginTransaction()
                .replace(R.id.app_bar_home_frame, new KycDetailsFragment())
                .commit();
    }

    private void setUpContactFragment() {
        mHeaderLogoIv.setVisibility(View.GONE);
        mToolbar.setTitle(getResources().getString(R.string.contact_us));
        mFragmentManager.beginTransaction()
                .replace(R.id.app_bar_home_frame, new ContactUsFragment())
                .commit();
    }

    private void setUpShareAndEarn() {
        // Without a connection only a toast is shown and the stored link is not read.
        if (Application.getInstance().isNetworkConnected()) {
            sendShareAndEarnLinkApi();
        } else {
            Toast.makeText(this, getResources().getString(R.string.alert_no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    private void setUpSettingFragment() {
        mHeaderLogoIv.setVisibility(View.GONE);
        mToolbar.setTitle(getResources().getString(R.string.label_settings));
        mFragmentManager.beginTransaction()
                .replace(R.id.app_bar_home_frame, new SettingFragment())
                .commit();
    }

    private void setUpFeedbackFragment() {
        mHeaderLogoIv.setVisibility(View.GONE);
        mToolbar.setTitle(getResources().getString(R.string.label_feedback));
        mFragmentManager.beginTransaction()
                .replace(R.id.app_bar_home_frame, new FeedBackFragment())
                .commit();
    }

    private void setUpFAQ() {
        mHeaderLogoIv.setVisibility(View.GONE);
        mToolbar.setTitle(getResources().getString(R.string.label_faq));
        mFragmentManager.beginTransaction()
                .replace(R.id.app_bar_home_frame, new FAQFragment())
                .commit();
    }

    private void setUpMyProfileFragment() {
        mHeaderLogoIv.setVisibility(View.GONE);
        mToolbar.setTitle(getResources().getString(R.string.label_my_profile));
        mFragmentManager.beginTransaction()
                .replace(R.id.app_bar_home_frame, new MyProfileFragment())
                .commit();
    }


    @Override
    protected void onResume() {
        // Runs after initializeUi on first start and again whenever the user returns, for example
        // from NotificationsActivity, so the badge count refreshes after messages are read.
        super.onResume();
        updateNavigationViewHeaderData();
        Utility.hideSoftKeyBoard(this);
        callNotificationCountApi();
    }


    private void ShowShareActivity() {
        startActivity(new Intent(HomeActivity.this, ShareAndEarnActivity.class));

    }

    /**
     * This method is used to show the KYC details screen
     */
    private void showKycDetails() {
        // Same result as the drawer's KYC item; used when the launch extra asks for KYC details.
        mToolbar.setTitle(getResources().getString(R.string.kyc_details));
        mHeaderLogoIv.setVisibility(View.GONE);
        mFragmentManager.beginTransaction()
                .replace(R.id.app_bar_home_frame, new KycDetailsFragment())
                .commit();
    }


    /**
     * This method is used check share and earn link to share
     */
    private void sendShareAndEarnLinkApi() {
        // share the stored link if present, otherwise fetch it from the server
        if (!mPreference.getString("referalUrl", "").equalsIgnoreCase(""))
            sendSharingIntentData();
        else
            callShareAndEarnApi();
    }

    /**
     * @implNote This method is used call api to fetch share and earn url
     */
    private void callShareAndEarnApi() {
        // When offline this returns silently, with no progress dialog and no message.
        if (Application.getInstance().isNetworkConnected()) {
            // Every exit path (success, thrown exception, failure) hides this dialog again.
            showHideProgressDialog(true);
            Utility.hideKeyboard(this);
            // The request body is the AES-encrypted request built by getEncryptedShareAndEarnReq,
            // and the reply arrives as a String that is decrypted later.
            RestClient.getApis(true).getReferalUrl(getEncryptedShareAndEarnReq()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // The dialog is hidden before handling, and the catch hides it again, so
                        // an exception while parsing cannot leave it showing.
                        showHideProgressDialog(false);
                        // handle response with code 200 and check status code from response
                        handleShareAndEarnResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showHideProgressDialog(false);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A network failure only dismisses the dialog; the user gets no message.
                    showHideProgressDialog(false);
                }
            });
        }
    }

    /**
     * @param response
     * @implNote This method is used to handle share&earn response
     */
    private void handleShareAndEarnResponse(Response<String> response) {
        // check in any other api is logged in with same user or not
        checkMultiLogInStatus(response);
        //check response success or not
        checkShareEarnSuccessResponse(response);
    }

    /**
     * @param response
     * @implNote This method is used to check response success or not
     */
    private void checkShareEarnSuccessResponse(Response<String> response) {
        // handle success response from server
        if (response.isSuccessful() && response.body() != null) {
            // The string body is decrypted and mapped to ShareAndEarnRespo by Utility; the share
            // happens only when the status equals STATUS_SUCCESS.
            ShareAndEarnRespo shareAndEarnRespo = Utility.getDecryptedObject(this, response.body(), ShareAndEarnRespo.class);
            // handle data on getting success response from server
            if (shareAndEarnRespo.getStatus() == AppConstants.STATUS_SUCCESS) {
                Log.e("share_url",""+shareAndEarnRespo.getResult().getShareLink());
                // sending share and earn refferal url to share
                sendShareAndEarnUrl(shareAndEarnRespo);
            }
        }
    }

    /**
     * @param shareAndEarnRespo
     * @implNote This method is used to share and earn url to share with other
     */
    private void sendShareAndEarnUrl(ShareAndEarnRespo shareAndEarnRespo) {
        // A plain-text ACTION_SEND lets the user pick any installed app that accepts shared text.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareAndEarnRespo.getResult().getShareLink());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * @implNote This method is used to check multi log in status
     */
    private void checkMultiLogInStatus(Response<String> response) {
        // check status code of response from server
        switch (response.code()) {
            case AppConstants.STATUS_LOGOUT:
                break;
        }
    }


    /**
     * @implNote This method is used to call notification api for getting notification count
     */
    public void callNotificationCountApi() {


        // Offline, the count is not requested and the badge keeps its previous state.
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(HomeActivity.this);
            showHideProgressDialog(false);
            // Called on every resume, so each return to this screen costs one request.
            RestClient.getApis(true).getNotificationCount().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    showHideProgressDialog(false);
                    try {
                        //check status code
                        if (response.code() == AppConstants.STATUS_LOGOUT) {
                            // Shows the multi-login dialog with the HTTP status message as its
                            // text.
                            Utility.showMultiLoginLogoutDialog(getContext(), "" + response.message());
                        }

                        //check response is success or not
                        if (response.isSuccessful()) {
                            handleNotificationListData(response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    t.printStackTrace();
                }
            });
        }
    }


    /**
     * This method is used to handle successfull response of get notification list api
     *
     * @param response
     */
    private void handleNotificationListData(Response<String> response) {
        // checking response data is null or not
        if (response.body() != null) {
            // The body is decrypted into the count model the same way as the share response.
            GetNotificationCountResponse getNotificationCountResponse = Utility.getDecryptedObject(this, response.body(), GetNotificationCountResponse.class);
            // Both the status constant and the success flag must agree before the count is used.
            if (getNotificationCountResponse.getStatus() == AppConstants.STATUS_SUCCESS && getNotificationCountResponse.isIsSuccess()) {
                if (getNotificationCountResponse.getResult() != null) {
                    // The badge only changes on API 21 and above; on older devices it stays as it
                    // was.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // For example, 3 unread shows the badge with text "3", while 0 hides it
                        // completely.
                        if (getNotificationCountResponse.getResult().getUnReadMessage() > 0) {
                            relNotificationCount.setVisibility(View.VISIBLE);
                            notificationCountText.setText("" + getNotificationCountResponse.getResult().getUnReadMessage());
                        } else
                            relNotificationCount.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    /**
     * @implNote This method is used to get encrypted request to send to sserver
     */
    private EncryptedRequestBean getEncryptedShareAndEarnReq() {
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        // The plain request object is turned into an AES-encrypted string by Utility, and that
        // string is the only field sent.
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(getContext(), getShareAndEarnReq()));
        return encryptedRequestBean;
    }

    /**
     * @implNote This method is used to share and earn request object to get encrypted
     */
    private ShareAndEarnRequest getShareAndEarnReq() {
        ShareAndEarnRequest shareAndEarnRequest = new ShareAndEarnRequest();
        // The wallet user id comes from the "prefUserId" preference and is 0 when it has never
        // been stored.
        shareAndEarnRequest.setWalletUserId(PrefrenceUtil.getInstance(this).getInt("prefUserId", 0));
        return shareAndEarnRequest;
    }

    private void sendSharingIntentData() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Callers reach this only when the stored link is non-empty, so the shared text is never
        // blank.
        sendIntent.putExtra(Intent.EXTRA_TEXT, mPreference.getString("referalUrl", ""));
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }


    /**
     * @implNote this method is used to update navigation view header data from preferences
     */
    @SuppressLint("SetTextI18n")
    public void updateNavigationViewHeaderData() {
        // Skips everything when the navigation view has not yet been looked up.
        if (mNavigationView != null) {

            //header view of the navigation drawer
            View header = mNavigationView.getHeaderView(0);

            //profile image
            final CircleImageView mProfileImage = header.findViewById(R.id.profile_image);
            // Loads the stored image address into the round avatar, with the default drawable used
            // as the placeholder.
            Utility.showImageUsingPicasso(this, PrefrenceUtil.getInstance(this).getString("prefUserImage", ""), R.drawable.default_user_menu, mProfileImage);


            //username
            TextView txtHeaderHomeUserName = header.findViewById(R.id.header_home_username_tv);
            //user balance
            TextView txtHeaderHomeUserBalance = header.findViewById(R.id.header_home_user_balance_tv);
            TextView txtHeaderHomeUserPhNo = header.findViewById(R.id.header_home_user_mob_tv);
            // rewards points
            TextView txtRewardPoints = header.findViewById(R.id.show_reward_points);


            // reward points layout
            View mLinReedemPoints = header.findViewById(R.id.redeem_points_layout);

            //currency symbol font icon
            TextView txtUserCurrSym = header.findViewById(R.id.header_home_user_currency_symbol_tv);
            // Applies the icon font so the currency symbol view renders as a glyph.
            Utility.setFontIconTypeFace(this, txtUserCurrSym);

            // Each header value is shown as the raw stored string; a missing key gives empty text.
            txtHeaderHomeUserBalance.setText(PrefrenceUtil.getInstance(this).getString("prefCurrentBalance", ""));
            // First and last name are joined with a space, so when both are missing the view shows
            // a single space.
            txtHeaderHomeUserName.setText(PrefrenceUtil.getInstance(this).getString("prefUserFirstName", "") + " " + PrefrenceUtil.getInstance(this).getString("prefUserLastName", ""));
            // Country code and mobile number are likewise joined with one space.
            txtHeaderHomeUserPhNo.setText(PrefrenceUtil.getInstance(this).getString("preUserCountryCode", "")
                    + " " + PrefrenceUtil.getInstance(this).getString("preUserMobile", ""));
            txtRewardPoints.setText(PrefrenceUtil.getInstance(this).getString("prefEarnedPoints", ""));


            // A new listener is set on every refresh and replaces the previous one; it opens
            // MyPoints.
            mLinReedemPoints.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(HomeActivity.this, MyPoints.class);
                    startActivity(intent);
                }
            });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed only after the superclass has handled them.
        setRequestedIntentData(requestCode, resultCode, data);
    }

    /**
     * @implNote This method is used to set up intent data request
     */
    private void setRequestedIntentData(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The request code belongs to the ZXing scanner, so this result carries scanned QR
            // content.
            case IntentIntegrator.REQUEST_CODE:
                MoveToPayMoneyAfterScan(requestCode, resultCode, data);
                break;
            default:
                // Any other request goes to the fragment currently in the frame, since only one
                // fragment is hosted there at a time.
                Fragment fragment = mFragmentManager.findFragmentById(R.id.app_bar_home_frame);
                if (fragment != null)
                    fragment.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    /**
     * @implNote This method is used to move to pay money after scanning QR Code
     */
    private void MoveToPayMoneyAfterScan(int requestCode, int resultCode, Intent data) {
        // parseActivityResult gives null for a request code that is not the scanner's, and
        // getContents is null when the scan was cancelled, so both cases do nothing.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && result.getContents() != null) {
            // handle contact if scanned successfully
            if (result.getContents().contains(",") || result.getContents().contains("%2C")) {
                sendToPayMoneyWithIntentData(result);
            } else
                DialogUtil.showAlertDialog(this, getString(R.string.msg_invalid_qr_code));
        }
    }

    /**
     * @param result
     * @implNote This method is used to move to pay money screen with passing intent data
     */
    private void sendToPayMoneyWithIntentData(IntentResult result) {
        Intent toPayMoneyDetail = new Intent(HomeActivity.this, PayMoneyDetailActivity.class);
        // These extras tell PayMoneyDetailActivity which title to show and that the flow comes
        // from paying money.
        toPayMoneyDetail.putExtra("keyHeaderTitle", getString(R.string.label_you_are_sending));
        toPayMoneyDetail.putExtra("keyIsFromPayMoney", true);
        // The whole scanned text is passed as is, without splitting on the comma.
        toPayMoneyDetail.putExtra("keyMobileNumber", result.getContents());
        startActivity(toPayMoneyDetail);

    }

}
