/*
 * Attaches the stored user id and token to outgoing xUtils requests, either as headers or as query
 * parameters. It also reads parsed response maps and tells the caller whether to stop processing.
 * The session handlers look at the msgcde and rtnmsg keys. A recognised expiry code shows a toast,
 * clears the login through LoginSession, may finish the current screen and resets its cache; any
 * other code that comes with a message can show a blocking alert. The status checker reads stat
 * instead and sends its messages through DialogHelper.showAlert.
 */
package com.draneza.commons.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.activity.MainActivity;
import com.draneza.eronghui.products.fund_activity.FundProductDetailsActivity;
import com.draneza.eronghui.products.gjs_activity.GjsProductDetailsActivity;
import com.draneza.eronghui.products.lc_activity.LcProductDetailsActivity;
import com.draneza.eronghui.products.option_activity.OptionProDetailActivity;
import com.draneza.eronghui.products.sxb_activity.SxbProductDetailsActivity;
import com.draneza.eronghui.products.whb_activity.WHBProductDetailsActivity;
import com.lidroid.xutils.http.RequestParams;

import java.util.Map;

/**
 * Shared request parameter and response handling helpers.
 */
public class ApiRequestHelper {
	/**
	 * Reads userid and token from the private "userinfo" preferences on each call; a missing entry
	 * makes the header value null.
	 */
	public static void addHeaders(RequestParams params, Context context) {
		params.addHeader("clentid", "YOUR_CLIENT_ID");
		params.addHeader(
				"userid",
				context.getSharedPreferences("userinfo", Activity.MODE_PRIVATE)
						.getString("userid", null));
		params.addHeader(
				"acton",
				context.getSharedPreferences("userinfo", Activity.MODE_PRIVATE)
						.getString("token", null));
		params.addHeader("clientType", "1");
	}

