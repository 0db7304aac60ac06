/*
 * Lets the user pick a start and end date and then opens the trade record list for that range.
 * initData fills both date views, with the end as today and the start computed by DateUtil from
 * the compact current date. Tapping a date view opens a picker dialog seeded from that view's
 * text. Confirm blocks a range that compareDates rejects, converts both dates with
 * AmountFormatter.compactDate, forwards requestFlag, and finishes this screen.
 */
package com.draneza.eronghui.products.fund_activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.DateUtil;
import com.draneza.commons.widget.time.DateFormatChecker;
import com.draneza.commons.widget.time.ScreenInfo;
import com.draneza.commons.widget.time.DateTimePicker;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FundProductTradeRecordFilterActivity extends BaseActivity {

	@ViewInject(R.id.title_text)
	private TextView titleText;

	// 日期選擇器
	@ViewInject(R.id.startDateView)
	private TextView startDateView;
	@ViewInject(R.id.endDateView)
	private TextView endDateView;

	@ViewInject(R.id.confirmButton)
	private Button confirmButton;

	private String startDate = "";
	private String endDate = "";
	/**
	 * today is the display form shown in the views; now is the compact form that addDaysCompact
	 * works on.
	 */
	private String today = "";
	private String now = "";

	/**
	 * Stays "0" when the intent has no extras; with extras but no requestFlag key,
	 * Bundle.getString sets it to null.
	 */
	private String requestFlag = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_product_trade_record_filter);
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);
		initData();
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		titleText.setText("交易记录");
		// 获取参数
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			requestFlag = bundle.getString("requestFlag");
		}
		today = DateUtil.today();
		now = DateUtil.todayCompact();
		endDate = today;
		// The start date comes from addDaysCompact with offsets 0, -3, 0, then
		// normalizeDateString; on ParseException the exception is only printed and the start view
		// shows an empty string.
		try {
			startDate = DateUtil
					.normalizeDateString(DateUtil.addDaysCompact(now, 0, -3, 0));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		startDateView.setText(startDate);
		endDateView.setText(endDate);
	}

	/**
	 * These network callbacks are empty because this screen sends no requests.
	 */
	@Override
	public void callBackSuccess(String content, String url) {

	}

	@Override
	public void callBackFailure(String content, String url) {

	}

	@Override
	public void callBackLoading(long count, long current, boolean isUploading,
			String url) {

	}

	/**
	 * 按钮被单击：返回、查询或选择日期
	 */
	@OnClick({ R.id.back_button, R.id.confirmButton, R.id.startDateView,
			R.id.endDateView })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:// 返回
			finish();
			break;
		case R.id.confirmButton:// 点击查询
			// The values are read back from the views because the picker dialog writes its choice
			// to the view, not to these fields.
			startDate = startDateView.getText().toString();
			endDate = endDateView.getText().toString();
			// Only a compareDates result of 1 blocks the query; the toast shows and the screen
			// stays open.
			if (DateUtil.compareDates(startDate, endDate) == 1) {
				showToast("截止时间要不小于开始时间");
				break;
			}
			Intent intent = new Intent(FundProductTradeRecordFilterActivity.this,
					FundProductTradeRecordActivity.class);
			intent.putExtra("requestFlag", requestFlag);
			intent.putExtra("startDate", AmountFormatter.compactDate(startDateView.getText().toString()));
			intent.putExtra("endDate", AmountFormatter.compactDate(endDateView.getText().toString()));
			startActivity(intent);
			// Finishing means back from the record list skips this filter screen.
			finish();
			break;
		case R.id.startDateView:
			showDatePicker(startDateView);
			break;
		case R.id.endDateView:
			showDatePicker(endDateView);
			break;
		default:
			break;
		}
	}

	private void showDatePicker(final TextView dateView) {
		View timepickerView = LayoutInflater.from(this).inflate(
				R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		final DateTimePicker timePicker = new DateTimePicker(
				timepickerView, false);
		timePicker.screenHeight = screenInfo.getHeight();

		// Text matching yyyy-MM-dd seeds the picker with that date at midnight; any other text, or
		// a parse failure, leaves the calendar at the current date and time.
		String dateText = dateView.getText().toString();
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
		if (DateFormatChecker.isDateFormat(dateText, "yyyy-MM-dd")) {
			try {
				calendar.setTime(formatter1.parse(dateText));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		timePicker.initDateTimePicker(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE));
		// The confirm listener receives the target view and the picker, which is how one dialog
		// serves both the start and end fields.
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("选择时间")
				.setView(timepickerView)
				.setPositiveButton("确定",
						new TradeRecordFilterDateConfirmListener(this, dateView,
								timePicker))
				.setNegativeButton("取消",
						new TradeRecordFilterCancelListener(this));
		builder.show();
	}

	/**
	 * 展示truntoast
	 */
	private void showToast(String msg) {
		// Inflates a custom layout so the message appears centred rather than as the default
		// toast.
		LayoutInflater inflater = LayoutInflater
				.from(FundProductTradeRecordFilterActivity.this);
		View layout = inflater.inflate(R.layout.truntoast_layout, null);
		// 设置toast信息
		TextView textView = (TextView) layout.findViewById(R.id.toastMessage);
		textView.setText(msg);
		// 显示toast
		Toast toast = new Toast(FundProductTradeRecordFilterActivity.this);
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
