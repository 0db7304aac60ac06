/*
 * Caches the views of one status row, found once at inflation.
 */
package com.draneza.eronghui.activity.pager;

import android.widget.ImageView;
import android.widget.TextView;

class FnStatusViewHolder {
	TextView nameView;
	TextView upDownView;
	TextView codeView;
	TextView subtitleView;
	ImageView statusIcon;
}
