/*
 * Turns the option picked in question 8's RadioGroup into a score and stores it in the activity's
 * scoreQuestion8, which calculateTotalScore adds to the total.
 */
package com.draneza.eronghui.personal.againassess;

import android.widget.RadioGroup;

import com.draneza.eronghui.R;

/**
 * 风险评估问题8监听器
 */
class QuestionEightListener implements RadioGroup.OnCheckedChangeListener {

	final RiskAssessmentActivity activity;
	
	QuestionEightListener(RiskAssessmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Options a to d give 4, 6, 8 and 10. An id that matches no case, such as -1 when the
		// group is cleared, leaves the previous score in place.
		switch (checkedId) {
		case R.id.question_eight_radio_a:
			activity.scoreQuestion8 = 4;
			break;
		case R.id.question_eight_radio_b:
			activity.scoreQuestion8 = 6;
			break;
		case R.id.question_eight_radio_c:
			activity.scoreQuestion8 = 8;
			break;
		case R.id.question_eight_radio_d:
			activity.scoreQuestion8 = 10;
			break;
		}
	}

}
