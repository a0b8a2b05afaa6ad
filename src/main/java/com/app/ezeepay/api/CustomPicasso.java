package com.app.ezeepay.api;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * One Picasso for the whole app, built on the application context. It is rebuilt only when the
 * application itself changes.
 */
public class CustomPicasso {
    private static Picasso mInstance;
    private static Context mAppContext;

    /**
     * Synchronized so that concurrent first calls share one build. context must not be null.
     */
    public static synchronized Picasso getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Compared by identity with the stored application context.
        if (mInstance == null || mAppContext != appContext) {
            mAppContext = appContext;
            mInstance = new Picasso.Builder(appContext).build();
        }
        return mInstance;
    }
}
