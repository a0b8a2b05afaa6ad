/*
 * Loads the feedback types from the server into a spinner, then lets the user submit a typed
 * message under the chosen type. initializeUi finds the views, attaches the click listeners,
 * starts the type request and sets up pull-to-refresh. A refresh fetches the types again only
 * while none have been loaded. A type reply is decrypted, checked for logout and success status,
 * and copied into mFeedBackTypeModelArrayList, whose indices match the spinner positions; the
 * submit button and message box are made visible at that point. Submitting first validates the
 * form and then sends an AES-encrypted FeedBackTypeModel wrapped in an EncryptedRequestBean. A
 * successful reply clears the message and resets the spinner to the first type.
 */
package com.app.ezeepay.fragments;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.FeedbackAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.model.EncryptedRequestBean;
import com.app.ezeepay.model.FeedBackTypeModel;
import com.app.ezeepay.model.FeedbackRequestModel;
import com.app.ezeepay.model.GeneralResponse;
import com.app.ezeepay.utils.Utility;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedBackFragment extends BaseFragment implements View.OnClickListener {

    private Spinner mSpinner;
    /**
     * Stays null until a type reply with the success flag arrives. After that, index i matches
     * spinner position i, which the save request relies on when it reads the selected type id.
     */
    private ArrayList<FeedBackTypeModel> mFeedBackTypeModelArrayList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mParent;
    private EditText mFeedBackMessageEt;
    private Button mSubmit;

    @Override
    public void initializeUi() {
        setUpFindViewById();
        // Must follow setUpFindViewById, because it dereferences mSubmit and mParent, which that
        // method assigns.
        setUpOnClickListener();
        callFeedbackTypeApi();
        setUpSwipeRefreshLayout();
    }

    private void setUpSwipeRefreshLayout() {

        if (getActivity() != null)
            mSwipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorAccent));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Once the list has been created, even if it is empty, pulling down no longer
                // fetches the types again.
                if (mFeedBackTypeModelArrayList == null)
                    callFeedbackTypeApi();
                // The refresh spinner stops at once; the progress dialog shows load progress
                // instead.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void setUpOnClickListener() {
        mSubmit.setOnClickListener(this);
        // Listening on the root view lets a tap outside the message field hide the keyboard, which
        // onClick handles.
        mParent.setOnClickListener(this);
    }

    private void setUpFindViewById() {
        if (getView() != null) {
            mSwipeRefreshLayout = getView().findViewById(R.id.feedback_swipeRefresh);
            mParent = getView().findViewById(R.id.activity_feed_back_screen);
            mSpinner = getView().findViewById(R.id.feedback_spinner);
            mFeedBackMessageEt = getView().findViewById(R.id.feedback_request_description_et);
            mSubmit = getView().findViewById(R.id.feedback_submit);
        }
    }

    private void callFeedbackTypeApi() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            Utility.hideKeyboard(getActivity());
            RestClient.getApis(true).feedbackapi().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        // The HTTP status code is checked against the logout constant before the
                        // body is examined. handleFeedbackTypeResponse then checks the decrypted
                        // status against the same constant.
                        if (response.code() == AppConstants.STATUS_LOGOUT) {
                            Utility.showMultiLoginLogoutDialog(getActivity(), "" + response.message());
                        }
                        handleFeedbackTypeResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showHideProgressDialog(false);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    if (getActivity() != null) {
                        Utility.showSnackbarMessage(getActivity(), mParent,
                                getActivity().getResources().getString(R.string.msg_something_went_wrong));
                    }
                }
            });
        } else {
            Utility.showSnackBarWithActionButton(getActivity(), mParent,
                    getActivity().getResources().getString(R.string.alert_no_internet),
                    getActivity().getResources().getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A retry happens only while mParent is the same object as the
                            // fragment's current root view.
                            if (mParent == getView()) {
                                callFeedbackTypeApi();
                            }
                        }
                    });
        }
    }

    private void handleFeedbackTypeResponse(Response<String> response) {
        if (getActivity() != null) {
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    FeedbackRequestModel feedbackRequestModel = Utility.getDecryptedObject(getActivity(),
                            response.body(), FeedbackRequestModel.class);
                    // Logout is checked before success. Any other status shows the server's
                    // message.
                    if (feedbackRequestModel.getStatus() == AppConstants.STATUS_LOGOUT) {
                        Utility.showMultiLoginLogoutDialog(getActivity(), feedbackRequestModel.getMessage());
                    } else if (feedbackRequestModel.getStatus() == AppConstants.STATUS_SUCCESS) {
                        setUpUiWithFeedbackType(feedbackRequestModel);
                    } else {
                        Utility.showSnackbarMessage(getActivity(), mParent, feedbackRequestModel.getMessage());
                    }
                } else {
                    Utility.showSnackbarMessage(getActivity(), mParent,
                            getActivity().getResources().getString(R.string.msg_something_went_wrong));
                }
            } else {
                ErrorUtils.handleErrorBodyResponse(getActivity(),
                        getActivity().getResources().getString(R.string.msg_something_went_wrong), mParent);
            }
        }
    }

    private void setUpUiWithFeedbackType(FeedbackRequestModel feedbackRequestModel) {

        // The list is created whenever the success flag is set, even with zero results. With zero
        // results only the message is shown, and a later submit fails the size check in
        // isAllFiledValid.
        if (feedbackRequestModel.isIsSuccess()) {
            if (mFeedBackTypeModelArrayList == null) {
                mFeedBackTypeModelArrayList = new ArrayList<>();
            }
            if (feedbackRequestModel.getResult().size() > 0) {
                setFeedbackList(feedbackRequestModel);
                setAdapter();
                setUiVisibility();
            } else {
                Utility.showSnackbarMessage(getActivity(), mParent, feedbackRequestModel.getMessage());
            }
        } else {
            Utility.showSnackbarMessage(getActivity(), mParent, feedbackRequestModel.getMessage());
        }
    }

    /**
     * Copies only the name and id of each result into new models, appending them in server order.
     * Example: results {General, 3} and {Billing, 7} become entries 0 and 1, matching spinner
     * positions 0 and 1, so choosing position 1 sends id 7.
     */
    private void setFeedbackList(FeedbackRequestModel feedbackRequestModel) {
        for (int i = 0; i < feedbackRequestModel.getResult().size(); i++) {
            FeedBackTypeModel feedBackTypeModel = new FeedBackTypeModel();
            feedBackTypeModel.setTypeName(feedbackRequestModel.getResult().get(i).getTypeName());
            feedBackTypeModel.setFeedbackTypeId(feedbackRequestModel.getResult().get(i).getFeedbackTypeId());
            mFeedBackTypeModelArrayList.add(feedBackTypeModel);
        }
    }

    private void setUiVisibility() {
        mSubmit.setVisibility(View.VISIBLE);
        mFeedBackMessageEt.setVisibility(View.VISIBLE);
    }

    private void setAdapter() {
        FeedbackAdapter feedbackAdapter = new FeedbackAdapter(getActivity(), mFeedBackTypeModelArrayList);
        mSpinner.setAdapter(feedbackAdapter);
    }

    private void callSaveApi() {
        if (Application.getInstance().isNetworkConnected()) {
            Utility.hideKeyboard(getActivity());
            showHideProgressDialog(true);
            Log.d("feedback", new Gson().toJson(getSaveFeedbackReq()));
            // The text and spinner selection are read when this line runs, so edits made while the
            // request is in flight do not change what is sent.
            RestClient.getApis(true).saveFeedBACK(getEncryptedSaveFeedbckReq()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        if (response.code() == AppConstants.STATUS_LOGOUT) {
                            Utility.showMultiLoginLogoutDialog(getActivity(), "" + response.message());
                        }
                        handleSaveFeedbackResponse(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showHideProgressDialog(false);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showHideProgressDialog(false);
                    if (getActivity() != null)
                        Utility.showSnackbarMessage(getActivity(), mParent,
                                getActivity().getResources().getString(R.string.msg_something_went_wrong));
                }
            });
        } else {
            // When offline, nothing is sent and the form keeps its contents.
            if (getActivity() != null)
                Utility.showNoInternetSnackbarMessage(getActivity(), mParent);
        }
    }

    private void handleSaveFeedbackResponse(Response<String> response) {
        // A successful reply with a null body produces no message and no change.
        if (response.isSuccessful()) {

            if (response.body() != null) {
                GeneralResponse generalResponse = Utility.getDecryptedObject(getActivity(),
                        response.body(), GeneralResponse.class);

                if (generalResponse.getStatus() == AppConstants.STATUS_SUCCESS) {
                    // The form reset runs before the server's message is shown, and the reset also
                    // requires the response's own success flag.
                    resetUiOnSaveResponse(generalResponse);
                    Utility.showSnackbarMessage(getActivity(), mParent, generalResponse.getMessage());
                } else if (generalResponse.getStatus() == AppConstants.STATUS_LOGOUT) {
                    Utility.showMultiLoginLogoutDialog(getActivity(), generalResponse.getMessage());
                } else {
                    Utility.showSnackbarMessage(getActivity(), mParent, generalResponse.getMessage());
                }
            }
        } else {
            ErrorUtils.handleErrorBodyResponse(getActivity(),
                    getResources().getString(R.string.msg_something_went_wrong), mParent);
        }
    }

    private void resetUiOnSaveResponse(GeneralResponse generalResponse) {
        // A success status alone does not clear the form; isSuccess must also be true, otherwise
        // the form stays as it is.
        if (generalResponse.isSuccess()) {
            mFeedBackMessageEt.setText("");
            mSpinner.setSelection(0);
        }
    }

    private EncryptedRequestBean getEncryptedSaveFeedbckReq() {
        EncryptedRequestBean model = new EncryptedRequestBean();
        // The whole plain request model is encrypted and carried as the bean's single request
        // field.
        String request = Utility.getAESEncryptedString(getActivity(), getSaveFeedbackReq());
        model.setRequest(request);
        return model;
    }

    private FeedBackTypeModel getSaveFeedbackReq() {
        FeedBackTypeModel model = new FeedBackTypeModel();
        // Only the message and the type id are set; the type name stays empty in the outgoing
        // model.
        model.setFeedBackMessage(mFeedBackMessageEt.getText().toString());
        // The spinner position indexes directly into mFeedBackTypeModelArrayList, so the list and
        // the adapter must hold the same items in the same order.
        model.setFeedbackTypeId(mFeedBackTypeModelArrayList.get(mSpinner.getSelectedItemPosition()).getFeedbackTypeId());
        return model;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back_screen;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.activity_feed_back_screen:
                // Tapping the screen background closes the soft keyboard.
                Utility.hideSoftKeyBoard(getActivity());
                break;

            case R.id.feedback_submit:
                // Validation must pass before callSaveApi, because the save request reads the type
                // list and the message field without checking them itself.
                if (isAllFiledValid()) {
                    callSaveApi();
                }
                break;
            default:
                break;
        }
    }

    private boolean isAllFiledValid() {
        // With no activity available, the error text is built from mContext instead.
        if (getActivity() == null) {
            Utility.showSnackbarMessage(mContext, mParent, mContext.getString(R.string.msg_something_went_wrong));
            return false;
        }

        // Guards the index read in getSaveFeedbackReq: with no types loaded there is nothing to
        // select.
        if (mFeedBackTypeModelArrayList.size() <= 0) {
            Utility.showSnackbarMessage(getActivity(), mParent, getActivity().getResources().getString(R.string.msg_something_went_wrong));
            return false;
        }

        // Only an empty string is rejected; a message made only of spaces passes.
        if (mFeedBackMessageEt.getText().toString().isEmpty()) {
            Utility.showSnackbarMessage(getActivity(), mFeedBackMessageEt, getActivity().getResources().getString(R.string.err_feedbackMessage));
            return false;
        }
        return true;
    }
}
