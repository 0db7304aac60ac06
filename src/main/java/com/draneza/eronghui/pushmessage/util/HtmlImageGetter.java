/*
 * Supplies images for Html.fromHtml. Each source is loaded synchronously through the image loader
 * with memory and disk caching and placeholder drawables, then scaled to 90% of the screen width
 * with its aspect ratio kept. getDrawable blocks its caller until the load finishes. It returns
 * null when no bitmap comes back or an exception occurs before the drawable is created.
 */
package com.draneza.eronghui.pushmessage.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.WindowManager;

import com.draneza.eronghui.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class HtmlImageGetter implements Html.ImageGetter {
    private WindowManager windowManager;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public HtmlImageGetter(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        imageLoader = ImageLoader.getInstance();
        // init is called on the loader singleton every time an instance is constructed.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // RGB_565 stores no alpha and uses two bytes per pixel.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.progressbar_loading).showImageForEmptyUri(R.drawable.image_cs).showImageOnFail(R.drawable.image_cs).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public Drawable getDrawable(String path) {
        Drawable drawable = null;
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        // Integer arithmetic, for example a screen 1080 px wide gives 972.
        int expectedWidth = screenWidth * 9 / 10;
        try {
            Bitmap bitmap = imageLoader.loadImageSync(path, displayOptions);
            if (bitmap != null) {
                drawable = BitmapConverter.bitmapToDrawable(bitmap);
                if (drawable != null) {
                    // With a 1080 px screen, the left edge is (1080 − 972) / 2 − 10 = 44 and the
                    // right edge is 972. A 500×250 image gets height 250 × 972 / 500 = 486, so the
                    // aspect ratio follows the target width.
                    drawable.setBounds((screenWidth - expectedWidth) / 2 - 10, 0, expectedWidth, drawable.getIntrinsicHeight() * expectedWidth / drawable.getIntrinsicWidth());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }
}
