/*
 * Holds the views of one province row, reused through the row's tag; getView fills only
 * itemLayout, nameView, iconView and flagIcon.
 */
package com.draneza.eronghui.physicalmetal.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ProvinceViewHolder {
	RelativeLayout itemLayout;
	TextView nameView;
	ImageView iconView;
	ImageView flagIcon;
	LinearLayout rootLayout;
	ImageView arrowIcon;
	TextView badgeView;
	TextView subtitleView;
	LinearLayout detailLayout;
	ProvinceViewHolder() {
	}
}
