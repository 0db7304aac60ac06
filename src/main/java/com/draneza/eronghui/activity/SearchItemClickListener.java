/*
 * Handles a tap on a search-history row: it hides the soft keyboard, copies the tapped entry into
 * the activity's search field, then runs the product query.
 */
package com.draneza.eronghui.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	
	final SearchActivity activity;
	
	SearchItemClickListener(SearchActivity activity) {
		super();
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((InputMethodManager)activity.getSystemService(SearchActivity.INPUT_METHOD_SERVICE))
		    	.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
		    	InputMethodManager.HIDE_NOT_ALWAYS);
		// The row position is shifted down by one, so position 1 reads historyItems[0].
		activity.searchEdit.setText(activity.historyItems[position-1]);
		activity.queryProducts();
	}

}
