/*
 * Lets a wallet user add money either by card, through a payment gateway page, or by mobile money
 * through a chosen provider; when the intent says so, it also serves as the top-up step of a
 * pending service or merchant payment. initializeUi wires the views and reads the intent. It then
 * fetches the commission table, caches it in preferences as JSON, and follows with the
 * recent-receiver list. Every amount edit, radio change or provider pick copies a matching entry
 * of that table into the rate fields and recomputes the fee and payable block. The three
 * expandable panels behave as an accordion, with their open state kept in mExpandState. A
 * mobile-money payment passes validation and a password dialog, then goes out as an encrypted
 * request, and its form values are stored locally for autocomplete. A card payment opens the
 * returned gateway URL, and its OK result leads to the success screen.
 */
package com.app.ezeepay.activities;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.CustomerAutocompleteAdapter;
import com.app.ezeepay.adapters.RecentListWalletServicesAdapter;
import com.app.ezeepay.adapters.RecentTransactionAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.db.DbManagerAddMoney;
import com.app.ezeepay.db.model.WalletServicesEntity;
import com.app.ezeepay.expandablelayout.ExpandableLayout;
import com.app.ezeepay.expandablelayout.ExpandableLayoutListenerAdapter;
import com.app.ezeepay.expandablelayout.ExpandableLinearLayout;
import com.app.ezeepay.expandablelayout.Utils;
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.interfaces.OkCallback;
import com.app.ezeepay.model.AddMoneyCardResponse;
import com.app.ezeepay.model.AddMoneyMobMonResp;
import com.app.ezeepay.model.CardPaymentRequestBean;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.MobileMoneyReq;
import com.app.ezeepay.model.RecentReceiverRequest;
import com.app.ezeepay.model.RecentReceiverResponse;
import com.app.ezeepay.model.ServiceCommissionResponse;
import com.app.ezeepay.utils.DecimalInputTextWatcher;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.github.lguipeng.library.animcheckbox.AnimCheckBox;
import com.google.gson.Gson;
import com.kishan.askpermission.AskPermission;
import com.kishan.askpermission.ErrorCallback;
import com.kishan.askpermission.PermissionCallback;
import com.kishan.askpermission.PermissionInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity registers itself as click listener in setUpOnClickListener and routes taps by view
 * id in onClick; its own isdCallInterface fills the customer number and is separate from the
 * anonymous callback that the password dialog receives.
 */
public class AddMoneyActivity extends BaseActivity implements IsdCallInterface {
    /**
     * These request codes tell apart the results of the provider picker, the contact-permission
     * request and the contact picker; the payment gateway result comes back under
     * AppConstants.PAYMENT_REQUEST_CODE instead.
     */
    private static final int REQUEST_CODE_PROVIDER = 108;
    private static final int REQUEST_CODE_PERMISSION_READ_CONTACT = 109;
    private static final int REQUEST_PICK_CONTACT = 110;

    EditText beneficiaryName;
    EditText mAmountEt;
    ExpandableLinearLayout credit_detail_header;
    private ExpandableLinearLayout net_banking_header;
    RadioButton creditDebitRadioButton;
    private RecyclerView recyclerView;
    RadioGroup radioGroup;
    LinearLayout mVodafoneVoucherLayout;
    AutoCompleteTextView mEdtCustomerNo;
    EditText mVoucherCodeEt;
    TextView mVoucherCodeHintPopup;
    RadioButton mobileMoneyRadioButton;
    private TextView txtCurrencyInCedi;
    private TextView txtCurrencyInDollar;
    private TextView mTvShowBalance;
    private TextView select_, creditIcon, netBankIcon, mobileMoney, mTvPickPhone;
    ExpandableLinearLayout mExpandLayoutMobBanking;
    LinearLayout mLayoutComisssion;
    TextView mTvFeeAmount;
    TextView mTvPayableAmount;
    AnimCheckBox mCheckBoxRemeber;
    PrefrenceUtil mPreference;
    private View mParent;
    /**
     * mRate is a percentage of the amount, while mBenchMark and mFlatChargers are added as they
     * are; all three are reloaded from the cached commission table whenever the method or provider
     * changes. The two converters are only set from the first entry of the commission response and
     * stay 0 until it arrives.
     */
    private double mRate, cediCurrencyConverter, dollarCurrencyConverter, mBenchMark, mFlatChargers;
    /**
     * Holds the amount last parsed by refreshCommissionUi; each refresh resets it to 0 first, so a
     * parse failure leaves it at 0.
     */
    private double amountTemp;

    /**
     * This service id, combined with mChannelId, selects the mobile-money commission entry, and it
     * is sent to the provider picker as "providerId".
     */
    private final int mProviderCatId = 3;
    private RelativeLayout mCardDropLayout, mNetBankingDropLayout, mMobMonDropLayout, mLayoutMobMon, mLayoutCard;
    private TextView mSelectProvider, mIsd;
    private RecentListWalletServicesAdapter mRecentListAdapter;

    private RecyclerView mRecyclerViewRecent;
    private TextView mTvRecent;

    /**
     * Stores the open state of each panel under key 0 for card, 1 for net banking and 2 for mobile
     * money; a missing key reads as false, so every panel starts closed.
     */
    private SparseBooleanArray mExpandState = new SparseBooleanArray();
    /**
     * mPassword is set only by the confirm dialog, and mChannel and mChannelId only by the
     * provider screen; mChannel stays empty until a provider is picked, which the mobile-money
     * validation rejects.
     */
    private String mPassword = "";
    private String mChannel = "";
    private int mChannelId;

    // Pay service
    private float requestedMoney = 0;
    /**
     * getMobileMoneyReq writes customerNo and amount from the form and setDataInDB reads them
     * afterwards, so they hold the values of the last request sent through the form branch.
     */
    private String customerNo = "";
    private String amount = "";
    /**
     * Holds 1 for card and 3 for mobile money; the radio buttons set it, the recent-receiver
     * request sends it, and isdCallInterface checks it.
     */
    private int serviceId = 1;
    /**
     * mFromPayServices marks a top-up made during another payment and mFromMerchat marks that
     * payment as a merchant one; both flags go into every request, and mFromPayServices also picks
     * the key of locally stored entries.
     */
    private boolean mFromPayServices, mFromMerchat = false;

    //region transation values of Pay Service
    private String mPayTotalAmount;
    /**
     * These fields describe the payment waiting on this top-up; they are read from the intent and
     * copied into the pay-money and merchant content of both request types, and stay null or 0
     * after a plain launch.
     */
    private String mPayChannelName;
    private String mPayCustomer;
    private String mPayIsdName;
    private String mPayPaswrd;
    private String mPayComment;
    private String mPayServiceCategoryName;
    private int mPayServiceCategoryId;
    private int mPayChannelId;
    //End

    @Override
    public void initializeUi() {
        // The order of these calls matters. Views are found before listeners and watchers are
        // attached, and the amount watcher exists before getIntentData writes a prefilled amount.
        // The autocomplete is built last because its query key depends on mFromPayServices from
        // the intent. After a pay-services launch the commission request below is the second one
        // made.
        initSharedPreference();
        setUpToolbar(getResources().getString(R.string.add_money), R.drawable.back, true);
        seUpFindViewById();
        setUpOnClickListener();
        initRecyclerView();
        setUpExpandAbleView();
        initCommissionVisibility();
        addEditTextWatcherAtAmount();
        getIntentData();
        initFontIconTypeFace();
        showBalanceOnView();
        serviceCommissionListApi();
        Utility.hideSoftKeyBoard(this);
        setUpAccNoAutoComplete();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_money;
    }

