/*
 * Caches the views of one city row so getView can skip findViewById for recycled rows.
 */
package com.draneza.eronghui.insurance.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CityViewHolder {
	TextView nameText;
	ImageView flagImage;
	LinearLayout container;
}
