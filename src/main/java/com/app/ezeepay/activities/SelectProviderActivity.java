/*
 * Shows the channels of one service category and returns the chosen one to the caller.
 * initializeUi binds the list, then getChannelList sends the category id from the "providerId"
 * extra, encrypted. The decrypted result fills a SelectProviderAdapter. The adapter reports a tap
 * through onChannelSelected, which returns the name, id and image as extras with RESULT_OK and
 * finishes.
 */
package com.app.ezeepay.activities;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.SelectProviderAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.interfaces.ChannelSelectionCallback;
import com.app.ezeepay.model.ChannelListRequest;
import com.app.ezeepay.model.ChannelListResponse;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.utils.Lg;
import com.app.ezeepay.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * this class handles the Provider_list api
 */

public class SelectProviderActivity extends BaseActivity implements ChannelSelectionCallback {
    private View mParent;
    RecyclerView mRecyclerView;


    @Override
    public int getLayoutId() {
        return R.layout.activity_select_provider;
    }

    @Override
    public void initializeUi() {
        setUpToolbar(getResources().getString(R.string.title_select_provider),
                R.drawable.back, true);
        setUpFindViewById();
        setRecyclerLinearLayout();
        getChannelList();
    }

    private void setRecyclerLinearLayout() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that item changes do not alter its own size, so it can skip
        // re-measuring itself.
        mRecyclerView.setHasFixedSize(true);
    }

    /**
     * this method refers the id's of the views
     */
    private void setUpFindViewById() {
        mParent = findViewById(R.id.activity_select_provider);
        mRecyclerView = (RecyclerView) findViewById(R.id.list_providers);
    }


    /**
     * this method hits the channel list api
     */
    public void getChannelList() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Call<String> mRegisterCall = RestClient.getApis(true).findChannelList(getChannelListRequest());
            mRegisterCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        handleChannelListResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Decrypt or adapter errors, raised after the dialog is hidden, show a
                        // generic snackbar.
                        Utility.showSnackbarMessage(SelectProviderActivity.this, mParent, getResources().getString(R.string.msg_something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A network failure only dismisses the dialog, leaving the list empty without
                    // a message.
                    showHideProgressDialog(false);
                }
            });

        } else {
            // When offline only a snackbar appears; there is no retry action.
            Utility.showSnackbarMessage(this, mParent, getResources().getString(R.string.alert_no_internet));
        }
    }


    /**
     * @param response the response from channel_list api
     */
    private void handleChannelListResponse(Response<String> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                ChannelListResponse mGetChannelListResponset = Utility.getDecryptedObject(SelectProviderActivity.this, response.body(), ChannelListResponse.class);
                // Only isIsSuccess is checked here, with no status code. On failure the server
                // message is shown, and the "" prefix turns a null message into the text "null".
                if (mGetChannelListResponset.isIsSuccess()) {
                    Lg.e("pay_response", mGetChannelListResponset.toString());
                    setDataInChannelAdapter(mGetChannelListResponset);
                } else {
                    Lg.e("pay_response", mGetChannelListResponset.getMessage());
                    Utility.showSnackbarMessage(getContext(), mParent, "" + mGetChannelListResponset.getMessage());
                }
            } else {
                Utility.showSnackBarWithActionButton(SelectProviderActivity.this, mParent, getString(R.string.msg_something_went_wrong), getString(R.string.dismiss), this);
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(SelectProviderActivity.this, getString(R.string.msg_something_went_wrong), mParent);
        }
    }

    /**
     * this method sets adapter in recycler view
     */
    private void setDataInChannelAdapter(ChannelListResponse mGetChannelListResponset) {
        SelectProviderAdapter mAdapter = new SelectProviderAdapter(this, mGetChannelListResponset.getResult(), this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * this method builds the encrypted request for the channel list API
     *
     * @return EncryptedRequestBean
     */


    private EncryptedRequestBean getChannelListRequest() {
        ChannelListRequest mGetChannelRequest = new ChannelListRequest();
        // The category id is sent as a string; a missing extra sends "0".
        mGetChannelRequest.setServiceCategoryId("" + getIntent().getIntExtra("providerId", 0));
        EncryptedRequestBean mEncryptedRequestBean = new EncryptedRequestBean();
        mEncryptedRequestBean.setRequest(Utility.getAESEncryptedString(this, mGetChannelRequest));
        return mEncryptedRequestBean;
    }

    @Override
    public void onChannelSelected(int id, String name, int image) {
        sendSelectedData(id, name, image);
    }

    /**
     * this method return the name and channel id to the activity
     *
     * @param id    - id of the channel
     * @param name  - name of the channel
     * @param image - image of the channel
     */

    private void sendSelectedData(int id, String name, int image) {
        Intent intent = new Intent();
        intent.putExtra("channelName", name);
        intent.putExtra("channelId", id);
        // The image arrives as an int but is sent as a String under "image_url", so the caller
        // must read it with getStringExtra.
        intent.putExtra("image_url", String.valueOf(image));
        setResult(RESULT_OK, intent);
        // setResult must come before finish so the caller receives the extras.
        finish();
    }
}
