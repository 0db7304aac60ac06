/*
 * Background job started from onActivityResult: it decodes the picked image at activity.photoPath
 * and either routes the text through handleScanResult or shows a failure toast.
 */
package com.draneza.commons.zxing;

import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.zxing.Result;

class DecodeImageTask implements Runnable {

    final CaptureActivity activity;

    DecodeImageTask(CaptureActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        Result result = activity.decodeImageFile(activity.photoPath);

        if (result == null) {
            Log.d("Capture", "   -----------");
            // A Toast needs a Looper on the calling thread, so one is prepared here and loop keeps
            // this worker thread serving it.
            Looper.prepare();
            Toast.makeText(activity.getApplicationContext(), "图片格式错误", Toast.LENGTH_SHORT).show();
            Looper.loop();
        } else {
            Log.d("saf", "Capture:" + result.toString());
            activity.handleScanResult(result.toString());
        }
    }
}
