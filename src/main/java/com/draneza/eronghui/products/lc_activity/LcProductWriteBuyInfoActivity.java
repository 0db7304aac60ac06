/*
 * Collects the amount for a product purchase. The screen shows the masked account, a refreshed
 * balance and the start amounts, checks the amount against the agreement box and the balance, and
 * then sends a pre-buy request. One onClick serves both the injected views and the protocol dialog
 * rows, which showProtocolDialog wires to this activity. The pre-buy response either sends the
 * user to risk assessment or opens LcProductAffirmBuyInfoActivity with the returned terms, and the
 * balance response fills balanceView. initData must run before any click, because it builds both
 * dialogs and salesCodeInput comes from the sales code dialog.
 */
package com.draneza.eronghui.products.lc_activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.TextFormatter;
import com.draneza.commons.view.InputDialog;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.personal.transferaccounts.CardToCardActivity;
import com.draneza.eronghui.products.utils.SkipActivityUtils;
import com.draneza.eronghui.products.utils.TZLC_ProtocolActivity;
import com.draneza.eronghui.web_view.SettingWebViewActivity;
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

/**
 * 填写购买信息
 */
public class LcProductWriteBuyInfoActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.common_title_text)
	private TextView titleView;

	@ViewInject(R.id.lc_product_write_buy_info_account)
	private TextView accountView;

	@ViewInject(R.id.lc_product_write_buy_info_balance)
	private TextView balanceView;

	@ViewInject(R.id.lc_product_write_buy_info_start_amount)
	private TextView startAmountView;

	@ViewInject(R.id.lc_product_write_buy_info_sales_code)
	private TextView salesCodeView;

	@ViewInject(R.id.lc_product_write_buy_info_amount)
	private EditText amountInput;

	/**
	 * Not injected: initSalesCodeDialog takes it from the InputDialog, so it stays null until
	 * initData has run.
	 */
	private EditText salesCodeInput;

	@ViewInject(R.id.lc_product_write_buy_info_agreement)
	private CheckBox agreementCheck;

	/**
	 * Injected from the sales code clue view, so clicking it opens the sales code dialog. initData
	 * makes it visible.
	 */
	@ViewInject(R.id.lc_product_write_buy_info_sales_code_clue)
	private Button submitButton;

	private Dialog protocolDialog;

	InputDialog salesCodeDialog;

	@Override
	@OnClick({R.id.common_title_back, R.id.lc_product_write_buy_info_account_clue, R.id
			.lc_product_write_buy_info_agreement_clue, R.id.lc_product_write_buy_info_next, R.id
			.lc_product_write_buy_info_sales_code_clue})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_title_back:
				finish();
				break;
			case R.id.lc_product_write_buy_info_agreement_clue:
				protocolDialog.show();
				break;
			// The checks run in order: agreement, non-empty amount, balance, then a positive
			// amount. The first failure shows a toast and breaks without sending anything.
			case R.id.lc_product_write_buy_info_next:
				if (!agreementCheck.isChecked()) {
					Toast.makeText(LcProductWriteBuyInfoActivity.this, "请勾选并同意《投资服务协议》", Toast.LENGTH_SHORT).show();
					break;
				}
				if (null == amountInput.getText() || "".equals("" + amountInput.getText())) {
					Toast.makeText(LcProductWriteBuyInfoActivity.this, "请填写购买金额", Toast
							.LENGTH_SHORT).show();
					break;
				} else if (amountInput.getText() != null && balanceView.getText() != null) {
					// balanceView holds a comma-grouped value such as "12,345.00", so the commas
					// are stripped before parsing. While that text is empty, the balance check is
					// skipped.
					String balanceText = ("" + balanceView.getText()).replace(",", "");
					float amount = Float.parseFloat("" + amountInput.getText());
					if (!"".equals(balanceText) && amount > Float.parseFloat(balanceText)) {
						Toast.makeText(LcProductWriteBuyInfoActivity.this, "理财交易账户余额不足", Toast
								.LENGTH_SHORT).show();
						break;
					} else if (amount <= 0) {
						Toast.makeText(LcProductWriteBuyInfoActivity.this, "购买金额不能为0", Toast
								.LENGTH_SHORT).show();
						break;
					}
				}
				requestPreBuy();
				break;
			// Opens the card-to-card screen marked as coming from LC. When the user returns,
			// onResume queries the balance again.
			case R.id.lc_product_write_buy_info_account_clue:
				Intent intent = new Intent(LcProductWriteBuyInfoActivity.this, CardToCardActivity
						.class);
				intent.putExtra("from", "LC");
				startActivity(intent);
				break;
			case R.id.lc_product_write_buy_info_sales_code_clue:
				salesCodeDialog.show();
				break;
			// These cases are rows of protocolDialog, which showProtocolDialog registers with this
			// listener. The first three open a document and close the dialog; cancel only closes
			// it.
			case R.id.licai_dialog_agree_one:
				startActivity(new Intent(LcProductWriteBuyInfoActivity.this,
						TZLC_ProtocolActivity.class));
				protocolDialog.dismiss();
				break;
			case R.id.licai_dialog_agree_two:
				Intent businessRulesIntent = new Intent(LcProductWriteBuyInfoActivity.this,
						TZLC_ProtocolActivity.class);
				businessRulesIntent.putExtra("type", "two");
				startActivity(businessRulesIntent);
				protocolDialog.dismiss();
				break;
			case R.id.licai_dialog_agree_three:
				Intent productDescriptionIntent = new Intent(LcProductWriteBuyInfoActivity.this,
						SettingWebViewActivity.class);
				productDescriptionIntent.putExtra("type", "LC_CPSMS");
				productDescriptionIntent.putExtra("proId", "" + bCacheBean.getProductInfo().get("proId"));
				startActivity(productDescriptionIntent);
				protocolDialog.dismiss();
				break;
			case R.id.licai_dialog_cancel:
				protocolDialog.dismiss();
				break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_lc_product_write_buy_info);
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first, so the balance is fetched on entry and again
		// after returning from another screen.
		queryBalance();
	}

	/**
	 * 保留两位小数，去除","
	 */
	private String formatAmountField(String str) {
		String rs = "";
		//保留两位小数
		DecimalFormat df = new DecimalFormat("###,###,###,###,##0.00");
		// The value is rounded to two decimals (DecimalFormat rounds half-even by default), and
		// Double.valueOf throws on text that is not a number. For example, "1234.5" becomes
		// "1,234.50", then "1234.50" once the commas are removed.
		String s = df.format(Double.valueOf(str));
		//去掉","
		s = s.replace(",", "");
		String left = ""; //整数
		String right = "00"; //小数
		if (s.contains(".")) {
			int index = s.indexOf(".");
			left = s.substring(0, index);
			right = s.substring(index + 1, s.length());
		} else {
			left = s;
		}
		//获取位数不足部分
		StringBuilder builder = new StringBuilder();
		// The integer part is left-padded with zeros to 14 digits and the two decimals are
		// appended without a point. "1234" and "50" give "0000000000123450". Integer parts longer
		// than 14 digits get no padding.
		for (int i = 0; i < 14 - left.length(); i++) {
			builder.append("0");
		}

		rs = builder.toString() + left + right;

		return rs;
	}

	/**
	 * 预购买
	 */
	private void requestPreBuy() {
		// url stays empty only if kind renders as an empty string. A missing kind becomes "null"
		// through concatenation and selects the plain prebuy URL.
		String url = "";
		String kind = "" + bCacheBean.getProductInfo().get("kind");
		if (null != kind && !"".equals(kind)) {
			if ("1".equals(kind)) {
				url = "http://203.0.113.10/FM/redirect/draneza/cftproduct/prebuy/another";
			} else {
				url = "http://203.0.113.10/FM/redirect/draneza/cftproduct/prebuy";
			}
		}
		RequestParams requestParams = new RequestParams();
		Map<String, String> bodyParams = new HashMap<String, String>();

		bodyParams.put("userid", bCacheBean.getUserId());
		bodyParams.put("alias", "" + bCacheBean.getLcAccount().get("accali"));
		bodyParams.put("proid", "" + bCacheBean.getProductInfo().get("proId"));
		bodyParams.put("chrcde", "0");
		// The amount is sent in the fixed-width form from formatAmountField, while the
		// confirmation screen later gets the raw typed text.
		bodyParams.put("puramt", formatAmountField(amountInput.getText().toString()));
		// The text of the dialog's input is sent as makno even when it is empty.
		if (null != salesCodeInput.getText()) {
			bodyParams.put("makno", "" + salesCodeInput.getText());
		}
		// isrnew is "1" when the product's isperiod is "0"; otherwise it is a single space.
		if ("0".equals("" + bCacheBean.getProductInfo().get("isperiod"))) {
			bodyParams.put("isrnew", "1");
		} else {
			bodyParams.put("isrnew", " ");
		}
		bodyParams.put("agrhed", "0");
		bodyParams.put("agrpro", "0");
		try {
			requestParams.setBodyEntity(new StringEntity(JsonUtils.toJsonString(bodyParams), HTTP.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest(url, HttpMethod.PUT, requestParams, 1, this);
	}

	/**
	 * 查询账户余额
	 */
	private void queryBalance() {
		RequestParams requestParams = new RequestParams();
		Map<String, String> bodyParams = new HashMap<String, String>();

		bodyParams.put("accrem", "" + bCacheBean.getLcAccount().get("accrem"));

		try {
			requestParams.setBodyEntity(new StringEntity(JsonUtils.toJsonString(bodyParams), HTTP.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("http://203.0.113.10/FM/redirect/draneza/banking/querymoremoneybalance", HttpMethod.POST, requestParams, 1, this);
	}

	@Override
	public void initData() {
		titleView.setText("填写交易信息");
		submitButton.setVisibility(View.VISIBLE);
		// The account and start amounts are filled in only when product info is cached and not
		// empty.
		if (null != bCacheBean.getProductInfo() && bCacheBean.getProductInfo().size() > 0) {
			//账户
			accountView.setText(TextFormatter.maskBankCardNumber((String) bCacheBean.getLcAccount().get("accno")));
			//起点金额
			if (null != bCacheBean.getProductInfo().get("payStartAmt")) {
				// The label is built only when payStartAmt is present; appendStartAmt is read in
				// the same branch with the same pattern.
				DecimalFormat df = new DecimalFormat("###,###,###,###,##0.00");
				String firstStr = AmountFormatter.formatWithDecimalPoint((String) bCacheBean.getProductInfo()
						.get("payStartAmt"), 15, df);

				df = new DecimalFormat("###,###,###,###,##0.00");
				String appendStr = AmountFormatter.formatWithDecimalPoint((String) bCacheBean.getProductInfo()
						.get("appendStartAmt"), 15, df);

				startAmountView.setText("首次购买起点金额" + firstStr + "元，追加购买起点金额" + appendStr + "元");
			}
		}

		// Both dialogs are built here, so the protocol and sales code clicks and requestPreBuy can
		// rely on them.
		showProtocolDialog();
		initSalesCodeDialog();
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading, String reqCode) {
	}

	@Override
	public void callBackSuccess(String message, String reqCode) {
		Map<String, Object> result = JsonUtils.parseObjectMap(message);

		// Both prebuy URLs are matched, because requestPreBuy picks one of them by product kind.
		if (reqCode.equals("http://203.0.113.10/FM/redirect/draneza/cftproduct/prebuy") || reqCode.equals("http://203.0.113.10/FM/redirect/draneza/cftproduct/prebuy/another")) {
			// msgcde "77E114" or "77E807" sends the user to risk assessment through
			// SkipActivityUtils instead of to the confirmation screen. No session check is made on
			// that path.
			Object code = result.get("msgcde");
			//跳转风险评估
			if ("77E114".equals(code) || "77E807".equals(code)) {
				SkipActivityUtils.fengXianPG(LcProductWriteBuyInfoActivity.this, "LC");
			} else {
				if (!ApiRequestHelper.handleSessionExpired(LcProductWriteBuyInfoActivity.this,
						result, true)) {
					Intent intent = new Intent(LcProductWriteBuyInfoActivity.this,
							LcProductAffirmBuyInfoActivity.class);
					intent.putExtra("chrcde", "0");
					intent.putExtra("proName", (String) result.get("proName"));   //产品名称
					intent.putExtra("proCur", (String) result.get("proCur"));    //币种
					intent.putExtra("isrnew", (String) result.get("isrnew"));
					intent.putExtra("esdate", (String) result.get("esdate"));
					intent.putExtra("edate", (String) result.get("edate"));
					intent.putExtra("purval", (String) result.get("purval"));
					// pursum is the raw typed amount, not the formatted puramt. trsseq and pursum
					// use the extra names that LcProductPaymentActivity reads.
					intent.putExtra("pursum", "" + amountInput.getText());
					intent.putExtra("prorsk", (String) result.get("prorsk"));
					intent.putExtra("cusrnk", (String) result.get("cusrnk"));
					intent.putExtra("byprsk", (String) result.get("byprsk"));
					intent.putExtra("grexp", (String) result.get("grexp"));
					intent.putExtra("trsseq", (String) result.get("trsseq"));
					intent.putExtra("ordertm", (String) result.get("ordertm"));
					startActivity(intent);
				}
			}
		} else {
			// Any other reqCode is treated as the balance query response.
			if (!ApiRequestHelper.handleSessionExpired(LcProductWriteBuyInfoActivity.this,
					result, true)) {
				// Only saplist entries with currency "001" update balanceView, and if several
				// match, the last one wins. Any exception, such as a missing list, is swallowed
				// and leaves the earlier balance on screen.
				try {
					List<Map> resultList = (List<Map>) result.get("saplist");
					for (Map map : resultList) {
						if ("001".equals(map.get("currency"))) { //人民币
							DecimalFormat df = new DecimalFormat("#,###,###,##0.00");
							String balance = (String) map.get("balance");
							balance = AmountFormatter.formatWithDecimalPoint(balance, 30, df);
							balanceView.setText(balance);
						}
					}
				} catch (Exception e) {
				}
			}
		}

	}

	@Override
	public void callBackFailure(String message, String reqCode) {
	}

	public void initSalesCodeDialog() {
		// The null check makes repeat calls reuse the same dialog, which keeps salesCodeInput
		// bound to its input view.
		if (salesCodeDialog == null) {
			salesCodeDialog = new InputDialog(this);
			salesCodeInput = (EditText) salesCodeDialog.getInputView();
			// Not cancelable, so back presses and outside touches do not close it.
			salesCodeDialog.setCancelable(false);
			salesCodeDialog.setOnConfirmListener(new ConfirmClickListener(LcProductWriteBuyInfoActivity.this));

			salesCodeDialog.setOnCancelListener(new CancelClickListener(LcProductWriteBuyInfoActivity.this));
		}
	}

	/**
	 * 创建协议弹框
	 */
	public void showProtocolDialog() {
		// A new dialog is created on every call, and all four of its rows route to this activity's
		// onClick.
		protocolDialog = new Dialog(this, R.style.DialogTheme);
		protocolDialog.setContentView(R.layout.dialog_licai_agree_protocol);
		LinearLayout agreeOne = (LinearLayout) protocolDialog.findViewById(R.id
				.licai_dialog_agree_one);
		LinearLayout agreeTwo = (LinearLayout) protocolDialog.findViewById(R.id
				.licai_dialog_agree_two);
		LinearLayout agreeThree = (LinearLayout) protocolDialog.findViewById(R.id
				.licai_dialog_agree_three);
		LinearLayout cancel = (LinearLayout) protocolDialog.findViewById(R.id
				.licai_dialog_cancel);

		agreeOne.setOnClickListener(this);
		agreeTwo.setOnClickListener(this);
		agreeThree.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	final void showSalesCode() {
		// Shows the teller code label only for non-empty input and hides it otherwise.
		if (null != salesCodeInput.getText() && !"".equals("" + salesCodeInput.getText())) {
			salesCodeView.setText("柜员营销代码：" + salesCodeInput.getText());
			salesCodeView.setVisibility(View.VISIBLE);
		} else {
			salesCodeView.setVisibility(View.GONE);
		}
	}
}
