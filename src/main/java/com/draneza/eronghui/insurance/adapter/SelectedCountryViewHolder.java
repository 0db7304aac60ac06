/*
 * Caches the name text and remove button of one selected-country row for view reuse.
 */
package com.draneza.eronghui.insurance.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

class SelectedCountryViewHolder{
	TextView nameText;
	ImageButton removeButton;
}
