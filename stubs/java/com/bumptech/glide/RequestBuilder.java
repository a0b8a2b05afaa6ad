// Stand-in for Glide's RequestBuilder: puts the image of a URL into an ImageView through Picasso; an empty URL is not loaded.
package com.bumptech.glide;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class RequestBuilder {
    private final Picasso picasso;
    private final String url;

    RequestBuilder(Picasso picasso, String url) {
        this.picasso = picasso;
        this.url = url;
    }

    public void into(ImageView view) {
        if (url != null && !url.trim().isEmpty()) picasso.load(url).into(view);
    }
}
