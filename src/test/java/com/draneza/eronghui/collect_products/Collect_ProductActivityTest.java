/*
 * Tests the favourites list, which is filled through CollectionDao before the activity is built. A
 * tap on a row opens the detail page for the entry's type. A long press asks for confirmation,
 * then deletes the entry from both the list and the database, and the last delete shows the empty
 * view. A physical metal entry first sends the user to the login web page. The detail page opens
 * only after that page reports a login through its JavaScript object.
 */
package com.draneza.eronghui.collect_products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.collect_products.status.CollectionDao;
import com.draneza.eronghui.physicalmetal.activity.PM_CommodityDetActivity;
import com.draneza.eronghui.products.lc_activity.LcProductDetailsActivity;
import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class Collect_ProductActivityTest extends ServerTestCase {

	/**
	 * Each array is either code, name, type, or code, name, type, bank id, bank name. Length 3
	 * goes to addCollection and any other length to addCollectionWithCity, which reads up to index
	 * 4, so a shorter array throws.
	 */
	private static Collect_ProductActivity openWith(String[]... products) {
		Context app = RuntimeEnvironment.getApplication();
		for (String[] p : products) {
			if (p.length == 3) {
				CollectionDao.addCollection(app, p[0], p[1], p[2]);
			} else {
				CollectionDao.addCollectionWithCity(app, p[0], p[1], p[2], p[3], p[4]);
			}
		}
		// Built after the inserts, so the list shows them once the activity is created.
		return Robolectric.buildActivity(Collect_ProductActivity.class).setup().get();
	}

	private static String rowName(ListView list, int position) {
		// getChildAt counts on-screen children with the header at 0, so child 1 is the first
		// product row.
		return ((TextView) list.getChildAt(position).findViewById(R.id.all_td)).getText().toString();
	}

	@Test
	public void collectedProductsAreListedAndATapOpensTheirDetails() {
		Collect_ProductActivity activity = openWith(new String[] {"A80003", "鸿货币A", "1"},
				new String[] {"AMSYLJ01", "稳享收益理财01期", "2"});
		ListView list = (ListView) activity.findViewById(R.id.collect_lv);

		assertEquals("自选产品", ((TextView) activity.findViewById(R.id.top_titel)).getText().toString());
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// Child 2 is the second stored product, so the insertion order is kept.
		assertEquals("稳享收益理财01期", rowName(list, 2));

		// Type 2 opens the LC detail page with the code as proId.
		list.performItemClick(list.getChildAt(2), 2, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LcProductDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("AMSYLJ01", next.getStringExtra("proId"));
	}

	@Test
	public void aLongPressDeletesTheProductAfterConfirmation() {
		Collect_ProductActivity activity = openWith(new String[] {"A80003", "鸿货币A", "1"},
				new String[] {"AMSYLJ01", "稳享收益理财01期", "2"});
		ListView list = (ListView) activity.findViewById(R.id.collect_lv);

		// Calls the long-press listener directly on row 1, the fund entry.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认要删除该产品吗？", shadowOf(dialog).getMessage().toString());
		// The positive button deletes; the idle lets the list refresh before it is counted.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals("稳享收益理财01期", rowName(list, 1));
		// The delete reaches the database: the fund entry is gone by code and type, and one row
		// remains in Collection.db.
		assertFalse(CollectionDao.hasCollection(activity, "A80003", "1"));
		assertEquals(1, CollectionDao.loadAll(activity, "Collection.db").size());

		// Deleting the last row leaves the empty layout visible with its text.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.list_empty_layout).getVisibility());
		assertEquals("无自选产品", ((TextView) activity.findViewById(R.id.list_empty_txt)).getText().toString());
	}

	@Test
	public void aPhysicalMetalItemAsksForLoginFirstAndOpensOnceLoggedIn() throws Exception {
		// Five values, so the entry is stored with its bank id and bank name, type 6.
		Collect_ProductActivity activity = openWith(new String[] {"G1001", "熊猫金币", "6", "B001", "北京"});
		ListView list = (ListView) activity.findViewById(R.id.collect_lv);

		// No user is signed in, so the tap starts the login page instead of the detail page.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginUtilsWebViewActivity.class.getName(), login.getComponent().getClassName());

		// the login page signs the user in through its JS object "android"
		LoginUtilsWebViewActivity page = Robolectric.buildActivity(LoginUtilsWebViewActivity.class, login).setup().get();
		// The login page registers an object named android on its WebView, and the shadow hands it
		// back.
		Object js = shadowOf((WebView) page.findViewById(R.id.wv_login)).getJavascriptInterface("android");
		// Found by reflection since its class is not visible here; setAccessible allows the call
		// even if that class is not public.
		Method loginSuccess = js.getClass().getMethod("loginSuccess", String.class, String.class, String.class);
		loginSuccess.setAccessible(true);
		// Passed as user id, access token and refresh token, the three strings loginSuccess takes.
		loginSuccess.invoke(js, "u10001", "tk-u10001-7f3c9a", "rt-u10001");
		// peek leaves the intent in place so the next line can take it; the wait covers the login
		// being handled on other threads.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(PM_CommodityDetActivity.class.getName(), detail.getComponent().getClassName());
		// The detail page gets the source tag, plus the bank id, bank name and goods code stored
		// with the entry.
		assertEquals("PM_CollectFragment", detail.getStringExtra("from"));
		assertEquals("B001", detail.getStringExtra("cPM_bankId"));
		assertEquals("北京", detail.getStringExtra("cPM_bankName"));
		assertEquals("G1001", detail.getStringExtra("goodsId"));
	}
}
