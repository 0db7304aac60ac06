/*
 * Builds the second records menu without setting a session and checks that its 双向宝 button starts
 * SxbAccountActivity. Only the class of the started intent is checked; that screen is not built.
 */
package com.draneza.eronghui.transaction_record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity.SxbAccountActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The second records menu: its 双向宝 entry opens the margin trading accounts. */
public class TransactionRecordNewActivityTest extends ServerTestCase {

	@Test
	public void sxbEntryOpensTheMarginAccounts() {
		TransactionRecordNewActivity activity = Robolectric.buildActivity(TransactionRecordNewActivity.class).setup().get();
		activity.findViewById(R.id.sxb_btn).performClick();
		assertEquals(SxbAccountActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
