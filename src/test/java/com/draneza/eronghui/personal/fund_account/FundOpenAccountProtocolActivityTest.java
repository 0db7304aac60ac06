/*
 * Opens the fund service agreement with no user info in the session and waits for the customer
 * name to appear. It then checks that the screen fetched the customer from the bank and stored the
 * result in the session, including the customer id.
 */
package com.draneza.eronghui.personal.fund_account;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 基金服务协议: addressed to the customer, asked of the bank when not known yet. */
public class FundOpenAccountProtocolActivityTest extends ServerTestCase {

	@Test
	public void asksTheBankWhoTheCustomerIs() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		// No user info is set before this, so the name can only come from the screen's own
		// request.
		FundOpenAccountProtocolActivity activity = Robolectric.buildActivity(FundOpenAccountProtocolActivity.class).setup().get();
		TextView name = (TextView) activity.findViewById(R.id.customer_name_text);
		waitFor(() -> name.getText().length() > 0);

		assertEquals("张明", name.getText().toString());
		assertEquals("C00010001", session.getUserInfo().get("cusid"));
	}
}
