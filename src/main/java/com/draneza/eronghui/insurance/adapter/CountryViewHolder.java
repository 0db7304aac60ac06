/*
 * Caches the name text and selection image of one country row so recycled views skip findViewById.
 */
package com.draneza.eronghui.insurance.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CountryViewHolder{
	TextView nameText;
	ImageView flagImage;
}
