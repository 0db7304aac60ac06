/*
 * Turns the option picked in question 4's RadioGroup into a score and stores it in scoreQuestion4.
 * Option a also clears the activity's isPossess flag.
 */
package com.draneza.eronghui.personal.againassess;

import android.widget.RadioGroup;

import com.draneza.eronghui.R;

/**
 * 风险评估问题4监听器
 */
class QuestionFourListener implements RadioGroup.OnCheckedChangeListener {

	final RiskAssessmentActivity activity;
	
	QuestionFourListener(RiskAssessmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.question_four_radio_a:
			// Option a scores 0 here and is also one of the two choices that onClick treats as
			// having no risk tolerance.
			activity.scoreQuestion4 = 0;
			activity.isPossess = false;
			break;
		case R.id.question_four_radio_b:
			activity.scoreQuestion4 = 2;
			break;
		case R.id.question_four_radio_c:
			activity.scoreQuestion4 = 6;
			break;
		case R.id.question_four_radio_d:
			activity.scoreQuestion4 = 10;
			break;
		}
	}

}
