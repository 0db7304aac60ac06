/*
 * Opens the insurance type list and waits for the types to load from the server. It then taps one
 * type and checks that the products screen starts with that type stored in the session.
 */
package com.draneza.eronghui.insurance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.insurance.activity.InsurancesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 保险: the insurance types. */
public class InsuranceTypesActivityTest extends ServerTestCase {

	@Test
	public void listsTheTypesAndOpensTheProductsOfTheTappedOne() {
		InsuranceTypesActivity types = Robolectric.buildActivity(InsuranceTypesActivity.class).setup().get();
		ListView list = (ListView) types.findViewById(R.id.listview);
		waitFor(() -> types.items.size() > 0);

		// Header and footer rows are taken from the count, leaving the five types.
		assertEquals(5, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// The position counts header rows too. The type it picks is 家财险, which the next screen
		// reads from the session, not from the intent.
		list.performItemClick(null, 4, 0);
		Intent next = shadowOf(types).getNextStartedActivity();
		assertEquals(InsurancesActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("家财险", ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean().getInsuranceType().get("bxTypeName"));
	}
}
