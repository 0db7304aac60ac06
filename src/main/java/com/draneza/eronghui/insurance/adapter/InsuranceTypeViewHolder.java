/*
 * Caches the four views of one insurance type row for reuse by getView.
 */
package com.draneza.eronghui.insurance.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class InsuranceTypeViewHolder {
	TextView nameText;
	TextView descriptionText;
	TextView riskText;
	ImageView iconImage;
}
