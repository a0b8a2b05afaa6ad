/*
 * Runs the international DTH recharge screen: the user picks a country, then a service, an
 * operator and a product, and each list is fetched from the server once the previous choice is
 * made. The chosen product's price plus a fee is then shown. At start the activity loads the
 * country list, resolves mProviderCatId from the local category table or the server, and caches
 * the commission table in preferences, after which recent receivers are listed. Submitting
 * validates the choices, asks for a password when the intent allows it, refreshes the wallet
 * balance, and sends the encrypted recharge only if that balance covers the net payable.
 */
package com.app.ezeepay.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.DTHOperatorSpinnerAdapter;
import com.app.ezeepay.adapters.DTHProductSpinnerAdapter;
import com.app.ezeepay.adapters.DTHServicesSpinnerAdapter;
import com.app.ezeepay.adapters.PayDTHAdapter;
import com.app.ezeepay.adapters.RecentTransactionAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.databinding.ActivityPayDthRechargeBinding;
import com.app.ezeepay.db.DbManagerCategory;
import com.app.ezeepay.interfaces.GetCountryListInterface;
import com.app.ezeepay.interfaces.GiftVocuherInterface;
import com.app.ezeepay.interfaces.OkCallback;
import com.app.ezeepay.model.AccVerifyTvReq;
import com.app.ezeepay.model.AddMoneyMobMonResp;
import com.app.ezeepay.model.CountryCode;
import com.app.ezeepay.model.DTHInternationalRechargeRequest;
import com.app.ezeepay.model.DTHIsdCodeResponse;
import com.app.ezeepay.model.DTHOperatorResponse;
import com.app.ezeepay.model.DTHProductListResponse;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.GetCurrentAmountResponseBean;
import com.app.ezeepay.model.GetServiceListRequest;
import com.app.ezeepay.model.GetServiceListResponse;
import com.app.ezeepay.model.GetSubCategoryListResponse;
import com.app.ezeepay.model.RecentReceiverRequest;
import com.app.ezeepay.model.RecentReceiverResponse;
import com.app.ezeepay.model.ServiceCommissionResponse;
import com.app.ezeepay.model.SubCategoryRequest;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;
import com.app.ezeepay.utils.dialog.DialogDTHIsdCode;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The two listener interfaces feed user choices back into the activity. DialogDTHIsdCode calls
 * listenerDialog with the chosen country id. getCountryListCallInterface receives an account
 * number, which here comes from taps on recent-transaction items. Selection state is kept in the
 * fields below and is shared by all the network callbacks.
 */
public class PayDTHRechargeActivity extends BaseActivity implements GetCountryListInterface, DialogDTHIsdCode.DialogListener, View.OnClickListener {

    /**
     * Assigned in getLayoutId, which inflates the layout through DataBindingUtil. Every method
     * that touches a view depends on that call having run before initializeUi.
     */
    ActivityPayDthRechargeBinding binding;
    /**
     * mHeaderText comes from the pay_service_header extra and becomes the toolbar title. password
     * holds whatever the confirm dialog returned and is sent unchanged in the recharge request.
     */
    private String mHeaderText = "", password;
    /**
     * Read from the authentication extra and false when that extra is absent. While it is false,
     * callPasswordDialogg does nothing, so tapping submit after valid input starts no balance
     * check and no payment.
     */
    private boolean auth = false;
    /**
     * Category name from the PAYSERVICES extra, looked up in the local category table to get
     * mProviderCatId. It stays empty when the extra is absent.
     */
    private String mPayServiceType = "";
    /**
     * Countries shown in the ISD dialog and searched by setCountryName. They are built only by
     * handleIsdOnSuccessResponse, which appends and never clears.
     */
    private ArrayList<CountryCode> mCountryCodes = new ArrayList<>();
    private DialogDTHIsdCode isdCodeDialog;
    /**
     * channelId is the service id of the item selected in the service spinner. It is sent as
     * service_id in the operator request and as the channel id in the recharge, and
     * isAllFieldValid requires it to be above 0.
     */
    private int mPos = -1, channelId;
    /**
     * Fee parts copied from the cached commission row each time a product is picked. mRate is
     * applied as a percentage of the amount, and the other two are added as fixed sums in getFee.
     * All three stay 0 until a product has been selected.
     */
    private double mRate, mBenchMarkCharge, mFlatCharges;
    /**
     * Set to InternationalDTH in initializeUi and sent as the channel of the recharge request.
     */
    private String channelName = "";
    /**
     * Used together with mProviderCatId to select the commission row. A row must match both ids;
     * otherwise all three fee parts read as 0.
     */
    int walletServiceId = 161;
    /**
     * operatorId comes from the selected operator item and is the only key sent in the product
     * request. mProviderCatId is 0 until the category lookup finds mPayServiceType; it keys both
     * the recent-receiver request and the commission row.
     */
    private int operatorId, mProviderCatId;
    /**
     * Country id chosen in the ISD dialog, kept as text. Empty means no country has been chosen
     * yet, and isAllFieldValid rejects that. It is sent as country_id in the service and operator
     * requests and as ISD in the recharge.
     */
    private String isdCodeId = "";
    PayDTHAdapter isdAdapter;
    /**
     * The last item selected in the product spinner, position 0 included. Its amounts feed the fee
     * display, the balance check and the recharge request. Validation requires its product id to
     * be non-empty.
     */
    private DTHProductListResponse.Result.ProductListDisplayResponse dthProductListItem;
    EditText edt;
    private AlertDialog mAlert;

    @Override
    public int getLayoutId() {
        // The content view is already attached by DataBindingUtil here, so the returned 0 is not
        // used as a layout resource id.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pay_dth_recharge);
        return 0;
    }

    @Override
    public void initializeUi() {
        channelName = "InternationalDTH";
        // Order matters here. getIntentData must run before setUpToolbar and setUpCategoryId,
        // which read mHeaderText and mPayServiceType. When the category name is already in the
        // local table, setUpCategoryId sets mProviderCatId synchronously, before
        // serviceCommissionListApi queues its call. The country, category and commission requests
        // otherwise run independently.
        getIntentData();
        setUpToolbar(mHeaderText, R.drawable.back, true);
        setUpAmountAndCurrency();
        setUpClickListener();
        callIsdCodeApi();
        setUpCategoryId();
        serviceCommissionListApi();
    }

