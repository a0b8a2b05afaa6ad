// Stand-in for Glide's RequestManager: starts a load through Picasso.
package com.bumptech.glide;

import com.squareup.picasso.Picasso;

public class RequestManager {
    private final Picasso picasso;

    RequestManager(Picasso picasso) {
        this.picasso = picasso;
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(picasso, url);
    }
}
