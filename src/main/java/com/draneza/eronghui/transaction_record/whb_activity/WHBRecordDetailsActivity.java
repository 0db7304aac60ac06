/*
 * Shows one currency trade record taken from bCacheBean and lets the user cancel it. onCreate
 * injects the views and calls initData, which formats the amounts, rate and date of the selected
 * record and hides the cancel button unless the record qualifies. The cancel button opens a
 * confirmation dialog, and its CancelConfirmListener calls cancelTransaction. That method posts a
 * JSON body through the inherited sendRequest, and the reply is handled in callBackSuccess. A
 * reply that is not an expired session raises a success dialog whose only button runs
 * bCacheBean.finishActivities through ReturnListener.
 */
package com.draneza.eronghui.transaction_record.whb_activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;
import com.draneza.eronghui.products.utils.FormatUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class WHBRecordDetailsActivity extends BaseActivity {

	@ViewInject(R.id.tv_whb_title)
	private TextView titleView;
	@ViewInject(R.id.my_whb_money_transaction_details_account_tv)
	private TextView accountView;
	@ViewInject(R.id.tv_whb_money_transaction_details_sellamt)
	private TextView sellAmountView;
	@ViewInject(R.id.tv_whb_money_transaction_details_buyamt)
	private TextView buyAmountView;
	@ViewInject(R.id.tv_whb_money_transaction_details_rate)
	private TextView rateView;
	@ViewInject(R.id.tv_whb_money_transaction_details_date)
	private TextView dateView;
	@ViewInject(R.id.tv_whb_money_transaction_details_tran_type)
	private TextView tranTypeView;
	@ViewInject(R.id.btn_whb_money_transaction_details_cancel)
	private Button cancelButton;

	private SimpleDateFormat parseFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	private SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * The last grouping comma sits four digit places before the decimal point, so digits group in
	 * fours: 1234567.5 prints as 123,4567.50.
	 */
	private DecimalFormat amountFormat = new DecimalFormat("###,###0.00");
	/**
	 * Same four-digit grouping, but with exactly four decimals: 6.5 prints as 6.5000.
	 */
	private DecimalFormat rateFormat = new DecimalFormat("###,###0.0000");
	private Map<String, Object> recordDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_whb_money_transaction_details);
		// Must run after setContentView and before initData, because it fills the @ViewInject
		// fields from the inflated layout and initData reads them.
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);
		initData();
	}

	@Override
	public void initData() {
		titleView.setText("交易详情");

		// 获取交易记录
		recordDetail = bCacheBean.getSelectedRecord();

		// The account number comes from bCacheBean's metal account, not from the selected record.
		accountView.setText(FormatUtils.formatCardNo((String) bCacheBean.getMetalAccount().get("acctno")));
		// 买入币种
		String buycuu = (String) recordDetail.get("buycuu");
		// 卖出币种
		String sellcuu = (String) recordDetail.get("sellcuu");
		// 卖出金额
		String sellamt = (String) recordDetail.get("sifsellamt");
		sellamt = AmountFormatter.stripTrailingZeros(sellamt, 11, 4);
		// 买入金额
		String buyamt = (String) recordDetail.get("sifbuyamt");
		buyamt = AmountFormatter.stripTrailingZeros(buyamt, 11, 4);

		String cashType;
		// Only a charcode of exactly "1" labels the sold amount as cash notes; any other value,
		// including null, labels it as spot exchange.
		if ("1".equals((String) recordDetail.get("charcode"))) {
			cashType = "现钞";
		} else {
			cashType = "现汇";
		}

		// Each amount is trimmed, then parsed with parseDouble and formatted with amountFormat. A
		// value that does not parse as a number throws here, and nothing in initData catches it.
		buyAmountView.setText(amountFormat.format(Double.parseDouble(buyamt)) + Dictionary.toWHB_CurrencyName(buycuu));
		sellAmountView.setText(amountFormat.format(Double.parseDouble(sellamt)) + Dictionary.toWHB_CurrencyName(sellcuu)
				+ " " + cashType);

		try {
			// realdate is read as a yyMMddHHmmss string. The century prefix lets parseFormat read
			// it, and displayFormat rewrites it with dashes and colons. A parse failure is only
			// printed, and the date view keeps its layout text.
			String date = "20" + recordDetail.get("realdate");
			if (date != null && date.length() > 0) {
				dateView.setText(displayFormat.format(parseFormat.parse(date)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 汇率
		String rate = (String) recordDetail.get("realrate");
		rate = AmountFormatter.stripTrailingZeros(rate, 5, 5);
		// The rate is trimmed, parsed as a float and shown with rateFormat's four decimals; an
		// unparsable value throws here uncaught.
		rateView.setText(rateFormat.format(Float.parseFloat(rate)));

		tranTypeView.setText(Dictionary.toTrantype((String) recordDetail.get("trantype")));

		// 仅 SO/PO/OO 类型且状态为 N 的交易显示撤销按钮
		if ("SO".equals((String) recordDetail.get("trantype")) || "PO".equals((String) recordDetail.get("trantype"))
				|| "OO".equals((String) recordDetail.get("trantype"))) {
			// Only a qualifying type with status N keeps the button; every other combination
			// disables and hides it, the same way as the outer else branch.
			if (!"N".equals((String) recordDetail.get("status"))) {
				cancelButton.setEnabled(false);
				cancelButton.setVisibility(View.GONE);
			}
		} else {
			cancelButton.setEnabled(false);
			cancelButton.setVisibility(View.GONE);
		}

	}

	/**
	 * Called by CancelConfirmListener after the user confirms. It reads the order sequence number
	 * from bCacheBean.getSelectedRecord again instead of from recordDetail.
	 */
	final void cancelTransaction() {
		RequestParams params = new RequestParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", bCacheBean.getUserId()); // 用户ID
		// String concatenation turns a missing accrem into the text null instead of failing.
		map.put("accrem", "" + bCacheBean.getMetalAccount().get("accrem"));
		map.put("jobtype", "CD");
		map.put("canceltype", "S");
		map.put("seqno", (String) bCacheBean.getSelectedRecord().get("guadanxh")); // 挂单序号
		map.put("txnseq", "");

		try {
			// UTF-8 is a charset every Java platform must support, so the catch below is not
			// expected to run.
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		sendRequest("http://203.0.113.10/FM/redirect/foreigner/cancellation", HttpMethod.POST, params, 1, this);

	}

	@Override
	public void callBackSuccess(String message, String method) {
		// Only the session-expiry check reads the reply, and only an expired session stops it;
		// every other reply is shown as a successful cancellation.
		if (ApiRequestHelper.handleSessionExpired(this, JsonUtils.parseObjectMap(message), true)) {
			return;
		}

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("恭喜您，撤销成功。");
		dialog.setPositiveButton("确定", new ReturnListener(this));
		// Together with setCanceledOnTouchOutside(false), this leaves the confirm button as the
		// only way to close the dialog.
		dialog.setCancelable(false);
		AlertDialog alertDialog = dialog.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	@Override
	public void callBackFailure(String error, String method) {

	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading, String method) {

	}

	@OnClick({ R.id.tv_back, R.id.btn_whb_money_transaction_details_cancel })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			// 返回
			finish();
			break;

		case R.id.btn_whb_money_transaction_details_cancel:
			// 撤销交易
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage("确定撤销该交易？");
			dialog.setPositiveButton("确定", new CancelConfirmListener(this));
			dialog.setNegativeButton("取消", new DismissListener(this));
			dialog.create().show();
			break;
		}
	}

}
