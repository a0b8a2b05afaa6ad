package com.app.ezeepay.activities;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.DTHProductSpinnerAdapter;
import com.app.ezeepay.adapters.RecentTransactionAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.databinding.ActivityPayInternationalRechargeBinding;
import com.app.ezeepay.db.DbManagerCategory;
import com.app.ezeepay.interfaces.GetCountryListInterface;
import com.app.ezeepay.model.AddMoneyMobMonResp;
import com.app.ezeepay.model.CountryCode;
import com.app.ezeepay.model.DTHInternationalRechargeRequest;
import com.app.ezeepay.model.DTHIsdCodeResponse;
import com.app.ezeepay.model.DTHProductListResponse;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.GetServiceListRequest;
import com.app.ezeepay.model.GetSubCategoryListResponse;
import com.app.ezeepay.model.RecentReceiverRequest;
import com.app.ezeepay.model.RecentReceiverResponse;
import com.app.ezeepay.model.ServiceCommissionResponse;
import com.app.ezeepay.model.SubCategoryRequest;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.app.ezeepay.utils.dialog.DialogDTHIsdCode;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Mobile top-up abroad, beside the DTH screen and on the same catalogue: a country, a number (typed,
 * picked from the contacts or a recent receiver) and a product of that country; fee and net payable
 * from the commission list; with the device credential confirmed, the password pays it.
 */
public class PayInternationalRechargeActivity extends BaseActivity implements DialogDTHIsdCode.DialogListener, GetCountryListInterface {
    private static final int REQUEST_PICK_CONTACT = 110;

    private ActivityPayInternationalRechargeBinding binding;
    private String mPayServiceType = "", isdCodeId = "";
    private boolean auth;
    private int mProviderCatId;
    private final ArrayList<CountryCode> mCountryCodes = new ArrayList<>();
    private DTHProductListResponse.Result.ProductListDisplayResponse product;

    private interface Body {
        void on(String body);
    }