    private void seUpFindViewById() {
        mParent = findViewById(R.id.activity_add_money);
        recyclerView = (RecyclerView) findViewById(R.id.recent_transaction_view);
        creditDebitRadioButton = (RadioButton) findViewById(R.id.app_usage_graph_negative_effect_title_tv);
        mobileMoneyRadioButton = (RadioButton) findViewById(R.id.mobile_money_title_tv);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        credit_detail_header = (ExpandableLinearLayout) findViewById(R.id.credit_detail_expandable_linear_layout);
        beneficiaryName = (EditText) findViewById(R.id.mobile_money_owner_name);
        mAmountEt = (EditText) findViewById(R.id.add_money_amount_et);
        mVodafoneVoucherLayout = findViewById(R.id.vodafone_layout);
        mEdtCustomerNo = findViewById(R.id.mob_money_phone_no);
        mVoucherCodeEt = findViewById(R.id.mobile_money_voucher_code_et);
        mLayoutComisssion = findViewById(R.id.layout_comission);
        mTvFeeAmount = findViewById(R.id.tv_commission_fee_amount);
        mTvPayableAmount = findViewById(R.id.tv_net_payable_amount);
        txtCurrencyInCedi = findViewById(R.id.txt_currency_in_cd);
        txtCurrencyInDollar = findViewById(R.id.txt_currency_in_dollar);
        mVoucherCodeHintPopup = findViewById(R.id.mobile_money_voucher_code_image);
        mTvShowBalance = findViewById(R.id.show_balance_header_balance_tv);
        creditIcon = (TextView) findViewById(R.id.credit_screen_icon);
        netBankIcon = (TextView) findViewById(R.id.net_banking_icon);
        mobileMoney = (TextView) findViewById(R.id.mobile_making_icon);
        select_ = (TextView) findViewById(R.id.add_money_seconfexpand_select_);
        mTvPickPhone = findViewById(R.id.add_money_phone_pick);
        mCardDropLayout = findViewById(R.id.credit_detail_parent_relative);
        mNetBankingDropLayout = (RelativeLayout) findViewById(R.id.net_banking_parent_relative);
        mMobMonDropLayout = findViewById(R.id.mobile_money_parent_relative);
        mLayoutMobMon = findViewById(R.id.layout_mobile_money);
        mLayoutCard = findViewById(R.id.layout_card);
        mIsd = findViewById(R.id.pay_service_isd_name);
        mTvRecent = findViewById(R.id.tv_recent);
        mRecyclerViewRecent = findViewById(R.id.list_recent);
        net_banking_header = (ExpandableLinearLayout) findViewById(R.id.net_banking_expandable_linear_layout);
        mExpandLayoutMobBanking = findViewById(R.id.mobile_money_expandable_linear_layout);
        // The mobile-money fields are looked up inside their panel because the card layout reuses
        // some of the same ids, such as the add button.
        mCheckBoxRemeber = mExpandLayoutMobBanking.findViewById(R.id.chkBox_remember);
        mSelectProvider = mExpandLayoutMobBanking.findViewById(R.id.tv_select_provider);
    }

    private void initSharedPreference() {
        mPreference = PrefrenceUtil.getInstance(getContext());
    }

    private void setUpOnClickListener() {
        // Views passed this are handled by the switch in onClick; the two add buttons get
        // listeners of their own because they share an id across two layouts.
        mSelectProvider.setOnClickListener(this);
        mLayoutCard.setOnClickListener(this);
        mNetBankingDropLayout.setOnClickListener(this);
        mLayoutMobMon.setOnClickListener(this);
        mVoucherCodeHintPopup.setOnClickListener(this);
        mobileMoneyRadioButton.setOnClickListener(this);
        creditDebitRadioButton.setOnClickListener(this);
        mTvPickPhone.setOnClickListener(this);
        creditCardLayoutAddMoneyClickListener();
        mobileAddMoneyLayoutClickListener();
    }

