/*
 * Caches a title text and an icon image of one row for view reuse.
 */
package com.draneza.eronghui.insurance.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TextImageViewHolder {
	TextView titleText;
	ImageView iconImage;
}
