package com.app.ezeepay.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.ezeepay.R;
import com.app.ezeepay.custom_listener.BaseListener;
import com.app.ezeepay.utils.DialogUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Base of every screen: sets the layout from getLayoutId() (none for 0, when the screen binds its
 * own layout), then calls initializeUi(); holds the toolbar and progress helpers, and shows push
 * messages that arrive while the screen is visible.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, BaseListener {
    private ProgressDialog mProgressDialog;
    private ProgressBar mProgressBar;
    private boolean mIsVisible;

    private final BroadcastReceiver mPushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DialogUtil.showAlertDialog(BaseActivity.this, intent.getStringExtra("keyPushMsg"));
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        initializeUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsVisible = true;
        LocalBroadcastManager.getInstance(this).registerReceiver(mPushReceiver, new IntentFilter("pushReceiverFilter"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsVisible = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPushReceiver);
    }

    public boolean isActivityVisible() {
        return mIsVisible;
    }

    public Context getContext() {
        return this;
    }

    public void setUpToolbar(String title, int navIcon, boolean showBack) {
        setUpToolbar(navIcon, showBack).setTitle(title);
        setTitle(title);
    }

    public void setUpToolbarLogo(int logo, int navIcon, boolean showBack) {
        setUpToolbar(navIcon, showBack).setLogo(logo);
        setTitle("");
    }

    private Toolbar setUpToolbar(int navIcon, boolean showBack) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (showBack && navIcon != 0) {
            toolbar.setNavigationIcon(navIcon);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSupportNavigateUp();
                }
            });
        }
        return toolbar;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onArrowPress() {
    }

    @Override
    public synchronized void showHideProgressDialog(boolean isShowDialog) {
        if (mProgressDialog == null) {
            mProgressDialog = DialogUtil.getProgressDialog(this);
        }
        if (isShowDialog) {
            mProgressDialog.show();
        } else {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public synchronized void showHideProgressBar(boolean isShowProgressBar) {
        if (mProgressBar == null) {
            mProgressBar = DialogUtil.getProgressBarInstance(this, R.id.circular_progress_bar);
        }
        mProgressBar.setVisibility(isShowProgressBar ? View.VISIBLE : View.GONE);
    }
}
