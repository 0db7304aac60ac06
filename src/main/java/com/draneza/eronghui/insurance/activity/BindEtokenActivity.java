/*
 * Binds a 12-character token serial typed by the user to the signed-in account. onCreate sets the
 * layout, injects the annotated views, then calls initData to set the title. The submit click
 * validates the trimmed input, hides the keyboard and calls bindEtoken, which posts a JSON body
 * built from cached user info plus the serial through sendRequest with this activity as the
 * callback. The server reply arrives in callBackSuccess or callBackFailure; a success code sets
 * result 1 and finishes the screen.
 */
package com.draneza.eronghui.insurance.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.TextUtil;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class BindEtokenActivity extends BaseActivity {
	@ViewInject(R.id.how_yinbao_layout)
	private TextView titleText;
	/**
	 * Replaced with a new Dialog on each showDialog call.
	 */
	Dialog dialog;
	@ViewInject(R.id.et_etoken_num)
	private EditText etokenInput;
	/**
	 * Kept across calls so later messages reuse one Toast and only swap its view.
	 */
	private Toast toast;

	private void showDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.bind_etoken_tip,
				null);
		((ImageView) view.findViewById(R.id.close_icon)).setOnClickListener(
				new BindEtokenDismissListener(this));
		dialog = new Dialog(this, android.R.style.Theme_Holo_Dialog_NoActionBar);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// Width is set after show(), as the screen width minus 100 px; on a 1080 px screen the
		// dialog is 980 px wide.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		params.width = screenWidth - 100;
		dialog.getWindow().setAttributes(params);
	}

	/*
	 * 创建吐司
	 */
	private void showToast(String message) {
		View view = LayoutInflater.from(BindEtokenActivity.this).inflate(
				R.layout.customtoast_layout, null);
		((TextView) view.findViewById(R.id.toast_message)).setText(message);
		// Only the first call sets duration and centred gravity; later calls keep them.
		if (toast != null) {
			toast.setView(view);
		} else {
			toast = new Toast(this);
			toast.setView(view);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);// toast的位置 这里是居中显示
		}
		toast.show();
	}

	private void bindEtoken() {
		RequestParams params = new RequestParams();
		HttpUtils httpUtils = new HttpUtils();
		// The cache expiry is 35000 ms and the cache size is 0.
		httpUtils.configCurrentHttpCacheExpiry(35000);
		httpUtils.configHttpCacheSize(0);

		Map map = new HashMap();
		
		// Name and ID fields come from the cached user-info map under the keys cusname, idtype and
		// idno.
		map.put("name", bCacheBean.getUserInfo().get("cusname"));
		// By this point onClick has checked that the trimmed serial is exactly 12 characters.
		map.put("etokenno", etokenInput.getText().toString().trim());
		map.put("userid", bCacheBean.getUserId());
		map.put("passtype", bCacheBean.getUserInfo().get("idtype"));
		map.put("passno", bCacheBean.getUserInfo().get("idno"));

		try {
			params.setBodyEntity(new StringEntity(
					JsonUtils.mapToJsonString(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Tag 1 is passed, and this activity receives the callbacks.
		sendRequest("https://203.0.113.10/FM/redirect/base/asr/bindetoken", HttpMethod.POST, params, 1,
				this);

	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String tag) {

	}

	@Override
	public void callBackSuccess(String result, String tag) {
		Map<String, Object> resultMap = JsonUtils.parseObjectMap(result);
		// Message code UC05005 is handled like success. Otherwise, if the session-expiry helper
		// returns true, nothing further runs.
		if ("UC05005".equals(resultMap.get("msgcde"))) {
			setResult(1);
			TextUtil.hideKeyboard(this, etokenInput);
			finish();
		} else if(ApiRequestHelper.handleSessionExpired(this, resultMap,true)){
			return;
		}
		// A result of "0" also sets result code 1, hides the keyboard and closes the screen.
		if ("0".equals(resultMap.get("result"))) {
			
			setResult(1);
			TextUtil.hideKeyboard(this, etokenInput);
			finish();
		} 
	}

	@Override
	public void callBackFailure(String msg, String tag) {
		// The same generic toast is shown whatever msg holds.
		Toast.makeText(this, "绑定失败，"+"请稍后重试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void initData() {
		titleText.setText("开通交易验证");
	}

	@OnClick({ R.id.back_icon, R.id.info_image, R.id.get_etoken_btn, R.id.et_etoken_num })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_icon:
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
		case R.id.info_image:
			showDialog();
			break;
		case R.id.get_etoken_btn:
			// The submit is rejected if the trimmed text is empty or equals the prompt string. It
			// is also rejected unless exactly 12 characters remain, so an 11-character serial gets
			// the second message.
			if (TextUtils.isEmpty(etokenInput.getText().toString().trim())
					|| "请填写中银e令序列号".equals(etokenInput.getText().toString()
							.trim())) {
				showToast("请填写中银e令序列号");
			} else if (etokenInput.getText().toString().trim().length() != 12) {
				showToast("请填写正确的中银e令序列号");
			} else {
				TextUtil.hideKeyboard(this, etokenInput);
				bindEtoken();
			}
			break;
		case R.id.et_etoken_num:
			// Tapping the field re-enables it and gives it focus for typing.
			etokenInput.setEnabled(true);
			etokenInput.setFocusable(true);
			etokenInput.setFocusableInTouchMode(true);
			etokenInput.requestFocus();
			break;
		default:
			break;
		}
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_etoken);
		// Injection must come before initData, since titleText stays null until then.
		ViewUtils.inject(this);
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, whether the key or the back icon (which passes a null event), hides the keyboard
		// and finishes. Every key returns false.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 返回键

			if (KeyEvent.KEYCODE_DEL != keyCode) {
				
				TextUtil.hideKeyboard(this, etokenInput);
				finish();

			}
			break;
		}
		return false;
	}
}
