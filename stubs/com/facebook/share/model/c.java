// Stand-in for the Facebook SDK's link share content and its builder, for running the app here:
// a(String) sets the text, b(Uri) the image, a(Uri) the link, a() builds the content.
// toString() gives the text and the link, as they are shared.
package com.facebook.share.model;

import android.net.Uri;

public class c {
    private String text;
    private Uri image;
    private Uri link;

    public c a(String text) {
        this.text = text;
        return this;
    }

    public c b(Uri image) {
        this.image = image;
        return this;
    }

    public c a(Uri link) {
        this.link = link;
        return this;
    }

    public c a() {
        c built = new c();
        built.text = text;
        built.image = image;
        built.link = link;
        return built;
    }

    @Override
    public String toString() {
        return text + " " + link;
    }
}
