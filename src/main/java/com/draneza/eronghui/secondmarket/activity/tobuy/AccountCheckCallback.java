/*
 * Handles the reply to an account lookup made for SM_BuyProDetActivity: it closes the activity's
 * loading dialog, then either prompts the user or continues the purchase. An error reply with code
 * 3800015, or a successful reply without accno, opens a prompt whose set button launches
 * SM_SettingAccActivity. Any other error shows the server's rtnmsg in a non-cancelable dialog. A
 * successful reply with accno caches the account fields in bCacheBean, then calls queryCardNo or
 * delistExchange on the activity, depending on whether a trade card number is already cached.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.R;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

class AccountCheckCallback extends RequestCallBack<String>{

	final SM_BuyProDetActivity activity;
	
	AccountCheckCallback(SM_BuyProDetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(HttpException arg0, String arg1) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.showToast("加载失败，请稍后重试");
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		

		
		// Removes every space in the raw reply before logging and parsing, including spaces inside
		// values such as the rtnmsg text.
		String str = arg0.result.replace(" ", "");
		Log.d("saf", "Response："+str);

		if (str != null && str.length() > 0) {
			Map<String, Object> map = JsonUtils.parseObjectMap(str);
			// The reply is parsed twice: the object map feeds MarketUtils.handleResponseError and
			// the key checks, and the string map supplies the text values.
			Map<String, String> strMap = JsonUtils.parseStringMap(str);
			boolean isError = MarketUtils.handleResponseError(activity, map, false);
			if(isError){
				// An error reply that lacks msgcde or rtnmsg gets no dialog from this method.
				if(map.containsKey("msgcde") && map.containsKey("rtnmsg")){
					String msgcde = strMap.get("msgcde");
					if("3800015".equals(msgcde)){
						//请设置交易账户弹出窗

						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setMessage("请设置交易账户");
						builder.setTitle("提示");
						//设置按钮
						builder.setPositiveButton("设置", new OpenSettingsAlertListener(this));
						//取消按钮
						
						builder.setNegativeButton("取消", new DismissAlertListener(this));
						//创建dialog
						AlertDialog dialog = builder.create();
						//显示
						dialog.show();
					}else{
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setCancelable(false);
						builder.setMessage(strMap.get("rtnmsg"));
						//确定按钮
						builder.setPositiveButton("确定", new ConfirmAlertListener(this));
						AlertDialog dialog = builder.create();
						//显示
						dialog.show();
					}
				}
			}else{
				String accno = strMap.get("accno");
				if (!TextUtils.isEmpty(accno)) {
					activity.bCacheBean.accountNo = strMap.get("accno");
					activity.bCacheBean.accountAlias = strMap.get("accali");
					activity.bCacheBean.accountRemark = strMap.get("accrem");
					//判断卡号
					if (TextUtils.isEmpty(activity.bCacheBean.tradeCardNo)) {
						if (activity.appBean.isNetworkAvailable()) {
							activity.queryCardNo();
						} else {
							Toast.makeText(activity, R.string.connect_remind, Toast.LENGTH_LONG).show();
						}
						
					}else{
						if (activity.appBean.isNetworkAvailable()) {
							activity.delistExchange();
						} else {
							Toast.makeText(activity, R.string.connect_remind, Toast.LENGTH_LONG).show();
						}
					}
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage("请设置交易账户");
					builder.setTitle("提示");
					//设置按钮
					builder.setPositiveButton("设置", new OpenSettingsAccountListener(this));
					//取消按钮
					
					builder.setNegativeButton("取消", new DismissDialogListener(this));
					//创建dialog
					AlertDialog dialog = builder.create();
					//显示
					dialog.show();
				}
			}
		}
		
	}
}
