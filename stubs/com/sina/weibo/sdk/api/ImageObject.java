// Stand-in for the Weibo SDK's image object (com.sina.weibo.sdk.api), which no registry serves.
// The image is kept as PNG bytes, so the caller may recycle its bitmap once it is set.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageObject {

    public byte[] imageData;

    public void setImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        imageData = out.toByteArray();
    }
}
