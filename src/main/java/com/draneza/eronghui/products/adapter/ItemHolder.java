/*
 * Caches the one label view of a single-choice list row.
 */
package com.draneza.eronghui.products.adapter;

import android.widget.TextView;

class ItemHolder {
	TextView label; // 内容
}
