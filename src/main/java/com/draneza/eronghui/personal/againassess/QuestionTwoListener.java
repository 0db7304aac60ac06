/*
 * Turns the option picked in question 2's RadioGroup into a score and stores it in the activity's
 * scoreQuestion2, ready for calculateTotalScore.
 */
package com.draneza.eronghui.personal.againassess;

import android.widget.RadioGroup;

import com.draneza.eronghui.R;

/**
 * 风险评估问题2监听器
 */
class QuestionTwoListener implements RadioGroup.OnCheckedChangeListener {

	final RiskAssessmentActivity activity;

	QuestionTwoListener(RiskAssessmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Five options, a to e, give 0, 2, 6, 8 and 10. An unmatched id leaves the earlier score
		// in place.
		switch (checkedId) {
		case R.id.question_two_radio_a:
			activity.scoreQuestion2 = 0;
			break;
		case R.id.question_two_radio_b:
			activity.scoreQuestion2 = 2;
			break;
		case R.id.question_two_radio_c:
			activity.scoreQuestion2 = 6;
			break;
		case R.id.question_two_radio_d:
			activity.scoreQuestion2 = 8;
			break;
		case R.id.question_two_radio_e:
			activity.scoreQuestion2 = 10;
			break;
		}
	}

}
