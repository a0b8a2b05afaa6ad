package com.app.ezeepay.activities;

public class TutorialActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initializeUi() {
    }
}
