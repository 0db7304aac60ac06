/*
 * Counts the characters in the advice activity's feedback input after each edit. When the text is
 * longer than the activity's maximum length, it shows how many characters are over in the error
 * view; otherwise it clears that view.
 */
package com.draneza.eronghui.setting;

import android.text.Editable;
import android.text.TextWatcher;

class AdviceTextWatcher implements TextWatcher {
		final AdviceActivity activity;

		AdviceTextWatcher(AdviceActivity adviceActivity) {
			this.activity = adviceActivity;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Reads the field itself rather than s. Text three characters past MAX_LENGTH gives
			// over = 3.
			String source = activity.feedbackInput.getText().toString();
			if (source.length() > AdviceActivity.MAX_LENGTH) {
				int over = source.length() - AdviceActivity.MAX_LENGTH;
				activity.errorView.setText("超出" + over + "个字");
			} else {
				activity.errorView.setText("");
			}
		}
	}
