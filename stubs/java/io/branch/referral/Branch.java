// Stand-in for the Branch referral SDK: one instance; a session starts with no referral data.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Branch {
    private static Branch instance;

    private Branch() {
    }

    public static synchronized Branch getAutoInstance(Context context) {
        return getInstance();
    }

    public static synchronized Branch getInstance() {
        if (instance == null) instance = new Branch();
        return instance;
    }

    public boolean initSession(BranchReferralInitListener listener, Uri data, Activity activity) {
        // Always gives empty params and a null error and ignores the Uri and Activity, unlike the
        // SDK, which reports the referring link's data.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitFinished(new JSONObject(), null));
        return true;
    }

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }
}
