/*
 * Turns the option picked in question 7's RadioGroup into a score and stores it in the activity's
 * scoreQuestion7, ready for calculateTotalScore.
 */
package com.draneza.eronghui.personal.againassess;

import android.widget.RadioGroup;

import com.draneza.eronghui.R;

/**
 * 风险评估问题7监听器
 */
class QuestionSevenListener implements RadioGroup.OnCheckedChangeListener {

	final RiskAssessmentActivity activity;
	
	QuestionSevenListener(RiskAssessmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Options a to d give 0, 4, 6 and 10. An id that matches no case leaves the stored score
		// unchanged.
		switch (checkedId) {
		case R.id.question_seven_radio_a:
			activity.scoreQuestion7 = 0;
			break;
		case R.id.question_seven_radio_b:
			activity.scoreQuestion7 = 4;
			break;
		case R.id.question_seven_radio_c:
			activity.scoreQuestion7 = 6;
			break;
		case R.id.question_seven_radio_d:
			activity.scoreQuestion7 = 10;
			break;
		}
	}

}
