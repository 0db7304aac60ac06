package com.draneza.eronghui.pushmessage.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.f;
import com.nostra13.universalimageloader.core.g;
import com.nostra13.universalimageloader.core.j;

public class HtmlImageGetter implements Html.ImageGetter {
    private WindowManager windowManager;
    private g imageLoader;
    private d_2 displayOptions;

    public HtmlImageGetter(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        imageLoader = g.a();
        imageLoader.a(j.a(context));
        displayOptions = new f().b(2130837935).d(2130837734).c(2130837734).b(true).d(true).a(Bitmap.Config.RGB_565).d();
    }

    @Override
    public Drawable getDrawable(String path) {
        Drawable drawable = null;
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        // The target width is 90% of the screen width, e.g. 1080 px gives 972.
        int expectedWidth = screenWidth * 9 / 10;
        try {
            // If nothing loads, null is returned and Html falls back to its default image
            // handling.
            Bitmap bitmap = imageLoader.a(path, displayOptions);
            if (bitmap != null) {
                drawable = BitmapUtils2.bitmapToDrawable(bitmap);
                if (drawable != null) {
                    // With a 1080 px screen, left is (1080 − 972) / 2 − 10 = 44 and right is 972.
                    // A 500×250 image gets height 250 × 972 / 500 = 486. Multiplying before
                    // dividing keeps integer precision.
                    drawable.setBounds((screenWidth - expectedWidth) / 2 - 10, 0, expectedWidth, drawable.getIntrinsicHeight() * expectedWidth / drawable.getIntrinsicWidth());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }
}
