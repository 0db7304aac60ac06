/*
 * Shows a card-to-card transfer for confirmation and submits it. The payer and payee card numbers
 * and the amount arrive as intent extras from the transfer form, together with both "lmtamt"
 * values. The transfer button sends these values, the user id and a fixed currency as a JSON body
 * in a PUT request. A success reply that is not a session expiry opens a dialog that cannot be
 * cancelled, and its button closes the cached transfer pages. On creation the activity adds itself
 * to the cache bean's activity stack and to SxbUtils.activities.
 */
package com.draneza.eronghui.personal.transferaccounts;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.TextFormatter;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.SxbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class AffirmCardToCardActivity extends BaseActivity {
	private String outLimitAmount;
	private String inLimitAmount;
	private String outCardNo;
	private String inCardNo;
	private String amount;
	private String fromType = "";
	/**
	 * index and count are not read or written by any code shown.
	 */
	int index;
	int count;
	@ViewInject(R.id.title_text)
	private TextView titleText;
	@ViewInject(R.id.tv_outCard_no)
	private TextView outCardText;
	@ViewInject(R.id.tv_inCard_no)
	private TextView inCardText;
	@ViewInject(R.id.tv_amount)
	private TextView amountText;
	// 交易地址
	String transferUrl = "http://203.0.113.10/FM/redirect/base/asr/transfer";
	String mode = "1";

	@OnClick({ R.id.ib_back, R.id.btn_transfer })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			this.finish();
			break;
		case R.id.btn_transfer:
			submitTransfer();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交转账信息
	 */
	public void submitTransfer() {
		Map<String, String> transferMap = new HashMap<String, String>();
		// Appending "" turns a missing extra into the text "null" instead of a null map value; the
		// same applies to lmtamtin.
		transferMap.put("lmtamtout", outLimitAmount + "");
		transferMap.put("lmtamtin", inLimitAmount + "");
		transferMap.put("amount", TextFormatter.formatAmountToCents(amount));
		// The currency is always sent as "001", whichever card was chosen.
		transferMap.put("currency", "001");
		transferMap.put("userid", bCacheBean.getUserId());
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(transferMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest(transferUrl, HttpMethod.PUT, params, 1, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.affirm_cardtocard);
		ViewUtils.inject(this);
		// The activity is registered before initData, so it is already in both lists when the
		// success dialog's button closes the cached pages.
		bCacheBean.activityStack.add(this);
		SxbUtils.activities.add(this);
		initData();
	}

	@Override
	public void initData() {
		titleText.setText("确认转账信息");
		fromType = this.getIntent().getStringExtra("from");
		outLimitAmount = this.getIntent().getStringExtra("lmtamtout");
		inLimitAmount = this.getIntent().getStringExtra("lmtamtin");
		outCardNo = this.getIntent().getStringExtra("lmtamtoutCard");
		inCardNo = this.getIntent().getStringExtra("lmtamtinCard");
		amount = this.getIntent().getStringExtra("amount");
		outCardText.setText(outCardNo + "");
		inCardText.setText(inCardNo + "");
		// Appending "" shows "null" in each view when an extra is missing.
		amountText.setText(amount + "");
	}

	@Override
	public void callBackSuccess(String result, String url) {
		Map<String, Object> jsonMap = JsonUtils.parseObjectMap(result);
		// The success dialog appears only when handleSessionExpired returns false. The reply's
		// content is not checked further, so any response that is not a session expiry counts as a
		// success.
		if (!ApiRequestHelper.handleSessionExpired(this, jsonMap, true)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Without this, dismissing with the back key would skip the listener that closes the
			// cached pages.
			builder.setCancelable(false);// 点击返回键和模式对话框外部不消失
			builder.setMessage("恭喜您，转账成功。");
			builder.setPositiveButton("确定", new ShutCacheListener(this));
			builder.create().show();// 显示对话框
		}
	}

	@Override
	public void callBackLoading(long count, long current, boolean isUploading,
			String tag) {

	}

	@Override
	public void callBackFailure(String result, String url) {
	}
}
