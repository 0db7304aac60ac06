package com.draneza.eronghui.activity.pager;

import android.widget.TextView;

/**
 * Holds the views of one module row; it lives in the row's tag.
 */
class ModuleViewHolder {
	TextView nameView;
	TextView captureView;
	TextView changeView;
}
