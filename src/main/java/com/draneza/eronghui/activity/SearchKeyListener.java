/*
 * Runs a search when Enter is pressed in the search field. It hides the soft keyboard, then either
 * saves the text to history and queries products, or shows a toast asking for input when the text
 * is blank.
 */
package com.draneza.eronghui.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

class SearchKeyListener implements View.OnKeyListener {
	final SearchActivity activity;

	SearchKeyListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-down half counts, so one press runs one search. Returning true consumes it,
		// while other keys pass through untouched.
		if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is only asked to hide when the input method is active.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}

			// Blankness is judged on the trimmed text, so spaces alone do not search;
			// saveSearchHistory trims again on its own.
			if (!TextUtils.isEmpty(activity.searchEdit.getText().toString().trim())) {
				activity.saveSearchHistory(activity.searchEdit.getText() + "");
				activity.queryProducts();
			} else {
				Toast.makeText(activity, "请输入搜索内容", Toast.LENGTH_LONG).show();
			}
			return true;
		}
		return false;
	}
}
