/*
 * Turns the option picked in question 3's RadioGroup into a score and stores it in the activity's
 * scoreQuestion3, ready for calculateTotalScore.
 */
package com.draneza.eronghui.personal.againassess;

import android.widget.RadioGroup;

import com.draneza.eronghui.R;

/**
 * 风险评估问题3监听器
 */
class QuestionThreeListener implements RadioGroup.OnCheckedChangeListener {

	final RiskAssessmentActivity activity;

	QuestionThreeListener(RiskAssessmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Options a to d give 2, 4, 8 and 10, so once this question is answered it always adds at
		// least 2.
		switch (checkedId) {
		case R.id.question_three_radio_a:
			activity.scoreQuestion3 = 2;
			break;
		case R.id.question_three_radio_b:
			activity.scoreQuestion3 = 4;
			break;
		case R.id.question_three_radio_c:
			activity.scoreQuestion3 = 8;
			break;
		case R.id.question_three_radio_d:
			activity.scoreQuestion3 = 10;
			break;
		}
	}

}
