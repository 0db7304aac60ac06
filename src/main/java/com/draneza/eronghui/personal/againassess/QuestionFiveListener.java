/*
 * Turns the option picked in question 5's RadioGroup into a score from 0 to 10 and stores it in
 * scoreQuestion5. Option a also clears the activity's isPossess flag.
 */
package com.draneza.eronghui.personal.againassess;

import android.widget.RadioGroup;

import com.draneza.eronghui.R;

/**
 *风险评估问题5监听器
 */
class QuestionFiveListener implements RadioGroup.OnCheckedChangeListener {

	final RiskAssessmentActivity activity;
	
	QuestionFiveListener(RiskAssessmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.question_five_radio_a:
			activity.scoreQuestion5 = 0;
			// onClick recomputes isPossess from questions 4 and 5 before it submits, so the flag
			// sent on does not depend on the order in which options were clicked.
			activity.isPossess = false;
			break;
		case R.id.question_five_radio_b:
			activity.scoreQuestion5 = 2;
			break;
		case R.id.question_five_radio_c:
			activity.scoreQuestion5 = 6;
			break;
		case R.id.question_five_radio_d:
			activity.scoreQuestion5 = 8;
			break;
		case R.id.question_five_radio_e:
			activity.scoreQuestion5 = 10;
			break;
		}
	}

}
