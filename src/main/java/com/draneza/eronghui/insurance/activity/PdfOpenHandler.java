/*
 * Reacts to PDF download progress messages. A value of 1000 opens the downloaded file in a viewer
 * app, -1 reports a failed download, and any other value is only logged.
 */
package com.draneza.eronghui.insurance.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

class PdfOpenHandler extends Handler
{
    final InsuranceDetailsActivity activity;

    PdfOpenHandler(InsuranceDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        int i = msg.what;
        Log.d("saf", "进度:" + i);
        // 1000 means the download finished: close the loading dialog, then open the fixed file
        // appfiles/myFile.pdf on external storage (where UpdateUtils.downloadPdf saves it) in a PDF viewer.
        if (i == 1000)
        {
            if ((activity.loadingDialog != null) && (activity.loadingDialog.isShowing()))
                activity.loadingDialog.cancel();

            try
            {
                File file = new File(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().toString())).append("/appfiles/").append("myFile.pdf").toString());
                Uri pdfUri = Uri.fromFile(file);
                // This is an implicit VIEW intent for application/pdf. If no app can handle it,
                // startActivity throws ActivityNotFoundException, which is caught below to show
                // the no-reader toast.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(pdfUri, "application/pdf");
                // setFlags replaces any existing flags with FLAG_ACTIVITY_CLEAR_TOP alone.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            } catch (Exception e1) {
                Toast.makeText(activity, "无可阅读pdf格式文件的工具", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (i == -1)
                Toast.makeText(activity, "文件下载失败", Toast.LENGTH_SHORT).show();
        }
    }
}
