/*
 * Opens the agreement screen with a session that holds only a user id and token, no user info, and
 * checks three things. The screen fills in the customer name, it shows the third agreement title
 * string, and the name ends up stored in the session's user info map.
 */
package com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The agreement page names the signed-in customer, asking the bank when the session lacks the name. */
public class SxbAgreementActivityTest extends ServerTestCase {

	@Test
	public void sxbAgreementNamesTheCustomer() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SxbAgreementActivity.class).putExtra("type", "sxb");
		SxbAgreementActivity activity = Robolectric.buildActivity(SxbAgreementActivity.class, intent).setup().get();
		TextView name = (TextView) activity.findViewById(R.id.tv_sxb_agreement_name);
		// The name appears only after a server reply, so the assertions wait until the view holds
		// any text at all.
		waitFor(() -> name.getText().length() > 0);
		assertEquals("张明", name.getText().toString());
		assertEquals(activity.getString(R.string.sxb_agreement_title3),
				((TextView) activity.findViewById(R.id.tv_sxb_agreement_title)).getText().toString());
		assertEquals("张明", session.getUserInfo().get("cusname"));
	}
}
