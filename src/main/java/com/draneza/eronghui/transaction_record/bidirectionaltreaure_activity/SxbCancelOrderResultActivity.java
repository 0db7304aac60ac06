/*
 * Shows the outcome of an order cancellation, using the record already cached in bCacheBean rather
 * than a network call. onCreate registers the screen on the shared activity stack, injects the
 * annotated views and then calls initData, which fills each label from the selected record map.
 * The back button is hidden, so the confirm button is the only way on; it opens
 * SxbTrustStatusActivity and finishes this screen.
 */
package com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 撤单结果页面
 */
public class SxbCancelOrderResultActivity extends BaseActivity {

	@ViewInject(R.id.tv_title)
	private TextView titleView; //页面标题
	@ViewInject(R.id.header_back_bt)
	private ImageButton backButton;
	@ViewInject(R.id.et_card_no)
	private TextView cardNoView;
	@ViewInject(R.id.tv_sequence_no)
	private TextView sequenceNoView;
	@ViewInject(R.id.tv_cancel_time)
	private TextView cancelTimeView;
	@ViewInject(R.id.tv_customer_name)
	private TextView customerNameView;
	@ViewInject(R.id.tv_currency)
	private TextView currencyView;
	@ViewInject(R.id.bt_confirm)
	private Button confirmButton;

	private Map<String, Object> infoMap = new HashMap<String, Object>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sxb_cancel_order_result);
		bCacheBean.activityStack.add(this);
		// Injection must run before initData, because every annotated view field is null until
		// then.
		ViewUtils.inject(this);
		initData();
	}
	
	@Override
	public void initData() {
		titleView.setText("撤 单");
		backButton.setVisibility(View.GONE);
		// Replaces the empty map with the shared selected record; the keys cardno, seqno,
		// canceltime, customer and sccyid are read as Strings.
		infoMap = bCacheBean.getSelectedRecord();
		String cardno = (String) infoMap.get("cardno");
		// Masks the card as its first 6 characters, nine asterisks and its last 4, whatever the
		// length; a card number shorter than 6 characters throws.
		cardNoView.setText("卡号："+cardno.substring(0, 6)+"*********"+cardno.substring(cardno.length()-4));
		sequenceNoView.setText("挂单序号："+(String) infoMap.get("seqno"));
		cancelTimeView.setText("撤单时间："+formatTime((String) infoMap.get("canceltime")));
		customerNameView.setText("户名："+(String) infoMap.get("customer"));
		currencyView.setText("结算货币："+Dictionary.toSXB_CurrencyName((String) infoMap.get("sccyid")));
	}

	@OnClick(R.id.bt_confirm)
	public void onClick(View v) {
		switch (v.getId()) {
		//确定返回外汇宝列表
		case R.id.bt_confirm:
			startActivity(new Intent(this, SxbTrustStatusActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 日期处理
	 * @param time，格式yyMMddHHmmss，即6位年月日+6位时分秒
	 */
	private String formatTime(String time) {
		// Slices the yyMMddHHmmss string by position: characters 0-1 become the year after a
		// literal "20", then month, day, hour and minute, and everything from index 10 on is the
		// seconds. Input shorter than 10 characters throws.
		return "20"+time.substring(0, 2)+"-"+
				time.substring(2, 4)+"-"+
				time.substring(4, 6)+" "+
				time.substring(6, 8)+":"+
				time.substring(8, 10)+":"+
				time.substring(10);
	}
	
	/**
	 * This screen sends no requests, so these callbacks do nothing.
	 */
	public void callBackSuccess(String response, String url) {}
	public void callBackFailure(String response, String url) {}
	public void callBackLoading(long total, long current, boolean isUploading, String url) {}
	
}
