/*
 * Runs an SMS check before a contract is signed, then sends the signing request. Tapping the
 * get-code layout calls sendSmsCode. Its reply shows the phone hint and starts a countdown thread.
 * A confirmed six-character code goes to checkVerifyCode, and a result of "0" there triggers
 * signContract. Each request's reply comes back through callBackSuccess or callBackFailure and is
 * routed by its URL. The code and signing requests share the "accrem" intent extra.
 */
package com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.DialogHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
* @ClassName SxbContractCheckActivity
* @Description 外汇宝签约验证
*/
public class SxbContractCheckActivity extends BaseActivity {

	/**
	 * These view fields are filled by ViewUtils.inject in onCreate and are null before that call.
	 */
	@ViewInject(R.id.tv_title)
	private TextView titleView; // 页面标题
	@ViewInject(R.id.tv_phone_hint)
	private TextView phoneHintView; //发送短信验证码提示
	@ViewInject(R.id.tv_get_code_text)
	TextView getCodeText; // 获取验证码
	@ViewInject(R.id.pb_get_code_bar)
	private ProgressBar progressBar; // 进度条
	@ViewInject(R.id.ll_get_code_layout)
	LinearLayout getCodeLayout; // 获取验证码布局
	@ViewInject(R.id.et_code_input)
	private EditText codeInput; // 短信验证码输入
	@ViewInject(R.id.iv_help_icon)
	private ImageView helpIcon; // 问号帮助
	@ViewInject(R.id.bt_sign_confirm)
	private Button confirmButton; // 确定按钮
	
