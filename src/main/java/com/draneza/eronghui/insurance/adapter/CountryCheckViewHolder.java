/*
 * Caches the name text and check image of one country row for reuse across recycled views.
 */
package com.draneza.eronghui.insurance.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CountryCheckViewHolder{
	TextView nameText;
	ImageView flagImage;
}
