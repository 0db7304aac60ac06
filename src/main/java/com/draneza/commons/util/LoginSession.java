/*
 * Keeps the current user's login state in the private "userinfo" preferences and issues the
 * card-list query. Per-user values (gesture pattern, login time, prompt flag) are stored under the
 * user id plus a suffix. Each such method first reads the stored id and, when it is empty, does
 * nothing or returns a default. clearLoginInfo wipes the id, the tokens and the cached bean, and
 * showLogoutDialog wires it to a confirm button. queryCardList posts a request whose
 * CardListCallback updates the activity cache and signals the handler.
 */
package com.draneza.commons.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class LoginSession {
	
	public static final String PREF_USERINFO = "userinfo";
	public static final String KEY_USER_ID = "userid";
	public static final String KEY_TOKEN = "token";
	public static final String KEY_REFRESH_TOKEN = "refresh_token";
	public static final String KEY_PATTERN = "pattern";
	public static final String KEY_IS_SHOW = "isShow";
	public static final String KEY_TIME = "time";
	
	/**
	 * Shared with CardListCallback, which cancels it on progress, success or failure. Nothing in
	 * this class creates it.
	 */
	static Dialog loadingDialog = null;
	
	/**
	 * 获取登陆时间
	 * */
	public static long getLoginTime(Activity activity) {
		final SharedPreferences prefs = activity.getSharedPreferences(PREF_USERINFO, Context.MODE_PRIVATE);
		final String userid = prefs.getString(KEY_USER_ID, "");
		
		// For stored id "u1" this reads "u1time". If no time was saved, the current time is
		// returned; with no user id the result is 0.
		if(userid != null && !"".equals(userid)) {
			return prefs.getLong(userid + KEY_TIME,System.currentTimeMillis());
		}
		return 0;
	}
	
	public static void savePattern(Activity activity,String pattern) {
		final SharedPreferences prefs= activity.getSharedPreferences(PREF_USERINFO,Context.MODE_PRIVATE);
		final String userid = prefs.getString(KEY_USER_ID, "");
		
		// Stored as "u1pattern" for user "u1". With no user id, the pattern is not saved.
		if(userid != null && !"".equals(userid)) {
			prefs.edit().putString(userid + KEY_PATTERN, pattern).commit();
		}
	}
	
	public static void setIsShow(Activity activity, boolean isShow) {
		final SharedPreferences prefs= activity.getSharedPreferences(PREF_USERINFO, Context.MODE_PRIVATE);
		final String userid = prefs.getString(KEY_USER_ID, "");
		
		if(userid != null && !"".equals(userid)){
			// Only a false flag is ever written. Passing true leaves an earlier "false" in place,
			// so isShowPrompt stays false for that user.
			if(!isShow)
				prefs.edit().putString(userid + KEY_IS_SHOW,"false").commit();
		}
	}
	
	public static void clearLoginInfo(Context context) {
		// Putting null removes a preference, so afterwards the user id reads back as empty.
		// Per-user keys stay stored but are unreachable until that id is saved again. The context
		// must be a BaseActivity for the cache reset.
		context.getSharedPreferences(PREF_USERINFO, Context.MODE_PRIVATE)
		.edit().putString(KEY_TOKEN, null).commit();
		context.getSharedPreferences(PREF_USERINFO, Context.MODE_PRIVATE)
		.edit().putString(KEY_USER_ID, null).commit();
		context.getSharedPreferences(PREF_USERINFO, Context.MODE_PRIVATE)
		.edit().putString(KEY_REFRESH_TOKEN, null).commit();
		
		((BaseActivity)context).bCacheBean.reset();
	}
	
	/**
	 * 显示退出登录对话框
	 */
	public static void showLogoutDialog(Context context, Handler handler) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle("提示");
		dialogBuilder.setMessage("确定退出登录？");
		dialogBuilder.setPositiveButton("确定", 
				new LogoutConfirmListener(context, handler));
		dialogBuilder.setNegativeButton("取消", new DismissClickListener());
		// Showing a dialog on a finishing activity throws, so nothing is shown then. The context
		// must be an Activity.
		if(!((Activity)context).isFinishing()){
			dialogBuilder.show();
		}
	}

	public static void queryCardList(Context context, Handler handler, boolean showDialog) {
		// With no network, only a toast is shown and the handler gets no message.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.No_network, Toast.LENGTH_LONG).show();
			return;
		} else {
			RequestParams params = new RequestParams();
			HttpUtils httpUtils = new HttpUtils(35000);
			params.addHeader("clentid", "196");
			// The user id and access token come from the activity's cached bean, so the context
			// must be a BaseActivity.
			params.addHeader("userid", ((BaseActivity) context).bCacheBean.getUserId());
			params.addHeader("acton",((BaseActivity) context).bCacheBean.getAccessToken());
	        params.addHeader("chnflg", "android");
	        params.addHeader("clientType", "1");
			
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("userid", ((BaseActivity) context).bCacheBean.getUserId());
			
			try {
				// The body is a JSON object with the single key "userid".
				params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(parameters), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			/* **************访问地址********************* */
			String url = "https://203.0.113.10/FM/newredirect/my/cardlistQuery";

			/* ********************记录请求日志并发起请求********************* */
			Log.d("saf", "URL：" + url);
			// Logs the query parameters if there are any, otherwise the body, read into a buffer
			// sized to the entity's content length. StringEntity is repeatable, so this read does
			// not consume the body sent next.
			if(params.getQueryStringParams()!=null){
				Log.d("saf",  "Request：" + params.getQueryStringParams().toString());
			} else {
				try {
					byte[] b=new byte[(int) params.getEntity().getContentLength()];

					params.getEntity().getContent().read(b);
					Log.d("saf", "Request：" + new String(b));
				} catch (IllegalStateException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

			/* ********************START THE REQUEST********************* */
			httpUtils.send(HttpMethod.POST, url, params, new CardListCallback(context, showDialog, handler));
            if(loadingDialog!=null&&loadingDialog.isShowing()){
                loadingDialog.show();
            }
		}
	}

	/**
	 * 保存登陆时间
	 * */
	public static void saveLoginTime(Activity activity)
	{
		final SharedPreferences prefs= activity.getSharedPreferences(PREF_USERINFO, Context.MODE_PRIVATE);
		final String userid = prefs.getString(KEY_USER_ID, "");
		
		// Stamps the current time under "u1time" for user "u1"; getLoginTime reads this value.
		if(userid != null && !"".equals(userid)){
			prefs.edit().putLong(userid + KEY_TIME, System.currentTimeMillis()).commit();
		}
	}

	public static boolean isShowPrompt(Activity activity) {
		final SharedPreferences prefs= activity.getSharedPreferences(PREF_USERINFO, Context.MODE_PRIVATE);
		final String userid = prefs.getString(KEY_USER_ID, "");
		final String isShow;
		// Returns false only when "false" was stored for the current user. Any other value, a
		// missing key or no user id gives true.
		if(userid != null && !"".equals(userid)){
			isShow = prefs.getString(userid + KEY_IS_SHOW,"");
		}
		else isShow = "";
		if(isShow.equals("false"))
			return false;
		else
			return true;
	}
	
	public static String getPattern(Activity activity) {
		final SharedPreferences prefs = activity.getSharedPreferences(PREF_USERINFO, Context.MODE_PRIVATE);
		final String userid = prefs.getString(KEY_USER_ID, "");
		
		// Returns an empty string when no pattern is stored or no user id is set.
		if(userid != null && !"".equals(userid)){
			return prefs.getString(userid+KEY_PATTERN, "");
		}
		
		return "";
	}
	
	public static boolean hasPattern(Activity activity) {
		final SharedPreferences prefs= activity.getSharedPreferences(PREF_USERINFO, Context.MODE_PRIVATE);
		final String userid = prefs.getString(KEY_USER_ID, "");
		
		if(userid != null && !"".equals(userid)){
			// True only when the current user has a non-empty stored pattern.
			String pattern = prefs.getString(userid + KEY_PATTERN, "");
			if(pattern != null && !"".equals(pattern))
				return true;
		}
		
		return false;
	}

	public static void clearPattern(Activity activity) {
		final SharedPreferences prefs= activity.getSharedPreferences(PREF_USERINFO, Context.MODE_PRIVATE);
		final String userid = prefs.getString(KEY_USER_ID, "");
		
		// Removes only the current user's pattern; other users' patterns remain.
		if(userid != null && !"".equals(userid)){
			prefs.edit().remove(userid + KEY_PATTERN).commit();
		}
	}
}
