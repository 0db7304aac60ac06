/*
 * Turns the option picked in question 9's RadioGroup into a score and stores it in the activity's
 * scoreQuestion9.
 */
package com.draneza.eronghui.personal.againassess;

import android.widget.RadioGroup;

import com.draneza.eronghui.R;

/**
 * 风险评估问题9监听器
 */
class QuestionNineListener implements RadioGroup.OnCheckedChangeListener {

	final RiskAssessmentActivity activity;
	
	QuestionNineListener(RiskAssessmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// There are only three options, giving 2, 6 or 10. An unmatched id leaves the earlier
		// value in place.
		switch (checkedId) {
		case R.id.question_nine_radio_a:
			activity.scoreQuestion9 = 2;
			break;
		case R.id.question_nine_radio_b:
			activity.scoreQuestion9 = 6;
			break;
		case R.id.question_nine_radio_c:
			activity.scoreQuestion9 = 10;
			break;
		}
	}

}
