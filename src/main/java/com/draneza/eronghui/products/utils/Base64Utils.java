/*
 * Converts between Base64 text and Bitmap images. Decoding feeds the Base64 bytes to
 * BitmapFactory; encoding compresses the bitmap to JPEG in memory and Base64-encodes those bytes.
 */
package com.draneza.eronghui.products.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Base 64 工具类
 */
public class Base64Utils {

    public static Bitmap base64ToBitmap(String base64Data) {
    	// Base64.DEFAULT on both sides, so the text may hold line breaks. decodeByteArray returns
    	// null when the bytes are not an image it can decode.
    	byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }  
    public static String bitmapToBase64(Bitmap bitmap) {
    	
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            // A null bitmap skips everything and returns null.
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // JPEG at quality 100; JPEG carries no alpha channel, so transparency is lost in
                // the round trip.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();

                // toByteArray still works after close, because closing a ByteArrayOutputStream has
                // no effect; the same holds for the second close in finally.
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
                
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
