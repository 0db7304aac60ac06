/*
 * Holds the views of one city row so CityAdapter can rebind them after recycling without searching
 * the layout again.
 */
package com.draneza.eronghui.physicalmetal.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CityViewHolder {
	LinearLayout headerLayout;
	RelativeLayout itemLayout;
	ImageView iconView; // 列表项图标
	TextView unusedText;
	TextView nameText; // 列表项文本
	LinearLayout extraLayout;
	ImageView extraIcon;
}
