/*
 * Bitmap helpers that load an image file, crop a centred square, scale an image down to a maximum
 * side length and encode a bitmap as Base64 PNG text.
 */
package com.telroria.iserver.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtil {
    public Bitmap fileToBitmap(String src)
    {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // decodeFile returns null when the file can't be read or decoded, so callers must check
        // the result.
        return BitmapFactory.decodeFile(src, opts);
    }

    public Bitmap cutImg(Bitmap bitmap)
    {
        float height = bitmap.getHeight();
        float width = bitmap.getWidth();
        // The cast binds to min before the integer *4/5, so the crop is four fifths of the shorter
        // side, truncated. For example, 1000x600 gives 480, with newX 260 and newY 60.
        int newWidthHeight = (int)Math.min(width,height)*4/5;
        int newX = (int)width/2 - newWidthHeight/2;
        int newY = (int)height/2 - newWidthHeight/2;
        return Bitmap.createBitmap(bitmap,newX,newY,newWidthHeight,newWidthHeight);
    }

    public Bitmap shrinkBitmap(Bitmap bitmap, int maxLength)
    {
        if(maxLength<=1)
            return bitmap;
        float height = bitmap.getHeight();
        float width = bitmap.getWidth();
        if(height != 0 && width != 0)
        {
            float max= Math.max(height, width);
            if(max > maxLength)
            {
                // The longer side is scaled to maxLength and the aspect ratio is kept. For
                // example, 2000x1000 with maxLength 500 gives part 4 and a 500x250 result.
                float part = max/maxLength;
                height = bitmap.getHeight() / part;
                width = bitmap.getWidth() / part;
            }
            bitmap = Bitmap.createScaledBitmap(bitmap,(int)width,(int)height,true);
        }
        return bitmap;
    }
    public static String bitmapToBase64string(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        // Base64.DEFAULT wraps the text into lines and adds a trailing newline; receivers
        // expecting a single line need NO_WRAP instead.
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }
}
