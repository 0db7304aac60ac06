/*
 * Lets the user pick a start and end date for a query and returns them to the caller with result
 * code 8 as yyyyMMdd extras. initData seeds both date pickers and labels, either from incoming
 * startDate/endDate extras or, without them, from a default range ending today and starting three
 * months earlier. Each picker gets a QueryDateSetListener tagged 1 for start or 2 for end. The
 * query click checks the range before returning it.
 */
package com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.insurance.datepicker.DatePickerDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * 
 * 查询日期选择
 * 
 */
public class SxbQueryByDateActivity extends BaseActivity implements
		OnClickListener {

	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.header_back_bt)
	private ImageButton backButton;
	@ViewInject(R.id.header_view)
	private View headerView;

	@ViewInject(R.id.ll_start_date)
	private LinearLayout startDateLayout;
	@ViewInject(R.id.ll_end_date)
	private LinearLayout endDateLayout;
	@ViewInject(R.id.tv_start_date)
	TextView startDateView;
	@ViewInject(R.id.tv_end_date)
	TextView endDateView;

	private DatePickerDialog endDatePicker;

	/**
	 * 起始日期
	 */
	private DatePickerDialog startDatePicker;

	Calendar calendar;

	private Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sxb_query_by_date);
		bCacheBean.activityStack.add(this);
		ViewUtils.inject(this);
		initData();
	}

	@Override
	public void initData() {
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Only startDate is checked; endDate is assumed to be present and in yyyyMMdd form
		// whenever startDate is.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("startDate"))){
			String original_startDate = getIntent().getStringExtra("startDate"); //  yyyyMMdd 
			String original_endDate = getIntent().getStringExtra("endDate");
			//初始化结束日期
			int year = Integer.parseInt(original_endDate.substring(0, 4)); //取出用于显示的日期  YYYY
			// The string month is 1-based while the picker expects 0-based, hence month-1 below;
			// MM = 03 gives 3, which is passed as 2.
			int month = Integer.parseInt(original_endDate.substring(4, 6)) ; //日期月  从1开始
			int day = Integer.parseInt(original_endDate.substring(6, 8)) ;
			try {
				endDateView.setText(DateUtil.normalizeDateString(original_endDate));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			//时间选择控件，QueryDateSetListener: 日期设置监听
			endDatePicker = new DatePickerDialog(this,
					new QueryDateSetListener(this, 2), year, month-1, day);
			//初始化开始日期
			int year_start = Integer.parseInt(original_startDate.substring(0, 4)); //取出用于显示的日期  YYYY
			int month_start = Integer.parseInt(original_startDate.substring(4, 6)) ; //日期月  从1开始
			int day_start = Integer.parseInt(original_startDate.substring(6, 8)) ;
			startDatePicker = new DatePickerDialog(this,
					new QueryDateSetListener(this, 1), year_start,  month_start-1, day_start);
			try {
				startDateView.setText(DateUtil.normalizeDateString(original_startDate));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			
		}else{
			calendar.setTimeInMillis(System.currentTimeMillis());
			// 初始化结束日期
			 //时间选择控件，QueryDateSetListener: 日期设置监听
	        int year = calendar.get(Calendar.YEAR);//取出用于显示的日期  YYYY
	        // Calendar.MONTH is already 0-based, so this branch passes it to the picker unchanged.
	        int month = calendar.get(Calendar.MONTH);//日期月  从0开始
	        int day = calendar.get(Calendar.DAY_OF_MONTH);
			endDatePicker = new DatePickerDialog(this,
					new QueryDateSetListener(this, 2), year, month, day);

			Date currentDate = calendar.getTime();

			endDateView.setText(DateUtil.formatIsoDate(currentDate));

			// 初始化起始日期3个月
			calendar.add(Calendar.MONTH, -3);

			int year_start = calendar.get(Calendar.YEAR);

			int month_start = calendar.get(Calendar.MONTH);
			int day_start = calendar.get(Calendar.DAY_OF_MONTH);

			startDatePicker = new DatePickerDialog(this,
					new QueryDateSetListener(this, 1), year_start,
					month_start, day_start);

			Date past3Month3thDate = calendar.getTime();
			//直接把日期格式化了
			startDateView.setText(DateUtil.formatIsoDate(past3Month3thDate));
		}
	}

	/**
	 * Returns result 8 with an intent that carries no dates, then closes.
	 */
	public void callBackSuccess(String response, String url) {
		Intent intent = new Intent(this, SxbTrustStatusActivity.class);
		setResult(8, intent);
		finish();
	}

	public void callBackFailure(String response, String url) {}

	public void callBackLoading(long total, long current, boolean isUploading, String url) {}

	@Override
	@OnClick({ R.id.header_back_bt, R.id.tv_query,
		R.id.ll_start_date, R.id.ll_end_date })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back_bt:
			finish();
			break;
		case R.id.tv_query:
			// Expects both labels to hold yyyy-MM-dd. The text read here is what gets checked and
			// returned, not the pickers' state.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String start = startDateView.getText().toString();
			String end = endDateView.getText().toString();
			Date startDate = null;
			Date endDate = null;
			try {
				startDate = format.parse(start);
				endDate = format.parse(end);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}

			// This local calendar shadows the field, so the defaults built in initData are left
			// untouched.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(startDate);
			//查询日期的界限
			calendar.add(Calendar.MONTH, 3);
			// Checks run in order: an end after now, then an end not strictly after the start (the
			// same day fails), then a span beyond three months. Only the first failure is shown.
			if (endDate.after(new Date())) {
				showToast("结束日期不能超过今天");
			} else if (!endDate.after(startDate)) {
				showToast("起始日期应小于结束日期");
			} else if (endDate.after(calendar.getTime())) {
				showToast("查询日期的时间跨度最多为3个月");
			} else {
				// Removing the dashes gives yyyyMMdd, the same form initData accepts in its
				// startDate/endDate extras.
				Intent intent = new Intent(this, SxbTrustStatusActivity.class);
				intent.putExtra("startDate", startDateView.getText().toString()
						.replace("-", ""));
				intent.putExtra("endDate", endDateView.getText().toString()
						.replace("-", ""));
				setResult(8, intent);
				finish();
			}
			break;
		case R.id.ll_start_date:
			startDatePicker.show();
			break;
		case R.id.ll_end_date:
			endDatePicker.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Same toast pattern as the contract screen: one lazily created Toast that gets a newly
	 * inflated view for each message.
	 */
	private void showToast(String msg) {
		View view = LayoutInflater.from(SxbQueryByDateActivity.this).inflate(
				R.layout.common_toast, null);
		// 将布局文件中的TextView视图对象读取
		TextView titleTv = (TextView) view.findViewById(R.id.tv_message);
		titleTv.setText(msg);
		if (toast != null) {
			toast.setView(view);
		} else {
			toast = new Toast(this);
			toast.setView(view);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}

}
