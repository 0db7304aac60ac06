/*
 * Collects a fund purchase amount, checks it against the card balance shown on screen, and sends
 * the user to the purchase confirmation screen, either straight away or after an
 * electronic-contract check and signing. On each resume the balance is fetched by one of two POST
 * requests, chosen by card-number length. callBackSuccess tells the replies apart by URL and
 * writes the formatted balance into balanceView, which the next-step validation later parses back
 * into a number. The signing path is chained: the query reply triggers the sign request, and that
 * reply opens the confirmation screen with the amount kept in purchaseAmount. A protocol dialog
 * built in onCreate shares onClick with the page's own buttons.
 */
package com.draneza.eronghui.products.fund_activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.DialogHelper;
import com.draneza.commons.util.TextFormatter;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.personal.transferaccounts.CardToCardActivity;
import com.draneza.eronghui.products.utils.TZLC_ProtocolActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;

public class FundProductWriteBuyInfoActivity extends BaseActivity implements
		OnClickListener {

	@ViewInject(R.id.m_title_txt_show)
	private TextView titleView;
	@ViewInject(R.id.fund_account)
	private TextView fundAccountView;
	@ViewInject(R.id.cardNumberAppoint)
	private TextView cardNumberView;
	@ViewInject(R.id.yue_balance)
	private TextView balanceView;
	@ViewInject(R.id.et_buy_money_fund)
	EditText amountInput;
	@ViewInject(R.id.checkBoxAgree)
	private CheckBox agreeCheckBox;
	
	/**
	 * Kept as a field, not a local, because the confirmation screen may be opened later from
	 * callBackSuccess after the signing requests finish, and it needs the amount entered at click
	 * time.
	 */
	private String purchaseAmount;
	/**
	 * 配置协议弹框
	 */
	private Dialog protocolDialog;

	/**
	 * Four IDs are bound by the annotation, while the dialog rows (confirm, protocol page,
	 * agreement links) reach this method through setOnClickListener in showProtocolDialog. Those
	 * dialog cases therefore rely on protocolDialog having been built in onCreate.
	 */
	@Override
	@OnClick({ R.id.m_title_btn_return, R.id.m_next_step_button,
			R.id.need_buy_card_fund, R.id.rl_tancbox_protocl_agree })
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// 返回
			case R.id.m_title_btn_return:
				this.finish();
				break;
			// 下一步
			case R.id.m_next_step_button:
				// 判断余额是否足够
				purchaseAmount = amountInput.getText().toString();
				// The checks run in a fixed order, and the first failure stops the click: empty
				// amount, then balance comparison, then the ten-million cap, then the agreement
				// checkbox, then signing status.
				if (TextUtils.isEmpty(purchaseAmount)) {
					Toast.makeText(FundProductWriteBuyInfoActivity.this, "请填写买入金额",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// The balance comparison and the zero check are skipped while balanceView is still
				// empty, for example before the balance reply arrives, so only the cap and
				// checkbox checks apply then.
				if (amountInput.getText() != null && balanceView.getText() != null&&!"".equals(balanceView.getText()+"")) {
					float balance = 0;
					float himBalance = 0;
					float baln_bal = 0;
					// Thousands separators added by the balance formatting are stripped before
					// parsing. For example, "1,500.00" becomes 1500.0, and an entered "2000" then
					// fails with the insufficient-balance toast.
					baln_bal = Float.parseFloat((balanceView.getText() + "").replace(",", ""));
					balance = baln_bal;
					himBalance = Float.parseFloat(amountInput.getText() + "");
					if (himBalance > balance) {
					Toast.makeText(FundProductWriteBuyInfoActivity.this,
							"基金交易账户余额不足", Toast.LENGTH_SHORT).show();
					return;
					} else if (himBalance <= 0) {
					Toast.makeText(FundProductWriteBuyInfoActivity.this,
							"购买金额不能为0", Toast.LENGTH_SHORT).show();
					return;	
					}
				}
				// The amount is parsed again as a double for the cap, so 9999999.99 passes and
				// 10000000 shows the alert.
				if (Double.parseDouble(purchaseAmount) >= 10000000) {
					DialogHelper.showAlert(this, "买入金额必须小于1千万！");
					return;
				}
				
				if (!agreeCheckBox.isChecked()) {
					Toast.makeText(this, "请同意《投资服务协议》", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				// Any issign value other than "0" starts the contract query, whose reply chain
				// ends at the confirmation screen. The value "0" opens the confirmation screen
				// directly with the amount.
				if (!"0".equals(bCacheBean.getProductInfo().get("issign"))) {// 判断是否签约
					queryElectronicSignature();// 判断用是否已签署电子
				} else {// 签约后进入确认页面
					Intent intent = new Intent(FundProductWriteBuyInfoActivity.this,
							FundProductAffirmBuyInfoActivity.class);
					intent.putExtra("sum", purchaseAmount);
					startActivity(intent);
				}
				break;
			// 需要买卡
			case R.id.need_buy_card_fund:
				// The "from" extra tells the card-transfer screen it was opened from the fund
				// flow.
				Intent intent = new Intent(this, CardToCardActivity.class);
				intent.putExtra("from", "FUND");
				this.startActivity(intent);
				break;
			// 显示基金相关协议弹框
			case R.id.rl_tancbox_protocl_agree:
				protocolDialog.show();
				break;
			// 同意并阅读所有
			case R.id.confirm_trans_item:
				// Closing the dialog only dismisses it; the agreement checkbox is not ticked here.
				protocolDialog.dismiss();
				break;
			// 打开基金协议网页
			case R.id.boc_trans_protocl:
				// The fund code from the cached product info is appended as the keywords query
				// parameter of the protocol page.
				Uri uri = Uri
						.parse("http://www.fundservice.example/ebanking/login/protocol.html?keywords="
								+ bCacheBean.getProductInfo().get("fncode"));
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(browserIntent);
				protocolDialog.dismiss();
				break;
			case R.id.tv_agreement:
				Intent protocolIntent = new Intent(
						FundProductWriteBuyInfoActivity.this,
						TZLC_ProtocolActivity.class);
				protocolIntent.putExtra("type", "fund");
				startActivity(protocolIntent);
				protocolDialog.dismiss();
				break;
			case R.id.tv_on_line_agreement:
				Intent networkIntent = new Intent(
						FundProductWriteBuyInfoActivity.this,
						TZLC_ProtocolActivity.class);
				networkIntent.putExtra("type", "two");
				startActivity(networkIntent);
				protocolDialog.dismiss();
				break;

			}
		} catch (Exception e) {
		}
	}

	/**
	 * 展示基金相关协议弹框
	 */
	public void showProtocolDialog() {
		// Builds the dialog once and keeps it for the life of the activity, so every later tap on
		// the protocol row shows the same instance.
		protocolDialog = new Dialog(FundProductWriteBuyInfoActivity.this,
				R.style.reminds_Dialog_Activity);
		protocolDialog.setContentView(R.layout.fund_draneza_trans_wangde);
		TextView transWangdeTitle = (TextView) protocolDialog
				.findViewById(R.id.trans_wangde_title);
		LinearLayout bocTitle = (LinearLayout) protocolDialog
				.findViewById(R.id.boc_trans_protocl);
		LinearLayout agreement = (LinearLayout) protocolDialog
				.findViewById(R.id.tv_agreement);
		LinearLayout onLineAgreement = (LinearLayout) protocolDialog
				.findViewById(R.id.tv_on_line_agreement);
		LinearLayout qitaAgreement = (LinearLayout) protocolDialog
				.findViewById(R.id.tv_qita_agreement);
		LinearLayout confirm = (LinearLayout) protocolDialog
				.findViewById(R.id.confirm_trans_item);

		transWangdeTitle.setText("示例金融集团个人开放式基金服务协议");
		// The protocol page row starts visible and is hidden below when issign is "0", the same
		// value that skips signing in onClick.
		bocTitle.setVisibility(View.VISIBLE);
		agreement.setOnClickListener(this);
		onLineAgreement.setOnClickListener(this);
		qitaAgreement.setVisibility(View.GONE);
		confirm.setOnClickListener(this);
		bocTitle.setOnClickListener(this);
		if ("0".equals(bCacheBean.getProductInfo().get("issign")))
			bocTitle.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fundbuy_information_suredata);
		// Injection has to run before initData, because the @ViewInject fields are still null
		// until then.
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);
		initData();
		// Built after initData so the dialog exists before any click on the protocol row can call
		// show().
		showProtocolDialog();
	}
	
	/**
	 * 初始化
	 */
	@Override
	public void initData() {
		titleView.setText("填写交易信息");
		fundAccountView.setText((String) bCacheBean.getFundAccount().get("fnacno"));
		// 银行卡号
		cardNumberView.setText(TextFormatter.maskBankCardNumber((String) bCacheBean
				.getFundAccount().get("cardno")));
		
		// The watcher receives this activity so it can reach the page while the amount is typed.
		amountInput.addTextChangedListener(new WriteBuyAmountTextWatcher(this));
	}


	@Override
	protected void onResume() {
		// 初始化数据
		super.onResume();
		// The balance is reloaded on every resume, so it is refreshed after returning from the
		// card-transfer or confirmation screens.
		String string = (String) bCacheBean.getFundAccount().get("cardno");
		// A card number of exactly 19 characters uses the savings-balance query. Any other length
		// uses the credit-balance query.
		if (string.length() == 19) {
			queryMoneyBalance();
		} else {
			queryCreditBalance();
		}
	}

	/**
	 * 查询储蓄卡余额
	 */
	private void queryMoneyBalance() {
		RequestParams reqParams = new RequestParams();
		Map _mapRequest = new HashMap<String, Object>();
		_mapRequest.put("accrem", bCacheBean.getFundAccount().get("accrem") + "");
		try {
			reqParams.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(_mapRequest), HTTP.UTF_8));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Every request in this class uses request code 1 with this activity as callback, so
		// replies can only be told apart by URL in callBackSuccess.
		sendRequest(
				"https://203.0.113.10/FM/redirect/draneza/banking/querymoremoneybalance",
				HttpMethod.POST, reqParams, 1, this);
	}

	/**
	 * 查询信用卡余额
	 */
	private void queryCreditBalance() {
		RequestParams reqParams = new RequestParams();
		Map _mapRequest = new HashMap<String, Object>();
		// The account's accrem value is sent under the key limitamt for this endpoint.
		_mapRequest.put("limitamt", bCacheBean.getFundAccount().get("accrem") + "");
		try {
			reqParams.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(_mapRequest), HTTP.UTF_8));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		sendRequest("https://203.0.113.10/FM/redirect/app/creditbalsearch",
				HttpMethod.POST, reqParams, 1, this);
	}

	/**
	 * 查询用户是否签署电子合同
	 */
	private void queryElectronicSignature() {
		RequestParams reqParams = new RequestParams();
		Map _mapRequest = new HashMap<String, Object>();
		_mapRequest.put("accrem", bCacheBean.getFundAccount().get("accrem") + "");
		_mapRequest.put("userid", bCacheBean.getUserId());// 用户id
		_mapRequest.put("fnacno", bCacheBean.getFundAccount().get("fnacno"));// 基金账号
		_mapRequest.put("seqnum", "1");
		try {
			reqParams.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(_mapRequest), HTTP.UTF_8));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		sendRequest(
				"https://203.0.113.10/FM/redirect/fund/query_electronic_signature",
				HttpMethod.POST, reqParams, 1, this);
	}

	/**
	 * 用户签署电子合同
	 */
	private void requestSignContract() {
		RequestParams reqParams = new RequestParams();
		Map _mapRequest = new HashMap<String, Object>();
		_mapRequest.put("accrem", bCacheBean.getFundAccount().get("accrem") + "");
		_mapRequest.put("userid", bCacheBean.getUserId());// 用户id
		_mapRequest.put("fnacno", bCacheBean.getFundAccount().get("fnacno"));// 基金账号
		// Unlike the query request, the sign request also carries the product's fund code.
		_mapRequest.put("fncode", bCacheBean.getProductInfo().get("fncode"));
		_mapRequest.put("seqnum", "1");
		try {
			reqParams.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(_mapRequest), HTTP.UTF_8));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		sendRequest(
				"https://203.0.113.10/FM/redirect/fund/electronic_signature_contract",
				HttpMethod.POST, reqParams, 1, this);
	}

	@Override
	public void callBackSuccess(String result, String url) {
		try {
			// Replies are routed by exact URL match. Any URL not matched by the first three
			// branches is handled as the savings-balance reply.
			Map<String, Object> map = JsonUtils.parseObjectMap(result);
			//签署电子合同
			if (url.equals("https://203.0.113.10/FM/redirect/fund/electronic_signature_contract")) {
				// Code 23E145, or a reply with no msgcde at all, opens the confirmation screen.
				// Any other code goes only to handleSessionExpired, and its result is not used.
				if (map.containsKey("msgcde")) {
					if ("23E145".equals(map.get("msgcde"))) {
						Intent intent = new Intent(FundProductWriteBuyInfoActivity.this,
								FundProductAffirmBuyInfoActivity.class);
						intent.putExtra("sum", purchaseAmount);
						startActivity(intent);
					} else if (ApiRequestHelper.handleSessionExpired(this, map,
							true)) {
					}
				} else {
					Intent intent = new Intent(FundProductWriteBuyInfoActivity.this,
							FundProductAffirmBuyInfoActivity.class);
					intent.putExtra("sum", purchaseAmount);
					startActivity(intent);
				}
				
				// 判断是否有电子合同
			} else if (url.equals("https://203.0.113.10/FM/redirect/fund/query_electronic_signature")) {
				if (map.containsKey("msgcde")) {
					// Code 23E144, or no msgcde, triggers the sign request. Other codes go to
					// handleSessionExpired, and the flow stops there.
					if ("23E144".equals(map.get("msgcde"))) {
						requestSignContract();
					} else if (ApiRequestHelper.handleSessionExpired(this, map,
							true)) {
					}
				} else {
					requestSignContract();
				}
				
				
				// 贷记卡
			} else if (url.equals("https://203.0.113.10/FM/redirect/app/creditbalsearch")) {
				if (ApiRequestHelper.handleSessionExpired(this, map, true)) {
				} else {
					String balance = (String) map.get("balance");
					if (balance != null) {
						if (balance.contains("-")) {
							// The text after the first '-' is used. For example, "-12345" splits
							// into "" and "12345", so "12345" is passed with a decimal position of
							// 3 (length 5 minus 2).
							String[] split = balance.split("-");
							String integerPart = split[1];
							String formatWithDecimalPoint = AmountFormatter
									.formatWithDecimalPoint(integerPart,
											integerPart.length() - 2,
											new DecimalFormat(
													"#,###,###,##0.00"));
							balanceView.setText(formatWithDecimalPoint);
						} else {
							String formatWithDecimalPoint = AmountFormatter
									.formatWithDecimalPoint("" + map.get("balance"), 15,
											new DecimalFormat(
													"#,###,###,##0.00"));
							// A balance without '-' is formatted with position 15 and then shown
							// with a leading '-'.
							balanceView.setText("-" + formatWithDecimalPoint);
						}
					}
				}
				
				
				// 储蓄卡
			} else {
				// 处理余额
				if (ApiRequestHelper.handleSessionExpired(this, map, true))
					return;
				// Only entries whose currency is "001" update the view. If several match, the last
				// one in the list is what stays displayed.
				List<Map<String, Object>> listObjectMap = (List<Map<String, Object>>) map
						.get("saplist");
				for (Map<String, Object> mapList : listObjectMap) {
					if ("001".equals(mapList.get("currency"))) {
						String formatWithDecimalPoint = AmountFormatter
								.formatWithDecimalPoint(
										(String) mapList.get("balance"), 30,
										new DecimalFormat("#,###,###,##0.00"));
						balanceView.setText(formatWithDecimalPoint);
					}
				}
			
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Failed requests and progress updates are ignored, so balanceView keeps whatever text it had
	 * before.
	 */
	@Override
	public void callBackFailure(String result, String url) {
	}

	@Override
	public void callBackLoading(long total, long current,
			boolean isUploading, String url) {
	}
}
