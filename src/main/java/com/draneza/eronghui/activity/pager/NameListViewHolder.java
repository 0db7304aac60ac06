/*
 * Caches a name row's text view and divider between binds.
 */
package com.draneza.eronghui.activity.pager;

import android.view.View;
import android.widget.TextView;

class NameListViewHolder {
	TextView  nameView;
	View  divider;
}
