// Stand-in for the image loader bundled with the Xiaomi SDKs (not the real one): hands on to
// Picasso. t.a(context).a(url).a(transform).a(imageView) loads url into imageView.
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public class t {

    private final Picasso picasso;
    private RequestCreator request;

    private t(Picasso picasso) {
        this.picasso = picasso;
    }

    public static t a(Context context) {
        return new t(Picasso.with(context));
    }

    public t a(String url) {
        request = picasso.load(url);
        return this;
    }

    public t a(final ac transform) {
        request.transform(new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                return transform.a(source);
            }

            @Override
            public String key() {
                return transform.a();
            }
        });
        return this;
    }

    public void a(ImageView view) {
        request.into(view);
    }
}