    @Override
    public int getLayoutId() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pay_international_recharge);
        return 0;
    }

    @Override
    public void initializeUi() {
        mPayServiceType = getIntent().getStringExtra("PAYSERVICES");
        auth = getIntent().getBooleanExtra("authentication", false);
        setUpToolbar(getIntent().getStringExtra("pay_service_header"), R.drawable.back, true);
        binding.showBalance.showBalanceHeaderBalanceTv.setText(PrefrenceUtil.getInstance(this).getString("prefCurrentBalance", ""));
        binding.mIsdParent.setOnClickListener(v -> openCountryList());
        binding.payServicesPhonePick.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), REQUEST_PICK_CONTACT));
        binding.spinnerSelectBundle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                product = (DTHProductListResponse.Result.ProductListDisplayResponse) parent.getSelectedItem();
                binding.tvSelectBundle.setVisibility(View.GONE);
                binding.layoutComission.setVisibility(pos != 0 ? View.VISIBLE : View.GONE);
                if (pos != 0) {
                    showFee(Double.parseDouble(product.getAmountInLe()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        binding.payServiceSubmit.setOnClickListener(v -> {
            if (isAllFieldValid() && auth) {
                DialogUtil.showConfirmDialog(this, this::payInternationalRecharge);
            }
        });
        callCountryListApi();
        mProviderCatId = getPayServiceTypeIdByName();
        if (mProviderCatId == 0) {
            SubCategoryRequest request = new SubCategoryRequest();
            request.setMainCategoryId(0);
            enqueue(RestClient.getApis(true).getSubCategoryList(encrypt(request)), body -> {
                GetSubCategoryListResponse response = Utility.getDecryptedObject(this, body, GetSubCategoryListResponse.class);
                if (response.isIsSuccess()) {
                    DbManagerCategory.instance(this).insertOrReplace(response.getResult());
                    mProviderCatId = getPayServiceTypeIdByName();
                }
            });
        }
        enqueue(RestClient.getApis(true).serviceCommissionList(), body -> {
            ServiceCommissionResponse response = Utility.getDecryptedObject(this, body, ServiceCommissionResponse.class);
            if (response.isIsSuccess()) {
                PrefrenceUtil.getInstance(this).writeString("prefServiceCommission", new Gson().toJson(response));
            } else {
                Utility.showSnackbarMessage(this, binding.getRoot(), response.getMessage());
            }
            callRecentReceiverApi();
        });
    }

    private int getPayServiceTypeIdByName() {
        int id = DbManagerCategory.instance(this).getIdByCatName(mPayServiceType);
        DbManagerCategory.instance().close();
        return id;
    }

    private void callCountryListApi() {
        showHideProgressDialog(true);
        RestClient.getApis(true).getCountryListForDTH().enqueue(new Callback<DTHIsdCodeResponse>() {
            @Override
            public void onResponse(Call<DTHIsdCodeResponse> call, Response<DTHIsdCodeResponse> response) {
                showHideProgressDialog(false);
                DTHIsdCodeResponse body = response.body();
                if (response.code() == AppConstants.STATUS_LOGOUT || body != null && body.getStatus() == AppConstants.STATUS_LOGOUT) {
                    Utility.showMultiLoginLogoutDialog(getContext(), body != null ? body.getMessage() : response.message());
                } else if (body == null || !body.isIsSuccess()) {
                    Utility.showSnackbarMessage(getContext(), binding.getRoot(), body != null ? body.getMessage() : getString(R.string.msg_something_went_wrong));
                } else {
                    mCountryCodes.clear();
                    for (DTHIsdCodeResponse.Result.CountryListResponse.Country c : body.getResult().getCountryListResponse().getCountries()) {
                        CountryCode countryCode = new CountryCode();
                        countryCode.setCountryId(c.getCountryId());
                        countryCode.setName(c.getCountry());
                        mCountryCodes.add(countryCode);
                    }
                }
            }

            @Override
            public void onFailure(Call<DTHIsdCodeResponse> call, Throwable t) {
                showHideProgressDialog(false);
                Utility.showSnackbarMessage(getContext(), binding.getRoot(), getString(R.string.msg_something_went_wrong));
            }
        });
    }

    private void openCountryList() {
        if (mCountryCodes.isEmpty()) {
            callCountryListApi();
        } else {
            new DialogDTHIsdCode(this, this, mCountryCodes, this);
        }
    }

    /**
     * A country is chosen: its name is shown and its products are loaded.
     */
    @Override
    public void listenerDialog(String countryId) {
        isdCodeId = countryId;
        product = null;
        binding.layoutComission.setVisibility(View.GONE);
        for (CountryCode c : mCountryCodes) {
            if (countryId.equals("" + c.getCountryId())) {
                binding.payServiceIsdName.setText(c.getName());
            }
        }
        GetServiceListRequest request = new GetServiceListRequest();
        request.setCountry_id(isdCodeId);
        enqueue(RestClient.getApis(true).getInternationalRechargeProductList(encrypt(request)), body -> {
            DTHProductListResponse response = Utility.getDecryptedObject(this, body, DTHProductListResponse.class);
            if (response.getStatus() == AppConstants.STATUS_LOGOUT) {
                Utility.showMultiLoginLogoutDialog(this, response.getMessage());
            } else if (response.isIsSuccess()) {
                binding.layoutBundle.setVisibility(View.VISIBLE);
                binding.spinnerSelectBundle.setAdapter(new DTHProductSpinnerAdapter(this, response.getResult().getProductListDisplayResponse()));
            } else {
                DialogUtil.showAlertDialog(this, response.getMessage());
            }
        });
    }

    /**
     * A number picked from the contacts or a recent receiver goes into the number field.
     */
    @Override
    public void getCountryListCallInterface(String number) {
        binding.payServicePhoneNo.setText(number == null ? "" : number.trim());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_CONTACT && resultCode == RESULT_OK) {
            getCountryListCallInterface(Utility.contactPicked(this, data));
        }
    }

    private void callRecentReceiverApi() {
        RecentReceiverRequest request = new RecentReceiverRequest();
        request.setSenderId(PrefrenceUtil.getInstance(this).getInt("prefUserId", 0));
        request.setServiceId(mProviderCatId);
        enqueue(RestClient.getApis(true).getRecentTransactionApiList(encrypt(request)), body -> {
            RecentReceiverResponse response = Utility.getDecryptedObject(this, body, RecentReceiverResponse.class);
            if (response.isIsSuccess() && response.getResult() != null && !response.getResult().isEmpty()) {
                RecentTransactionAdapter adapter = new RecentTransactionAdapter(this, response.getResult(), 3);
                adapter.setRecyclerClickListener(this::getCountryListCallInterface);
                binding.recentTransactionView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                binding.recentTransactionView.setAdapter(adapter);
            }
        });
    }

    /**
     * Fee = amount/100 * percentage + benchmark + flat, from the commission row of this category
     * and the international airtime channel.
     */
    private double getFee(double amount) {
        ServiceCommissionResponse response = new Gson().fromJson(PrefrenceUtil.getInstance(this)
                .getString("prefServiceCommission", ""), ServiceCommissionResponse.class);
        if (response != null) {
            for (ServiceCommissionResponse.ResultItem item : response.getResult()) {
                if (item.getServiceId() == mProviderCatId && item.getWalletServiceId() == AppConstants.InternationalRecharge.channelId) {
                    return amount / 100 * item.getPercentage() + item.getBenchmarkCharges() + item.getFlatCharges();
                }
            }
        }
        return 0.0;
    }

    private void showFee(double amount) {
        binding.tvCommissionFeeAmount.setText("+" + String.format("%.2f", getFee(amount)));
        binding.tvNetPayableAmount.setText(String.format("%.2f", amount + getFee(amount)));
    }

    /**
     * In the DTH screen's order: country, product, then the number; the first failure is shown.
     */
    private boolean isAllFieldValid() {
        int error = 0;
        if (isdCodeId.isEmpty()) {
            error = R.string.plz_select_country;
        } else if (product == null || product.getProduct_id() == null || product.getProduct_id().isEmpty()) {
            error = R.string.select_product_first;
        } else if (binding.payServicePhoneNo.getText().toString().trim().isEmpty()) {
            error = R.string.error_mobile;
        }
        if (error != 0) {
            DialogUtil.showAlertDialog(this, getString(error));
        }
        return error == 0;
    }

    private void payInternationalRecharge(String password) {
        Utility.hideKeyboard(this);
        String number = binding.payServicePhoneNo.getText().toString().trim();
        DTHInternationalRechargeRequest request = new DTHInternationalRechargeRequest();
        request.setAccount_number(number);
        request.setCustomer(number);
        request.setAmount(String.format("%.2f", Double.parseDouble(product.getAmountInLe())));
        request.setAmountInLocalCountry(product.getAmountInLocalCountry());
        request.setAmountInUsd(product.getAmountInUsd());
        request.setBeneficiaryName(binding.payBeneficiaryName.getText().toString().trim());
        request.setComment(binding.payServiceDesc.getText().toString().trim());
        request.setChannel(AppConstants.InternationalRecharge.channelName);
        request.setChennelId(AppConstants.InternationalRecharge.channelId);
        request.setISD(isdCodeId);
        request.setPassword(password);
        request.setProduct_id(product.getProduct_id());
        request.setServiceCategory(mPayServiceType);
        request.setServiceCategoryId(mProviderCatId);
        request.setWalletUserId(PrefrenceUtil.getInstance(this).getInt("prefUserId", 0));
        enqueue(RestClient.getApis(true).payInternationalRecharge(encrypt(request)), body -> {
            AddMoneyMobMonResp response = Utility.getDecryptedObject(this, body, AddMoneyMobMonResp.class);
            if (response.isIsSuccess() && "200".equals(response.getResult().getStatusCode())) {
                Intent intent = new Intent(this, PaymentSuccessActivity.class);
                intent.putExtra("keyPaymentSuccessData", response.getResult());
                startActivity(intent);
                finish();
            } else if (response.isIsSuccess()) {
                Utility.showSnackbarMessage(this, binding.getRoot(), response.getResult().getMessage());
            } else {
                DialogUtil.showAlertDialogWithOkButton(this, response.getMessage(), this::finish);
            }
        });
    }

    private EncryptedRequestBean encrypt(Object request) {
        EncryptedRequestBean bean = new EncryptedRequestBean();
        bean.setRequest(Utility.getAESEncryptedString(this, request));
        return bean;
    }

    /**
     * Runs the call under the progress dialog; a 401 shows the log-out dialog, another failure a
     * message, and a body goes to the handler.
     */
    private void enqueue(Call<String> call, Body handler) {
        showHideProgressDialog(true);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                showHideProgressDialog(false);
                if (response.code() == AppConstants.STATUS_LOGOUT) {
                    Utility.showMultiLoginLogoutDialog(getContext(), response.message());
                } else if (response.isSuccessful() && response.body() != null) {
                    handler.on(response.body());
                } else {
                    ErrorUtils.handleErrorBodyResponse(PayInternationalRechargeActivity.this, getString(R.string.msg_something_went_wrong), binding.getRoot());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showHideProgressDialog(false);
                Utility.showSnackbarMessage(getContext(), binding.getRoot(), getString(R.string.msg_something_went_wrong));
            }
        });
    }
}
