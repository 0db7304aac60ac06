/*
 * Looks up resources of the host app by name at runtime. Plain resource types go through
 * Resources.getIdentifier, scoped to the context's package name. Styleable entries are read by
 * reflection from that package's R class. Asset files are decoded into bitmaps.
 */
package com.selmedor.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * 
 * ResourceUtil(工程资源工具类)
 * 
 * 
 */
public class ResourceUtil {
    /**
     * Each get*Id wrapper passes a fixed type name and the context's package to getIdentifier,
     * which returns 0, never a valid resource id, when nothing matches.
     */
    public static int getArrayId(Context context, String name) {
        return context.getResources().getIdentifier(name, "array", context.getPackageName());
    }

    public static int getAttrId(Context context, String name) {
        return context.getResources().getIdentifier(name, "attr", context.getPackageName());
    }

    /**
     * Opens filePath inside the app's assets. It returns null, after printing the stack trace,
     * when the asset cannot be opened, and also when BitmapFactory cannot decode the stream.
     */
    public static Bitmap getBitmap(Context context, String filePath) {
        AssetManager am;
        Bitmap res = null;
        try {
            am = context.getAssets();
            InputStream is = am.open(filePath);
            res = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    public static int getColorId(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    /**
     * <br>
     * 功能简述:获取Android系统资源类Id 与内部类访问方式类似，此时填入外部类名称，参数二填入内部类名称， 内部类下的对应属性名称
     */
    private static Object getResourceId(Context context, String name, String resourceName) {
        Object resId = null;
        Class<?>[] cs;
        Class<?> clz;
        // The R class is looked up as the context's package name plus ".R".
        String Rname = context.getPackageName() + ".R";
        try {
            clz = Class.forName(Rname);
            // getClasses yields the public nested classes of R, such as styleable, which are
            // matched by simple name against resourceName.
            cs = clz.getClasses();
            for (Class<?> c : cs) {
                // 内部类去名称 ，这里是需要r.get**的 *号如果是entry就是 Entry.名称
                if (c.getSimpleName().equals(resourceName)) {
                    // 获取内部类下所有属性
                    for (Field field : c.getFields()) {
                        if (field.getName().equals(name)) {
                            // R fields are static, so no instance is passed. An int field comes
                            // back boxed as Integer, and an int[] field comes back as the array
                            // itself.
                            resId = field.get(null);
                            // This break leaves only the field loop; the outer loop keeps
                            // scanning, but only the class whose simple name matches resourceName
                            // can reach here.
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing R class or field access error, prints the trace and
            // leaves the result null.
            e.printStackTrace();
        }
        return resId;
    }

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    public static int getStyleable(Context context, String name) {
        // The reflective lookup runs once to test for null and again to take the value; a name
        // that is not found gives 0.
        return getResourceId(context, name, "styleable") != null? (Integer) getResourceId(context, name,
                "styleable") : 0;
    }

    public static int[] getStyleableArray(Context context, String name) {
        // When the name is not found, a one-element array holding -1 is returned instead of null.
        return getResourceId(context, name, "styleable") != null? (int[]) getResourceId(context, name,
                "styleable") : new int[]{-1};
    }
}
