/*
 * Highlights one of five tab markers in AlternativeHomeFragment as its pager changes page. The
 * selected position's dot gets blue_bg and its label gets the column color, while the other four
 * dots get gery_bg and their labels the label color. The scroll callbacks do nothing, and
 * positions outside 0 to 4 leave every marker unchanged.
 */
package com.draneza.eronghui.fragment;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.draneza.eronghui.R;

class TabPageListener implements OnPageChangeListener {
	final AlternativeHomeFragment fragment;

	TabPageListener(AlternativeHomeFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Each case sets all ten views, not just the pair that changed, so the result never
		// depends on which page was shown before; adding a page means adding a case and resetting
		// the new markers in every existing case.
		switch (position) {
		// Page 0 highlights regularDot1 and regularLabel1.
		case 0:
			fragment.regularDot1.setImageResource(R.drawable.blue_bg);
			fragment.regularDot2.setImageResource(R.drawable.gery_bg);
			fragment.regularDot3.setImageResource(R.drawable.gery_bg);
			fragment.regularDot4.setImageResource(R.drawable.gery_bg);
			fragment.regularDot5.setImageResource(R.drawable.gery_bg);

			// Colors are looked up through getResources on each selection, so the fragment has to
			// be attached when a page is selected.
			fragment.regularLabel1.setTextColor(fragment.getResources().getColor(R.color.column));
			fragment.regularLabel2.setTextColor(fragment.getResources().getColor(R.color.label));
			fragment.regularLabel3.setTextColor(fragment.getResources().getColor(R.color.label));
			fragment.regularLabel4.setTextColor(fragment.getResources().getColor(R.color.label));
			fragment.regularLabel5.setTextColor(fragment.getResources().getColor(R.color.label));
			break;

		// Page 1 highlights regularDot2 and regularLabel2.
		case 1:
			fragment.regularDot1.setImageResource(R.drawable.gery_bg);
			fragment.regularDot2.setImageResource(R.drawable.blue_bg);
			fragment.regularDot3.setImageResource(R.drawable.gery_bg);
			fragment.regularDot4.setImageResource(R.drawable.gery_bg);
			fragment.regularDot5.setImageResource(R.drawable.gery_bg);

			fragment.regularLabel1.setTextColor(fragment.getResources().getColor(R.color.label));
			fragment.regularLabel2.setTextColor(fragment.getResources().getColor(R.color.column));
			fragment.regularLabel3.setTextColor(fragment.getResources().getColor(R.color.label));
			fragment.regularLabel4.setTextColor(fragment.getResources().getColor(R.color.label));
			fragment.regularLabel5.setTextColor(fragment.getResources().getColor(R.color.label));
			break;

		// Page 2 highlights regularDot3 and regularLabel3.
		case 2:
			fragment.regularDot1.setImageResource(R.drawable.gery_bg);
			fragment.regularDot2.setImageResource(R.drawable.gery_bg);
			fragment.regularDot3.setImageResource(R.drawable.blue_bg);
			fragment.regularDot4.setImageResource(R.drawable.gery_bg);
			fragment.regularDot5.setImageResource(R.drawable.gery_bg);

			fragment.regularLabel1.setTextColor(fragment.getResources().getColor(R.color.label));
			fragment.regularLabel2.setTextColor(fragment.getResources().getColor(R.color.label));
			fragment.regularLabel3.setTextColor(fragment.getResources().getColor(R.color.column));
			fragment.regularLabel4.setTextColor(fragment.getResources().getColor(R.color.label));
			fragment.regularLabel5.setTextColor(fragment.getResources().getColor(R.color.label));
			break;

		// Page 3 highlights regularDot4 and regularLabel4.
		case 3:
			fragment.regularDot1.setImageResource(R.drawable.gery_bg);
			fragment.regularDot2.setImageResource(R.drawable.gery_bg);
			fragment.regularDot3.setImageResource(R.drawable.gery_bg);
			fragment.regularDot4.setImageResource(R.drawable.blue_bg);
			fragment.regularDot5.setImageResource(R.drawable.gery_bg);

			fragment.regularLabel1.setTextColor(fragment.getResources().getColor(R.color.label));
			fragment.regularLabel2.setTextColor(fragment.getResources().getColor(R.color.label));
			fragment.regularLabel3.setTextColor(fragment.getResources().getColor(R.color.label));
			fragment.regularLabel4.setTextColor(fragment.getResources().getColor(R.color.column));
			fragment.regularLabel5.setTextColor(fragment.getResources().getColor(R.color.label));
			break;

		// Page 4 highlights regularDot5 and regularLabel5.
		case 4:
			fragment.regularDot1.setImageResource(R.drawable.gery_bg);
			fragment.regularDot2.setImageResource(R.drawable.gery_bg);
			fragment.regularDot3.setImageResource(R.drawable.gery_bg);
			fragment.regularDot4.setImageResource(R.drawable.gery_bg);
			fragment.regularDot5.setImageResource(R.drawable.blue_bg);

			fragment.regularLabel1.setTextColor(fragment.getResources().getColor(R.color.label));
			fragment.regularLabel2.setTextColor(fragment.getResources().getColor(R.color.label));
			fragment.regularLabel3.setTextColor(fragment.getResources().getColor(R.color.label));
			fragment.regularLabel4.setTextColor(fragment.getResources().getColor(R.color.label));
			fragment.regularLabel5.setTextColor(fragment.getResources().getColor(R.color.column));
			break;

		default:
			break;
		}
	}
}
