/*
 * Lets the user pick a merchant from a server list, with a search box, and returns the choice to
 * the caller. initializeUi reads the "provider" extra as the toolbar title, binds the views, then
 * requests the merchant list. The response fills mAllMerchantList with the full set and
 * mMerchantListResponseModelList with the rows the adapter shows. Typing filters the full set by a
 * case-insensitive name substring and swaps the adapter's rows. A row tap arrives through
 * isdCallInterface as a position string, which is resolved against the rows currently shown and
 * returned with MERCHANT_LIST_CALLBACK.
 */
package com.app.ezeepay.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.MerchantListAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.interfaces.IsdCallInterface;
import com.app.ezeepay.model.MerchantListModel;
import com.app.ezeepay.model.MerchantListResponseModel;
import com.app.ezeepay.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectBankActivity extends BaseActivity implements IsdCallInterface, TextWatcher {
    private View mParent;
    private ImageView idSearchIcon;
    private LinearLayout linSerachIcon;
    EditText edtSearchTxt;
    private String mHeaderText = "";
    private RecyclerView mSelect_bank_recycler;
    MerchantListAdapter merchantListAdapter;
    /**
     * Rows currently shown. Each filter result replaces it, so positions reported by the adapter
     * index into this list and not into the full one.
     */
    private ArrayList<MerchantListModel> mMerchantListResponseModelList;
    // complete merchant list, the search filters against it
    private ArrayList<MerchantListModel> mAllMerchantList = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_select_bank;
    }

    /**
     * this method Initilize UI of this Activity ,get intent data,Set the setUpToolbar,
     * set up the views and list, and fetch the merchant list
     */
    @Override
    public void initializeUi() {
        // The header must be read before setUpToolbar uses it; it stays "" when there is no
        // "provider" extra.
        getIntentData();
        setUpToolbar(mHeaderText, R.drawable.back, true);
        setUpFindViewById();
        setUpLinearLayoutManager();
        visibleSearchIcon();
        // Runs before callSelectMerchantList so the response has a list to append to;
        // setMerchantListAdapter also creates one if it is null.
        initArrayList();
        callSelectMerchantList();
        setUpOnClickListener();
    }

    /**
     * this method setUp onClick listener
     */

    private void setUpOnClickListener() {
        // This activity is both the icon's click listener and the search box's TextWatcher.
        idSearchIcon.setOnClickListener(this);
        edtSearchTxt.addTextChangedListener(this);
    }

    /**
     * this method initilize the arrayList
     */
    private void initArrayList() {
        mMerchantListResponseModelList = new ArrayList<>();
    }

    private void visibleSearchIcon() {
        linSerachIcon.setVisibility(View.VISIBLE);
    }

    private void setUpLinearLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mSelect_bank_recycler.setLayoutManager(linearLayoutManager);
    }

    private void setUpFindViewById() {
        mParent = findViewById(R.id.activity_select_bank);
        idSearchIcon = findViewById(R.id.id_search_icon);
        linSerachIcon = findViewById(R.id.rel_search_icon);
        edtSearchTxt = findViewById(R.id.id_edt_search);
        mSelect_bank_recycler = findViewById(R.id.select_provider_list);
    }

    private void getIntentData() {
        /**
         * this method gets intent data and set it to a variable if key contains in intent
         */
        if (getIntent().hasExtra("provider"))
            mHeaderText = getIntent().getStringExtra("provider");
    }

    /**
     * this method Filter the List of Bank List for Search
     * if search value contains any name
     *
     * @param searchValue- SearchValue
     */

    private void filterBankListData(String searchValue) {
        // Both sides are lowercased, so "ban" matches "Bank One" and "URBAN Pay". An empty search
        // string matches every merchant, which restores the full list.
        ArrayList<MerchantListModel> mFilterList = new ArrayList<>();
        for (MerchantListModel d : mAllMerchantList) {
            if (d.getName().toLowerCase().contains(searchValue.toLowerCase())) {
                mFilterList.add(d);
            }
        }
        // Until the list has loaded there is no adapter, so typing earlier leaves the shown rows
        // unchanged.
        if (merchantListAdapter != null) {
            merchantListAdapter.filterList(mFilterList);
            this.mMerchantListResponseModelList = mFilterList;
        }


    }

    /**
     * this method hits select merchant api and get merchant list
     */

    private void callSelectMerchantList() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            // The keyboard is hidden before each request, including retries.
            Utility.hideKeyboard(SelectBankActivity.this);
            Call<String> mRegisterCall = RestClient.getApis(true).merchantListApi();
            mRegisterCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        handleMerchantListResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utility.showSnackbarMessage(SelectBankActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    Utility.showSnackbarMessage(SelectBankActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                }
            });

        } else {
            // When offline, the snackbar's retry action calls this method again, so the user can
            // retry as many times as needed.
            Utility.showSnackBarWithActionButton(SelectBankActivity.this, mParent, getResources().getString(R.string.unable_to_fetch_data),
                    getResources().getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callSelectMerchantList();
                        }
                    });
        }
    }

    /**
     * this method  handleMerchantListResponse Response
     *
     * @param response -Response
     */


    private void handleMerchantListResponse(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                MerchantListResponseModel mMerchantListResponseModel = Utility.getDecryptedObject(this, response.body(), MerchantListResponseModel.class);
                // Success status builds the list. The logout status shows the multi-login logout
                // dialog with the server message, and any other status shows that message in a
                // snackbar.
                if (mMerchantListResponseModel.getStatus() == AppConstants.STATUS_SUCCESS) {
                    setMerchantListAdapter(mMerchantListResponseModel);
                } else if (mMerchantListResponseModel.getStatus() == AppConstants.STATUS_LOGOUT) {
                    Utility.showMultiLoginLogoutDialog(this, mMerchantListResponseModel.getMessage());
                } else {
                    Utility.showSnackbarMessage(this, mParent, mMerchantListResponseModel.getMessage());
                }
            } else {
                Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.msg_something_went_wrong));
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(this, getResources().getString(R.string.msg_something_went_wrong), mParent);
        }
    }

    /**
     * @param mMerchantListResponseModel set Adapter
     */

    private void setMerchantListAdapter(MerchantListResponseModel mMerchantListResponseModel) {
        // isIsSuccess is checked on top of the status checked by the caller; a false value shows
        // the server message and creates no adapter.
        if (mMerchantListResponseModel.isIsSuccess()) {
            // Set Merchant List in adapter.
            if (mMerchantListResponseModelList == null)
                mMerchantListResponseModelList = new ArrayList<>();
            // Each result is copied into a new MerchantListModel holding only name, merchant id
            // and profile image. The same object is added to both the shown list and the full
            // list.
            if (mMerchantListResponseModel.getResult().size() > 0) {
                for (int i = 0; i < mMerchantListResponseModel.getResult().size(); i++) {
                    MerchantListModel merchantListModel = new MerchantListModel();
                    merchantListModel.setName(mMerchantListResponseModel.getResult().get(i).getName());
                    merchantListModel.setMerchantId(mMerchantListResponseModel.getResult().get(i).getMerchantId());
                    merchantListModel.setProfileImage(mMerchantListResponseModel.getResult().get(i).getProfileImage());
                    mMerchantListResponseModelList.add(merchantListModel);
                    mAllMerchantList.add(merchantListModel);

                }
            }
            // A new adapter is built on each successful response, over the shown list.
            merchantListAdapter = new MerchantListAdapter(this, mMerchantListResponseModelList, this);
            mSelect_bank_recycler.setAdapter(merchantListAdapter);
        } else {
            Utility.showSnackbarMessage(this, mParent, mMerchantListResponseModel.getMessage());
        }
    }

    @Override
    public void onClick(View view) {
        // BaseActivity sees the click first; only the search icon is handled here.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.id_search_icon) {
            showMerchantSearchBox();
        }
    }

    private void showMerchantSearchBox() {
        edtSearchTxt.setVisibility(View.VISIBLE);
        // Focusing the box lets typing start filtering at once; nothing hides it again.
        edtSearchTxt.requestFocus();
    }

    @Override
    public void isdCallInterface(String code) {
        Intent intent = new Intent();
        // code is the row position as text, so "2" selects the third row of the currently shown,
        // possibly filtered, list. Text that is not a number makes parseInt throw.
        int position = Integer.parseInt(code);
        intent.putExtra("merchant_list_result", mMerchantListResponseModelList.get(position).getName());
        intent.putExtra("merchant_id", mMerchantListResponseModelList.get(position).getMerchantId());
        // The result code is MERCHANT_LIST_CALLBACK rather than RESULT_OK, so the caller must test
        // for that code.
        setResult(AppConstants.MERCHANT_LIST_CALLBACK, intent);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Filters after every edit, using the trimmed text.
        filterBankListData(s.toString().trim());
    }
}
