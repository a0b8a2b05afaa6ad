package com.app.ezeepay.custom_listener;

/**
 * What every screen provides: its layout, its set-up once the layout is in place, and its
 * progress indicators.
 */
public interface BaseListener {
    int getLayoutId();

    void initializeUi();

    /**
     * true shows the dialog and false hides it. The bar method works the same way.
     */
    void showHideProgressDialog(boolean isShowDialog);

    void showHideProgressBar(boolean isShowProgressBar);

    void onArrowPress();
}
