/*
 * Lets the user pick a start and end date for a query and returns them to the calling screen as an
 * activity result. initData fills both date labels and builds two DatePickerDialog instances. It
 * takes them from the yyyyMMdd "startDate" and "endDate" extras, or, when no start extra is sent,
 * from today and three months earlier. The pickers report back through SMQueryDateListener, tagged
 * 1 for the start date and 2 for the end date. On confirm, onClick reparses the yyyy-MM-dd label
 * text, checks the range, and returns both dates without dashes under result code 8.
 */
package com.draneza.eronghui.secondmarket.activity.bought;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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

public class SMQueryByDateActivity extends BaseActivity implements
		View.OnClickListener {
	
	@ViewInject(R.id.btn_title_back)private ImageButton backButton;
	@ViewInject(R.id.title)private View headerView;
	@ViewInject(R.id.header_title)private TextView titleView;
	@ViewInject(R.id.startDateLayout)private LinearLayout startDateLayout;
	@ViewInject(R.id.endDateLayout)private LinearLayout endDateLayout;
	@ViewInject(R.id.startDateText)TextView startDateText;
	@ViewInject(R.id.endDateText)TextView endDateText;
	
	@ViewInject(R.id.startHintView)private TextView startHintView;
	@ViewInject(R.id.endHintView)private TextView endHintView;
	private DatePickerDialog startDatePicker;
	private DatePickerDialog endDatePicker;
	/**
	 * Used only inside initData; after the default branch it holds the start date, not today.
	 */
	Calendar calendar;
	
	/**
	 * One Toast is reused by showToast, so a new message replaces the shown one instead of queuing
	 * another.
	 */
	private Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sm_select_query_by_date);
		bCacheBean.activityStack.add(this);
		// Injection must follow setContentView so the @ViewInject ids resolve in the inflated
		// layout, and must come before initData, which reads those fields; it also binds the
		// @OnClick handler.
		ViewUtils.inject(this);
		initData();
	}
	
	@Override
	public void initData() {
		startHintView.setVisibility(View.GONE);
		endHintView.setVisibility(View.VISIBLE);
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Only the start extra is tested; the else branch expects endDate to be present too, and
		// both to be eight digits in yyyyMMdd form.
		if (TextUtils.isEmpty(this.getIntent().getStringExtra("startDate"))) {
			calendar.setTimeInMillis(System.currentTimeMillis());
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			endDatePicker = new DatePickerDialog(this, new SMQueryDateListener(
					this, 2), year, month, day);

			java.util.Date now_date = calendar.getTime();
			endDateText.setText(DateUtil.formatIsoDate(now_date));
			// Calendar month arithmetic clamps the day, so a 31st becomes the last day of a
			// shorter target month.
			calendar.add(Calendar.MONTH, -3);
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
			startDatePicker = new DatePickerDialog(this,
					new SMQueryDateListener(this, 1), year, month, day);
			java.util.Date startDate = calendar.getTime();
			startDateText.setText(DateUtil.formatIsoDate(startDate));
		} else {
			String startDate = this.getIntent().getStringExtra("startDate");
			String endDate = this.getIntent().getStringExtra("endDate");
			int year = Integer.parseInt(endDate.substring(0, 4));
			// The extra's month runs 01–12, while the picker gets the zero-based value
			// Calendar.MONTH gives in the default branch, hence month - 1 below: text "03" opens
			// the picker on index 2.
			int month = Integer.parseInt(endDate.substring(4, 6));
			int day = Integer.parseInt(endDate.substring(6, 8));
			try {
				// On a ParseException the label keeps its layout text, while the picker still uses
				// the digits parsed above.
				endDateText.setText(DateUtil.normalizeDateString(endDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			endDatePicker = new DatePickerDialog(this, new SMQueryDateListener(
					this, 2), year, month - 1, day);

			year = Integer.parseInt(startDate.substring(0, 4));
			month = Integer.parseInt(startDate.substring(4, 6));
			day = Integer.parseInt(startDate.substring(6, 8));
			startDatePicker = new DatePickerDialog(this,new SMQueryDateListener(this, 1), year, month - 1, day);
			try {
				startDateText.setText(DateUtil.normalizeDateString(startDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

	}
	
	private void showToast(String errorMsgText) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.toast_show_msg, null);
		TextView errorMsg = (TextView) view.findViewById(R.id.errorMsg);
		errorMsg.setText(errorMsgText);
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

	@OnClick({R.id.btn_title_back,R.id.startDateLayout,R.id.endDateLayout,R.id.btn_ok})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_back: {
			this.finish();
		}
			break;
		case R.id.startDateLayout: {
			startDatePicker.show();
		}
			break;
		case R.id.endDateLayout: {
			endDatePicker.show();
		}
			break;
		case R.id.btn_ok: {
			// Labels are read back in yyyy-MM-dd, the form both branches of initData write.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String sDate = startDateText.getText().toString();
			String eDate = endDateText.getText().toString();
			Date startDate = null;
			Date endDate = null;
			try {
				startDate = format.parse(sDate);
				endDate = format.parse(eDate);
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar c = Calendar.getInstance();
			c.setTime(startDate);
			// Sets the upper span limit to the start plus one calendar year; an end falling
			// exactly on that day still passes, because only after() rejects.
			c.add(Calendar.YEAR, 1);//年份加一
			// new Date() carries the current time while the parsed end is midnight, so picking
			// today passes; any later day gets the end-date-beyond-today message.
			if(endDate.after(new Date())){
				showToast("结束日期不能超过今天");
			}else if (endDate.after(startDate)) {
				if(endDate.after(c.getTime())){
					showToast("查询日期的时间跨度最多为一年");
				}else{
					Intent intent = new Intent(this,SMQueryByDateActivity.class);
					// Dashes are stripped so the caller gets the same yyyyMMdd form this screen
					// accepts as extras, which lets it reopen with the previous range.
					intent.putExtra("startDate", startDateText.getText().toString().replace("-", ""));
					intent.putExtra("endDate", endDateText.getText().toString().replace("-", ""));
					setResult(8,intent);
					finish();
				}
			}else{
				showToast("起始日期应小于截止日期");
			}
		}
			break;
		}
	}
	
	/**
	 * Left empty: this screen sends no requests.
	 */
	@Override
	public void callBackSuccess(String result, String url) {
		
	}
	@Override
	public void callBackFailure(String msg, String url) {
		
	}
	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String fileName) {
		
	}


}
