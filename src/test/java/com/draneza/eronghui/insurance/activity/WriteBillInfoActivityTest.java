/*
 * Covers the two modes of the bill-info screen, chosen by the from extra. postaddress edits the
 * mailing address, picked on a popup of wheels plus free text. Any other value, here null, edits
 * invoice details. On confirm the screen saves a bean to the session and finishes with result code
 * 2 for the address or 1 for the invoice; a failed check leaves the screen open and the session
 * unchanged.
 */
package com.draneza.eronghui.insurance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.insurance.bean.PostAddInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 保单邮寄地址 and 发票信息: the addresses the application sends. */
public class WriteBillInfoActivityTest extends ServerTestCase {

	private WriteBillInfoActivity open(String from) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteBillInfoActivity.class).putExtra("from", from);
		return Robolectric.buildActivity(WriteBillInfoActivity.class, intent).setup().get();
	}

	@Test
	public void takesTheMailingAddressPickedOnTheWheels() {
		WriteBillInfoActivity bill = open("postaddress");
		bill.findViewById(R.id.address_btn).performClick();
		// Robolectric records the latest popup on the application's shadow, so the popup is
		// fetched from there rather than from the activity.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.tvConfirm).performClick();
		// The area is read back from whatever the wheels default to, so the test does not depend
		// on the wheel data.
		String area = ((TextView) bill.findViewById(R.id.area_text)).getText().toString();
		((EditText) bill.findViewById(R.id.detail_address_input)).setText("建国路1号院3号楼1201");
		((EditText) bill.findViewById(R.id.post_code_input)).setText("100020");
		bill.findViewById(R.id.company_confirm).performClick();

		// The popup is no longer showing once the form has been confirmed.
		assertFalse(popup.isShowing());
		assertTrue(bill.isFinishing());
		assertEquals(2, shadowOf(bill).getResultCode());
		PostAddInfoBean post = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean().getPostAddInfo();
		assertEquals(area, post.getPostAdd());
		// The full area string begins with the province part, so the bean keeps the province
		// separately from the whole area.
		assertTrue(area.startsWith(post.getProvinceAdd()));
		assertEquals("建国路1号院3号楼1201", post.getDetailPostAdd());
		assertEquals("100020", post.getPostCode());
	}

	@Test
	public void anInvoiceNeedsAPhoneOfElevenDigits() {
		WriteBillInfoActivity bill = open(null);
		((EditText) bill.findViewById(R.id.ed_company)).setText("示例科技有限公司");
		((EditText) bill.findViewById(R.id.ed_post_address)).setText("北京市朝阳区建国路1号");
		((EditText) bill.findViewById(R.id.ed_post_code)).setText("100020");
		((EditText) bill.findViewById(R.id.ed_receiver_name)).setText("张明");
		((EditText) bill.findViewById(R.id.ed_phone)).setText("1380000");
		// The phone entered has seven digits, so this first confirm must be rejected.
		bill.findViewById(R.id.company_confirm).performClick();

		assertFalse(bill.isFinishing());
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		// No bill info reaches the session while validation fails.
		assertNull(session.getBillInfo());
		((EditText) bill.findViewById(R.id.ed_phone)).setText("13800000001");
		bill.findViewById(R.id.company_confirm).performClick();
		assertTrue(bill.isFinishing());
		assertEquals(1, shadowOf(bill).getResultCode());
		assertEquals("示例科技有限公司", session.getBillInfo().getCompany());
	}
}
