/*
 * Takes feedback text and an optional phone number, checks the text, posts both with the user id
 * as a JSON body, and on success thanks the user and closes. The input field, error view and limit
 * are reachable within the package, where AdviceTextWatcher is created with this activity.
 */
package com.draneza.eronghui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/***
 * 意见反馈：内容不超过240字，可留联系电话
 */
public class AdviceActivity extends BaseActivity implements View.OnClickListener {

	/** 反馈内容的字数上限 */
	static final int MAX_LENGTH = 240;
	private static final String FEEDBACK_URL = "http://203.0.113.10/FM/newredirect/my/feedback";

	EditText feedbackInput;
	private EditText phoneInput;
	/** 超出字数的提示 */
	TextView errorView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_advice);
		feedbackInput = (EditText) findViewById(R.id.etAdviceDetail);
		phoneInput = (EditText) findViewById(R.id.etAdviceTel);
		errorView = (TextView) findViewById(R.id.tvAdviceTip);
		feedbackInput.addTextChangedListener(new AdviceTextWatcher(this));
		findViewById(R.id.btnAdviceSubmit).setOnClickListener(this);
		findViewById(R.id.header_back_btn).setOnClickListener(this);
		initData();
	}

	@Override
	public void initData() {
		((TextView) findViewById(R.id.header_title)).setText("意见反馈");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back_btn:
			finish();
			break;
		case R.id.btnAdviceSubmit:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		// Trimmed first, so whitespace-only text counts as empty and outer spaces do not count
		// toward the limit.
		String content = feedbackInput.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "请输入您的意见或建议", Toast.LENGTH_SHORT).show();
			return;
		}
		// length counts UTF-16 chars, so each Chinese character counts one: 241 characters are
		// rejected, 240 pass.
		if (content.length() > MAX_LENGTH) {
			Toast.makeText(this, "意见内容不能超过" + MAX_LENGTH + "个字", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		// A null user id is sent as an empty string, so the map never holds null.
		map.put("userid", bCacheBean.getUserId() == null ? "" : bCacheBean.getUserId());
		map.put("content", content);
		// The phone number is not checked and may be empty.
		map.put("mobile", phoneInput.getText().toString().trim());
		map.put("applicationId", "F");
		RequestParams params = new RequestParams();
		try {
			// If the encoding throws, the exception is only printed and the request below is still
			// sent.
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Request code 1, with this activity receiving the callbacks.
		sendRequest(FEEDBACK_URL, HttpMethod.POST, params, 1, this);
	}

	@Override
	public void callBackSuccess(String result, String url) {
		// Parsed result goes to handleSessionExpired; only when it returns false is the feedback
		// treated as accepted and the screen closed.
		if (!ApiRequestHelper.handleSessionExpired(this, JsonUtils.parseObjectMap(result), true)) {
			Toast.makeText(this, "感谢您的宝贵意见", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public void callBackFailure(String result, String url) {
		// Every failure shows the same toast and the screen stays open, so the text can be sent
		// again.
		Toast.makeText(this, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading, String url) {
	}
}
