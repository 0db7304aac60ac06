/*
 * Collects a close-position order (平盘委托) and passes it to OptionHoldHangConfirmInfoActivity as
 * Intent extras; this screen sends no request itself. The fields are the method (获利 take-profit or
 * 止损 stop-loss, picked from a dialog), the expiry date and time (preset by initData to two hours
 * ahead and changed through a date-time picker), the order type (费率委托 fee-rate or 汇率委托
 * exchange-rate order) and a price. The submit handler checks each field in turn, brings the price
 * to two decimals, and starts the confirmation screen.
 */
package com.draneza.eronghui.hold_products.option_activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.widget.time.DateFormatChecker;
import com.draneza.commons.widget.time.DateTimePicker;
import com.draneza.commons.widget.time.ScreenInfo;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * 期权平仓委托界面
 */
public class OptionHoldFlatTrustInfoActivity extends BaseActivity {
	
	@ViewInject(R.id.title_view) private TextView titleView;
	@ViewInject(R.id.ll_method ) private LinearLayout methodLayout;
	@ViewInject(R.id.ll_date ) private LinearLayout dateLayout;
	@ViewInject(R.id.ll_type ) private LinearLayout typeLayout;
	@ViewInject(R.id.tv_method) TextView methodView;
	@ViewInject(R.id.tv_end_date) TextView endDateView;
	@ViewInject(R.id.tv_type) TextView typeView;
	@ViewInject(R.id.et_value) private EditText priceEdit;
	
	/**
	 * The choice listeners index these arrays with the tapped position, so the array order must
	 * match the order of the dialog items.
	 */
	String[] methodItems = new String[] {"获利", "止损"};
	String[] typeItems = new String[] {"费率委托", "汇率委托"};
	
	private Date endDate;
	private String endDateText;
	private SimpleDateFormat dateFormat;
	private Toast toast;
	
