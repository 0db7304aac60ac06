/*
 * Lets the user choose a start and end date for a history query and, once both pass the checks,
 * opens HistoryInsuListActivity with them. initData seeds the shared calendar with the current
 * time and builds the end picker. It then moves the calendar back three months for the start
 * picker, so the default window is the last three months. At query time, onClick parses the
 * displayed text of the two TextViews back into dates instead of reading the pickers.
 * HistoryDatePickListener writes the calendar, pickers, texts and firstPick directly, which is why
 * they are package-visible.
 */
package com.draneza.eronghui.myinsurance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.BaseFragment;
import com.draneza.eronghui.R;
import com.draneza.eronghui.insurance.datepicker.DatePickerDialog;
import com.draneza.eronghui.myinsurance.historyinsu_activity.HistoryInsuListActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 历史持保日期选择页面
 */
public class HistoryQueryFragment extends BaseFragment {

	@ViewInject(R.id.startdate_layout)
	private LinearLayout startDateLayout;
	@ViewInject(R.id.enddate_layout)
	private LinearLayout endDateLayout;
	@ViewInject(R.id.start_date)
	TextView startDateText;
	@ViewInject(R.id.end_date)
	TextView endDateText;
	DatePickerDialog startDatePicker;
	DatePickerDialog endDatePicker;
	/**
	 * Shared by initData and both HistoryDatePickListener instances; each pick overwrites it, so
	 * it carries no fixed meaning between calls.
	 */
	Calendar calendar;
	/**
	 * True until the first date pick of either kind, which makes the listener auto-fill the other
	 * end of the range.
	 */
	boolean firstPick = true;

	private Toast toast;

	private void initLayout() {
	}
	
	/**
	 * Reuses one Toast instance, created on first use with short duration and centred; later calls
	 * only swap in a new view carrying the message.
	 */
	private void showToast(String tips){
		View view = LayoutInflater.from(HistoryQueryFragment.this.getActivity()).inflate(R.layout.toast_common, null);
		TextView textView = (TextView) view.findViewById(R.id.toast_text);
		textView.setText(tips);		
		if(toast != null){
			toast.setView(view);
		}else{
			toast = new Toast(HistoryQueryFragment.this.getActivity());
			toast.setView(view);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0 ,0);
		}
		toast.show();
	}

	@Override
	public void callBackLoading(long total, long current,
			boolean isUploading, String url) {
	}

	@OnClick({ R.id.startdate_layout, R.id.enddate_layout, R.id.query_btn })
	public void onClick(View view) {
		Date startdate = null;//起始日期
		Date enddate = null;//结束日期
		switch (view.getId()) {
		case R.id.startdate_layout:
			startDatePicker.show();
			break;
		case R.id.enddate_layout:
			endDatePicker.show();
			break;
		case R.id.query_btn:
			//查询前先验证对话框上日期选择的合法性
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			String startDateString= startDateText.getText().toString();
			String endDateString=endDateText.getText().toString();
			
			try {
				startdate=sdf.parse(startDateString);
				enddate=sdf.parse(endDateString);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			// date2 is the latest end allowed, the start plus three months; for example, a start
			// in month index 10 allows an end up to the same day in month 1 of the next year.
			Calendar cal2=Calendar.getInstance();
			cal2.setTime(startdate);
			cal2.add(Calendar.MONTH, 3);//设置查询的日期跨度为3个月
			Date date2=cal2.getTime();
			
			// The checks run in order and stop at the first failure: end in the future, end not
			// strictly after start (equal dates fail), then a span over three months. An end
			// exactly three months after the start passes, because after() is strict.
			if(enddate.after(new Date())){
				showToast("结束日期不能超过今天");
				return;
			}
			if(!enddate.after(startdate)){
				showToast("起始日期应小于结束日期");
				return;
			}
			if(enddate.after(date2)){
				showToast("查询日期的时间跨度最多为3个月");
				return;
			}
			Intent intent = new Intent(this.getActivity(), HistoryInsuListActivity.class);
			// 把起始日期和结束日期传过去
			intent.putExtra("startdate", DateUtil.formatIsoDate(startdate));
			intent.putExtra("enddate", DateUtil.formatIsoDate(enddate));
			this.getActivity().startActivity(intent);
			break;
		}
	}

	@Override
	public void callBackSuccess(String result, String url) {
	}

	@Override
	public void callBackFailure(String msg, String url) {
	}

	@Override
	public void initData() {
		// 给查询结束日期配置对话框
		// 日期选择器上的初始日期是结束设置为当前系统默认日期
		calendar = Calendar.getInstance();
		// The end picker and end text are seeded from this moment, so the end defaults to today.
		calendar.setTimeInMillis(System.currentTimeMillis());
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		endDatePicker = new DatePickerDialog(this.getActivity(),
				new HistoryDatePickListener(this,2), year, month,
				dayOfMonth);
		Date endDate = calendar.getTime();
		// 格式化日期显示在页面
		endDateText.setText(DateUtil.formatChineseDate(endDate));

		// 给查询开始日期配置对话框
		// 日期选择器上的初始日期是结束设置为往前推3个月的当前系统默认日期
		calendar.add(Calendar.MONTH, -3);
		// After the three-month roll-back, which carries across year boundaries, the calendar
		// holds the default start used for the start picker and text.
		int year2 = calendar.get(Calendar.YEAR);
		int month2 = calendar.get(Calendar.MONTH);
		int dayOfMonth2 = calendar.get(Calendar.DAY_OF_MONTH);
		startDatePicker = new DatePickerDialog(this.getActivity(),
				new HistoryDatePickListener(this,1), year2, month2,
				dayOfMonth2);
		Date startDate = calendar.getTime();
		// 格式化日期显示在页面
		startDateText.setText(DateUtil.formatChineseDate(startDate));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				R.layout.fragment_myinvest_query, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views must be injected before initData sets their text; initLayout does nothing.
		ViewUtils.inject(this, view);
		initData();
		initLayout();
	}

}
