/*
 * Shows one wealth-management transaction record from the shared cache bean and offers
 * cancellation when the record allows it. onCreate sets the layout, injects the views, registers
 * in the activity stack, then calls initData. initData fills each view through Dictionary and
 * AmountFormatter lookups and keeps the cancel button only when iscncl is "0". The cancel button
 * opens a confirmation dialog whose positive button calls cancelTransaction, which sends a PUT
 * with the account alias and the transaction sequence. A successful reply shows a dialog whose
 * button finishes the cache bean's tracked activities.
 */
package com.draneza.eronghui.transaction_record.lc_activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 理财服务交易详情
 */
public class LcTransactionRecordDetailsActivity extends BaseActivity {
	// 基本信息
	@ViewInject(R.id.base_activity_title)
	private TextView titleView;

	// 产品信息
	@ViewInject(R.id.product_name)
	private TextView productNameView;

	// 交易信息
	@ViewInject(R.id.transaction_record_details_trade_date)
	private TextView tradeDateView;
	@ViewInject(R.id.transaction_record_details_trade_state)
	private TextView tradeStateView;
	@ViewInject(R.id.transaction_record_details_currency)
	private TextView currencyView;
	@ViewInject(R.id.transaction_record_details_price)
	private TextView priceView;
	@ViewInject(R.id.transaction_record_details_total_amount)
	private TextView totalAmountView;
	@ViewInject(R.id.transaction_record_details_charge_type)
	private TextView chargeTypeView;
	@ViewInject(R.id.transaction_record_details_quantity)
	private TextView quantityView;
	@ViewInject(R.id.transaction_record_details_transaction_seq)
	private TextView transactionSeqView;
	@ViewInject(R.id.transaction_record_details_attribute)
	private TextView attributeView;
	@ViewInject(R.id.transaction_record_details_status)
	private TextView statusView;

	// 撤单规则
	@ViewInject(R.id.transaction_record_details_cancel_hint)
	private TextView cancelHintView;

	// “撤单”按钮
	@ViewInject(R.id.base_cancel)
	private Button cancelButton;

	/**
	 * Record read from the cache bean in initData; cancelTransaction takes trsseq from it, so
	 * initData must have run first.
	 */
	private Map<String, Object> detailData;

	/** 撤销交易 */
	final void cancelTransaction() {
		// The body holds the cached account's accali as alias, the record's trsseq and isorder
		// "1", serialized as UTF-8 JSON. It is sent with PUT and request code 4, and the reply
		// arrives in callBackSuccess.
		RequestParams params = new RequestParams();

		Map<String, Object> m = new HashMap<String, Object>();
		m.put("alias", "" + bCacheBean.getLcAccount().get("accali"));
		m.put("trsseq", (String) detailData.get("trsseq"));
		m.put("isorder", "1");

		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(m), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		sendRequest("https://203.0.113.10/FM/redirect/open/cftproduct/cancel", HttpMethod.PUT, params, 4, this);
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading, String methodName) {
	}

	@Override
    @SuppressWarnings("unchecked")
	public void callBackSuccess(String t, String methodName) {
        // The parsed reply goes to the session check; when that returns true, no success dialog is
        // shown.
        Map<String, Object> sMap = JsonUtils.parseObjectMap(t);
		if (ApiRequestHelper.handleSessionExpired(this, sMap, true))
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("恭喜您，撤销成功。");
		builder.setPositiveButton("确定", new LcSuccessClickListener(this));
		// The dialog is not cancelable and ignores outside touches, so its button is the only way
		// to leave it.
		builder.setCancelable(false);
		AlertDialog dlg = builder.create();
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
	}

	@Override
	public void callBackFailure(String t, String methodName) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lc_transaction_record_details);
		// Views must be injected before initData writes into them.
		ViewUtils.inject(this);
		// Registration lets finishActivities from the success dialog close this screen too.
		bCacheBean.activityStack.add(this);

		initData();
	}

	@Override
	public void initData() {
		titleView.setText("交易详情");

		detailData = bCacheBean.getSelectedRecord();

		productNameView.setText((String) detailData.get("pronam"));

		try {
			// normalizeDateString can throw ParseException; catching it here keeps the remaining
			// fields filling.
			tradeDateView.setText(DateUtil.normalizeDateString((String) detailData.get("tsdate")));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// trstyp must hold a decimal integer string, since it is converted with Integer.valueOf
		// before the state lookup.
		tradeStateView.setText(Dictionary.code2tradeState(Integer.valueOf((String) detailData.get("trstyp")).intValue()));

		currencyView.setText(Dictionary.code2curr((String) detailData.get("trscur")));

		// The price and total amount are formatted to two grouped decimals and followed by the
		// unit that Dictionary maps from the currency code trscur.
		priceView.setText(AmountFormatter.formatWithDecimalPoint((String) detailData.get("barprc"), 6, new DecimalFormat("#,###,###,##0.00")) + Dictionary.code2MonneyUnit((String) detailData.get("trscur")));

		totalAmountView.setText(AmountFormatter.formatWithDecimalPoint((String) detailData.get("texamt"), 15, new DecimalFormat("#,###,###,##0.00"))
                + Dictionary.code2MonneyUnit((String) detailData.get("trscur")));

		chargeTypeView.setText(Dictionary.chrrcd2des((String) detailData.get("chrrcd")));

		// The quantity uses the same two-decimal grouping but carries no currency unit.
		quantityView.setText(AmountFormatter.formatWithDecimalPoint((String) detailData.get("txcnt"), 11, new DecimalFormat("#,###,###,##0.00")));

		transactionSeqView.setText((String) detailData.get("trsseq"));

		attributeView.setText(Dictionary.attcd2des((String) detailData.get("attr")));

		statusView.setText(Dictionary.code2buyState((String) detailData.get("status")));

		// Only iscncl "0" keeps the button and shows the cancel-rules hint. Any other value,
		// including a missing one, hides, disables and greys the button.
		if ("0".equals((String) detailData.get("iscncl"))) {// 可撤单
			cancelButton.setEnabled(true);
			cancelHintView.setVisibility(View.VISIBLE);
		} else {// 不可撤单
			cancelButton.setVisibility(View.GONE);
			cancelButton.setEnabled(false);
			cancelButton.setBackgroundResource(R.drawable.gray_btn);
		}

	}

	@OnClick({R.id.base_activity_back, R.id.base_cancel })
	public void onClick(View view) {
		// Back closes the screen. Cancel opens a confirmation dialog, and only its positive button
		// calls cancelTransaction.
		switch (view.getId()) {
		case R.id.base_activity_back:
			finish();
			break;
		case R.id.base_cancel:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定撤销该交易？");
			builder.setPositiveButton("确定", new LcCancelClickListener(this));
			builder.setNegativeButton("取消", new LcDismissClickListener(this));
			AlertDialog dlg = builder.create();
			dlg.show();
			break;
		}
	}

}
