/*
 * Turns the option picked in question 10's RadioGroup into a score and stores it in
 * scoreQuestion10. This question has the widest range of the ten.
 */
package com.draneza.eronghui.personal.againassess;

import android.widget.RadioGroup;

import com.draneza.eronghui.R;

/**
 * 风险评估问题10监听器
 */
class QuestionTenListener implements RadioGroup.OnCheckedChangeListener {

	final RiskAssessmentActivity activity;
	
	QuestionTenListener(RiskAssessmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Scores run from -5 for a up to 20 for e in steps of 5. E alone can add twice what any
		// other question's best option adds.
		switch (checkedId) {
		case R.id.question_ten_radio_a:
			activity.scoreQuestion10 = -5;
			break;
		case R.id.question_ten_radio_b:
			activity.scoreQuestion10 = 5;
			break;
		case R.id.question_ten_radio_c:
			activity.scoreQuestion10 = 10;
			break;
		case R.id.question_ten_radio_d:
			activity.scoreQuestion10 = 15;
			break;
		case R.id.question_ten_radio_e:
			activity.scoreQuestion10 = 20;
			break;
		}
	}

}
