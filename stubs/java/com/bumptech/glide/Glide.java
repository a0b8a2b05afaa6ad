// Stand-in for Glide's entry point: image loading is handed on to Picasso.
package com.bumptech.glide;

import android.content.Context;

import com.squareup.picasso.Picasso;

public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(picasso(context));
    }

    private static synchronized Picasso picasso(Context context) {
        try {
            return Picasso.get();
        } catch (IllegalStateException noProvider) {
            Picasso p = new Picasso.Builder(context.getApplicationContext()).build();
            Picasso.setSingletonInstance(p);
            return p;
        }
    }
}