    private void setUpClickListener() {
        // Android keeps only one click listener per view. The anonymous listener set further down
        // for mIsdParent replaces this one, so taps on the country row open the country list.
        binding.mIsdParent.setOnClickListener(this);
        binding.spinnerSelectService.setOnItemSelectedListener(getSelectedServiceItem());
        binding.spinnerSelectOperator.setOnItemSelectedListener(getSelectedOperatorItem());
        binding.spinnerSelectBundleProduct.setOnItemSelectedListener(getSelectedProductItem());
        binding.payServiceSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invalid input shows a single alert for the first missing field, and no dialog or
                // network call follows.
                if (isAllFieldValid()) {
                    callPasswordDialogg();
                }
            }
        });
        binding.mIsdParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCountryCodeList();
            }
        });
    }

    /**
     * Fetches the commission table that getCommissionRate, getBenchMarkRate and getFlatCharges
     * read back from preferences. Without a network connection it only shows a snackbar, so in
     * that case neither the table nor the recent receivers are requested.
     */
    public void serviceCommissionListApi() {
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(this);
            Call<String> call = RestClient.getApis(true).serviceCommissionList();
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    try {
                        Utility.hideSoftKeyBoard(PayDTHRechargeActivity.this);
                        // A logout HTTP code shows the multi-login dialog, but processing still
                        // continues into the handler and the recent-receiver request.
                        if (response.code() == AppConstants.STATUS_LOGOUT) {
                            Utility.showMultiLoginLogoutDialog(getContext(), "" + response.message());
                        }
                        handleServiceCommissionResponse(response);
                        // The recent-receiver request is only sent after the commission call
                        // returns, even a non-2xx one. It reads mProviderCatId; a category id
                        // still being fetched by getSubCategoryList asks again once it is stored.
                        callRecentReceiverApi();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A network failure shows the error. No commission is cached, so fees later
                // compute as zero, and the recent-receiver list is never requested.
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Utility.showSnackbarMessage(PayDTHRechargeActivity.this, binding.getRoot(), getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            Utility.showSnackbarMessage(this, binding.getRoot(), getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * Only a successful body whose isIsSuccess is true gets stored, as JSON under
     * prefServiceCommission. Any other outcome shows a message and leaves the stored preference as
     * it was.
     */
    private void handleServiceCommissionResponse(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                ServiceCommissionResponse commissionResponse = Utility.getDecryptedObject(this, response.body(), ServiceCommissionResponse.class);
                if (commissionResponse.isIsSuccess()) {
                    Lg.e("commissionResponse", commissionResponse.toString());
                    // The whole response is saved as JSON, so each fee lookup can rebuild it with
                    // Gson later without another network call.
                    PrefrenceUtil.getInstance(this).writeString("prefServiceCommission", new Gson().toJson(commissionResponse).toString());
                } else {
                    Utility.showSnackbarMessage(this, binding.getRoot(), commissionResponse.getMessage());
                }
            } else {
                Utility.showSnackbarMessage(this, binding.getRoot(), getString(R.string.msg_something_went_wrong));
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(this, getString(R.string.msg_something_went_wrong), binding.getRoot());
        }
    }

    /**
     * Loads the services for the country in isdCodeId. Unlike the commission and country calls,
     * this one has no network check. A failure only hides the progress dialog and leaves the
     * service block as it was.
     */
    private void callGetServiceListApi() {
        Utility.hideKeyboard(this);
        showHideProgressDialog(true);
        Call<String> call = RestClient.getApis(true).getDTHServiceList(
                getDTHServiceListRequest());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    showHideProgressDialog(false);
                    Utility.hideSoftKeyBoard(PayDTHRechargeActivity.this);
                    handleDTHServiceListResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    showHideProgressDialog(false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable e) {
                showHideProgressDialog(false);
                e.printStackTrace();
            }
        });
    }

    /**
     * Logout can arrive two ways: as an HTTP code, or as the decrypted body's own status. Each
     * shows the logout dialog. A successful body fills the spinner, and any other body status
     * alerts with the server message. A non-2xx response without the logout code shows nothing.
     */
    private void handleDTHServiceListResponse(Response<String> response) {
        if (response.code() == AppConstants.STATUS_LOGOUT) {
            Utility.showMultiLoginLogoutDialog(this, "" + response.message());
        }
        if (response.isSuccessful() && response.body() != null) {
            GetServiceListResponse responseBean = Utility.getDecryptedObject(this, response.body(),
                    GetServiceListResponse.class);


            if (responseBean.getStatus() == AppConstants.STATUS_LOGOUT) {
                Utility.showMultiLoginLogoutDialog(this, responseBean.getMessage());
            } else if (responseBean.getStatus() == AppConstants.STATUS_SUCCESS) {

                if (responseBean.isIsSuccess()) {
                    // The service block is shown even when the result carries no service list, in
                    // which case the spinner keeps its earlier adapter.
                    binding.layoutService.setVisibility(View.VISIBLE);
                    if (responseBean.getResult() != null
                            && responseBean.getResult().getGetServiceListResponse() != null
                            && responseBean.getResult().getGetServiceListResponse().getServices() != null) {

                        setUpServiceListSpinner(responseBean.getResult().getGetServiceListResponse().getServices());
                    }
                } else {
                    DialogUtil.showAlertDialog(this, "" + responseBean.getMessage());
                }
            } else {
                DialogUtil.showAlertDialog(this, "" + responseBean.getMessage());
            }
        }
    }

    private void setUpServiceListSpinner(List<GetServiceListResponse.Result
            .GetServiceListResultResponse.Services> serviceList) {

        binding.relServiceFields.setVisibility(View.VISIBLE);
        DTHServicesSpinnerAdapter spinnerAdapter = new
                DTHServicesSpinnerAdapter(PayDTHRechargeActivity.this, serviceList);
        // Setting an adapter lets the spinner report its first item through onItemSelected. The
        // listener treats that as no choice and hides the operator block.
        binding.spinnerSelectService.setAdapter(spinnerAdapter);
    }

    /**
     * Only the country id is sent. As in every request builder here, the request object becomes an
     * AES-encrypted string wrapped in an EncryptedRequestBean.
     */
    private EncryptedRequestBean getDTHServiceListRequest() {
        GetServiceListRequest request = new GetServiceListRequest();
        request.setCountry_id(isdCodeId);
        EncryptedRequestBean bean = new EncryptedRequestBean();
        bean.setRequest(Utility.getAESEncryptedString(this, request));
        return bean;
    }

    private AdapterView.OnItemSelectedListener getSelectedServiceItem() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                GetServiceListResponse.Result.GetServiceListResultResponse
                        .Services selectedItem = (GetServiceListResponse.Result
                        .GetServiceListResultResponse.Services) binding.spinnerSelectService.getSelectedItem();

                // The service id is copied even at position 0. The code treats position 0 as no
                // choice: it hides the commission and operator blocks instead of requesting
                // operators.
                channelId = selectedItem.getServiceId();
                binding.tvSelectService.setVisibility(View.GONE);

                if (pos != 0) {
                    callGetOperatorListApi();
                } else {
                    binding.layoutComission.setVisibility(View.GONE);
                    binding.relOperatorFields.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        };
    }

    /**
     * Fetches operators for the chosen service and country. It is reached only from a service
     * selection other than position 0.
     */
    private void callGetOperatorListApi() {
        Utility.hideKeyboard(this);
        showHideProgressDialog(true);
        Call<String> call = RestClient.getApis(true).getDTHOperatorList(
                getDTHOperatorListRequest());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    showHideProgressDialog(false);
                    Utility.hideSoftKeyBoard(PayDTHRechargeActivity.this);
                    handleDTHOperatorListResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    showHideProgressDialog(false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable e) {
                showHideProgressDialog(false);
                e.printStackTrace();
            }
        });
    }

    /**
     * Same status handling as handleDTHServiceListResponse. Success only needs a result that holds
     * an operator list; setUpOperatorListSpinner then shows the operator block.
     */
    private void handleDTHOperatorListResponse(Response<String> response) {
        if (response.code() == AppConstants.STATUS_LOGOUT) {
            Utility.showMultiLoginLogoutDialog(this, "" + response.message());
        }
        if (response.isSuccessful() && response.body() != null) {
            DTHOperatorResponse responseBean = Utility.getDecryptedObject(this, response.body(),
                    DTHOperatorResponse.class);


            if (responseBean.getStatus() == AppConstants.STATUS_LOGOUT) {
                Utility.showMultiLoginLogoutDialog(this, responseBean.getMessage());
            } else if (responseBean.getStatus() == AppConstants.STATUS_SUCCESS) {

                if (responseBean.isIsSuccess()) {
                    if (responseBean.getResult() != null
                            && responseBean.getResult().getOperatorListReqponse() != null) {

                        setUpOperatorListSpinner(responseBean.getResult().getOperatorListReqponse());
                    }
                } else {
                    DialogUtil.showAlertDialog(this, "" + responseBean.getMessage());
                }
            } else {
                DialogUtil.showAlertDialog(this, "" + responseBean.getMessage());
            }
        }
    }

    private void setUpOperatorListSpinner(List<DTHOperatorResponse.Result
            .OperatorListReqponse> operatorList) {
        binding.relOperatorFields.setVisibility(View.VISIBLE);
        DTHOperatorSpinnerAdapter spinnerAdapter = new
                DTHOperatorSpinnerAdapter(PayDTHRechargeActivity.this, operatorList);
        // Setting this adapter selects position 0 again. That runs the operator listener, which
        // hides the product and commission blocks until an operator is picked.
        binding.spinnerSelectOperator.setAdapter(spinnerAdapter);
    }

    private AdapterView.OnItemSelectedListener getSelectedOperatorItem() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                DTHOperatorResponse.Result.OperatorListReqponse selectedItem = (DTHOperatorResponse.Result
                        .OperatorListReqponse) binding.spinnerSelectOperator.getSelectedItem();

                // Position 0 still sets operatorId from its item. Only positions above 0 trigger
                // the product request.
                operatorId = selectedItem.getOperatorId();
                binding.tvSelectOperator.setVisibility(View.GONE);
                if (pos != 0) {
                    callGetDTHProductListApi();
                } else {
                    binding.layoutComission.setVisibility(View.GONE);
                    binding.layoutProduct.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        };
    }

    private EncryptedRequestBean getDTHOperatorListRequest() {
        GetServiceListRequest request = new GetServiceListRequest();
        // channelId is sent as text, so its default of 0, before any service is chosen, goes out
        // as "0".
        request.setService_id(channelId + "");
        request.setCountry_id(isdCodeId);
        EncryptedRequestBean bean = new EncryptedRequestBean();
        bean.setRequest(Utility.getAESEncryptedString(this, request));
        return bean;
    }

    /**
     * Fetches products for operatorId. It is reached only from an operator selection other than
     * position 0.
     */
    private void callGetDTHProductListApi() {
        Utility.hideKeyboard(this);
        showHideProgressDialog(true);
        Call<String> call = RestClient.getApis(true).getDTHProductList(
                getDTHProductListRequest());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    showHideProgressDialog(false);
                    Utility.hideSoftKeyBoard(PayDTHRechargeActivity.this);
                    handleDTHProductListResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    showHideProgressDialog(false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable e) {
                showHideProgressDialog(false);
                e.printStackTrace();
            }
        });
    }

    /**
     * Same status handling as the service and operator handlers. A result that holds a product
     * list replaces the product spinner's adapter.
     */
    private void handleDTHProductListResponse(Response<String> response) {
        if (response.code() == AppConstants.STATUS_LOGOUT) {
            Utility.showMultiLoginLogoutDialog(this, "" + response.message());
        }
        if (response.isSuccessful() && response.body() != null) {
            DTHProductListResponse responseBean = Utility.getDecryptedObject(this, response.body(),
                    DTHProductListResponse.class);


            if (responseBean.getStatus() == AppConstants.STATUS_LOGOUT) {
                Utility.showMultiLoginLogoutDialog(this, responseBean.getMessage());
            } else if (responseBean.getStatus() == AppConstants.STATUS_SUCCESS) {

                if (responseBean.isIsSuccess()) {
                    if (responseBean.getResult() != null
                            && responseBean.getResult().getProductListDisplayResponse() != null) {

                        setUpProductListSpinner(responseBean.getResult().getProductListDisplayResponse());
                    }
                } else {
                    DialogUtil.showAlertDialog(this, "" + responseBean.getMessage());
                }
            } else {
                DialogUtil.showAlertDialog(this, "" + responseBean.getMessage());
            }
        }
    }

    private EncryptedRequestBean getDTHProductListRequest() {
        GetServiceListRequest request = new GetServiceListRequest();
        // Products are keyed by operator alone; neither the country nor the service is part of
        // this request.
        request.setOperator_id(operatorId + "");
        EncryptedRequestBean bean = new EncryptedRequestBean();
        bean.setRequest(Utility.getAESEncryptedString(this, request));
        return bean;
    }

    private void setUpProductListSpinner(List<DTHProductListResponse.Result
            .ProductListDisplayResponse> productList) {

        binding.layoutProduct.setVisibility(View.VISIBLE);
        DTHProductSpinnerAdapter spinnerAdapter = new
                DTHProductSpinnerAdapter(PayDTHRechargeActivity.this, productList);
        // Setting the adapter selects position 0, which hides the commission block until a product
        // is chosen.
        binding.spinnerSelectBundleProduct.setAdapter(spinnerAdapter);
    }

    private AdapterView.OnItemSelectedListener getSelectedProductItem() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Assigned before the position check, so choosing position 0 replaces an earlier
                // product with the item at position 0. isAllFieldValid rejects that item only if
                // its product id is null or empty.
                dthProductListItem = (DTHProductListResponse.Result
                        .ProductListDisplayResponse) binding.spinnerSelectBundleProduct.getSelectedItem();

                binding.tvSelectBundle.setVisibility(View.GONE);

                // A selection other than position 0 reloads the fee parts and recomputes amount,
                // fee and total. The commission block is shown even when the item is null.
                if (pos != 0) {
                    if (dthProductListItem != null) {
                        getRefreshRate(dthProductListItem);
                    }
                    binding.layoutComission.setVisibility(View.VISIBLE);
                } else {
                    binding.layoutComission.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        };
    }

    /**
     * Reads the three fee parts from the cached commission using the current mProviderCatId, then
     * fills the commission block. A product picked before the commission is stored, or before the
     * category id is known, gets whatever the lookups find at that moment.
     * checkBalanceAndProceedPay reuses these values, so they last until a product is selected
     * again.
     */
    private void getRefreshRate(DTHProductListResponse.Result
                                        .ProductListDisplayResponse dthProductListItem) {
        mRate = getCommissionRate();
        mBenchMarkCharge = getBenchMarkRate();
        mFlatCharges = getFlatCharges();
        refreshCommissionUi(dthProductListItem.getAmountInLe());
    }

    /**
     * Requests recent receivers for mProviderCatId, without a network check. It runs after the
     * commission response, and again after a fetched category list is stored, so the row may be
     * built twice, each time with a new adapter.
     */
    private void callRecentReceiverApi() {
        Utility.hideKeyboard(this);
        showHideProgressDialog(true);
        Call<String> call = RestClient.getApis(true).getRecentTransactionApiList(getRecentPayeeRequest());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    showHideProgressDialog(false);
                    Utility.hideSoftKeyBoard(PayDTHRechargeActivity.this);
                    handleRecentPayeeResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    showHideProgressDialog(false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable e) {
                showHideProgressDialog(false);
                e.printStackTrace();
            }
        });
    }

    /**
     * Only a successful, non-empty result touches the list. An empty or failed result leaves
     * whatever is already shown, and other statuses are silently dropped.
     */
    private void handleRecentPayeeResponse(Response<String> response) {
        if (response.code() == AppConstants.STATUS_LOGOUT) {
            Utility.showMultiLoginLogoutDialog(this, "" + response.message());
        }
        if (response.isSuccessful() && response.body() != null) {
            RecentReceiverResponse responseBean = Utility.getDecryptedObject(this, response.body(),
                    RecentReceiverResponse.class);


            if (responseBean.getStatus() == AppConstants.STATUS_LOGOUT) {
                Utility.showMultiLoginLogoutDialog(this, responseBean.getMessage());
            } else if (responseBean.getStatus() == AppConstants.STATUS_SUCCESS) {

                if (responseBean.isIsSuccess() && responseBean.getResult() != null && !responseBean.getResult().isEmpty()) {

                    setUpRecyclerView(responseBean.getResult());
                }
            }
        }
    }

    private void setUpRecyclerView(List<RecentReceiverResponse.ResultBean> result) {
        RecentTransactionAdapter transactionAdapter = new RecentTransactionAdapter(getContext(),
                result, 3);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.recentTransactionView.setLayoutManager(layoutManager);
        binding.recentTransactionView.setAdapter(transactionAdapter);

        // Recent-transaction clicks fill the account number.
        transactionAdapter.setRecyclerClickListener(this::getCountryListCallInterface);
    }

    /**
     * The sender is the stored prefUserId, or 0 if none is stored. The service is mProviderCatId,
     * which is still 0 while the category is unresolved.
     */
    private EncryptedRequestBean getRecentPayeeRequest() {
        RecentReceiverRequest request = new RecentReceiverRequest();
        request.setSenderId(PrefrenceUtil.getInstance(getApplicationContext()).getInt("prefUserId", 0));
        request.setServiceId(mProviderCatId);
        EncryptedRequestBean bean = new EncryptedRequestBean();
        bean.setRequest(Utility.getAESEncryptedString(this, request));
        return bean;
    }

    /**
     * A result of 0 means the name was not in the local table or the lookup threw. Only then is
     * the category list fetched; its handler sets the id and asks for recent receivers again.
     */
    private void setUpCategoryId() {
        try {
            mProviderCatId = getPayServiceTypeIdByName(mPayServiceType);
            if (mProviderCatId == 0) {
                getSubCategoryList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the full category list so that the local table can resolve mPayServiceType once the
     * list has been stored.
     */
    private void getSubCategoryList() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(this);
            Call<String> call = RestClient.getApis(true).getSubCategoryList(getSubCategoryListRequest());
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        handleSubCategoryListResponse(response);
                    } catch (Exception e) {
                        showHideProgressDialog(false);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(PayDTHRechargeActivity.this, binding.getRoot(), getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            Utility.showSnackBarWithActionButton(this, binding.getRoot(), getResources().getString(R.string.alert_no_internet),
                    getResources().getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
        }
    }

    private EncryptedRequestBean getSubCategoryListRequest() {
        SubCategoryRequest request = new SubCategoryRequest();
        // Main category id 0 is sent as given, and the response is stored whole by
        // handleSubCategoryData.
        request.setMainCategoryId(0);
        EncryptedRequestBean bean = new EncryptedRequestBean();
        bean.setRequest(Utility.getAESEncryptedString(this, request));
        return bean;
    }

    /**
     * A body status other than success or logout is dropped silently. A successful result goes to
     * the database, not to any view.
     */
    private void handleSubCategoryListResponse(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                GetSubCategoryListResponse responseBean = Utility.getDecryptedObject(this, response.body(), GetSubCategoryListResponse.class);
                if (responseBean.getStatus() == AppConstants.STATUS_SUCCESS) {
                    if (responseBean.isIsSuccess()) {
                        Lg.d("response", responseBean.toString());
                        handleSubCategoryData(responseBean.getResult());
                    } else {
                        Utility.showSnackbarMessage(this, binding.getRoot(), responseBean.getMessage());
                    }
                } else if (responseBean.getStatus() == AppConstants.STATUS_LOGOUT) {
                    Utility.showMultiLoginLogoutDialog(this, responseBean.getMessage());
                }
            } else {
                Utility.showSnackbarMessage(this, binding.getRoot(), getResources().getString(R.string.msg_something_went_wrong));
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(this, getResources().getString(R.string.msg_something_went_wrong), binding.getRoot());
        }
    }

    /**
     * Order matters here. The rows are written first so the lookup can then find mPayServiceType,
     * and only then are recent receivers requested with the new id. If the insert throws, neither
     * step runs. The lookup closes the table itself before the close below.
     */
    private void handleSubCategoryData(List<GetSubCategoryListResponse.ResultItem> serviceTypeList) {
        try {
            DbManagerCategory.instance(PayDTHRechargeActivity.this).insertOrReplace(serviceTypeList);
            mProviderCatId = getPayServiceTypeIdByName(mPayServiceType);
            callRecentReceiverApi();
            DbManagerCategory.instance().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when the name is missing or the lookup throws. The parameter hides the field of
     * the same name.
     */
    private int getPayServiceTypeIdByName(String mPayServiceType) {
        int serviceId = 0;
        try {
            serviceId = DbManagerCategory.instance(PayDTHRechargeActivity.this).getIdByCatName(mPayServiceType);
            DbManagerCategory.instance().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serviceId;
    }

    /**
     * With auth false, nothing happens. Otherwise the confirm dialog hands back the entered
     * password, which is kept for the recharge request, and then the balance is refreshed. The
     * dialog's pos argument is ignored.
     */
    public void callPasswordDialogg() {
        if (auth) {
            DialogUtil.showConfirmDialogggg(this, new GiftVocuherInterface() {
                @Override
                public void isdGiftVoucherInterface(String mPassword, int pos) {
                    Utility.hideSoftKeyBoard(PayDTHRechargeActivity.this);
                    password = mPassword;
                    getCurrentBalance();
                }
            });
        }
    }

    /**
     * Checks run in a fixed order: country, service, operator, product id, account number. The
     * first failure shows its alert and returns false. Beneficiary name and description are not
     * checked. For example, with a country and a service chosen but operatorId still 0, the
     * operator alert appears and the product is never examined.
     */
    private boolean isAllFieldValid() {
        if (isdCodeId == null || isdCodeId.isEmpty()) {
            DialogUtil.showAlertDialog(this, getString(R.string.plz_select_country));
            return false;
        } else if (channelId <= 0) {
            DialogUtil.showAlertDialog(this, getString(R.string.plz_select_service_provider));
            return false;
        } else if (operatorId <= 0) {
            DialogUtil.showAlertDialog(this, getString(R.string.select_operator_first));
            return false;
        } else if (dthProductListItem == null || dthProductListItem.getProduct_id() == null
                || dthProductListItem.getProduct_id().isEmpty()) {
            DialogUtil.showAlertDialog(this, getString(R.string.select_product_first));
            return false;
        } else if (binding.payAccountNumber.getText().toString().trim().isEmpty()) {
            DialogUtil.showAlertDialog(this, getString(R.string.error_account));
            return false;
        }
        return true;
    }

    /**
     * When the list is empty, this starts a new country request instead of opening a dialog, so
     * the user has to tap again after it arrives. Otherwise a new dialog is built with this
     * activity as its listener, and the choice comes back through listenerDialog.
     */
    private void openCountryCodeList() {
        if (mCountryCodes == null || mCountryCodes.isEmpty()) {
            callIsdCodeApi();
        } else {
            isdCodeDialog = new DialogDTHIsdCode(this, this, mCountryCodes, this);
        }
    }

    /**
     * A missing header or service extra leaves the empty default in place, and the auth flag
     * defaults to false.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("pay_service_header")) {
                mHeaderText = getIntent().getStringExtra("pay_service_header");
            }
            auth = getIntent().getBooleanExtra("authentication", false);
            if (getIntent().hasExtra("PAYSERVICES")) {
                mPayServiceType = getIntent().getStringExtra("PAYSERVICES");
            }

        }
    }

    private void setUpAmountAndCurrency() {
        // Shows the balance text last saved under prefCurrentBalance. A later balance refresh
        // rewrites that preference but does not update this view.
        binding.showBalance.showBalanceHeaderBalanceTv.setText(PrefrenceUtil.getInstance(this).getString("prefCurrentBalance", ""));
    }

    /**
     * Unlike the other calls, this one has Retrofit return a typed DTHIsdCodeResponse directly,
     * with no decryption step. Without a network connection, the snackbar's retry button calls
     * this method again.
     */
    private void callIsdCodeApi() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(this);
            Call<DTHIsdCodeResponse> call = RestClient.getApis(true).getCountryListForDTH();
            call.enqueue(new Callback<DTHIsdCodeResponse>() {
                @Override
                public void onResponse(Call<DTHIsdCodeResponse> call, Response<DTHIsdCodeResponse> response) {
                    try {
                        showHideProgressDialog(false);
                        handleIsdCodeListResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showHideProgressDialog(false);
                        Utility.showSnackbarMessage(PayDTHRechargeActivity.this, binding.getRoot(), getResources().getString(R.string.msg_something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<DTHIsdCodeResponse> call, Throwable t) {
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(PayDTHRechargeActivity.this, binding.getRoot(), getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            Utility.showSnackBarWithActionButton(this, binding.getRoot(), getResources().getString(R.string.unable_isd_code) +
                            getResources().getString(R.string.alert_no_internet), getResources().getString(R.string.retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callIsdCodeApi();
                        }
                    });
        }
    }

    /**
     * A body status other than success or logout shows the server message, and an HTTP error goes
     * to ErrorUtils.
     */
    private void handleIsdCodeListResponse(Response<DTHIsdCodeResponse> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                DTHIsdCodeResponse isdResponse = response.body();
                if (isdResponse.getStatus() == AppConstants.STATUS_SUCCESS) {
                    if (isdResponse.isIsSuccess()) {
                        handleIsdOnSuccessResponse(isdResponse);
                    } else {
                        Utility.showSnackbarMessage(this, binding.getRoot(), isdResponse.getMessage());
                    }
                } else if (isdResponse.getStatus() == AppConstants.STATUS_LOGOUT) {
                    Utility.showMultiLoginLogoutDialog(this, isdResponse.getMessage());
                } else {
                    Utility.showSnackbarMessage(this, binding.getRoot(), isdResponse.getMessage());
                }
            } else {
                Utility.showSnackbarMessage(this, binding.getRoot(), getResources().getString(R.string.msg_something_went_wrong));
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(this, getResources().getString(R.string.msg_something_went_wrong), binding.getRoot());
        }
    }

    /**
     * Copies only the id and name of each country. Entries are appended and never replaced, and an
     * empty or missing country list adds nothing.
     */
    private void handleIsdOnSuccessResponse(DTHIsdCodeResponse isdResponse) {
        if (mCountryCodes == null) {
            mCountryCodes = new ArrayList<>();
        }
        if (isdResponse.getResult() != null &&
                isdResponse.getResult().getCountryListResponse() != null &&
                isdResponse.getResult().getCountryListResponse().getCountries() != null &&
                isdResponse.getResult().getCountryListResponse().getCountries().size() > 0) {
            for (int i = 0; i < isdResponse.getResult().getCountryListResponse().getCountries().size(); i++) {
                CountryCode countryCode = new CountryCode();


                countryCode.setCountryId(isdResponse.getResult().getCountryListResponse().getCountries().get(i).getCountryId());
                countryCode.setName(isdResponse.getResult().getCountryListResponse().getCountries().get(i).getCountry());
                mCountryCodes.add(countryCode);
            }
        }
    }

    /**
     * Fetches a fresh balance just before paying, so the comparison in checkBalanceAndProceedPay
     * uses the server's figure rather than the cached text.
     */
    private void getCurrentBalance() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Call<String> call = RestClient.getApis(true).getCurrentBalance(getCurrentBalanceRequest());
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        handleBalResponseCallPayServiceApi(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showHideProgressDialog(false);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(getContext(), binding.getRoot(), getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            Utility.showSnackbarMessage(this, binding.getRoot(), getResources().getString(R.string.alert_no_internet));
        }
    }

    private EncryptedRequestBean getCurrentBalanceRequest() {
        AccVerifyTvReq verifyTvReq = new AccVerifyTvReq();
        // Identifies the wallet by the stored prefUserId, or 0 if none is stored.
        verifyTvReq.setWalletUserId(PrefrenceUtil.getInstance(PayDTHRechargeActivity.this).getInt("prefUserId", 0));
        EncryptedRequestBean bean = new EncryptedRequestBean();
        bean.setRequest(Utility.getAESEncryptedString(this, verifyTvReq));
        return bean;
    }

    private void handleBalResponseCallPayServiceApi(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                GetCurrentAmountResponseBean currentAmountResponseBean = Utility.getDecryptedObject(this, response.body(), GetCurrentAmountResponseBean.class);
                if (currentAmountResponseBean != null && currentAmountResponseBean.isIsSuccess()) {
                    if (currentAmountResponseBean.getResult() != null && currentAmountResponseBean.getResult().getCurrentBalance() != null && currentAmountResponseBean.getResult().getCurrentBalance().length() > 0) {
                        // The new balance is saved before the comparison, whether or not the
                        // payment then goes ahead. Any exception in checkBalanceAndProceedPay,
                        // including a non-numeric balance, is reported as an amount parsing error
                        // rather than rethrown.
                        PrefrenceUtil.getInstance(this).writeString("prefCurrentBalance", currentAmountResponseBean.getResult().getCurrentBalance());
                        try {
                            checkBalanceAndProceedPay(currentAmountResponseBean);
                        } catch (Exception e) {
                            Utility.showSnackbarMessage(getApplicationContext(), binding.getRoot(), getResources().getString(R.string.amount_parsing_exception));
                        }
                    } else {
                        Utility.showSnackbarMessage(getApplicationContext(), binding.getRoot(), getResources().getString(R.string.amount_should_not_null));
                    }

                } else {
                    Utility.showSnackbarMessage(this, binding.getRoot(), getResources().getString(R.string.msg_something_went_wrong));
                }
            } else {
                Utility.showSnackbarMessage(this, binding.getRoot(), getResources().getString(R.string.msg_something_went_wrong));
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(this, getResources().getString(R.string.msg_something_went_wrong), binding.getRoot());
        }
    }

    private void checkBalanceAndProceedPay(GetCurrentAmountResponseBean currentAmountResponseBean) {
        double currentBalance = Double.parseDouble(currentAmountResponseBean.getResult().getCurrentBalance());
        // The chosen product's price plus fee, as shown in the commission block.
        double payingBalance = refreshCommissionUi(dthProductListItem.getAmountInLe());
        // If the product has no amount, refreshCommissionUi returns 0.0, so any balance of 0 or
        // more passes. For example, a balance of 50.00 against a total of 104.00 shows the
        // insufficient-balance message and sends nothing.
        if (currentBalance >= payingBalance) {
            callPayDTHRechargeApi();
        } else {
            Utility.showSnackbarMessage(getApplicationContext(), binding.getRoot(), getString(R.string.balance_not_sufficient));
        }
    }

    /**
     * Returns the net payable rounded to cents, or 0.0 when the amount is empty or not a number.
     * An empty amount hides the commission block. An unparsable amount leaves the block visible,
     * because it is shown before parsing.
     */
    private double refreshCommissionUi(String amountToPay) {
        if (amountToPay == null || amountToPay.isEmpty()) {
            binding.layoutComission.setVisibility(View.GONE);
        } else {
            try {
                double amount = 0.0;
                visibleCommissionField();
                amount = Double.parseDouble(amountToPay);
                updateFeeNetPayableField(amount);
                double netPayableAmount = getNetPayable(amount);
                // Formatting to two decimals and parsing back rounds the returned total to cents,
                // matching the text shown in tvNetPayableAmount.
                netPayableAmount = Double.parseDouble(String.format(Locale.US, "%.2f", netPayableAmount));
                return netPayableAmount;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0.0;
    }

    private void visibleCommissionField() {
        binding.layoutComission.setVisibility(View.VISIBLE);
    }

    private void updateFeeNetPayableField(double amount) {
        // Both texts use String.format with the device's default locale, so the shown decimal
        // separator follows that locale. refreshCommissionUi formats its return value with
        // Locale.US instead.
        binding.tvCommissionFeeAmount.setText("+" + String.format("%.2f", getFee(amount)));
        binding.tvNetPayableAmount.setText("" + String.format("%.2f", getNetPayable(amount)));
    }

    private double getNetPayable(double amount) {
        return amount + getFee(amount);
    }

    /**
     * Example: amount 100, mRate 2, mBenchMarkCharge 1.5 and mFlatCharges 0.5 give a fee of 100 /
     * 100 * 2 + 1.5 + 0.5 = 4.00. getNetPayable then returns 104.00.
     */
    private double getFee(double amount) {
        return ((amount / 100) * mRate + mBenchMarkCharge + mFlatCharges);
    }

    /**
     * Sends the recharge built from the current field values, with no network check. A failure
     * only hides the progress dialog and leaves the user on the form.
     */
    private void callPayDTHRechargeApi() {
        Utility.hideKeyboard(this);
        showHideProgressDialog(true);
        Call<String> call = RestClient.getApis(true).payAtDTHRecharge(getDTHRechargeRequest());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    showHideProgressDialog(false);
                    Utility.hideSoftKeyBoard(PayDTHRechargeActivity.this);
                    handleDTHRechargeResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    showHideProgressDialog(false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable e) {
                showHideProgressDialog(false);
                e.printStackTrace();
            }
        });
    }

    private EncryptedRequestBean getDTHRechargeRequest() {
        DTHInternationalRechargeRequest request = new DTHInternationalRechargeRequest();
        // The account number and the customer field below both come from the same trimmed input.
        request.setAccount_number(binding.payAccountNumber.getText().toString().trim());
        if (dthProductListItem != null &&
                dthProductListItem.getAmountInLe() != null &&
                !dthProductListItem.getAmountInLe().isEmpty()) {
            // The amount is sent with two decimals only when the product has one; otherwise the
            // request's amount is left unset.
            request.setAmount(String.format("%.2f", Double.parseDouble(dthProductListItem.getAmountInLe())));
        }
        // These product fields are read without a null check, because isAllFieldValid has already
        // required a product with a product id.
        request.setAmountInLocalCountry(dthProductListItem.getAmountInLocalCountry());
        request.setAmountInUsd(dthProductListItem.getAmountInUsd());
        request.setBeneficiaryName(binding.payBeneficiaryName.getText().toString().trim());
        request.setChannel(channelName);
        request.setChennelId(channelId);
        request.setComment(binding.payServiceDesc.getText().toString().trim());
        request.setCustomer(binding.payAccountNumber.getText().toString().trim());
        request.setISD(isdCodeId);
        request.setPassword(password);
        request.setProduct_id(dthProductListItem.getProduct_id());
        request.setServiceCategory(AppConstants.internationalDTH);
        request.setServiceCategoryId(15);
        request.setWalletUserId(PrefrenceUtil.getInstance(this).getInt("prefUserId", 0));

        EncryptedRequestBean bean = new EncryptedRequestBean();
        bean.setRequest(Utility.getAESEncryptedString(this, request));
        return bean;
    }


    /**
     * If isIsSuccess is true, the result's status code text is parsed to an int. STATUS_SUCCESS
     * opens the success screen, any other code shows the result message, and a parse failure is
     * only printed. If isIsSuccess is false, a pending status or any non-empty message shows a
     * dialog that closes the activity on OK. With neither, nothing is shown.
     */
    private void handleDTHRechargeResponse(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                AddMoneyMobMonResp rechargeResponse = Utility.getDecryptedObject(this, response.body(), AddMoneyMobMonResp.class);

                if (rechargeResponse.isIsSuccess()) {
                    try {
                        if (Integer.parseInt(rechargeResponse.getResult().getStatusCode()) == AppConstants.STATUS_SUCCESS) {
                            sendToPaymentSuccessActivity(rechargeResponse);
                        } else {
                            Utility.showSnackbarMessage(getContext(), binding.getRoot(), rechargeResponse.getResult().getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (rechargeResponse.getStatus() == AppConstants.STATUS_PENDING) {
                        DialogUtil.showAlertDialogWithOkButton(getContext(), rechargeResponse.getMessage(), new OkCallback() {
                            @Override
                            public void onOkClicked() {
                                finish();
                            }
                        });
                    } else if (rechargeResponse.getMessage() != null && !rechargeResponse.getMessage().isEmpty()) {
                        DialogUtil.showAlertDialogWithOkButton(getContext(), rechargeResponse.getMessage(), new OkCallback() {
                            @Override
                            public void onOkClicked() {
                                finish();
                            }
                        });
                        Lg.e("pay_response", rechargeResponse.getResult().getMessage());
                    }
                }
            } else {
                // An empty body shows a snackbar whose dismiss action is handled by this activity
                // as its click listener.
                Utility.showSnackBarWithActionButton(this, binding.getRoot(), getString
                        (R.string.msg_something_went_wrong), getString(R.string.dismiss), this);
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(this, getString(R.string.msg_something_went_wrong), binding.getRoot());
        }
    }

    /**
     * finish() follows startActivity, so pressing back on the success screen does not return to
     * this form. Passing the result object through putExtra requires its type to be Serializable
     * or Parcelable.
     */
    private void sendToPaymentSuccessActivity(AddMoneyMobMonResp rechargeResponse) {
        Intent intent = new Intent(PayDTHRechargeActivity.this, PaymentSuccessActivity.class);
        intent.putExtra("keyPaymentSuccessData", rechargeResponse.getResult());
        startActivity(intent);
        finish();
    }

    @Override
    public void listenerDialog(String countryId) {
        // Called by the ISD dialog with the chosen country. It requests that country's services
        // and hides the commission, operator and product blocks. channelId, operatorId and
        // dthProductListItem keep their earlier values.
        this.isdCodeId = countryId;
        setCountryName(countryId);

        Toast.makeText(getContext(), "service", Toast.LENGTH_SHORT).show();
        callGetServiceListApi();
        binding.layoutComission.setVisibility(View.GONE);
        binding.relOperatorFields.setVisibility(View.GONE);
        binding.layoutProduct.setVisibility(View.GONE);
    }

    /**
     * Matches by comparing the id text with each country's id turned into text. The loop does not
     * stop at a match, so with duplicate ids the last match wins. An unknown id leaves the name
     * shown before.
     */
    private void setCountryName(String countryId) {
        if (countryId != null && !countryId.isEmpty() &&
                mCountryCodes != null && !mCountryCodes.isEmpty()) {
            for (int i = 0; i < mCountryCodes.size(); i++) {
                if (countryId.equals("" + mCountryCodes.get(i).getCountryId())) {
                    binding.payServiceIsdName.setText(mCountryCodes.get(i).getName());
                }
            }
        }
    }

    @Override
    public void getCountryListCallInterface(String number) {
        // Cleared first, so a null or empty number leaves the field blank. The cursor is then
        // placed after the inserted number.
        binding.payAccountNumber.setText("");
        if (number != null && !number.isEmpty()) {
            binding.payAccountNumber.setText("" + number);
            binding.payAccountNumber.setSelection(number.length());
        }
    }

    /**
     * Each of the three lookups parses the stored JSON afresh and returns the first row matching
     * both mProviderCatId and walletServiceId. It returns 0.0 when nothing is stored or no row
     * matches.
     */
    private double getCommissionRate() {
        String serviceCommissionResponse = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (serviceCommissionResponse != null && !serviceCommissionResponse.isEmpty()) {
            ServiceCommissionResponse response = new Gson().fromJson(serviceCommissionResponse, ServiceCommissionResponse.class);
            for (ServiceCommissionResponse.ResultItem item : response.getResult()) {
                if (item.getServiceId() == mProviderCatId && item.getWalletServiceId() == walletServiceId) {
                    return item.getPercentage();
                }
            }
        }
        return 0.0;
    }

    /**
     * Same lookup as getCommissionRate, returning the row's benchmark charge, which getFee adds
     * without scaling.
     */
    private double getBenchMarkRate() {
        String serviceCommissionResponse = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (serviceCommissionResponse != null && !serviceCommissionResponse.isEmpty()) {
            ServiceCommissionResponse response = new Gson().fromJson(serviceCommissionResponse, ServiceCommissionResponse.class);
            for (ServiceCommissionResponse.ResultItem item : response.getResult()) {
                if (item.getServiceId() == mProviderCatId && item.getWalletServiceId() == walletServiceId) {
                    return item.getBenchmarkCharges();
                }
            }
        }
        return 0.0;
    }

    /**
     * Same lookup again, returning the row's flat charge, which getFee also adds without scaling.
     */
    private double getFlatCharges() {
        String serviceCommissionResponse = PrefrenceUtil.getInstance(this).getString("prefServiceCommission", "");
        if (serviceCommissionResponse != null && !serviceCommissionResponse.isEmpty()) {
            ServiceCommissionResponse response = new Gson().fromJson(serviceCommissionResponse, ServiceCommissionResponse.class);
            for (ServiceCommissionResponse.ResultItem item : response.getResult()) {
                if (item.getServiceId() == mProviderCatId && item.getWalletServiceId() == walletServiceId) {
                    return item.getFlatCharges();
                }
            }
        }
        return 0.0;
    }
}
