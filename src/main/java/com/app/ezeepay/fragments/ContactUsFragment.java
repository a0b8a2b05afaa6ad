/*
 * Shows a contact screen where each social icon opens a fixed web link through a view intent, plus
 * a button that asks the server for a call-back. initializeUi looks the views up in the hosting
 * activity and then sets this fragment as their click listener, and onClick routes each tap by
 * view id. The call-back request runs through RestClient behind a progress dialog. A successful
 * reply with a non-null body turns the button into a green "request sent" label and sets
 * iSRequestSent, after which taps on that button do nothing for this fragment instance.
 */
package com.app.ezeepay.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.app.ezeepay.R;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Becomes true only after the server accepts the call-back request; while it is false, each
     * tap on the button can send another request.
     */
    private Boolean iSRequestSent = false;
    private TextView mRequestSent;

    @Override
    public void initializeUi() {
        // Must run before setUpClickListener, because that method dereferences mRequestSent, which
        // is assigned here.
        setUpFindViewById();
        setUpClickListener();
    }

    private void setUpFindViewById() {
        if (getActivity() != null) {
            // The views are looked up in the activity's hierarchy, not in the fragment's own view,
            // so these ids must exist in what the activity currently shows.
            getActivity().findViewById(R.id.fb_iv).setOnClickListener(this);
            getActivity().findViewById(R.id.twitter_iv).setOnClickListener(this);
            getActivity().findViewById(R.id.insta_iv).setOnClickListener(this);
            getActivity().findViewById(R.id.g_plus_iv).setOnClickListener(this);
            getActivity().findViewById(R.id.pintrest_iv).setOnClickListener(this);
            getActivity().findViewById(R.id.linkdin_iv).setOnClickListener(this);
            getActivity().findViewById(R.id.whatsUp_iv).setOnClickListener(this);
            mRequestSent = getActivity().findViewById(R.id.request_call_back_button);
        }
    }

    private void setUpClickListener() {
        mRequestSent.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact_us;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb_iv:
                openSocialLink("https://m.facebook.com/samplepay/");
                break;
            case R.id.twitter_iv:
                openSocialLink("https://twitter.com/samplepay");
                break;
            case R.id.insta_iv:
                openSocialLink("https://www.instagram.com/samplepay/");
                break;
            case R.id.g_plus_iv:
                openSocialLink("https://plus.google.com/u/0/100000000000000000000");
                break;
            case R.id.pintrest_iv:
                openSocialLink("https://www.pinterest.com/samplepay/");
                break;
            case R.id.linkdin_iv:
                openSocialLink("https://www.linkedin.com/company/samplepay-ltd/");
                break;
            case R.id.whatsUp_iv:
                openSocialLink("https://api.whatsapp.com/send?phone=10000000000");
                break;
            case R.id.request_call_back_button:
                // The flag is set only when the reply arrives, so this check does not block taps
                // made while a request is still pending.
                if (!iSRequestSent) {
                    callRequestCallBackApi();
                }
                break;
            default:
                break;
        }
    }

    private void callRequestCallBackApi() {
        // When offline, no request is made and a no-internet snackbar anchored on the button is
        // shown instead.
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            RestClient.getApis(true).sendRequestCallBack().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        handleRequestCallResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A transport failure only dismisses the progress dialog; the user sees no
                    // message.
                    showHideProgressDialog(false);
                }
            });
        } else {
            Utility.showSnackbarMessage(getActivity(), mRequestSent, getResources().getString(R.string.alert_no_internet));
        }
    }

    private void handleRequestCallResponse(Response<String> response) {
        // The body is not parsed here, so any non-null string from a 2xx reply counts as accepted.
        // A 2xx reply with a null body shows the generic error, and a non-2xx reply goes to
        // ErrorUtils with the same fallback text.
        if (response.isSuccessful()) {
            if (response.body() != null) {
                updateCallRequestStatus();
            } else {
                Utility.showSnackbarMessage(getActivity(), mRequestSent, getString(R.string.msg_something_went_wrong));
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(getActivity(), getString(R.string.msg_something_went_wrong), mRequestSent);
        }
    }

    private void updateCallRequestStatus() {
        // If the fragment is detached, nothing changes, including the flag, so a later tap can
        // send the request again.
        if (getActivity() != null) {
            mRequestSent.setText(getString(R.string.request_sent));
            mRequestSent.setBackgroundColor(getActivity().getResources().getColor(R.color.green_color));
            iSRequestSent = true;
            DialogUtil.showAlertDialog(getActivity(), getString(R.string.support_teammsg_sent));
        }
    }

    private void openSocialLink(String link) {
        // ACTION_VIEW with the parsed URI lets the system choose which browser or app handles the
        // link.
        Intent getSocialsLinks = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        startActivity(getSocialsLinks);
    }
}
