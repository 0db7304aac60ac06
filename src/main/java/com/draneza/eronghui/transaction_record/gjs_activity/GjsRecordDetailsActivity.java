/*
 * Shows one precious-metal transaction record taken from the shared cache bean and lets the user
 * cancel it when it qualifies. onCreate inflates the layout, injects the views, registers the
 * activity in the cache bean's activity stack and then calls initData. initData fills the views
 * and hides the cancel button unless the transaction type is SO, PO or OO and the status is N.
 * Pressing cancel opens a confirmation dialog whose positive button calls cancelTransaction, which
 * posts a JSON body. The success callback then shows a dialog whose button finishes the activities
 * tracked by the cache bean.
 */
package com.draneza.eronghui.transaction_record.gjs_activity;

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
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 贵金属交易记录详情页，符合条件的委托可撤销
 */
public class GjsRecordDetailsActivity extends BaseActivity {
	@ViewInject(R.id.base_activity_title)
	private TextView titleView;

	@ViewInject(R.id.transaction_record_details_acct_no)
	private TextView accountNoView;
	@ViewInject(R.id.transaction_record_details_trantype)
	private TextView tranTypeView;
	@ViewInject(R.id.transaction_record_details_trade_date)
	private TextView tradeDateView;
	@ViewInject(R.id.transaction_record_details_amount)
	private TextView amountView;
	@ViewInject(R.id.transaction_record_details_buy_currency)
	private TextView buyCurrencyView;
	@ViewInject(R.id.transaction_record_details_sell_currency)
	private TextView sellCurrencyView;
	@ViewInject(R.id.transaction_record_details_rate)
	private TextView rateView;
	@ViewInject(R.id.transaction_record_details_direction)
	private TextView directionView;
	@ViewInject(R.id.base_cancel)
	private Button cancelButton;

	/**
	 * Selected record read from the cache bean in initData; cancelTransaction reads the sequence
	 * number from the cache bean directly rather than from this field.
	 */
	private Map<String, Object> recordData;
	/**
	 * Parses realdate once "20" is prefixed, so a 12-digit stored value becomes the 14-digit
	 * yyyyMMddHHmmss string this pattern expects; displayDateFormat then prints it with
	 * separators.
	 */
	private SimpleDateFormat rawDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	private SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Grouped amounts with exactly two decimals, e.g. 1234.5 becomes "1,234.50".
	 */
	private DecimalFormat amountFormat = new DecimalFormat("###,##0.00");
	/**
	 * Rates with exactly four decimals, e.g. 6.5 becomes "6.5000".
	 */
	private DecimalFormat rateFormat = new DecimalFormat("###,##0.0000");

