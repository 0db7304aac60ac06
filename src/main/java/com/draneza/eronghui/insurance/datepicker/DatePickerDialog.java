package com.draneza.eronghui.insurance.datepicker;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.draneza.eronghui.R;

import java.util.Calendar;

/**
 * A simple dialog containing an {@link android.widget.DatePicker}.
 * 点击设置日期选择按钮的弹出框
 */
public class DatePickerDialog extends AlertDialog implements
		DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {

	/**
	 * These Bundle keys carry the picker's date across a save and restore of the dialog state.
	 */
	private static final String YEAR = "year";
	private static final String MONTH = "month";
	private static final String DAY = "day";

	private final DatePicker mDatePicker;
	private final DateSetListener mCallBack;

	/**
	 *
	 * @param context The context the dialog is to run in.
	 * @param callBack How the parent is notified that the date is set.
	 * @param year The initial year of the dialog.
	 * @param monthOfYear The initial month of the dialog.
	 * @param dayOfMonth The initial day of the dialog.
	 */
	public DatePickerDialog(Context context, DateSetListener callBack, int year,
			int monthOfYear, int dayOfMonth) {
		// Passes theme 0, which is ignored anyway.
		this(context, 0, callBack, year, monthOfYear, dayOfMonth);
	}

	/**
	 *
	 * @param context The context the dialog is to run in.
	 * @param theme ignored; the dialog always uses R.style.DialogStyle
	 * @param callBack How the parent is notified that the date is set.
	 * @param year The initial year of the dialog.
	 * @param monthOfYear The initial month of the dialog.
	 * @param dayOfMonth The initial day of the dialog.
	 */
	@SuppressLint("NewApi")
    public DatePickerDialog(Context context, int theme, DateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth) {
		// The style is always R.style.DialogStyle, whatever theme was passed.
		super(context, R.style.DialogStyle);
		mCallBack = callBack;

		Context mcontext = getContext();
		this.setButton(BUTTON_POSITIVE, "确定", this);
		// The negative button has no listener, so it only dismisses and never reaches onDateSet.
		this.setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
		this.setIcon(0);
		this.setTitle("设置日期");

		LayoutInflater inflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.date_picker_dialog, null);
		setView(view);
		mDatePicker = (DatePicker) view.findViewById(R.id.datePicker1);
		// monthOfYear is zero-based, the same as Calendar.MONTH. This dialog is attached as the
		// change listener.
		mDatePicker.init(year, monthOfYear, dayOfMonth, this);

	}

	/**
	 * This builds the same dialog as the int constructor, taking its start date from a Calendar.
	 */
	@SuppressLint("NewApi")
	public DatePickerDialog(Context context, DateSetListener callBack,
			Calendar date) {
		super(context, R.style.DialogStyle);
		int year = date.get(Calendar.YEAR);
		// Calendar.MONTH is already zero-based, so it is passed to the picker without change.
		int monthOfYear = date.get(Calendar.MONTH);
		int dayOfMonth = date.get(Calendar.DAY_OF_MONTH);
		mCallBack = callBack;

		Context mcontext = getContext();
		this.setButton(BUTTON_POSITIVE, "确定", this);
		this.setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
		this.setIcon(0);
		this.setTitle("设置日期");

		LayoutInflater inflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.date_picker_dialog, null);
		setView(view);
		mDatePicker = (DatePicker) view.findViewById(R.id.datePicker1);
		mDatePicker.init(year, monthOfYear, dayOfMonth, this);

	}

	public DatePicker getDatePicker() {
		return mDatePicker;
	}

	public void updateDate(int year, int monthOfYear, int dayOfMonth) {
		mDatePicker.updateDate(year, monthOfYear, dayOfMonth);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button is wired to this listener, so `which` is not checked. A null
		// callback makes the click a no-op.
		if (mCallBack != null) {
			// Clearing focus commits a value still being typed into the picker before it is read.
			mDatePicker.clearFocus();
			mCallBack.onDateSet(mDatePicker, mDatePicker.getYear(),
					mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
		}
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		// Re-initialising with a null listener detaches this dialog. Later changes no longer
		// arrive here.
		mDatePicker.init(year, month, day, null);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// getInt returns 0 for any key that is absent.
		int year = savedInstanceState.getInt(YEAR);
		int month = savedInstanceState.getInt(MONTH);
		int day = savedInstanceState.getInt(DAY);
		// Re-attaches this dialog as the change listener after restoring.
		mDatePicker.init(year, month, day, this);
	}

	@Override
	public Bundle onSaveInstanceState() {
		// The date fields are added on top of the AlertDialog's own saved state.
		Bundle state = super.onSaveInstanceState();
		state.putInt(YEAR, mDatePicker.getYear());
		state.putInt(MONTH, mDatePicker.getMonth());
		state.putInt(DAY, mDatePicker.getDayOfMonth());
		return state;
	}
}
