/*
 * Shows the outcome of opening a fund account, filling the fields once in onCreate from the
 * fund-account map in the shared cache. The success button and the back key both clear that cached
 * account and call finishActivities on the cache.
 */
package com.draneza.eronghui.personal.fund_account;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;

/**
 * 
 * 开户结果
 */
public class FundOpenAccountResultActivity extends BaseActivity {
	@ViewInject(R.id.top_title_text)
	private TextView titleText;

	@ViewInject(R.id.cardnum_text)
	private TextView cardNoText;

	@ViewInject(R.id.fundtradeaccount_text)
	private TextView fundTradeNoText;

	@ViewInject(R.id.name_text)
	private TextView nameText;

	@ViewInject(R.id.idtype_text)
	private TextView idTypeText;

	@ViewInject(R.id.idnum_text)
	private TextView idNumText;

	@ViewInject(R.id.addrtype_text)
	private TextView addrTypeText;

	@ViewInject(R.id.address_text)
	private TextView addressText;

	@ViewInject(R.id.zipcode_text)
	private TextView zipCodeText;

	@ViewInject(R.id.mobile_text)
	private TextView mobileText;

	/**
	 * Cached map with keys such as cardNo, fundTradeNo, idType and addrFlag, read without a null
	 * check, so the cache must hold it before this screen starts.
	 */
	private Map<String, Object> accountInfo;

	@Override
	public void initData() {
		// The back arrow is hidden, so the user leaves through the button or the back key, and
		// both of these clear the cached account.
		findViewById(R.id.top_back_image).setVisibility(View.GONE);
		titleText.setText("开通结果");
		accountInfo = bCacheBean.getFundAccount();
		cardNoText.setText((String) accountInfo.get("cardNo"));
		fundTradeNoText.setText((String) accountInfo.get("fundTradeNo"));
		nameText.setText((String) accountInfo.get("name"));
		idTypeText.setText(Dictionary.idToIdDes((String) accountInfo
				.get("idType")));
		idNumText.setText((String) accountInfo.get("idNum"));
		// "01" shows home address; any other value, including a missing one, shows company
		// address.
		addrTypeText.setText("01".equals((String) accountInfo.get("addrFlag")) ? "家庭地址"
				: "公司地址");

		addressText.setText((String) accountInfo.get("address"));
		zipCodeText.setText((String) accountInfo.get("zipCode"));
		mobileText.setText((String) accountInfo.get("mobNum"));
	}

	@OnClick({ R.id.service_success_btn })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.service_success_btn:
			// The cached account is cleared before the stacked activities finish, so later screens
			// do not see this result's data.
			bCacheBean.setFundAccount(null);
			bCacheBean.finishActivities();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_open_account_result);
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);
		// initData runs only here, not in onResume, so the fields show the account as it was
		// cached when the screen was created.
		initData();
	}

	@Override
	public void callBackSuccess(String t, String url) {

	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String TAG) {
	}

	@Override
	public void callBackFailure(String err, String TAG) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key clears the cache the same way the button does, then still passes the event
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			bCacheBean.setFundAccount(null);
			bCacheBean.finishActivities();
		}
		return super.onKeyDown(keyCode, event);
	}
}
