package com.app.ezeepay.activities;

public class PayInternationalRechargeActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initializeUi() {
    }
}
