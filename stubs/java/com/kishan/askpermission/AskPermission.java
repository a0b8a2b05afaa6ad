// Stand-in for the AskPermission library: asks runtime permissions through a headless framework Fragment.
package com.kishan.askpermission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AskPermission {
    private AskPermission() {
    }

    public static class Builder {
        private final Activity activity;
        private String[] permissions = new String[0];
        private PermissionCallback callback;
        private ErrorCallback errorCallback;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setCallback(PermissionCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setErrorCallback(ErrorCallback errorCallback) {
            this.errorCallback = errorCallback;
            return this;
        }

        public void request(int requestCode) {
            boolean granted = true, rationale = false;
            for (String p : permissions) {
                if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    rationale |= activity.shouldShowRequestPermissionRationale(p);
                }
            }
            if (granted) {
                if (callback != null) callback.onPermissionsGranted(requestCode);
            } else if (rationale && errorCallback != null) {
                errorCallback.onShowRationalDialog(() -> ask(requestCode), requestCode);
            } else {
                ask(requestCode);
            }
        }

        private void ask(int requestCode) {
            RequestFragment f = new RequestFragment();
            f.permissions = permissions;
            f.code = requestCode;
            f.callback = callback;
            activity.getFragmentManager().beginTransaction().add(f, "AskPermission" + requestCode).commitNowAllowingStateLoss();
        }
    }

    /** Headless fragment that makes the request and receives its result. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        int code;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle state) {
            super.onCreate(state);
            if (permissions == null) finish();
            else requestPermissions(permissions, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] results) {
            boolean granted = results.length > 0;
            for (int r : results) granted &= r == PackageManager.PERMISSION_GRANTED;
            finish();
            if (callback == null) return;
            if (granted) callback.onPermissionsGranted(requestCode);
            else callback.onPermissionsDenied(requestCode);
        }

        private void finish() {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
