/*
 * Runs a file download on an AsyncTask background thread by handing the URL, save path, file name
 * and handler to UpdateUtils.downloadFile. If that call throws, the partly written file is removed
 * and message -1 goes to the handler. The task returns the result field, and its UI-thread
 * callbacks pass through overridable hooks to the superclass.
 */
package com.draneza.eronghui.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;

class DownloadTask extends AsyncTask<Integer, Integer, Integer> {

	/**
	 * Starts at -1; doDownload returns it as the task result.
	 */
	int result = -1;
	private Context mContext;
	private String mUrl;
	private String mSavePath;
	private String mfileName;
	private Handler handler;

	public DownloadTask(Context context, String url, String savePath,String fileName,final Handler handler) {
		
		this.mfileName = fileName;
		mContext = context;
		mUrl = url;
		mSavePath = savePath;
		this.handler = handler;

		
	}

	private void deleteCacheFile() {
		File f = new File(mSavePath,mfileName);
		if(f.exists()){
			f.delete();
		}
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		return doDownload(params);

	}

	// 下载失败时删除未完成的文件；进度和结果通过handler通知
	protected Integer doDownload(Integer... params) {
		try {
			UpdateUtils.downloadFile(mUrl,mSavePath,mfileName,handler);
		} catch (Exception e) {
			deleteCacheFile();
			// Any Exception lands here, and -1 is sent as the failure message code.
			handler.sendEmptyMessage(-1);
		}
		return result;
	}

	@Override
	protected void onCancelled() {
		
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Integer result) {
		handleResult(result);
		
	}


	/**
	 * Subclasses can override this hook and handleProgress; the defaults just call the superclass
	 * callbacks.
	 */
	protected void handleResult(Integer value) {
		super.onPostExecute(value);
		
	}
	

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected void handleProgress(Integer... progress) {
		super.onProgressUpdate(progress);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		handleProgress(progress);
	}
}
