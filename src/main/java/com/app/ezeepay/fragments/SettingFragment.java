package com.app.ezeepay.fragments;

public class SettingFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initializeUi() {
    }
}