    private void mobileAddMoneyLayoutClickListener() {
        mExpandLayoutMobBanking.findViewById(R.id.add_money_credit_add_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A valid form or a selected recent entry opens the password dialog, and the
                // payment is only sent from that dialog's callback.
                if (isAllMobileMoneyFiledValid())
                    callPasswordDialog();
            }
        });
    }

    private boolean isAllMobileMoneyFiledValid() {
        // A selected recent entry carries its own amount, channel and customer, so it skips every
        // form check. Otherwise the checks run in order and stop at the first failure, showing its
        // message; for example, a customer number "1234" passes the empty checks but fails the
        // five-character minimum.
        if (mRecentListAdapter != null && mRecentListAdapter.getSelectedItemPosition() != -1) {
            return true;
        } else if (mAmountEt.getText().toString().trim().length() <= 0) {
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.validation_msg_empty_amount));
            return false;
        } else if (mChannel == null || mChannel.isEmpty()) {
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.validation_msg_select_channel));
            return false;
        } else if (mEdtCustomerNo.getText().toString().trim().length() <= 0) {
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.validation_msg_customer_no));
            return false;
        } else if (mEdtCustomerNo.getText().toString().trim().length() <= 0) {
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.validation_msg_customer_no));
            return false;
        } else if (mEdtCustomerNo.getText().toString().trim().length() < 5) {
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.enter_digit_valid_phone_num));
            return false;
        } else {
            return true;
        }
    }

    private void creditCardLayoutAddMoneyClickListener() {
        mLayoutCard.findViewById(R.id.add_money_credit_add_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card path only checks that an amount was entered; it needs no provider,
                // phone number or password.
                if (mAmountEt.getText().toString().trim().length() > 0) {
                    callCreditCardApi();
                } else {
                    Utility.showSnackbarMessage(AddMoneyActivity.this, mParent, getResources().getString(R.string.validation_msg_empty_amount));
                }
            }
        });
    }

    private void getIntentData() {
        // "IsMerchant" is consulted only when "fromPayServices" is true; a plain launch leaves the
        // amount empty and every pay field unset.
        mFromPayServices = getIntent().getBooleanExtra("fromPayServices", false);
        mFromMerchat = getIntent().getBooleanExtra("IsMerchant", false);
        if (mFromPayServices) {
            if (mFromMerchat) {
                getIntentDataFromMerchant();
            } else {
                getIntentDataForPayServices();
            }
        }
    }

    private void getIntentDataForPayServices() {
        setPayServiceIntentValueIntoVariables();
        // Float.toString builds the prefilled text, so 25.5f becomes "25.5" and a missing extra
        // becomes "0.0"; setting the text also fires the amount watchers.
        String value = Float.toString(requestedMoney);
        mAmountEt.setText(value);
        // Moves the cursor after the prefilled amount so that further typing appends to it.
        Selection.setSelection(mAmountEt.getText(), mAmountEt.getText().length());
        serviceCommissionListApi();
        refreshCommissionUi(mAmountEt.getText().toString());
    }

    private void setPayServiceIntentValueIntoVariables() {
        mPayTotalAmount = getIntent().getStringExtra("total_money");
        mPayChannelName = getIntent().getStringExtra("channelName");
        mPayCustomer = getIntent().getStringExtra("customer");
        mPayIsdName = getIntent().getStringExtra("isd");
        mPayPaswrd = getIntent().getStringExtra("password");
        mPayComment = getIntent().getStringExtra("comment");
        mPayServiceCategoryName = getIntent().getStringExtra("serviceCategory");
        mPayServiceCategoryId = getIntent().getIntExtra("ServiceCategoryId", 0);
        mPayChannelId = getIntent().getIntExtra("chennelId", 0);
        requestedMoney = getIntent().getFloatExtra("add_money", 0);
    }

    private void getIntentDataFromMerchant() {
        // A merchant launch reads only the amount, the total, the id from the "chennelId" extra
        // (sent later as the merchant id) and the comment; the other pay fields stay null or 0 but
        // are still copied into the pay-money content of requests.
        setMerchantIntentValueIntoVariables();
        Selection.setSelection(mAmountEt.getText(), mAmountEt.getText().length());
        String value = Float.toString(requestedMoney);
        mAmountEt.setText(value);
        serviceCommissionListApi();
        refreshCommissionUi(mAmountEt.getText().toString());
    }

    private void setMerchantIntentValueIntoVariables() {
        requestedMoney = getIntent().getFloatExtra("add_money", 0);
        mPayTotalAmount = getIntent().getStringExtra("total_money");
        mPayChannelId = getIntent().getIntExtra("chennelId", 0);
        mPayComment = getIntent().getStringExtra("comment");
    }

    private void initRecyclerView() {
        mRecyclerViewRecent.setLayoutManager(new LinearLayoutManager(this));
    }

    private void showBalanceOnView() {
        // Shows the balance string cached in preferences; a successful mobile-money response
        // rewrites that cache and this view.
        mTvShowBalance.setText(PrefrenceUtil.getInstance(this).getString("prefCurrentBalance", ""));
    }

    private void initFontIconTypeFace() {
        Utility.setFontIconTypeFace(this, (TextView) findViewById(R.id.show_balance_currency_symbol_tv)
                , select_, creditIcon, netBankIcon, mobileMoney
                , (TextView) findViewById(R.id.show_balance_currency_symbol_tv));

    }

    private void addEditTextWatcherAtAmount() {
        // DecimalInputTextWatcher is registered first, with 2, so it sees every change before the
        // commission watcher does.
        mAmountEt.addTextChangedListener(new DecimalInputTextWatcher(mAmountEt, 2));
        mAmountEt.addTextChangedListener(getEdtAmountTextChangeListener());
    }

    private TextWatcher getEdtAmountTextChangeListener() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Empty text hides the commission block with GONE, and any other text recomputes
                // it. afterTextChanged recomputes as well, and because every refresh starts from
                // zero, the second pass gives the same numbers.
                if (s.length() == 0) {
                    mLayoutComisssion.setVisibility(View.GONE);
                } else {
                    refreshCommissionUi(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !s.toString().isEmpty())
                    refreshCommissionUi(s.toString());
            }
        };
    }

    private void initCommissionVisibility() {
        // INVISIBLE keeps the block's space in the layout until an amount is typed.
        mLayoutComisssion.setVisibility(View.INVISIBLE);
    }

    private void setUpExpandAbleView() {
        // Each panel's listener closes the other two before it opens, so opening one panel
        // collapses any other that is open.
        setCreditCardExpandableView();
        setCreditCardExpandAbleListener();
        setNetBankingExpandableView();
        setNetBankingExpandAbleListener();
        setMobileMoneyExpandableView();
        setMobileMoneyExpandAbleListener();
    }


    private void setNetBankingExpandAbleListener() {
        net_banking_header.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                // Opening runs the panel setup; closing only rotates the arrow back and records
                // the closed state under key 1.
                setNetBankingExpandableLayout();
            }

            @Override
            public void onPreClose() {
                createRotateAnimator(mNetBankingDropLayout, 180f, 0f).start();
                mExpandState.put(1, false);
            }
        });
    }

    private void setNetBankingExpandableLayout() {
        // Turns the header 0 to 180 degrees, records the panel as open under key 1, then collapses
        // the card and mobile-money panels.
        net_banking_header.initLayout();
        createRotateAnimator(mNetBankingDropLayout, 0f, 180f).start();
        mExpandState.put(1, true);
        collapseCreditAndMobileMoneyLayout();
    }

    private void collapseCreditAndMobileMoneyLayout() {
        if (credit_detail_header.isExpanded()) {
            credit_detail_header.collapse();
        }
        if (mExpandLayoutMobBanking.isExpanded()) {
            mExpandLayoutMobBanking.collapse();
        }
    }

    private void setNetBankingExpandableView() {
        // The panel is restored from mExpandState, which reads false on first start.
        net_banking_header.move(500);
        net_banking_header.setExpanded(mExpandState.get(1));
    }

    private void setMobileMoneyExpandAbleListener() {
        mExpandLayoutMobBanking.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                // Opening runs the mobile-money setup; closing rotates the arrow back and records
                // key 2 as closed.
                setMobileMoneyExpandableLayout();
            }

            @Override
            public void onPreClose() {
                createRotateAnimator(mMobMonDropLayout, 180f, 0f).start();
                mExpandState.put(2, false);
            }
        });
    }

    private void setMobileMoneyExpandableLayout() {
        mExpandLayoutMobBanking.initLayout();
        createRotateAnimator(mMobMonDropLayout, 0f, 180f).start();
        mExpandState.put(2, true);
        // Opening this panel hides the voucher fields, and only a later provider pick can show
        // them again. Because getMobileMoneyReq appends the voucher only while the field is not
        // GONE, a request sent after reopening carries no voucher.
        mVoucherCodeEt.setVisibility(View.GONE);
        mVodafoneVoucherLayout.setVisibility(View.GONE);
        collapseNetBankAndCreditExpandLayout();
    }

    private void collapseNetBankAndCreditExpandLayout() {
        if (credit_detail_header.isExpanded()) {
            credit_detail_header.collapse();
        }
        if (net_banking_header.isExpanded()) {
            net_banking_header.collapse();
        }
    }

    private void setMobileMoneyExpandableView() {
        mExpandLayoutMobBanking.move(500);
        mExpandLayoutMobBanking.setExpanded(mExpandState.get(2));
    }

    private void setCreditCardExpandAbleListener() {
        credit_detail_header.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onPreOpen() {
                // Opening runs the card setup; closing rotates the arrow back and records key 0 as
                // closed.
                setCreditCardExpandableLayout();
            }

            @Override
            public void onPreClose() {
                createRotateAnimator(mCardDropLayout, 180f, 0f).start();
                mExpandState.put(0, false);
            }
        });
    }

    private void setCreditCardExpandableLayout() {
        credit_detail_header.initLayout();
        createRotateAnimator(mCardDropLayout, 0f, 180f).start();
        // The card panel is recorded as open under key 0, then the net-banking and mobile-money
        // panels are collapsed.
        mExpandState.put(0, true);
        collapseNetBankAndMobileMoneyLayout();
    }

    private void collapseNetBankAndMobileMoneyLayout() {
        if (net_banking_header.isExpanded()) {
            net_banking_header.collapse();
        }
        if (mExpandLayoutMobBanking.isExpanded()) {
            mExpandLayoutMobBanking.collapse();
        }
    }

    private void setCreditCardExpandableView() {
        credit_detail_header.move(500);
        credit_detail_header.setExpanded(mExpandState.get(0));
        // The card radio starts checked, but the card commission values are only loaded once the
        // commission response arrives or the card radio is tapped.
        creditDebitRadioButton.setChecked(true);
        credit_detail_header.move(500);
        credit_detail_header.setExpanded(mExpandState.get(0));
    }

    private double getCommissionRate() {
        // Parses the commission JSON cached by setCommissionData and returns the percentage of the
        // first entry whose service id is mProviderCatId and whose wallet service id is
        // mChannelId. With no cache or no match the result is 0.0; for example, before any
        // provider is picked mChannelId is 0, so only an entry with wallet service id 0 can match.
        double rate = 0.0;
        String jsonString = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (jsonString != null && !jsonString.isEmpty()) {
            List<ServiceCommissionResponse.ResultItem> result = new Gson().fromJson(jsonString, ServiceCommissionResponse.class).getResult();
            for (ServiceCommissionResponse.ResultItem resultItem : result) {
                if (resultItem.getServiceId() == mProviderCatId && resultItem.getWalletServiceId() == mChannelId) {
                    rate = resultItem.getPercentage();
                    break;
                }
            }
        }
        return rate;
    }

    private double getBenchMarkRate() {
        // Uses the same lookup as getCommissionRate but returns the benchmark charge of the
        // matching entry, or 0.0 if none matches.
        double rate = 0.0;
        String jsonString = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (jsonString != null && !jsonString.isEmpty()) {
            List<ServiceCommissionResponse.ResultItem> result = new Gson().fromJson(jsonString, ServiceCommissionResponse.class).getResult();
            for (ServiceCommissionResponse.ResultItem resultItem : result) {
                if (resultItem.getServiceId() == mProviderCatId && resultItem.getWalletServiceId() == mChannelId) {
                    rate = resultItem.getBenchmarkCharges();
                    break;
                }
            }
        }
        return rate;
    }

    private double getFlatRate() {
        // Uses the same lookup as getCommissionRate but returns the flat charge of the matching
        // entry, or 0.0 if none matches.
        double rate = 0.0;
        String jsonString = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (jsonString != null && !jsonString.isEmpty()) {
            List<ServiceCommissionResponse.ResultItem> result = new Gson().fromJson(jsonString, ServiceCommissionResponse.class).getResult();
            for (ServiceCommissionResponse.ResultItem resultItem : result) {
                if (resultItem.getServiceId() == mProviderCatId && resultItem.getWalletServiceId() == mChannelId) {
                    rate = resultItem.getFlatCharges();
                    break;
                }
            }
        }
        return rate;
    }

    @Override
    public void onClick(View v) {
        // The base class handles the tap first, then this switch routes it by view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mobile_money_title_tv:
                // serviceId is set before the recent-receiver request because getRecentPayeeList
                // reads it while building the request; the panel toggle and the commission reload
                // follow.
                serviceId = 3;
                callRecentReceiverApi();
                onMobileMoneyRadioButtonSelect();
                break;

            case R.id.app_usage_graph_negative_effect_title_tv:
                serviceId = 1;
                callRecentReceiverApi();
                onCreditCardRadioButtonSelect();
                break;
            case R.id.mobile_money_voucher_code_image:
                DialogUtil.showVoucherCodeHint(this);
                break;
            case R.id.net_banking_parent_relative:
                // The net-banking panel only opens and closes; no request or commission value is
                // tied to it here.
                onClickButton(net_banking_header);
                break;
            case R.id.layout_card:
                onClickButton(credit_detail_header);
                break;
            case R.id.layout_mobile_money:
                onClickButton(mExpandLayoutMobBanking);
                break;
            case R.id.tv_select_provider:
                selectServiceProvider();
                break;
            case R.id.add_money_phone_pick:
                getContactAndCheckContactPermission();
                break;
        }
    }

    private void getContactAndCheckContactPermission() {
        // Requests permission to read contacts; a grant leads to the contact picker, and a denial
        // or a permanently blocked permission leads to an alert.
        new AskPermission.Builder(this).setPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CONTACTS)
                .setCallback(getAskpermissionCallBack())
                .setErrorCallback(getAskpermissionErrorCallBack()).request(REQUEST_CODE_PERMISSION_READ_CONTACT);
    }

    private void onCreditCardRadioButtonSelect() {
        // Both radios are set by hand. The card panel is toggled rather than opened, so tapping
        // while it is already open closes it, and then the card commission entry is loaded.
        creditDebitRadioButton.setChecked(true);
        mobileMoneyRadioButton.setChecked(false);
        onClickButton(credit_detail_header);
        updateCommissionUiForCreditDebitCard();
    }

    private void updateCommissionUiForCreditDebitCard() {
        // Card rates always come from the fixed entry with service id 1 and wallet service id 1,
        // never from the selected provider.
        mRate = getInitialCommissionRate();
        mBenchMark = getInitialBenchMarkRate();
        mFlatChargers = getInitialFlatRate();
        refreshCommissionUi(mAmountEt.getText().toString());
    }

    private void onMobileMoneyRadioButtonSelect() {
        creditDebitRadioButton.setChecked(false);
        mobileMoneyRadioButton.setChecked(true);
        onClickButton(mExpandLayoutMobBanking);
        updateCommissionUIForMobile();
    }

    private void updateCommissionUIForMobile() {
        // Mobile-money rates depend on mChannelId, so they stay 0 until a provider with a matching
        // entry is picked.
        mRate = getCommissionRate();
        mBenchMark = getBenchMarkRate();
        mFlatChargers = getFlatRate();
        refreshCommissionUi(mAmountEt.getText().toString());
    }

    private void selectServiceProvider() {
        // The picker receives mProviderCatId as "providerId"; its answer returns under
        // REQUEST_CODE_PROVIDER and is applied by setServiceProvider.
        Intent intent = new Intent(this, SelectProviderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("providerId", mProviderCatId);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_PROVIDER);
    }

    private void refreshCommissionUi(String amount) {
        // Parses the amount, computes the fee and then the payable from it. For example, with
        // "200", mRate 1.5, mBenchMark 0.5 and mFlatChargers 1 the fee is 200/100*1.5+0.5+1 = 4.5
        // and the payable is 204.5. Any exception is caught and leaves the texts as they were.
        amountTemp = 0;
        try {
            updateCommissionLayout(amount);
            double totalCommission = getFee();
            double amountPayable = getNetPayable(totalCommission);
            setCommissionDataOnView(totalCommission, amountPayable);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private double getNetPayable(double totalCommission) {
        // The payable is the parsed amount plus the fee, for example 200 + 4.5 = 204.5.
        double total = amountTemp + totalCommission;
        return total;
    }

    private double getFee() {
        // Even with an amount of 0 the fee is mBenchMark + mFlatChargers, although an empty amount
        // hides the block anyway.
        double fee = ((amountTemp / 100) * mRate) + mBenchMark + mFlatChargers;
        return fee;
    }

    private void setCommissionDataOnView(double totalCommission, double amountPayable) {
        // Both figures get a leading "+" and two decimals; String.format without a locale uses the
        // device default, so the decimal separator follows the device setting.
        mTvFeeAmount.setText("+" + String.format("%.2f", totalCommission));
        mTvPayableAmount.setText("+" + String.format("%.2f", amountPayable));

        // The first currency line converts only the amount, while the second converts the amount
        // plus the recomputed fee. For example, an amount of 200, a fee of 4.5 and a dollar
        // converter of 0.1 give 20.45.
        txtCurrencyInCedi.setText(getString(R.string.txt_currency_in_cedi) + " " + String.format("%.2f", amountTemp * cediCurrencyConverter));
        txtCurrencyInDollar.setText(getString(R.string.txt_currency_in_dollar) + " " + String.format("%.2f", ((amountTemp + getFee()) * dollarCurrencyConverter)));
    }

    private void updateCommissionLayout(String amount) {
        if (amount != null && amount.length() > 0) {
            // parseDouble accepts surrounding spaces but throws on non-numeric text, in which case
            // the block's visibility is not changed; null or empty text makes it INVISIBLE.
            amountTemp = Double.parseDouble(amount.trim());
            mLayoutComisssion.setVisibility(View.VISIBLE);
        } else {
            mLayoutComisssion.setVisibility(View.INVISIBLE);
        }
    }

    private ErrorCallback getAskpermissionErrorCallBack() {
        return new ErrorCallback() {
            @Override
            public void onShowRationalDialog(PermissionInterface permissionInterface, int requestCode) {
                // After the alert, onDialogShown tells the permission library that the rationale
                // has been shown.
                Lg.d("ErrorCallback", "onShowRationalDialog");
                DialogUtil.showAlertDialog(AddMoneyActivity.this, getString(R.string.msg_cant_access_contacts));
                permissionInterface.onDialogShown();
            }

            @Override
            public void onShowSettings(PermissionInterface permissionInterface, int requestCode) {
                // This path shows only the alert and does not open the settings screen itself.
                Lg.d("ErrorCallback", "onShowSettings");
                DialogUtil.showAlertDialog(getContext(), getString(R.string.msg_cant_access_contacts));
            }
        };
    }

    private PermissionCallback getAskpermissionCallBack() {
        return new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                Lg.d("PermissionCallback", "onPermissionsGranted");
                // Only a grant opens the contact picker.
                dispatchPickContactIntent();
            }

            @Override
            public void onPermissionsDenied(int requestCode) {
                Lg.d("PermissionCallback", "onPermissionsDenied");
                DialogUtil.showAlertDialog(getContext(), getString(R.string.msg_cant_access_contacts));
            }
        };
    }

    public void dispatchPickContactIntent() {
        // Picks from phone-number rows; the result returns to onActivityResult under
        // REQUEST_PICK_CONTACT.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_CONTACT);
    }

    public void callPasswordDialog() {
        // This callback is separate from the activity's own isdCallInterface: the value it
        // receives is stored as mPassword, and the payment is then sent with the current mChannel.
        DialogUtil.showConfirmDialog(this, new IsdCallInterface() {
            @Override
            public void isdCallInterface(String password) {
                Utility.hideKeyboard(AddMoneyActivity.this);
                mPassword = password;
                callMobileMoneyApi(mChannel);
            }
        });
    }

    private void onClickButton(final ExpandableLayout expandableLayout) {
        // toggle opens a closed panel or closes an open one; the panel listeners then handle the
        // arrow, the state and the other panels.
        expandableLayout.toggle();
    }

    public ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        // Animates the view's "rotation" property over 300 ms with Utils interpolator 8; callers
        // pass 0 to 180 for opening and 180 to 0 for closing.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(8));
        return animator;
    }


    private void callRecentReceiverApi() {
        Utility.hideKeyboard(this);
        showHideProgressDialog(true);
        // The progress dialog is hidden on both response and failure. An exception while handling
        // the response is only printed, and a failure leaves the current list in place.
        RestClient.getApis(true).getRecentTransactionApiList(getRecentPayeeList()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                try {
                    showHideProgressDialog(false);
                    Utility.hideSoftKeyBoard(AddMoneyActivity.this);
                    handleRecentPayeeResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                showHideProgressDialog(false);
                t.printStackTrace();
            }
        });

    }

    private void handleRecentPayeeResponse(Response<String> response) {
        // An HTTP code equal to STATUS_LOGOUT shows the multi-login dialog but does not stop the
        // body check. A decrypted logout status shows the dialog too, and only success with a
        // non-null result replaces the list.
        if (response.code() == AppConstants.STATUS_LOGOUT) {
            Utility.showMultiLoginLogoutDialog(AddMoneyActivity.this, "" + response.message());
        }
        if (response.isSuccessful() && response.body() != null) {
            RecentReceiverResponse recentReceiverResponse = Utility.getDecryptedObject(AddMoneyActivity.this, response.body(), RecentReceiverResponse.class);
            if (recentReceiverResponse.getStatus() == AppConstants.STATUS_LOGOUT) {
                Utility.showMultiLoginLogoutDialog(AddMoneyActivity.this, recentReceiverResponse.getMessage());
            } else if (recentReceiverResponse.getStatus() == AppConstants.STATUS_SUCCESS && recentReceiverResponse.isIsSuccess() && recentReceiverResponse.getResult() != null) {
                setUpRecyclerView(recentReceiverResponse.getResult());
            }
        }
    }

    private EncryptedRequestBean getRecentPayeeList() {
        RecentReceiverRequest recentReceiverRequest = new RecentReceiverRequest();
        // The sender id comes from preferences, defaulting to 0; Utility AES-encrypts the request
        // object and it is wrapped like every other request here.
        recentReceiverRequest.setSenderId(PrefrenceUtil.getInstance(getApplicationContext()).getInt("prefUserId", 0));
        recentReceiverRequest.setServiceId(serviceId);
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, recentReceiverRequest));
        return encryptedRequestBean;
    }

    private void setUpRecyclerView(List<RecentReceiverResponse.ResultBean> recentReceivers) {
        // A new horizontal layout manager is built on every load, and the old manager's views are
        // removed first; adapter clicks are reported to this activity.
        RecentTransactionAdapter recentTransactionAdapter = new RecentTransactionAdapter(getContext(), recentReceivers, 2);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AddMoneyActivity.this, LinearLayoutManager.HORIZONTAL, false);
        if (recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().removeAllViews();
        }
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(recentTransactionAdapter);
        recentTransactionAdapter.setRecyclerClickListener(this);
    }

    private void callMobileMoneyApi(String mChannel) {
        // When offline, only a snackbar with a retry action appears, and nothing is sent or saved.
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(this);
            // getEncryptedMobMoneyReq runs while the call is being built, so customerNo and amount
            // are already updated when setDataInDB reads them below. Saving and refreshing the
            // autocomplete happen right after enqueue, before the server answers, so the entry is
            // stored whatever the payment's outcome.
            RestClient.getApis(true).mobileMoneyPayment(getEncryptedMobMoneyReq(mChannel)).enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        handleMobileMoneyResponse(response);
                    } catch (Exception e) {
                        showHideProgressDialog(false);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(AddMoneyActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                }
            });
            // An entry is stored only when the remember box is checked; the autocomplete is
            // rebuilt either way.
            if (mCheckBoxRemeber.isChecked())
                setDataInDB();
            setUpAccNoAutoComplete();
        } else
            Utility.showSnackBarWithActionButton(this, mParent, getResources().getString(R.string.alert_no_internet)
                    , getResources().getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
    }

    private void setDataInDB() {
        // Stores the last form customer, channel, amount and ISD text with an empty comment. mId
        // is "0" for a pay-services top-up and "1" otherwise, matching the key
        // setUpAccNoAutoComplete queries with.
        WalletServicesEntity recentConatctEntity = new WalletServicesEntity();
        recentConatctEntity.setCustomer(customerNo);
        recentConatctEntity.setChannel(mChannel);
        recentConatctEntity.setAmount("" + amount);
        recentConatctEntity.setmId(mFromPayServices ? "0" : "1");
        recentConatctEntity.setIsd(mIsd.getText().toString());
        recentConatctEntity.setComment("");
        putCustomerIntoDb(recentConatctEntity);
    }

    private void handleMobileMoneyResponse(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                AddMoneyMobMonResp verifyResponse = Utility.getDecryptedObject(AddMoneyActivity.this, response.body(), AddMoneyMobMonResp.class);
                // isSuccess and the result's status code are checked separately. A top-level
                // success with mChannelId 6 first opens the returned page and finishes, then the
                // numeric status code still decides between updating the balance and showing the
                // result message. A non-numeric code throws NumberFormatException, which is only
                // printed.
                if (verifyResponse.isIsSuccess()) {
                    Lg.e("AddMoney_response", verifyResponse.toString());
                    try {
                        if (verifyResponse.getStatus() == AppConstants.STATUS_SUCCESS && mChannelId == 6) {
                            loadWebUrlForOrangeMoney(verifyResponse);
                        }
                        if (Integer.parseInt(verifyResponse.getResult().getStatusCode()) == AppConstants.STATUS_SUCCESS) {
                            updateCrntBalThroughMobMoneyResp(verifyResponse);
                        } else {
                            // A failed result during a pay-services top-up opens the transaction
                            // history and finishes this screen before the snackbar is shown.
                            if (mFromPayServices)
                                sendToTransactionHistory();
                            Utility.showSnackbarMessage(getContext(), mParent, verifyResponse.getResult().getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (verifyResponse.getStatus() == AppConstants.STATUS_PENDING) {
                    // A pending status shows its message, and pressing OK closes this screen.
                    DialogUtil.showAlertDialogWithOkButton(getContext(), verifyResponse.getMessage(), new OkCallback() {
                        @Override
                        public void onOkClicked() {
                            finish();
                        }
                    });
                } else {
                    Utility.showSnackbarMessage(getContext(), mParent, verifyResponse.getMessage());
                    Lg.e("pay_response", verifyResponse.getMessage());
                }
            } else {
                Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.transaction_failed));
            }
        } else {
            // non-2xx response
            Utility.showSnackbarMessage(this, mParent, response.message());
        }
    }

    private void sendToTransactionHistory() {
        Intent intent = new Intent(this, TransactionHistoryActivity.class);
        startActivity(intent);
        finish();
    }

    private void updateCrntBalThroughMobMoneyResp(AddMoneyMobMonResp resp) {
        // A null or empty balance changes nothing and shows no message; otherwise the balance is
        // written to preferences and read back for display.
        if (resp.getResult().getCurrentBalance() != null &&
                !resp.getResult().getCurrentBalance().isEmpty()) {
            PrefrenceUtil.getInstance(getApplicationContext())
                    .writeString("prefCurrentBalance", resp.getResult().getCurrentBalance());
            mTvShowBalance.setText(PrefrenceUtil.getInstance(getApplicationContext())
                    .getString("prefCurrentBalance", ""));
            Utility.showSnackbarMessage(getContext(), mParent, resp.getResult().getMessage());
        }
    }

    private void loadWebUrlForOrangeMoney(AddMoneyMobMonResp resp) {
        // A non-empty URL is trimmed and opened as a web page, and this screen finishes; without a
        // URL, the response message is shown if there is one.
        if (resp.getResult() != null && resp.getResult().getOrangeUrl() != null && !resp.getResult().getOrangeUrl().isEmpty()) {
            Utility.loadWebPageFromHtml(getContext(), resp.getResult().getOrangeUrl().trim(), getString(R.string.txt_orange_money));
            finish();
        } else if (resp.getMessage() != null) {
            Utility.showSnackbarMessage(getContext(), mParent, resp.getMessage());
        }
    }

    private EncryptedRequestBean getEncryptedMobMoneyReq(String mChannel) {
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        // The mobile-money request is built, AES-encrypted and wrapped in one step, the same way
        // as the card and recent-receiver requests.
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, getMobileMoneyReq(mChannel)));
        return encryptedRequestBean;
    }

    private MobileMoneyReq getMobileMoneyReq(String mChannel) {
        MobileMoneyReq mobileMoneyReq = new MobileMoneyReq();
        // A selected recent entry overrides the form, including amount, channel and customer. Only
        // the password comes from the dialog, and the payment waiting on this top-up from the
        // intent.
        if (mRecentListAdapter != null && mRecentListAdapter.getSelectedItemPosition() != -1) {
            mobileMoneyReq.setISD(mRecentListAdapter.getSelectedItem().getIsd());
            mobileMoneyReq.setAmount(mRecentListAdapter.getSelectedItem().getAmount());
            mobileMoneyReq.setMobileNo(mRecentListAdapter.getSelectedItem().getCustomer());
            mobileMoneyReq.setPassword(mPassword);
            mobileMoneyReq.setCustomer(mRecentListAdapter.getSelectedItem().getCustomer());
            mobileMoneyReq.setChannel(mRecentListAdapter.getSelectedItem().getChannel());
            mobileMoneyReq.setWalletUserId(PrefrenceUtil.getInstance(getApplicationContext()).getInt("prefUserId", 0));
            mobileMoneyReq.setComment(mRecentListAdapter.getSelectedItem().getComment());
            mobileMoneyReq.setIsAddDuringPay(mFromPayServices);
            mobileMoneyReq.setIsMerchant(mFromMerchat);
            if (mFromMerchat)
                mobileMoneyReq.setMerchantContent(getMerchantReqForMobMoney());
            mobileMoneyReq.setPayMoneyContent(getPayServiceReqForMobMoney());
        } else {
            // Only this form branch updates customerNo and amount, so a payment from a selected
            // recent entry leaves the previous values for setDataInDB.
            customerNo = mEdtCustomerNo.getText().toString().trim();
            amount = mAmountEt.getText().toString();
            mobileMoneyReq.setAmount("" + mAmountEt.getText());
            mobileMoneyReq.setChannel(mChannel);
            // A visible voucher field is appended after a comma, so customer "12345" with voucher
            // "ABC" becomes "12345,ABC" for both the customer and the mobile number.
            if (mVoucherCodeEt.getVisibility() != View.GONE)
                customerNo = customerNo + "," + mVoucherCodeEt.getText().toString().trim();
            mobileMoneyReq.setCustomer(customerNo);// mobile number + , + voucherNo
            mobileMoneyReq.setMobileNo(customerNo);
            mobileMoneyReq.setPassword(mPassword);
            mobileMoneyReq.setISD(mIsd.getText().toString());
            mobileMoneyReq.setInvoiceNo("");
            // The comment comes from the intent and is null after a plain launch.
            mobileMoneyReq.setComment(mPayComment);
            mobileMoneyReq.setIsAddDuringPay(mFromPayServices);
            mobileMoneyReq.setIsMerchant(mFromMerchat);
            if (mFromMerchat)
                mobileMoneyReq.setMerchantContent(getMerchantReqForMobMoney());
            mobileMoneyReq.setPayMoneyContent(getPayServiceReqForMobMoney());
            mobileMoneyReq.setBeneficiaryName("" + beneficiaryName.getText().toString().trim());
            mobileMoneyReq.setWalletUserId(PrefrenceUtil.getInstance(getApplicationContext()).getInt("prefUserId", 0));
        }
        return mobileMoneyReq;
    }

    private MobileMoneyReq.PayMoneyContentBean getPayServiceReqForMobMoney() {
        // Built for every mobile-money request, even outside a pay-services launch, in which case
        // its fields are null or 0 and its flag is false.
        MobileMoneyReq.PayMoneyContentBean payServicesReq = new MobileMoneyReq.PayMoneyContentBean();
        payServicesReq.setAmount(mPayTotalAmount);
        payServicesReq.setChannel(mPayChannelName);
        payServicesReq.setCustomer(mPayCustomer);
        payServicesReq.setISD(mPayIsdName);
        payServicesReq.setPassword(mPayPaswrd);
        payServicesReq.setInvoiceNo("");
        payServicesReq.setComment(mPayComment);
        payServicesReq.setServiceCategory(mPayServiceCategoryName);
        payServicesReq.setServiceCategoryId(mPayServiceCategoryId);
        payServicesReq.setChennelId(mPayChannelId);
        payServicesReq.setIsAddDuringPay(mFromPayServices);
        return payServicesReq;
    }

    private MobileMoneyReq.MerchantContentBean getMerchantReqForMobMoney() {
        MobileMoneyReq.MerchantContentBean merchantWalletReq = new MobileMoneyReq.MerchantContentBean();
        // Merchant content uses the typed amount rather than requestedMoney, mPayChannelId as the
        // merchant id, and mPassword from the dialog.
        merchantWalletReq.setMerchantId(mPayChannelId);
        merchantWalletReq.setAmount("" + mAmountEt.getText());
        merchantWalletReq.setComment(mPayComment);
        merchantWalletReq.setPassword(mPassword);
        return merchantWalletReq;
    }

    private void callCreditCardApi() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(this);
            // Unlike the mobile-money path, nothing is stored locally and no password dialog is
            // shown before sending.
            RestClient.getApis(true).cardPayment(getEncryptedCreditCardReq()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        handleAddFromCardResponse(response);
                    } catch (Exception e) {
                        showHideProgressDialog(false);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(AddMoneyActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else
            Utility.showSnackBarWithActionButton(this, mParent, getResources().getString(R.string.alert_no_internet)
                    , getResources().getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callCreditCardApi();
                        }
                    });
    }

    private void handleAddFromCardResponse(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                AddMoneyCardResponse addMoneyCardResponse = Utility.getDecryptedObject(AddMoneyActivity.this, response.body(), AddMoneyCardResponse.class);
                // The gateway opens only when the decrypted status is success and isSuccess is
                // true. A logout status shows the multi-login dialog and then the snackbar as
                // well, and a non-2xx response falls back to ErrorUtils with a generic message.
                if (addMoneyCardResponse.getStatus() == AppConstants.STATUS_SUCCESS) {
                    // Everything is fine, Load Payment Page here
                    if (addMoneyCardResponse.isIsSuccess()) {
                        requestPaymentWithWebUrl(addMoneyCardResponse);
                    } else {
                        Utility.showSnackbarMessage(this, mParent, addMoneyCardResponse.getMessage());
                    }
                } else {
                    if (addMoneyCardResponse.getStatus() == AppConstants.STATUS_LOGOUT) {
                        Utility.showMultiLoginLogoutDialog(this, addMoneyCardResponse.getMessage());
                    }
                    Utility.showSnackbarMessage(getContext(), mParent, addMoneyCardResponse.getMessage());
                }
            } else {
                Utility.showSnackbarMessage(AddMoneyActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
            }
        } else {
            // non-2xx response
            ErrorUtils.handleErrorBodyResponse(AddMoneyActivity.this, getResources().getString(R.string.msg_something_went_wrong), mParent);
        }
    }

    private void requestPaymentWithWebUrl(AddMoneyCardResponse addMoneyCardResponse) {
        // The gateway screen receives the URL as "PAYMENT_URL", and its OK result returns to
        // onActivityResult, which leads to the success screen.
        String addMoneyUrl = addMoneyCardResponse.getResult().getUrl();
        Intent in = new Intent(AddMoneyActivity.this, PaymentGateWay.class);
        in.putExtra("PAYMENT_URL", addMoneyUrl);
        startActivityForResult(in, AppConstants.PAYMENT_REQUEST_CODE);
        Lg.d("addMoneyUrl", " - " + addMoneyUrl);
        Lg.d("response", addMoneyCardResponse.toString());
    }

    private EncryptedRequestBean getEncryptedCreditCardReq() {
        EncryptedRequestBean encryptedRequestBean = new EncryptedRequestBean();
        encryptedRequestBean.setRequest(Utility.getAESEncryptedString(AddMoneyActivity.this, getCreditCardRequest()));
        return encryptedRequestBean;
    }

    private CardPaymentRequestBean getCreditCardRequest() {
        CardPaymentRequestBean cardPaymentRequestBean = new CardPaymentRequestBean();
        cardPaymentRequestBean.setAmount("" + mAmountEt.getText().toString().trim());
        // The top-level password is mPayPaswrd from the intent, null after a plain launch, because
        // the card form collects no password; the merchant content uses mPassword instead.
        cardPaymentRequestBean.setPassword(mPayPaswrd);
        cardPaymentRequestBean.setIsAddDuringPay(mFromPayServices);
        cardPaymentRequestBean.setIsMerchant(mFromMerchat);
        if (mFromMerchat)
            cardPaymentRequestBean.setMerchantContent(getCardRequestForMerchant());
        cardPaymentRequestBean.setPayMoneyContent(getCardRequestForPayMoney());
        return cardPaymentRequestBean;
    }

    private CardPaymentRequestBean.PayMoneyContentBean getCardRequestForPayMoney() {
        CardPaymentRequestBean.PayMoneyContentBean payServiceModel = new CardPaymentRequestBean.PayMoneyContentBean();
        payServiceModel.setAmount(mPayTotalAmount);
        payServiceModel.setChannel(mPayChannelName);
        payServiceModel.setCustomer(mPayCustomer);
        payServiceModel.setISD(mPayIsdName);
        payServiceModel.setPassword(mPayPaswrd);
        payServiceModel.setInvoiceNo("");
        payServiceModel.setComment(mPayComment);
        payServiceModel.setIsAddDuringPay(mFromPayServices);
        payServiceModel.setServiceCategory(mPayServiceCategoryName);
        payServiceModel.setServiceCategoryId(mPayServiceCategoryId);
        payServiceModel.setChennelId(mPayChannelId);
        return payServiceModel;
    }

    private CardPaymentRequestBean.MerchantContentBean getCardRequestForMerchant() {
        CardPaymentRequestBean.MerchantContentBean merchantWalletReq = new CardPaymentRequestBean.MerchantContentBean();
        // Merchant content is built the same way as for mobile money: mPayChannelId as the id, the
        // typed amount, the intent comment and mPassword.
        merchantWalletReq.setMerchantId(mPayChannelId);
        merchantWalletReq.setAmount("" + mAmountEt.getText());
        merchantWalletReq.setComment(mPayComment);
        merchantWalletReq.setPassword(mPassword);
        return merchantWalletReq;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 105 belongs to the payment gateway started in requestPaymentWithWebUrl.
        if (requestCode == AppConstants.PAYMENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Each branch acts only on RESULT_OK, so a cancelled gateway, provider or contact
            // screen changes nothing; the contact branch passes data to Utility.contactPicked as
            // it is.
            if (data != null)
                sendToSuccessScreen(data);
        } else if (requestCode == REQUEST_CODE_PROVIDER && resultCode == Activity.RESULT_OK) {
            if (data != null)
                setServiceProvider(data);
        } else if (requestCode == REQUEST_PICK_CONTACT && resultCode == Activity.RESULT_OK) {
            setPhoneNumFromContact(Utility.contactPicked(this, data));
        }
    }

    private void setPhoneNumFromContact(String phone) {
        if (phone != null && !phone.isEmpty()) {
            // Spaces are removed, then a leading "232" or "+232" is dropped; for example, "+232 12
            // 345678" becomes "+23212345678" and then "12345678". The check order is harmless
            // because "+232" never starts with "232".
            String ph = phone.trim().replace(" ", "");
            if (ph.startsWith("232")) {
                ph = ph.substring(3);
            } else if (ph.startsWith("+232")) {
                ph = ph.substring(4);
            }
            mEdtCustomerNo.setText(ph);
        }
    }

    private void setServiceProvider(Intent data) {
        // Applies the new channel and voucher visibility, rebuilds the autocomplete, reloads the
        // three rates for the channel, refreshes the commission block, then adjusts the phone
        // hint.
        setServiceProviderView(data);
        setServiceProviderCommission();
        updateMobileHintForAfricell();
    }

    private void updateMobileHintForAfricell() {
        // Channel id 5 gets its own hint; any other id keeps whatever hint is already set.
        if (mChannelId == 5) {
            mEdtCustomerNo.setHint(getString(R.string.africell_mob_no));
        }
    }

    private void setServiceProviderCommission() {
        setUpAccNoAutoComplete();
        mRate = getCommissionRate();
        mBenchMark = getBenchMarkRate();
        mFlatChargers = getFlatRate();
        refreshCommissionUi(mAmountEt.getText().toString());
    }

    private void setServiceProviderView(Intent data) {
        mChannel = data.getStringExtra("channelName");
        // A missing extra gives channel id 0, and the string round trip leaves the int unchanged.
        mChannelId = Integer.parseInt("" + data.getIntExtra("channelId", 0));
        mSelectProvider.setText(mChannel);
        setVodafoneVoucherView();
    }

    private void setVodafoneVoucherView() {
        // The channel name is compared with the enum constant's name; a match shows the voucher
        // fields, and any other channel hides them.
        if (mChannel.equals(AppConstants.Mobile_Money_Channel.VODAFONE.name())) {
            mVoucherCodeEt.setVisibility(View.VISIBLE);
            mVodafoneVoucherLayout.setVisibility(View.VISIBLE);
        } else {
            mVodafoneVoucherLayout.setVisibility(View.GONE);
            mVoucherCodeEt.setVisibility(View.GONE);
        }
    }

    private void sendToSuccessScreen(Intent data) {
        // The commission is recomputed just before leaving for the success screen, and the
        // returned data is used only to log its "status" extra.
        mRate = getCommissionRate();
        mBenchMark = getBenchMarkRate();
        mFlatChargers = getFlatRate();
        refreshCommissionUi(mAmountEt.getText().toString());

        Intent intent = new Intent(AddMoneyActivity.this, PaymentSuccessActivity.class);
        startActivity(intent);
        finish();
        Lg.d("CallBCAK", " - " + data.getStringExtra("status"));
    }

    private void setUpAccNoAutoComplete() {
        List<WalletServicesEntity> recentContactEntities = null;
        try {
            // Loads the saved entries under the key of the current flow; a database exception is
            // printed and leaves both the autocomplete and the recent list unchanged.
            recentContactEntities = DbManagerAddMoney.instance(this).queryAllEntity(mFromPayServices ? "0" : "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (recentContactEntities != null) {
            CustomerAutocompleteAdapter customerAutocompleteAdapter = new CustomerAutocompleteAdapter(this, recentContactEntities);
            mEdtCustomerNo.setAdapter(customerAutocompleteAdapter);
            setUpCustomerRecent(recentContactEntities);
        }
    }

    private void setUpCustomerRecent(List<WalletServicesEntity> recentConatctEntities) {
        // An empty list changes nothing. The first non-empty list creates the adapter and shows
        // the recent views, and later calls only replace the adapter's data.
        if (recentConatctEntities != null && recentConatctEntities.size() >= 1) {
            mTvRecent.setVisibility(View.VISIBLE);
            if (mRecentListAdapter != null) {
                mRecentListAdapter.setData(recentConatctEntities);
            } else {
                mRecyclerViewRecent.setVisibility(View.VISIBLE);
                mRecentListAdapter = new RecentListWalletServicesAdapter(this, recentConatctEntities);
                mRecyclerViewRecent.setAdapter(mRecentListAdapter);
            }
        }
    }

    private void putCustomerIntoDb(WalletServicesEntity recentConatctEntity) {
        try {
            // insertOrReplace stores the entry, and any failure is only printed.
            DbManagerAddMoney.instance(this).insertOrReplace(recentConatctEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //region Service Commission

    public void serviceCommissionListApi() {
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(this);
            showHideProgressDialog(true);
            // The recent-receiver request is chained after the commission response, so it is not
            // made when the commission request fails or the device is offline.
            RestClient.getApis(true).serviceCommissionList().enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == AppConstants.STATUS_LOGOUT) {
                            Utility.showMultiLoginLogoutDialog(getContext(), "" + response.message());
                        }
                        handleServiceCommissionResponse(response);
                        callRecentReceiverApi();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showHideProgressDialog(false);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    showHideProgressDialog(false);
                }
            });

        } else
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.alert_no_internet));
    }

    private void handleServiceCommissionResponse(Response<String> response) {
        // Only a 2xx response with a body and isSuccess is cached; other outcomes show a message
        // and leave the previous cache in place.
        if (response.isSuccessful()) {
            if (response.body() != null) {
                ServiceCommissionResponse serviceCommissionResponse = Utility.getDecryptedObject(AddMoneyActivity.this, response.body(), ServiceCommissionResponse.class);
                if (serviceCommissionResponse.isIsSuccess()) {
                    Utility.hideSoftKeyBoard(this);
                    setCommissionData(serviceCommissionResponse);
                } else {
                    Utility.showSnackbarMessage(getContext(), mParent, serviceCommissionResponse.getMessage());
                }
            } else {
                Utility.showSnackbarMessage(getContext(), mParent, getString(R.string.msg_something_went_wrong));
            }
        } else {
            // non-2xx response
            ErrorUtils.handleErrorBodyResponse(AddMoneyActivity.this, getString(R.string.msg_something_went_wrong), mParent);
        }
    }

    private void setCommissionData(ServiceCommissionResponse serviceCommissionResponse) {
        // The JSON is written before the getInitial methods read it back. The converters come from
        // the first entry, so an empty result list throws at get(0) after the rates are set, which
        // skips the recent-receiver request in onResponse.
        PrefrenceUtil.getInstance(this).writeString("prefServiceCommission", new Gson().toJson(serviceCommissionResponse).toString());
        mRate = getInitialCommissionRate();
        mBenchMark = getInitialBenchMarkRate();
        mFlatChargers = getInitialFlatRate();
        cediCurrencyConverter = serviceCommissionResponse.getResult().get(0).getAmountInCedi();
        dollarCurrencyConverter = serviceCommissionResponse.getResult().get(0).getAmountInDoller();

    }

    private double getInitialFlatRate() {
        // Returns the flat charge of the fixed card entry, with service id 1 and wallet service id
        // 1, or 0.0 when there is no cache or no match.
        double rate = 0.0;
        String jsonString = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (jsonString != null && !jsonString.isEmpty()) {
            List<ServiceCommissionResponse.ResultItem> result = new Gson().fromJson(jsonString, ServiceCommissionResponse.class).getResult();
            for (ServiceCommissionResponse.ResultItem resultItem : result) {
                if (resultItem.getServiceId() == 1 && resultItem.getWalletServiceId() == 1) {
                    rate = resultItem.getFlatCharges();
                    break;
                }
            }
        }
        return rate;
    }

    private double getInitialBenchMarkRate() {
        // Returns the benchmark charge of the same fixed card entry, or 0.0 when there is no cache
        // or no match.
        double rate = 0.0;
        String jsonString = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (jsonString != null && !jsonString.isEmpty()) {
            List<ServiceCommissionResponse.ResultItem> result = new Gson().fromJson(jsonString, ServiceCommissionResponse.class).getResult();
            for (ServiceCommissionResponse.ResultItem resultItem : result) {
                if (resultItem.getServiceId() == 1 && resultItem.getWalletServiceId() == 1) {
                    rate = resultItem.getBenchmarkCharges();
                    break;
                }
            }
        }
        return rate;
    }

    private double getInitialCommissionRate() {
        // Returns the percentage of the same fixed card entry, or 0.0 when there is no cache or no
        // match.
        double rate = 0.0;
        String jsonString = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (jsonString != null && !jsonString.isEmpty()) {
            List<ServiceCommissionResponse.ResultItem> result = new Gson().fromJson(jsonString, ServiceCommissionResponse.class).getResult();
            for (ServiceCommissionResponse.ResultItem resultItem : result) {
                if (resultItem.getServiceId() == 1 && resultItem.getWalletServiceId() == 1) {
                    rate = resultItem.getPercentage();
                    break;
                }
            }
        }
        return rate;
    }

    @Override
    public void isdCallInterface(String value) {
        // The customer number is filled only while mobile money is selected, and a card selection
        // ignores the value. With commas, only the part before the first comma is kept; for
        // example, "12345,ABC" sets "12345" and puts the cursor after it.
        if (value == null || value.isEmpty()) {
            //Nothring to do
        } else if (serviceId == 3) {
            if (value.contains(",")) {
                String[] data = value.split(",");
                mEdtCustomerNo.setText("" + data[0]);
                mEdtCustomerNo.setSelection(data[0].trim().length());
            } else {
                mEdtCustomerNo.setText("" + value.trim());
            }
        }
    }
}
