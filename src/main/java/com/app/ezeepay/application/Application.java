/*
 * Sets up the process-wide state and third-party libraries when the app starts, and tracks which
 * activity is in front. Android calls attachBaseContext first, which installs MultiDex, then
 * onCreate. onCreate stores the instance, registers this object for activity lifecycle callbacks,
 * starts the Facebook SDK, records the network state, installs the default font and starts Branch.
 * After that, the lifecycle callbacks keep the current BaseActivity. onTrimMemory marks the app as
 * backgrounded when its UI is hidden, and the next resumed activity clears that mark.
 */
package com.app.ezeepay.application;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.app.ezeepay.R;
import com.app.ezeepay.activities.BaseActivity;
import com.app.ezeepay.api.ApiConstants;
import com.app.ezeepay.utils.Utility;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import io.branch.referral.Branch;
import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

public class Application extends android.app.Application implements android.app.Application.ActivityLifecycleCallbacks {

    /**
     * Set to the system-created object in onCreate and returned by getInstance.
     */
    private static Application mApplicationInstance;
    private Context context;
    /**
     * Set from Utility.getNetworkState in onCreate and changed afterwards only through
     * setIsNetworkConnected.
     */
    private boolean mIsNetworkConnected;
    /**
     * Holds the most recently resumed BaseActivity, and is null when none has resumed or the
     * stored one has been destroyed.
     */
    private BaseActivity mActivity;

    /**
     * Once onCreate has run, this returns the instance stored there.
     */
    public static Application getInstance() {
        if (mApplicationInstance == null) {
            mApplicationInstance = new Application();
        }
        return mApplicationInstance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored before the library setup below, so getInstance returns this object for the rest
        // of onCreate and afterwards.
        mApplicationInstance = this;

        // Without this registration the resume and destroy callbacks below never run, so mActivity
        // would stay null.
        registerActivityLifecycleCallbacks(this);

        initFB();
        // Reads the state once at startup, and this class does not refresh it by itself.
        mIsNetworkConnected = Utility.getNetworkState(this);

        // Views inflated through ViewPump get the Lato-Regular asset font, unless a view sets the
        // fontPath attribute to pick another font.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/Lato-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
        // Starts the Branch SDK on the application context.
        Branch.getAutoInstance(this);

    }


    /**
     * Initialises the Facebook SDK before activating app-event logging, because the logger depends
     * on the initialised SDK.
     */
    private void initFB() {
        FacebookSdk.sdkInitialize(getApplicationContext());

        AppEventsLogger.activateApp(this);

    }

    int count = 0;
    /**
     * Becomes true when the whole UI is hidden and false again when any activity resumes.
     */
    private boolean isInBackground = false;

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the UI-hidden level is handled, so other trim levels just reach the superclass. At
        // that level the shared ApiConstants.KEY_NAME is reset to an empty string.
        if(level == TRIM_MEMORY_UI_HIDDEN) {
            // Your app's UI is not visible. Reacting here would free memory.
            ApiConstants.KEY_NAME = "";
            isInBackground = true;
            Log.d("status = ", "we are out");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only BaseActivity subclasses are kept; other activities leave the previous reference in
        // place until that activity is destroyed.
        if(activity instanceof BaseActivity){
            mActivity = (BaseActivity)activity;
        }
        // Any resumed activity ends the background state, whether or not it is a BaseActivity.
        if (isInBackground) {
            isInBackground = false;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        count = 0;
        // The comparison is by reference. Destroying an activity other than the stored one leaves
        // mActivity pointing at the current activity.
        if (activity == mActivity)
            mActivity = null;
    }

    /**
     * Lets other code update the connectivity flag that isNetworkConnected returns.
     */
    public void setIsNetworkConnected(boolean isNetworkConnected) {
        mIsNetworkConnected = isNetworkConnected;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes in the secondary dex files can load
        // before any library setup.
        MultiDex.install(this);
    }

    // Getters
    public boolean isNetworkConnected() {
        return mIsNetworkConnected;
    }

    /**
     * Callers must handle null, which is returned before any BaseActivity resumes and after the
     * stored one is destroyed.
     */
    public BaseActivity getActivity(){
        return mActivity;
    }
}
