/*
 * Turns the option picked in question 6's RadioGroup into a score and stores it in the activity's
 * scoreQuestion6, ready for calculateTotalScore.
 */
package com.draneza.eronghui.personal.againassess;

import android.widget.RadioGroup;

import com.draneza.eronghui.R;

/**
 * 风险评估问题6监听器
 */
class QuestionSixListener implements RadioGroup.OnCheckedChangeListener {

	final RiskAssessmentActivity activity;
	
	QuestionSixListener(RiskAssessmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Options a to d give 0, 4, 8 and 10. Any other id leaves the earlier score as it was.
		switch (checkedId) {
		case R.id.question_six_radio_a:
			activity.scoreQuestion6 = 0;
			break;
		case R.id.question_six_radio_b:
			activity.scoreQuestion6 = 4;
			break;
		case R.id.question_six_radio_c:
			activity.scoreQuestion6 = 8;
			break;
		case R.id.question_six_radio_d:
			activity.scoreQuestion6 = 10;
			break;
		}
	}

}
