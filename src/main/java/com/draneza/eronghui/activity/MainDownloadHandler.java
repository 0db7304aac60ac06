/*
 * Turns progress messages into download UI on the main activity, reading each message's what as a
 * progress value with two reserved codes. A horizontal dialog is built on the first progress
 * message and then reused. Completion closes it and the activity, then opens the downloaded APK
 * with the package installer. Failure closes it and shows an alert.
 */
package com.draneza.eronghui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.draneza.commons.util.DialogHelper;

import java.io.File;

class MainDownloadHandler extends Handler {
    final MainActivity activity;

    MainDownloadHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int progress = msg.what;
        Log.d("saf", "进度:" + progress);
        // Code 1000 means the download finished and -1 means it failed; any other value is treated
        // as progress out of the dialog's max of 100.
        if (progress == 1000) {
            activity.progressDialog.dismiss();
            activity.finish();
            // 下载完成
            File file = new File(Environment.getExternalStorageDirectory() + "/draneza/",
                    "chaoshi.apk");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            activity.startActivity(intent);
        } else if (progress == -1) {
            // 下载失败
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                // Resetting the flag makes a later download build a new dialog instead of updating
                // the dismissed one.
                activity.firstLaunch = true;
            }
            DialogHelper.showDismissableAlert(activity, "下载失败");
        } else {
            // The flag is cleared once a dialog is built, so later progress messages only move its
            // bar.
            if (activity.firstLaunch) {
                activity.progressDialog = new ProgressDialog(activity);
                activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                activity.progressDialog.setTitle("请稍等");
                activity.progressDialog.setMessage("正在下载...");
                activity.progressDialog.setMax(100);
                activity.progressDialog.setCanceledOnTouchOutside(false);
                activity.progressDialog.setCancelable(false);
                activity.progressDialog.show();

                activity.firstLaunch = false;
            }
            // For example, a message whose what is 42 shows the bar at 42 of 100.
            activity.progressDialog.setProgress(progress);
        }
    }
}