	String fromPage; //来源页面
	long startTime, lastTickTime;
 	/**
 	 * Starts at 59, matching the "59秒后重新获取" label set when the code has been sent.
 	 */
 	int countdownSeconds = 59; //获取验证码界面倒计时秒数	
 	private final int requestSendCode = 1;
	private final int requestVerifyCode = 2;
	/**
	 * One Toast is kept and reused, so each new message replaces the shown view. Duration and
	 * gravity are only set when it is first created.
	 */
	private Toast toast;
	private PopupWindow helpPopup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sxb_contract_check);
		bCacheBean.activityStack.add(this);
		// Injection has to come before initData, because initData writes to titleView.
		ViewUtils.inject(this); // view注入
		initData();
	}
	
	/**
	* @Description 数据初始化
	 */
	@Override
	public void initData() {
		titleView.setText("签约验证");
		fromPage = getIntent().getStringExtra("from");
	}
	
	
	@OnClick({R.id.header_back_bt, R.id.bt_sign_confirm, R.id.ll_get_code_layout,
		R.id.header_layout, R.id.pop_full_page}) 
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.header_back_bt:				
			finish();
			break;
			
		//获取验证码
		case R.id.ll_get_code_layout:
			// Shows progress and disables the layout so repeated taps send no extra requests.
			// callBackFailure or callBackSuccess then sets the layout's next state.
			progressBar.setVisibility(View.VISIBLE);
			getCodeText.setText("正在获取....");
			getCodeLayout.setEnabled(false);
			sendSmsCode();
			break;
			
		//确定
		case R.id.bt_sign_confirm:
			// The trimmed input must be non-empty and exactly six characters. For example, "
			// 123456 " passes, while "12345" gets the second toast.
			if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
				showToast("请填写短信验证码");
				return;
			} else if (codeInput.getText().toString().trim().length() != 6) {
				showToast("请填写正确的短信验证码");
				return;
			}
			checkVerifyCode();
			break;
		case R.id.iv_help_icon:
			if (!helpPopup.isShowing()) {
				helpPopup.showAsDropDown(helpIcon);
			}
			helpPopup.showAtLocation(helpIcon, Gravity.CENTER, 0, 0);
			break;
			
		}
	}
	
	/**
	* @Description 提示
	* @param msg 提示信息
	 */
	private void showToast(String msg) {
		// A fresh layout is inflated on every call and given to the shared toast.
		View view = LayoutInflater.from(SxbContractCheckActivity.this).inflate(R.layout.common_toast, null);
		// 将布局文件中的TextView视图对象读取
        TextView titleTv = (TextView) view.findViewById(R.id.tv_message);
        titleTv.setText(msg);
        if (toast != null) {
        	toast.setView(view);
        } else {
        	toast = new Toast(this);
        	toast.setView(view);
        	toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
	}
	
	/**
	* @Description 签约验证获取短信验证码	
	 */
	private void sendSmsCode() {
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();
		// The "accrem" value comes from the launching intent and is sent as a JSON body in UTF-8.
		bodyMap.put("accrem", getIntent().getStringExtra("accrem"));
		try {
			// UTF-8 is always supported, so this catch is not expected to run.
			params.setBodyEntity(new StringEntity(JsonUtils.toJsonString(bodyMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The reply arrives in callBackSuccess or callBackFailure and is matched on this exact
		// URL.
		sendRequest("https://203.0.113.10/FM/newredirect/my/paysendchit", 
				HttpRequest.HttpMethod.POST, params, 0, this);
	}
	
	/**
	* @Description 校验验证码接口
	 */
	private void checkVerifyCode() {
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("chkcode", codeInput.getText().toString());
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.toJsonString(bodyMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("https://203.0.113.10/FM/redirect/draneza/app/checkinfocode", 
				HttpRequest.HttpMethod.POST, params, 1, this);
	}

	//失败回调
	@Override
	public void callBackFailure(String response, String url) {
		// Only a failed code request resets the get-code layout. Failures of the verify or sign
		// requests leave the screen as it is.
		if (url.equals("https://203.0.113.10/FM/newredirect/my/paysendchit")) {
			progressBar.setVisibility(View.GONE);
			getCodeText.setText("获取验证码");
			getCodeLayout.setEnabled(true);
		}
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading, String url) {}
	
	//成功回调
	@Override
	public void callBackSuccess(String response, String url) {
		// The reply is parsed once here and used by every branch below.
		Map<String, Object> responseMap = JsonUtils.parseObjectMap(response);
		if (url.equals("https://203.0.113.10/FM/newredirect/my/paysendchit")) {
			// The code request passes false and the others pass true. When the helper returns true
			// for the code request, the get-code layout is reset before returning.
			if (ApiRequestHelper.handleSessionExpired(this, responseMap, false)) {
				progressBar.setVisibility(View.GONE);
				getCodeText.setText("获取验证码");
				getCodeLayout.setEnabled(true);
				return;
			}
		} else {
			if (ApiRequestHelper.handleSessionExpired(
					this, responseMap, true)) {
				return;
			}
		}
		
		// The code request is matched on its full URL, and the verify and sign requests on a URL
		// suffix.
		if (url.equals("https://203.0.113.10/FM/newredirect/my/paysendchit")) {
			String phoneNo = (String) responseMap.get("phoneNo");
			phoneHintView.setText("短信验证码已发送至"+phoneNo);
			phoneHintView.setVisibility(View.VISIBLE);
			
			// Keeps the layout disabled, greys its border and text, and shows the 59-second label.
			// The countdown thread gets this activity for later updates.
			getCodeLayout.setEnabled(false);
			getCodeLayout.setBackgroundResource(R.drawable.code_layout_bg3); // 修改获取验证码border
			getCodeText.setTextColor(getResources().getColor((R.color.code_off))); // 修改获取验证码字体颜色
			progressBar.setVisibility(View.GONE);
			getCodeText.setText("59秒后重新获取");
			
			new ContractCheckCountdownThread(this).start();
			
		} else if (url.endsWith("/app/checkinfocode")) {
			// "0" leads to signing. A null or empty result shows "rtnmsg" instead. Any other value
			// is shown as the message itself, so a result of "E01" displays "E01".
			String result = (String) responseMap.get("result");
			if ("0".equals(result)) { // 成功
				signContract(); 
			} else if (result == null || "".equals(result)) {
				DialogHelper.showMessage(this, (String) responseMap.get("rtnmsg"));
			} else {
				DialogHelper.showMessage(this, result);
			}
			
		} else if (url.endsWith("/foreigner/immediately_trade")) {
			// ContractCheckExitListener receives this activity and is attached to the success
			// dialog.
			DialogHelper.showMessage(this, "签约成功", new ContractCheckExitListener(this));
		}
	}
	
	/**
	* @Description 计时主线程
	 */
	Handler timerHandler = new ContractCheckCountdownHandler(this);
	
	/**
	* @Description 签约
	 */
	private void signContract() {
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();
		// User id and identity fields come from bCacheBean. The "sccyid" extra is converted by
		// Dictionary.toSXB_Currencympgseq before it is sent.
		bodyMap.put("userid", bCacheBean.getUserId());
		bodyMap.put("accrem", getIntent().getStringExtra("accrem"));
		bodyMap.put("term", "000000");
		bodyMap.put("channel", "O");
		//银行卡信息
		bodyMap.put("idtype", bCacheBean.getUserInfo().get("idtype"));
		bodyMap.put("idno", bCacheBean.getUserInfo().get("idno"));
		//账户信息
		bodyMap.put("mpgseq", Dictionary.toSXB_Currencympgseq(getIntent().getStringExtra("sccyid")));//币种
		bodyMap.put("smflag", "0000000000");
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.toJsonString(bodyMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The reply reaches callBackSuccess and is matched by the "/foreigner/immediately_trade"
		// suffix.
		sendRequest("https://203.0.113.10/FM/redirect/draneza/foreigner/immediately_trade", 
				HttpRequest.HttpMethod.POST, params, 1, this);
	}

}
