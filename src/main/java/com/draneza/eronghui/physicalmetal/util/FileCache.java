/*
 * Saves bitmaps as PNG files in a draneza folder on external storage and reads them back scaled to
 * roughly the screen height. It also converts drawables to bitmaps and bitmaps to bytes, and
 * deletes files and folders recursively. saveBitmap runs on the single instance from getInstance
 * under a write lock, while the static load and delete methods take no lock. clearLegacyCache
 * removes an older chaoshi.apk folder when its marker file exists.
 */
package com.draneza.eronghui.physicalmetal.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import com.draneza.eronghui.AppBean;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FileCache {
    /**
     * 线程池大小
     */
    private static final int POOL_SIZE = 10;

    private static FileCache instance;

    /**
     * 线程池
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(POOL_SIZE);

    private AppBean appBean;
    /**
     * 读写锁
     */
    private ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();

    private final Lock readLock = rwLock.readLock();

    /**
     * Held for all of saveBitmap, so two saves cannot create the folder or write a file at the
     * same time.
     */
    private final Lock writeLock = rwLock.writeLock();

    private FileCache(AppBean appBean){
    	this.appBean = appBean;
    }

    /**
     * The instance is created on the first call, and only that call's appBean is kept.
     */
    public static FileCache getInstance(AppBean appBean){
        if(instance == null){
            instance = new FileCache(appBean);
            return instance;
        }else{
            return instance;
        }
    }

    /**
     * Drawable 转化为Bitmap
     * @param drawable
     * @return bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable){
        // Draws the drawable at its intrinsic size. Non-opaque drawables get ARGB_8888 to keep
        // their alpha; opaque ones get the smaller RGB_565.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width,
                height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
    /**
     * Bitmap 转化为字节流
     * @param bm
     * @return 字节流
     */
    public static byte[] bitmapToBytes(Bitmap bm) {
        // PNG is lossless, so the quality of 100 has no effect. Any exception leaves the result
        // null.
        ByteArrayOutputStream out = null;
        byte[] bytes = null;
        try {
            out = new ByteArrayOutputStream();
            bm.compress(CompressFormat.PNG, 100, out);
            bytes = out.toByteArray();
        } catch (Exception e) {

        } finally {
            if (null != out) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
        return bytes;
    }

    /**
     * 保存图片到SDcard
     */
    public void saveBitmap(String filename,Bitmap bitmap){
        // A null name or bitmap is ignored.
        if (null == bitmap || null == filename) {
            return;
        } else {
            writeLock.lock();
            try {
                // Nothing is written unless external storage is mounted, and the finally block
                // still releases the lock.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    File file=new File(Environment.getExternalStorageDirectory()+"/draneza/");
                    if(!file.exists()){
                        file.mkdir();
                    }
                    File imgFile = new File(Environment.getExternalStorageDirectory()+"/draneza/",filename);
                    // An existing file with the same name is kept, so saving under that name again
                    // has no effect.
                    if (!imgFile.exists()){
                        BufferedOutputStream bos = null;
                        try {
                            bos = new BufferedOutputStream(new FileOutputStream(imgFile));
                            bos.write(bitmapToBytes(bitmap));
                            bos.flush();
                        } catch (Exception e) {
                            // A partly written file is deleted, so loadBitmap won't find a broken
                            // image and a later save can write it again.
                            if (imgFile.exists()) {
                                imgFile.delete();
                            }
                        } finally {
                            if (bos != null) {
                                // close can throw. The outer catch handles that, and the lock is
                                // still released.
                                bos.close();
                            }
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                writeLock.unlock();
            }
        }
    }
    public static Bitmap loadBitmap(String filename){
        Bitmap bitmap = null;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first pass reads only the image's size; decodeFile returns null in this mode.
        opts.inJustDecodeBounds = true;
        File imgFile = new File(Environment.getExternalStorageDirectory()+"/draneza/",filename);
        if (imgFile.exists()){
            try {
                bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/draneza/" + filename, opts);
                opts.inJustDecodeBounds = false;

                int sh = opts.outHeight;
                // The sample size is the image height divided by the screen height, truncated and
                // at least 1. For example, a 4000-pixel-tall image on a 1920-pixel screen gives
                // 2.08, so the sample size is 2 and about 2000 rows are decoded.
                float scaleheight = sh / (float) Resources.getSystem().getDisplayMetrics().heightPixels;
                opts.inSampleSize = (int)scaleheight;
                opts.inSampleSize = opts.inSampleSize <= 0 ? 1:opts.inSampleSize;

                bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/draneza/" + filename, opts);
            } catch (OutOfMemoryError e) {
                Log.i("saf",e.toString());
                Log.i("saf","=============内存泄露！！！！！==============");
            }
        }
        return bitmap;
    }

    /**
     * Returns true whenever a plain file existed, even if the delete call failed. A directory or a
     * missing path gives false.
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            file.delete();
            System.out.println("删除单个文件" + filePath + "成功！");
            return true;
        } else {
            System.out.println("删除单个文件" + filePath + "失败！");
            return false;
        }
    }

    public static boolean deleteDirectory(String filePath) {

        if (!filePath.endsWith(File.separator))
            filePath = filePath + File.separator;
        File file = new File(filePath);
        // A missing path or a plain file returns false and nothing is deleted.
        if (!file.exists() || !file.isDirectory()) {
            System.out.println("删除目录失败" + filePath + "目录不存在！");
            return false;
        }
        boolean deleted = true;
        File[] files = file.listFiles();
        // Files are deleted directly and subdirectories recursively. The first failure stops the
        // loop and leaves this directory in place.
        for (int i = 0; i < files.length; i++) {

            if (files[i].isFile()) {
                deleted = deleteFile(files[i].getAbsolutePath());
                if (!deleted)
                    break;
            } else {
                deleted = deleteDirectory(files[i].getAbsolutePath());
                if (!deleted)
                    break;
            }
        }
        if (!deleted) {
            System.out.println("删除目录失败");
            return false;
        }
        // The directory is deleted last, once its contents are gone.
        if (file.delete()) {
            System.out.println("删除目录" + filePath + "成功！");
            return true;
        } else {
            System.out.println("删除目录" + filePath + "失败！");
            return false;
        }

    }
    public void clearLegacyCache(){
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The chaoshi.apk.image file acts as a marker, and the chaoshi.apk folder is deleted
            // only when it exists. The marker file itself is left in place.
            if(new File(Environment.getExternalStorageDirectory() + "/draneza/", "chaoshi.apk.image").exists()){
                deleteDirectory(Environment.getExternalStorageDirectory() + "/draneza/chaoshi.apk/");
            }
        }
    }

}
