/*
 * Renders text as a black-and-white QR bitmap of fixed size and puts it into an ImageView. The
 * text is encoded as UTF-8, and each matrix cell becomes one pixel.
 */
package com.draneza.commons.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QRCodeGenerator {

    private static QRCodeGenerator instance = null;

    private int width = 800;
    private int height = 800;

    /**
     * The shared instance is created on the first call and returned on every later call.
     */
    public static QRCodeGenerator getInstance() {
        if (instance == null) {
            instance = new QRCodeGenerator();
        }
        return instance;
    }

    // 根据参数生成二维码图片并展示
    public void showQRCode(String content, ImageView imgView) {
        try {
            content = content.trim();
            // Empty or whitespace-only text returns early and leaves the ImageView unchanged.
            if (content == null || ("").equals(content) || content.length() < 1) {
                return;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter writer = new QRCodeWriter();
            // The writer builds a matrix exactly width by height, 800 by 800, with the code scaled
            // to fit.
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);

            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row, so cell (10,2) lands at index 2*800+10 = 1610.
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = Color.BLACK;
                    } else {
                        pixels[y * width + x] = Color.WHITE;
                    }
                }
            }

            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bmp.setPixels(pixels, 0, width, 0, 0, width, height);
            imgView.setImageBitmap(bmp);
        } catch (WriterException e) {
            // An encoding failure is only logged, and the ImageView keeps its earlier image.
            e.printStackTrace();
        }
    }
}
