/*
 * Fixed list of display strings for WheelView, plus the pixel text size it draws and measures them
 * at. A null array becomes empty. The default 18sp is converted with the context's display
 * metrics, while setTextSize takes pixels directly.
 */
package com.draneza.commons.widget.area.adapter;

import android.content.Context;
import android.util.TypedValue;

/**
 * 滚轮的数据源：一组显示文字（省、市、区或年、月、日）
 */
public class AreaWheelAdapter {

	/** 默认字号，单位 sp */
	private static final int DEFAULT_TEXT_SIZE_SP = 18;

	private final String[] items;

	/** 字号，单位 px */
	private int textSize;

	public AreaWheelAdapter(Context context, String[] items) {
		this.items = items == null ? new String[0] : items;
		this.textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP,
				context.getResources().getDisplayMetrics());
	}

	public int getItemsCount() {
		return items.length;
	}

	/** 越界时返回 null */
	public String getItemText(int index) {
		// WheelView asks for indexes past both ends when drawing neighbours; null there tells it
		// to skip the row.
		if (index < 0 || index >= items.length) {
			return null;
		}
		return items[index];
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
}
