/*
 * Empties the saved search history when the footer button is tapped, then calls showHistory, which
 * re-reads the now empty preferences and hides the history list.
 */
package com.draneza.eronghui.activity;

import android.view.View;

class ClearHistoryClickListener implements View.OnClickListener {
	final SearchActivity activity;

	ClearHistoryClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.historyItems = null;
		// clear() removes every key in the history preferences file, not just the history entry.
		activity.prefsEditor.clear();
		activity.prefsEditor.commit();
		activity.showHistory();
	}
}
