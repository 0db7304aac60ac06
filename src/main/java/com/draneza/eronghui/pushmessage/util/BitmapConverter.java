/*
 * Static conversions between Drawable, Bitmap and byte arrays. Each method passes null through as
 * null, so they chain safely, as the two composite methods do: bytes decode to a bitmap and are
 * then wrapped as a drawable, and a drawable's bitmap is encoded as PNG.
 */
package com.draneza.eronghui.pushmessage.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

public class BitmapConverter {
    private BitmapConverter() {
        // Blocks instantiation, even through reflection.
        throw new AssertionError();
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The cast is unchecked, so any non-null drawable that is not a BitmapDrawable throws
        // ClassCastException.
        return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
    }

    public static Bitmap decodeBitmap(byte[] bytes) {
        // An empty array returns null without calling the decoder.
        return (bytes == null || bytes.length == 0) ?
                null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static byte[] toPngBytes(Bitmap bitmap) {
        if (bitmap == null) return null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDrawable(bitmap);
    }

    public static Drawable bytesToDrawable(byte[] bytes) {
        return bitmapToDrawable(decodeBitmap(bytes));
    }

    public static byte[] drawableToPngBytes(Drawable drawable) {
        return toPngBytes(drawableToBitmap(drawable));
    }
}
