package com.app.ezeepay.utils;

import android.os.Build;

import java.io.File;

/**
 * Treats a device as rooted when it runs a test-keys build or carries a su binary or the
 * Superuser app in one of the usual places.
 */
public class RootUtil {
    private static final String[] SU_PATHS = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su",
            "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/su/bin/su"};

    public static boolean isDeviceRooted() {
        String buildTags = Build.TAGS;
        // Build.TAGS can be null. "test-keys" marks a build signed with the public test keys
        // instead of release keys.
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            // One existing path is enough. A path the app cannot see also reads as absent.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