    /** 撤销交易 */
	final void cancelTransaction(){
		// The body carries the user id, the metal account's accrem, job type CD, cancel type S,
		// the selected record's guadanxh as seqno and an empty txnseq, serialized as UTF-8 JSON.
		RequestParams params = new RequestParams();

		Map<String, Object> m = new HashMap<String, Object>();
		m.put("userid", bCacheBean.getUserId());
		m.put("accrem", ""+bCacheBean.getMetalAccount().get("accrem"));
		m.put("jobtype", "CD");
		m.put("canceltype", "S");
		m.put("seqno", (String)bCacheBean.getSelectedRecord().get("guadanxh"));
		m.put("txnseq", "");

		try {
			// UTF-8 is a charset every Java platform supports, so this catch is not expected to
			// run.
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(m), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Posted with request code 1 and this activity as the callback target, so the reply
		// arrives in callBackSuccess or callBackFailure.
		sendRequest("https://203.0.113.10/FM/redirect/foreigner/cancellation", HttpMethod.POST, params, 1, this);
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
								String methodName) {
	}

	@Override
	public void callBackSuccess(String t, String methodName) {
		// When handleSessionExpired returns true, the method returns before any success dialog is
		// built.
		if(ApiRequestHelper.handleSessionExpired(this, JsonUtils.parseObjectMap(t), true)) return;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("恭喜您，撤销成功。");
		builder.setPositiveButton("确定", new GjsSuccessClickListener(this));
		// The dialog cannot be cancelled by the back key or by an outside touch, so its button,
		// which finishes the tracked activities, is the only way out.
		builder.setCancelable(false);
		AlertDialog dlg = builder.create();
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
	}

	@Override
	public void callBackFailure(String t, String methodName) {
	}

	@Override
	public void initData() {
		// Any exception thrown while filling the views ends initData at that point; views not yet
		// reached keep their layout contents.
		try{
		titleView.setText("交易详情");
		recordData = bCacheBean.getSelectedRecord();
		// The account number is shown only when a metal account is cached.
		if(null != bCacheBean.getMetalAccount()){
			accountNoView.setText(FormatUtils.formatCardNo((String)bCacheBean.getMetalAccount().get("acctno")));
		}

		String direction;
		String buycuu = (String) recordData.get("buycuu");
		String sellcuu = (String) recordData.get("sellcuu");
		// A buy code of 001 or 014 shows the record as a sale. The amount comes from sifsellamt,
		// the buy and sell labels show the sell and buy codes swapped, and the unit is grams for
		// 001 and ounces for 014.
		if(buycuu.equals("001") || buycuu.equals("014")){
			String untStr = buycuu.equals("001")?"克":"盎司";
			String amountStr = AmountFormatter.stripTrailingZeros(
					(String) recordData.get("sifsellamt"), 11, 4);
			buyCurrencyView.setText(Dictionary.toGJSName((String) recordData.get("sellcuu")));
			// The normalized amount string is parsed as a double and formatted to two decimals
			// before the unit is appended.
			amountView.setText(amountFormat.format(Double.parseDouble(amountStr)) + untStr);
			sellCurrencyView.setText(Dictionary.toGJSName((String) recordData.get("buycuu")));
			direction = "卖出";
		}else{
			// Otherwise the record shows as a purchase: the amount comes from sifbuyamt, the
			// labels are not swapped, and the unit follows sellcuu, with 001 giving grams and any
			// other code ounces.
			String untStr = sellcuu.equals("001")?"克":"盎司";
			String amountStr = AmountFormatter.stripTrailingZeros(
					(String) recordData.get("sifbuyamt"), 11, 4);
			buyCurrencyView.setText(Dictionary.toGJSName((String) recordData.get("buycuu")));
			amountView.setText(amountFormat.format(Double.parseDouble(amountStr)) + untStr);
			sellCurrencyView.setText(Dictionary.toGJSName((String) recordData.get("sellcuu")));
			direction = "买入";
		}
		directionView.setText(direction);

		// realdate 不含年份的前两位
		try {
			// realdate lacks the first two year digits, so "20" restores a four-digit year. A
			// parse failure is caught here, so the rate, type and button steps still run.
			String rawDate = "20" + recordData.get("realdate");
			if(null != rawDate && rawDate.length() > 0){
				Date d = rawDateFormat.parse(rawDate);
				tradeDateView.setText(displayDateFormat.format(d));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The rate is shown only when realrate is present; it is parsed as a float and formatted
		// to four decimals.
		if(null != recordData.get("realrate")){
			String rate = AmountFormatter.stripTrailingZeros(
					(String) recordData.get("realrate"), 5, 5);
			rateView.setText(rateFormat.format(Float.parseFloat(rate)));
		}

		tranTypeView.setText(Dictionary.toTrantype((String) recordData.get("trantype")));

		// The cancel button stays only for trantype SO, PO or OO together with status N. For
		// example, PO with status Y takes the second branch and hides it, and any other trantype
		// takes the first.
		if(!"SO".equals((String)recordData.get("trantype")) && !"PO".equals((String)recordData.get("trantype")) && !"OO".equals((String)recordData.get("trantype"))){
			cancelButton.setEnabled(false);
			cancelButton.setVisibility(View.GONE);
		}else if(!"N".equals((String)recordData.get("status"))){
			cancelButton.setEnabled(false);
			cancelButton.setVisibility(View.GONE);
		}
		}catch (Exception e){
		}
	}

	@OnClick({R.id.base_activity_back, R.id.base_cancel})
	public void onClick(View view){
		// Back closes this screen. Cancel first asks for confirmation, and only the positive
		// button sends the request.
		switch(view.getId()){
		case R.id.base_activity_back:
			finish();
			break;
		case R.id.base_cancel:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定撤销该交易？");
			builder.setPositiveButton("确定", new GjsCancelClickListener(this));
			builder.setNegativeButton("取消", new GjsDismissClickListener(this));
			AlertDialog dlg = builder.create();
			dlg.show();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transaction_record_details);
		// Injection has to precede initData, because initData writes into the injected views.
		ViewUtils.inject(this);
		// Registering in the cache bean's activity stack lets finishActivities, called from the
		// success dialog, close this screen as well.
		bCacheBean.activityStack.add(this);
		initData();
	}
}
