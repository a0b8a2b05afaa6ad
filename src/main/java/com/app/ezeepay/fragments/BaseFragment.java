/*
 * Base for the app's fragments: it inflates the layout a subclass names in getLayoutId and then
 * calls the subclass's initializeUi once the view exists, so subclasses can look up their views
 * there. It keeps the context from onAttach and lazily creates, through DialogUtil, the progress
 * dialog and progress bar used by showHideProgressDialog and showHideProgressBar.
 */
package com.app.ezeepay.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.app.ezeepay.R;
import com.app.ezeepay.custom_listener.BaseListener;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Lg;

public abstract class BaseFragment extends Fragment implements BaseListener {
    protected Context mContext;
    private ProgressBar mProgressBar;
    private boolean mIsVisible;
    private ProgressDialog mProgressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, because the fragment
        // manager adds the returned view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initializeUi runs after super.onViewCreated, when getView() already returns this view.
        initializeUi();
    }

    /**
     * The dialog is created on first use, and the method then calls itself once to show or hide
     * it. Hiding dismisses the dialog and drops it, so the next show builds a new one, and a hide
     * with no dialog creates one only to dismiss it.
     */
    @Override
    public synchronized void showHideProgressDialog(boolean isShowDialog) {
        if (mProgressDialog != null) {
            Lg.d("IsShowDialog", " - " + isShowDialog);
            if (isShowDialog) {
                mProgressDialog.show();
            } else {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } else {
            mProgressDialog = DialogUtil.getProgressDialog(getActivity());
            showHideProgressDialog(isShowDialog);
        }
    }

    /**
     * The bar is hidden first and then shown, or on a hide it stays hidden and the reference is
     * dropped, so the next call fetches it again through DialogUtil.
     */
    @Override
    public synchronized void showHideProgressBar(boolean isShowProgressBar) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
            Lg.d("IsShowDialog", " - " + isShowProgressBar);
            if (isShowProgressBar) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setVisibility(View.GONE);
                mProgressBar = null;
            }
        } else {
            mProgressBar = DialogUtil.getProgressBarInstance(getActivity(), R.id.circular_progress_bar);
            showHideProgressBar(isShowProgressBar);
        }
    }

    @Override
    public void onArrowPress() {

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisible = isVisibleToUser;
    }
}
