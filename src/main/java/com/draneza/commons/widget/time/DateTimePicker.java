/*
 * Drives the year, month, day and optional hour WheelViews from a given layout as one date picker.
 * initDateTimePicker must run before getSelectedDate: it looks up and fills the wheels, then
 * registers on the year and month wheels so each change rebuilds the day wheel. Selected indexes
 * map back to a date as startYear plus index, month as is, day plus one.
 */
package com.draneza.commons.widget.time;

import android.content.Context;
import android.view.View;

import com.draneza.commons.widget.area.WheelChangeListener;
import com.draneza.commons.widget.area.WheelView;
import com.draneza.commons.widget.area.adapter.AreaWheelAdapter;
import com.draneza.eronghui.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 滚轮日期时间选择器：弹窗布局中的年、月、日滚轮，hasTime 时再加小时滚轮。
 * 月份与 Calendar 一样从 0 开始传入；选中值为 "yyyy-MM-dd"，带小时时为 "yyyy-MM-dd HH:00"（委托时间精确到小时）。
 */
public class DateTimePicker implements WheelChangeListener {

	private static final int START_YEAR = 1990;
	private static final int END_YEAR = 2100;
	private static final int VISIBLE_ITEMS = 5;

	private final View view;
	private final boolean hasTime;

	/** 屏幕高度（px），大于 0 时按它设定滚轮字号 */
	public int screenHeight;

	private int startYear = START_YEAR;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private WheelView hourWheel;
	private boolean listening;

	public DateTimePicker(View view, boolean hasTime) {
		this.view = view;
		this.hasTime = hasTime;
	}

	public void initDateTimePicker(int year, int month, int day) {
		initDateTimePicker(year, month, day, 0, 0);
	}

	/** minute 不显示：选中值只到小时 */
	public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
		Context context = view.getContext();
		// The range widens to include an out-of-range year, e.g. 1985 gives 1985..2100, so year -
		// startYear is always a valid index.
		startYear = Math.min(START_YEAR, year);
		int endYear = Math.max(END_YEAR, year);

		yearWheel = (WheelView) view.findViewById(R.id.year);
		monthWheel = (WheelView) view.findViewById(R.id.month);
		dayWheel = (WheelView) view.findViewById(R.id.day);
		hourWheel = (WheelView) view.findViewById(R.id.hour);

		yearWheel.setVisibleItems(VISIBLE_ITEMS);
		yearWheel.setWheelAdapter(createAdapter(context, startYear, endYear, "年"));
		yearWheel.setCurrentItem(year - startYear);

		monthWheel.setVisibleItems(VISIBLE_ITEMS);
		monthWheel.setWheelAdapter(createAdapter(context, 1, 12, "月"));
		monthWheel.setCurrentItem(month);

		dayWheel.setVisibleItems(VISIBLE_ITEMS);
		// Filled only after year and month are selected, because its length depends on them.
		updateDays();
		dayWheel.setCurrentItem(day - 1);

		if (hasTime) {
			hourWheel.setVisibility(View.VISIBLE);
			hourWheel.setVisibleItems(VISIBLE_ITEMS);
			hourWheel.setWheelAdapter(createAdapter(context, 0, 23, "时"));
			hourWheel.setCurrentItem(hour);
		} else {
			hourWheel.setVisibility(View.GONE);
		}

		// 年、月改变时，日的范围跟着变
		if (!listening) {
			yearWheel.addChangeListener(this);
			monthWheel.addChangeListener(this);
			listening = true;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// From the 31st (index 30), switching to a 28-day February makes setWheelAdapter move the
		// day to index 27, the 28th.
		updateDays();
	}

	/** 选中的日期，带小时时加上小时 */
	public String getSelectedDate() {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes the fields not set here; e.g. year index 34 from 1990, month index 1, day
		// index 28 gives "2024-02-29".
		calendar.clear();
		calendar.set(startYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(),
				dayWheel.getCurrentItem() + 1, hasTime ? hourWheel.getCurrentItem() : 0, 0);
		SimpleDateFormat format = new SimpleDateFormat(hasTime ? "yyyy-MM-dd HH:00" : "yyyy-MM-dd");
		return format.format(calendar.getTime());
	}

	/** 按选中的年月重设日滚轮的天数 */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(startYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayWheel.setWheelAdapter(createAdapter(view.getContext(), 1, days, "日"));
	}

	private AreaWheelAdapter createAdapter(Context context, int from, int to, String unit) {
		String[] items = new String[to - from + 1];
		for (int i = from; i <= to; i++) {
			items[i - from] = (i < 10 ? "0" + i : String.valueOf(i)) + unit;
		}
		AreaWheelAdapter adapter = new AreaWheelAdapter(context, items);
		if (screenHeight > 0) {
			adapter.setTextSize(screenHeight * 3 / 100);
		}
		return adapter;
	}
}
