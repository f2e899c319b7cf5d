// Stand-in for the image loader bundled with the Xiaomi SDKs (not the real one): a bitmap
// transform and its cache key.
package com.a.a;

import android.graphics.Bitmap;

public interface ac {

    Bitmap a(Bitmap source);

    String a();
}
