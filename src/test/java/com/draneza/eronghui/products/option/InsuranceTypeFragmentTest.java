/*
 * Opens the 保险 page and taps rows by list position once its five types have loaded. A type row
 * stores the tapped type in the session and opens the products of that type. The 车险 header opens
 * the login web view instead.
 */
package com.draneza.eronghui.products.option;

import static com.draneza.eronghui.products.option.OptionListFragmentTest.page;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.insurance.activity.InsurancesActivity;
import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;

import org.junit.Test;

/** 保险 tab: insurance types and the 车险 header. */
public class InsuranceTypeFragmentTest extends ServerTestCase {

	@Test
	public void opensTheProductsOfTheTappedType() {
		InsuranceTypeFragment page = (InsuranceTypeFragment) page(2);
		waitFor(() -> page.items != null && page.items.size() == 5);
		// rows come after the pull header and the 车险 header
		((ListView) page.getView().findViewById(R.id.listView)).performItemClick(null, 3, 3);
		// Position 3 is the second type row, since the pull header and the 车险 header take
		// positions 0 and 1.
		Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
		assertEquals(InsurancesActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("健康险", page.cacheBean.getInsuranceType().get("bxTypeName"));
	}

	@Test
	public void carInsuranceAsksAGuestToLogIn() {
		InsuranceTypeFragment page = (InsuranceTypeFragment) page(2);
		waitFor(() -> page.items != null && page.items.size() == 5);
		((ListView) page.getView().findViewById(R.id.listView)).performItemClick(null, 1, 1);
		// Position 1, clicked above, is the 车险 header row itself.
		Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
		assertEquals(LoginUtilsWebViewActivity.class.getName(), next.getComponent().getClassName());
	}
}
