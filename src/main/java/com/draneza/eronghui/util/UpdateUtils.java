/*
 * Checks for a newer app build and downloads files to external storage. requestAppUpdate posts the
 * current version as JSON. checkUpdateResponse parses such a reply into the static fields and
 * compares versions with isNewerVersion. downloadApk and downloadPdf start a DownloadTask, which
 * calls downloadFile on a worker thread. downloadFile reports to the caller's Handler with what =
 * -1 for failure, 0 to 100 for percent done and 1000 for completion.
 */
package com.draneza.eronghui.util;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.DialogHelper;
import com.draneza.commons.util.NetworkUtil;
import com.draneza.eronghui.BaseActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateUtils {

	/** 下载apk的链接 */
	public static String appUrl = "";
	/**
	 * These fields, like appUrl, start as empty strings, are shared by every caller and are
	 * overwritten by each successful check.
	 */
	public static String needUpdate = "";
	public static String latestVersion = "";
	public static String newFunction = "";

	/** 拿到sd卡剩下的容量 */
	@SuppressWarnings("deprecation")
	public static long getAvailableStorage() {
		StatFs statFs = new StatFs(
				Environment.getExternalStorageDirectory().getPath());
		// Free bytes equal block size times available blocks; for example, 4096 × 250000 =
		// 1,024,000,000. Both values are longs, so the product stays in long range.
		long l1 = statFs.getBlockSize();
		long l2 = statFs.getAvailableBlocks();
		return l1 * l2;
	}

	// 比较版本大小 比较当前版本和新版本的大小
	public static Boolean isNewerVersion(String currentversionName,
			String lastedversionName) {
		String newversion = "", oldversion = "";
		String[] curversion_ = currentversionName.split("\\.");
		String[] versionName_ = lastedversionName.split("\\.");
		for (int i = 0; i < curversion_.length; i++) {
			oldversion += curversion_[i];
		}
		for (int j = 0; j < versionName_.length; j++) {
			newversion += versionName_[j];
		}
		try {
			// Compares the dotted parts numerically and treats a missing part as 0. "1.2" against
			// "1.10" is decided at the second part, where 10 > 2, so the result is true; "1.2"
			// against "1.2.0" finds no difference and returns false. A part that is not an integer
			// throws, which is caught and gives false.
			int n = Math.max(curversion_.length, versionName_.length);
			for (int k = 0; k < n; k++) {
				int oldPart = k < curversion_.length ? Integer.parseInt(curversion_[k]) : 0;
				int newPart = k < versionName_.length ? Integer.parseInt(versionName_[k]) : 0;
				if (newPart != oldPart) {
					return newPart > oldPart;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * @MethodName : requestAppUpdate
	 * @Description 对于服务器当前版本进行更新检查。
	 * @return void
	 */
	public static void requestAppUpdate(BaseActivity mBaseActivity) {
		// The body is a JSON object with clientkey, appversion and type, where appversion is taken
		// from the activity's bCacheBean.versionName.
		RequestParams params = new RequestParams();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("clientkey", "196");
		paramsMap.put("appversion", mBaseActivity.bCacheBean.versionName);
		paramsMap.put("type", "2");
		try {
			StringEntity mEntity = new StringEntity(
					JsonUtils.mapToJsonString(paramsMap), "UTF-8");
			params.setBodyEntity(mEntity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		mBaseActivity.sendRequest(
			    "https://update.example/interFace/getAppUpdate.php",
				HttpRequest.HttpMethod.POST, params, 0, mBaseActivity);
	}
	
    /**
     * @MethodName : downloadApk
     * @Description
     * 		检查sd卡是否存在及网络是否可用，然后启动后台任务下载安装包。
     * @return void
     */
	public static void downloadApk(final BaseActivity baseActivity, String url,final Handler handler) {
		HttpUtils http = new HttpUtils();
		// 与安装时读取的目录一致（LoadingDownloadHandler/MainDownloadHandler）
		String downloadDir = Environment.getExternalStorageDirectory() + "/draneza/";
		// Every APK download uses the same directory and file name, so each new download
		// overwrites the previous file.
		String fileName = "chaoshi.apk";
		// When storage is not mounted or NetworkUtil reports no network, the user sees a toast or
		// an alert, and the handler gets no message.
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			if (NetworkUtil.isNetworkAvailable(baseActivity)) {   //如果网络可用，那么启动下载操作
				DownloadTask async = new DownloadTask(baseActivity, url, downloadDir, fileName, handler);
				async.execute();
			} else {  //不存在网络呢？给出提示吧
				DialogHelper.showDismissableAlert(baseActivity,
						"加载失败，请检查网络");
			}
		} else {
			Toast.makeText(baseActivity, "sd卡不存在", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 下载并保存文件
	 * 
	 * @param urlstr
	 *            链接地址
	 * @param savePath
	 *            文件保存路径
	 * @throws Exception
	 */
	public static void downloadFile(String urlstr, String savePath,
			String fileName,final Handler handler) throws Exception {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		// mkdir creates only the last path element, so the parent of savePath must already exist.
		File file = new File(savePath);
		if(!file.exists())
			file.mkdir();
		file = new File(savePath,fileName);
		// If creating the empty file fails, the handler receives what = -1 and nothing is
		// downloaded. An existing file is reused and is truncated later, when the FileOutputStream
		// opens it.
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				Message msgMessage = new Message();
				msgMessage.what = -1;
				handler.sendMessage(msgMessage);
				return;
			}
		}

		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet get = new HttpGet(urlstr);
			HttpResponse response = httpClient.execute(get);
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				HttpEntity entity = response.getEntity();
				long length = entity.getContentLength();
				// The download is refused with what = -1 when the declared content length exceeds
				// the free external storage.
				if (entity.getContentLength() > getAvailableStorage()) {
					Message msgMessage = new Message();
					msgMessage.what = -1;
					handler.sendMessage(msgMessage);
					return;
				}
				inputStream = entity.getContent();
				outputStream = new FileOutputStream(file);
				byte buffer[] = new byte[8 * 1024];
				int len = 0;
				long max = 0;
				// Copies in 8 KB chunks and sends one progress message per chunk; for example,
				// after 8192 of 204800 bytes, 8192 / 204800 × 100 = 4, so what = 4.
				while ((len = inputStream.read(buffer)) > 0) {
					outputStream.write(buffer, 0, len);
					outputStream.flush();
					max += len;
					Message msgMessage = new Message();
					msgMessage.what = Integer.valueOf((int) (((float)max/length)*100));
					handler.sendMessage(msgMessage);
				}
				// The value 1000 lies outside the 0 to 100 progress range, so a handler can tell
				// completion apart from progress.
				Message msgMessage = new Message();
				msgMessage.what = 1000;
				handler.sendMessage(msgMessage);
				
			} else {
				
				// A non-200 status is reported as -1. Exceptions from the request or the copy are
				// not caught here; they propagate to the caller, and the finally block still
				// closes both streams.
				Message msgMessage = new Message();
				msgMessage.what = -1;
				handler.sendMessage(msgMessage);
			}
		} finally {
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			if (outputStream != null)
				try {
					outputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}
	// 检查app更新请求返回结果
		public static boolean checkUpdateResponse(BaseActivity baseActivity,
				String result) {
			try {
				Map<String, Object> rs = JsonUtils.parseObjectMap(result);
				String msgcde = (String) rs.get("msgcde");
				// An empty or absent msgcde means success: the reply fields are copied into the
				// static fields, and the method returns whether version is newer than the app's
				// versionName.
				if (TextUtils.isEmpty(msgcde)) {
					needUpdate = "" + rs.get("need_update");
					// A missing appurl makes toString throw, which leads to the parse-failure
					// toast and a return of false.
					appUrl = rs.get("appurl").toString().trim();
					Log.i("saf","请求到的下载地址："+appUrl);
					latestVersion = "" + rs.get("version");
					Log.i("saf", latestVersion);
					newFunction = "" + rs.get("new_function");
					return isNewerVersion(baseActivity.bCacheBean.versionName, latestVersion);
				}
				// Codes 1, 2 and 3 each show a toast; any other code returns false without one.
				if (msgcde.equals("1")) {
					Toast.makeText(baseActivity, "连接数据库失败", Toast.LENGTH_SHORT)
							.show();
				} else if (msgcde.equals("2")) {
					Toast.makeText(baseActivity, "系统中查不到这个版本的应用",
							Toast.LENGTH_SHORT).show();
				} else if (msgcde.equals("3")) {
					Toast.makeText(baseActivity, "参数错误", Toast.LENGTH_SHORT)
							.show();
				}

			} catch (Exception e) {
				Toast.makeText(baseActivity, "解析版本更新出现异常", Toast.LENGTH_SHORT)
						.show();
				e.printStackTrace();
			}
			return false;
		}
		
			/** 
			 * 下载pdf文件
			 * @param context 上下文
			 * @param url pdf链接
			 */
			public static void downloadPdf(BaseActivity context, String url,final Handler handler) { 
				HttpUtils http = new HttpUtils();
				// Follows the same flow as downloadApk, but with its own directory and a fixed PDF
				// name, so each PDF download replaces the previous one.
				String downloadDir = Environment.getExternalStorageDirectory() + "/appfiles/";
				String fileName = "myFile.pdf";
				if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {   //判断sd卡是否中存在啊！
					if (NetworkUtil.isNetworkAvailable(context)) {   //判断网络是否可用!!!!
						DownloadTask async = new DownloadTask(context, url, downloadDir, fileName, handler);
						async.execute();
					} else {
						DialogHelper.showDismissableAlert(context,
								"加载失败，请检查网络");
					}
				} else {
					Toast.makeText(context, "sd卡不存在", Toast.LENGTH_SHORT).show();
				}
			}
	}