	// Returns true for a null result or one carrying msgcde and rtnmsg.
	@SuppressWarnings("unchecked")
	public static boolean handleSessionExpired(final Context context,
			Map<String, Object> result, boolean showDialog) {
		// ret stays false when the map lacks the msgcde and rtnmsg pair, so a normal payload
		// returns false and the caller goes on.
		boolean ret = false;
		// A null result counts as handled: it returns true with no UI, so callers stop on a failed
		// parse.
		if (result == null) {
			return true;
		}
		// Any exception inside is caught and ignored, and ret is returned as it stands. Both
		// branches set it last, so an exception mid-branch returns false. An example is the
		// BaseActivity cast failing when the context is a plain Activity.
		try {
			// Expiry is recognised only when both keys exist and msgcde equals one of seven
			// literal codes. The check uses equals on the stored object, so a non-String value
			// never matches.
			if (result.containsKey("msgcde")
					&& result.containsKey("rtnmsg")
					&& ("Invalid access token".equals(result.get("msgcde"))
							|| "Access token expired".equals(result
									.get("msgcde"))
							|| "98".equals(result.get("msgcde"))
							|| "invalid_token".equals(result.get("msgcde"))
							|| "invalid_grant".equals(result.get("msgcde"))
							|| "sap0004".equals(result.get("msgcde")) || "sap0005"
							.equals(result.get("msgcde")))) {

				Toast.makeText(context, "登录信息已过期，请重新登录！",
						Toast.LENGTH_LONG).show();

				// Login info is cleared before the screen is touched. MainActivity and the six
				// product detail screens stay open; every other screen is finished. The cache
				// reset runs in both cases, so the context must be a BaseActivity.
				LoginSession.clearLoginInfo(context);
				if (!(context instanceof MainActivity)) {
					if(!(context instanceof LcProductDetailsActivity) &&
					  !(context instanceof FundProductDetailsActivity) &&
							   !(context instanceof GjsProductDetailsActivity)&&
							   !(context instanceof OptionProDetailActivity)&&
							   !(context instanceof SxbProductDetailsActivity)&&
							   !(context instanceof WHBProductDetailsActivity)
							   )
					((BaseActivity) context).finish();
				}
				((BaseActivity) context).bCacheBean.reset();
				ret = true;
			} else if (result.containsKey("msgcde")
					&& result.containsKey("rtnmsg")) {
				// Any other code that has a message is also reported as handled. The alert cannot
				// be dismissed by touch; OK or back only cancel it.
				if (showDialog) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setCancelable(false);
					builder.setMessage((String) result.get("rtnmsg"));
					builder.setPositiveButton("确定", new ErrorDialogCancelListener());
					builder.setOnKeyListener(new KeyCancelListener());
					builder.create().show();
				}
				ret = true;
			}
		} catch (Exception ex) {

		}
		return ret;
	}

	/**
	 * Follows the same flow as handleSessionExpired but recognises only four expiry codes. For
	 * example, msgcde "invalid_grant" with rtnmsg present skips the logout and shows the error
	 * dialog instead. Here the OK and back handlers also finish the activity when isFinish is
	 * true.
	 */
	@SuppressWarnings("unchecked")
	public static boolean handleSessionExpiredWithFinish(final Context context,
			Map<String, Object> result, boolean showDialog, boolean isFinish) {
		boolean ret = false;
		if (result == null) {
			return true;
		}
		try {
			if (result.containsKey("msgcde")
					&& result.containsKey("rtnmsg")
					&& ("Invalid access token".equals(result.get("msgcde"))
							|| "Access token expired".equals(result
									.get("msgcde"))
							|| "98".equals(result.get("msgcde")) 
							|| "invalid_token".equals(result.get("msgcde"))
							)) {

				Toast.makeText(context, "登录信息已过期，请重新登录！",
						Toast.LENGTH_LONG).show();

				LoginSession.clearLoginInfo(context);
				if (!(context instanceof MainActivity)) {
					if(!(context instanceof LcProductDetailsActivity) &&
							  !(context instanceof FundProductDetailsActivity) &&
									   !(context instanceof GjsProductDetailsActivity)&&
									   !(context instanceof OptionProDetailActivity)&&
									   !(context instanceof SxbProductDetailsActivity)&&
									   !(context instanceof WHBProductDetailsActivity)
									   )
					((BaseActivity) context).finish();
				}
				((BaseActivity) context).bCacheBean.reset();
				ret = true;
			} else if (result.containsKey("msgcde")
					&& result.containsKey("rtnmsg")) {
				if (showDialog) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setCancelable(false);
					builder.setMessage((String) result.get("rtnmsg"));
					builder.setPositiveButton("确定", new ClickDismissFinishListener(
							isFinish, context));
					builder.setOnKeyListener(new KeyDismissFinishListener(isFinish,
							context));
					builder.create().show();
				}
				ret = true;
			}
		} catch (Exception ex) {

		}
		return ret;
	}

	/**
	 * Query-string version of addHeaders under different names: clientKey, userId, accessToken and
	 * clientType.
	 */
	public static void addQueryParams(RequestParams params, Context context) {
		params.addQueryStringParameter("clientKey", "YOUR_CLIENT_ID");
		params.addQueryStringParameter(
				"userId",
				context.getSharedPreferences("userinfo", Activity.MODE_PRIVATE)
						.getString("userid", null));
		params.addQueryStringParameter(
				"accessToken",
				context.getSharedPreferences("userinfo", Activity.MODE_PRIVATE)
						.getString("token", null));
		params.addQueryStringParameter("clientType", "1");
	}

	// Returns true when stat is not "00"; shows the error unless stat is "98".
	@SuppressWarnings("unchecked")
	public static boolean checkResponseStatus(Context context, Map<String, Object> result, boolean showDialog) {
		// "00" returns false, meaning success. "98" returns true silently. "99" shows a fixed
		// retry message. "01" and every other value show the result entry; string concatenation
		// turns a missing entry into "null". result must not be null, since get is called on it
		// directly.
		if (!"00".equals(result.get("stat"))) {
			if (!"98".equals(result.get("stat"))) {
				if ("01".equals(result.get("stat"))) {
					if (showDialog)
						DialogHelper.showAlert(context, result.get("result")
								+ "");
				} else if ("99".equals(result.get("stat"))) {
					if (showDialog)
						DialogHelper.showAlert(context, "请求失败，请稍后重试");
				} else {
					if (showDialog)
						DialogHelper.showAlert(context, result.get("result")
								+ "");
				}
			}
			return true;
		} else {
			return false;
		}
	}
}
