/*
 * Loads the FAQ from the server and shows it in an expandable list, with each question as a group
 * and its detail lines as its children. initializeUi finds the views and then starts the request.
 * The encrypted reply is decrypted into FaqModel and checked for status and the success flag. Its
 * contents are then copied into mHeaderList and mListDataChild, which a new FaqAdapter wraps. When
 * offline, a snackbar's retry action calls the same request method again.
 */
package com.app.ezeepay.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import com.app.ezeepay.R;
import com.app.ezeepay.adapters.FaqAdapter;
import com.app.ezeepay.api.ErrorUtils;
import com.app.ezeepay.api.RestClient;
import com.app.ezeepay.application.Application;
import com.app.ezeepay.constants.AppConstants;
import com.app.ezeepay.model.FaqModel;
import com.app.ezeepay.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FAQFragment extends BaseFragment {

    /**
     * Question texts in server order; the adapter's group positions follow this order.
     */
    private ArrayList<String> mHeaderList;
    /**
     * Maps each question text to its answer lines. Two questions with the same text share one key,
     * so the later question's answers replace the earlier one's.
     */
    private HashMap<String, List<String>> mListDataChild;
    private ExpandableListView mExpandableListView;
    private View mParent;

    @Override
    public void initializeUi() {
        setUpFindViewById();
        // Must follow setUpFindViewById, because the error snackbars and the list both use the
        // views it assigns.
        callFAQAPI();
        setUpOnClickListener();
    }

    private void setUpFindViewById() {
        if (getView() != null) {
            mParent = getView().findViewById(R.id.faq_parent);
            mExpandableListView = getView().findViewById(R.id.faq_parent_expandable);
        }
    }

    private void callFAQAPI() {
        if (Application.getInstance().isNetworkConnected()) {
            showHideProgressDialog(true);
            RestClient.getApis(true).faqApi().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        showHideProgressDialog(false);
                        handleFaqResponse(response);
                    } catch (Exception e) {
                        // Hides the dialog again for any exception thrown while handling the
                        // reply, such as a failure while decrypting or reading the model.
                        showHideProgressDialog(false);
                        e.printStackTrace();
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
                            // The retry runs only when mParent is the same object as the
                            // fragment's current root view; otherwise tapping retry does nothing.
                            if (mParent == getView()) {
                                callFAQAPI();
                            }
                        }
                    });
        }
    }

    private void handleFaqResponse(Response<String> response) {
        // A reply that arrives after the fragment has detached is dropped entirely.
        if (getActivity() != null) {
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    FaqModel faqModel = Utility.getDecryptedObject(getActivity(), response.body(), FaqModel.class);
                    // Data is shown only when both the status code and the isSuccess flag pass. A
                    // status that is neither success nor logout produces no message.
                    if (faqModel.getStatus() == AppConstants.STATUS_SUCCESS) {
                        if (faqModel.isIsSuccess()) {
                            setFaqDataOnUi(faqModel);
                        } else {
                            Utility.showSnackbarMessage(getActivity(), mParent, faqModel.getMessage());
                        }
                    } else if (faqModel.getStatus() == AppConstants.STATUS_LOGOUT) {
                        Utility.showMultiLoginLogoutDialog(getActivity(), faqModel.getMessage());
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

    private void setFaqDataOnUi(FaqModel model) {
        // An empty result leaves both the lists and the adapter untouched.
        if (model.getResult().size() > 0) {
            if (mHeaderList == null) {
                mHeaderList = new ArrayList<>();
            }
            if (mListDataChild == null) {
                mListDataChild = new HashMap<>();
            }
            setFaqDataIntoList(model);
            setExpandableAdapter();
        }
    }

    private void setExpandableAdapter() {
        // Each successful load builds a new adapter over the shared list and map instead of
        // notifying an existing one.
        FaqAdapter faqExpandableAdapter = new FaqAdapter(getActivity(), mHeaderList, mListDataChild);
        mExpandableListView.setAdapter(faqExpandableAdapter);
    }

    private void setFaqDataIntoList(FaqModel model) {
        // Example: question "A" with details a1 and a2, then "B" with detail b1, gives headers [A,
        // B] and the map A→[a1, a2], B→[b1]. The put repeats for each detail with the same list
        // object, so each key ends up holding its full list.
        for (int i = 0; i < model.getResult().size(); i++) {
            mHeaderList.add(model.getResult().get(i).getQuestionText());
            List<String> answers = new ArrayList<>();
            for (int j = 0; j < model.getResult().get(i).getFaqDetails().size(); j++) {
                answers.add(model.getResult().get(i).getFaqDetails().get(j).getDetail());
                mListDataChild.put(mHeaderList.get(i), answers);
            }
        }
    }
    private void setUpOnClickListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.faq_layout;
    }
}
