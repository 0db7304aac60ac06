/*
 * Turns the option picked in question 1's RadioGroup into a score of zero or less and stores it in
 * scoreQuestion1, which lowers the summed total.
 */
package com.draneza.eronghui.personal.againassess;

import android.widget.RadioGroup;

import com.draneza.eronghui.R;

/**
 * 风险评估问题1监听器
 */
class QuestionOneListener implements RadioGroup.OnCheckedChangeListener {

	final RiskAssessmentActivity activity;
	
	QuestionOneListener(RiskAssessmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The scores do not rise in letter order. Option b is the highest at 0, and d is the
		// lowest at -10, which can pull the total down by up to 10.
		switch (checkedId) {
		case R.id.question_one_radio_a:
			activity.scoreQuestion1 = -2;
			break;
		case R.id.question_one_radio_b:
			activity.scoreQuestion1 = 0;
			break;
		case R.id.question_one_radio_c:
			activity.scoreQuestion1 = -4;
			break;
		case R.id.question_one_radio_d:
			activity.scoreQuestion1 = -10;
			break;
		}
	}

}
