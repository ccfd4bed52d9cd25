/*
 * Encodes a bitmap as lossless PNG bytes in memory, and can recycle the bitmap once it is encoded.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils
{
    public static byte[] bitmapToPngBytes(Bitmap bmp, boolean needRecycle)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Recycling comes after compress because the pixels are already in the stream; the caller
        // must not draw the bitmap afterwards.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