	/**
	 * When true, the picker is set up with hour and minute as well as the date.
	 */
	private Boolean timeEnabled = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.option_hold_trust_info_activity);
		bCacheBean.activityStack.add(this);
		ViewUtils.inject(this);
		initData();
		// 初始化当前输入框下的过滤条件
		initWatchers();
	}
	
	/**
	 * Splits a digit string into two-digit year, month, day, hour and minute, with the remainder
	 * as seconds, and puts "20" in front of the year; input shorter than ten characters throws
	 * StringIndexOutOfBoundsException.
	 */
	private String formatTime(String time){
		String year = "20"+time.substring(0,2);
		String mon = time.substring(2,4);
		String day = time.substring(4,6);
		String hour = time.substring(6,8);
		String minute = time.substring(8,10);
		String second = time.substring(10);
		
		return year+"-"+mon+"-"+day+" "+hour+":"+minute+":"+second;
	}
	
	private void initWatchers() {
		addDecimalWatcher(priceEdit);
	}
	
	private void showMethodDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).setItems(methodItems,
				new CurrencyChoiceListener()).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	final void showToast(String message) {
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.toast_view, null);
		TextView textView = (TextView) dialogView
				.findViewById(R.id.tv_toast_text);
		textView.setText(message);
		// 若toast对象非空，则直接更改内容
		if (null != toast) {
			toast.setView(dialogView);
		} else {
			toast = new Toast(this);
			toast.setView(dialogView);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}
	
	private void showTypeDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).setItems(typeItems,
				new OptionTypeChoiceListener()).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/**
	 * Writes the chosen entry of methodItems into methodView.
	 */
	class CurrencyChoiceListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			methodView.setText(methodItems[which]);
		}
	}
	
	class OptionTypeChoiceListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			typeView.setText(typeItems[which]);
			// The hint follows the chosen type, asking for a fee rate or an exchange rate.
			if("费率委托".equals(typeItems[which])) {
				// 价格输入框提示文字
				priceEdit.setHint("请填写委托费率");
			} else {
				priceEdit.setHint("请填写委托汇率");
			}
		}
	}
	
	@OnClick({R.id.btn_pk, R.id.btn_back,
		R.id.ll_method, R.id.ll_date, R.id.ll_type, R.id.tv_pay})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_method:
			showMethodDialog();
			break;
		case R.id.ll_date:
			showDateTimePicker();
			break;
		case R.id.ll_type:
			showTypeDialog();
			break;
		case R.id.tv_pay: // 平仓委托按钮
			// The fields are checked in a fixed order (method, type, price); "请选择" is the
			// unselected placeholder and is treated like empty text.
			if("请选择".equals(methodView.getText().toString().trim())||
					TextUtils.isEmpty(methodView.getText().toString().trim())) {
				showToast("请选择委托方式");
			} else if("请选择".equals(typeView.getText().toString().trim())||
					TextUtils.isEmpty(typeView.getText().toString().trim())) {
				showToast("请选择委托类型");
			} else if("请填写委托价格".equals(priceEdit.getText().toString().trim())||
					TextUtils.isEmpty(priceEdit.getText().toString().trim())){
				showToast("请填写委托价格");
			} else {
				// 价格输入框小数位格式化
				String price = priceEdit.getText().toString().trim();
				// Brings the price to exactly two decimals by cutting, not rounding: "12.345"
				// becomes "12.34", "12.3" becomes "12.30", and "12." becomes "12.00".
				if (price.toString().contains(".")) {
					if ((price.length() - 1 - price.toString().indexOf("."))>2) {
						price = price.substring(0, price.toString().indexOf(".")+3);
							priceEdit.setText(price);//最多两位小数
							priceEdit.setSelection(price.length());
					} else if ((price.length() - 1 - price.toString().indexOf("."))==1) {
							price = price+"0";
							priceEdit.setText(price);//最多两位小数
							priceEdit.setSelection(price.length());
					}else if ((price.length() - 1 - price.toString().indexOf("."))==0) {
						price = price+"00";
							priceEdit.setText(price);//最多两位小数
					}
				}else if(!price.toString().contains(".") && price.toString().length() > 8){
					price = price.toString().substring(0, 8);
						price = price + ".00";
						priceEdit.setText(price);
				} else if(!price.toString().contains(".")&&price.toString().length() <= 8){
						price = price + ".00";
						priceEdit.setText(price);//最多两位小数
						priceEdit.setSelection(price.length());
				}
				
				// The end date is passed on as the displayed text, in the "yyyy-MM-dd HH:00" form
				// that the next screen slices by position.
				Intent intent = new Intent(OptionHoldFlatTrustInfoActivity.this, OptionHoldHangConfirmInfoActivity.class);
				intent.putExtra("trustMethod", methodView.getText().toString());//委托方式
				intent.putExtra("trustEndDate", endDateView.getText().toString());//委托有效期
				intent.putExtra("trustType", typeView.getText().toString());//委托类型
				intent.putExtra("trustPrice", price);//委托价格
				startActivity(intent);
			}
			break;
		case R.id.btn_back: // 返回按钮
			finish();
			break;
		}
	}
	
	public void addDecimalWatcher(EditText editText) {
		// Attaches a VolumeInputWatcher bound to this activity and the given field.
		editText.addTextChangedListener(new VolumeInputWatcher(this,editText));
	}
	
	@Override
	public void callBackSuccess(String respMsg, String tag) {
		Map<String, Object> resp = JsonUtils.parseObjectMap(respMsg);
		// Only the session-expiry handling applies to replies on this screen.
		if (ApiRequestHelper.handleSessionExpired(this,resp,true)){
		 	
         }
	}

	@Override
	public void callBackFailure(String msg, String url) {
		showToast("加载失败，请稍后重试");
	}

	@Override
	public void callBackLoading(long count, long current, boolean isUploading,
			String tag) {
		
	}

	@Override
	public void initData() {
		titleView.setText("平盘委托");
		
		// The minutes in the pattern are the literal "00", so a time such as 14:37 plus two hours
		// is shown as 16:00.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:00");
		endDate = new Date(System.currentTimeMillis());
		// Date.setHours is lenient, so going past 23 rolls the date over into the next day.
		endDate.setHours(endDate.getHours()+2);
		endDateText = dateFormat.format(endDate);
		endDateView.setText(endDateText);
	}
	
	/**
	 * Compares the "endDate" extra with the first eight characters of startDate as plain numbers;
	 * both must be digit strings, and a missing extra makes Long.parseLong throw.
	 */
	final boolean isBeforeEndDate(String startDate){
		Intent intent = getIntent();
		String endTime = intent.getStringExtra("endDate");
		long endDate = Long.parseLong(endTime);
		long start = Long.parseLong(startDate.substring(0, 8));
		
		return endDate > start;
	}
	
	/**
	 * 显示时间选择器
	 */
	private void showDateTimePicker(){
		
		final View dateTimeLayout = LayoutInflater.from(this).inflate(
				R.layout.datetime_picker1, null);

		ScreenInfo dateTimeCal = new ScreenInfo(this);
		final DateTimePicker dateTimePicker = new DateTimePicker(
				dateTimeLayout, timeEnabled);
		dateTimePicker.screenHeight = dateTimeCal.getHeight();
		
		
		String output = endDateView.getText().toString();
		
		Calendar cal = Calendar.getInstance();
		// If the label does not match the pattern, the calendar stays at the current time.
		if (DateFormatChecker.isDateFormat(output,"yyyy-MM-dd HH:00")) {
			try {
				cal.setTime(dateFormat.parse(output));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		
		if (timeEnabled) {
			dateTimePicker.initDateTimePicker(year, month, day, hour, minute);
		} else {
			dateTimePicker.initDateTimePicker(year, month, day);
		}
		
		// The chosen value is handled by EntrustDateListener, which receives the picker; cancel
		// uses EmptyClickListener.
		new AlertDialog.Builder(this).setTitle("选择时间")
				.setView(dateTimeLayout)
				.setPositiveButton("确定", new EntrustDateListener(this, dateTimePicker))
				.setNegativeButton("取消", new EmptyClickListener(this)).show();
	}
}
