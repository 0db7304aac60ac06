/*
 * Exercises the main screen against the local bank server for user u10001. It covers the home and
 * product tabs, the pages that must open over https, the personal tab's name and accounts, the
 * offline personal tab, the news list and the app-update check. Each test signs in through the
 * application's session before MainActivity is built, then uses waitFor to run the main looper
 * until the server's replies are handled. Server data is changed in place through server.state()
 * before the screen asks for it.
 */
package com.draneza.eronghui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.util.UpdateUtils;
import com.draneza.eronghui.web_view.SettingWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The four tabs, filled from what the server holds for the signed-in user, and the update check. */
public class MainActivityTest extends ServerTestCase {

	/**
	 * The application's shared session bean: tests set the user here and read back what the app
	 * stored from server replies.
	 */
	private AppSession session() {
		return ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
	}

	/**
	 * The user ID and token are set before setup(), so the activity is already signed in when it
	 * is created and starts its requests.
	 */
	private MainActivity startSignedIn() {
		session().setUserId("u10001");
		session().setAccessToken("tk-u10001-7f3c9a");
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void homeAndProductTabsShowTheirPages() {
		MainActivity main = startSignedIn();
		// The home pager holds exactly two pages.
		assertEquals(2, ((ViewPager) main.findViewById(R.id.home_id_viewPager)).getAdapter().getCount());
		main.findViewById(R.id.main_tab_category).performClick();
		// The fragment is attached through the looper, so the test waits for it to become visible
		// instead of asserting at once.
		waitFor(() -> main.categoryFragment.isVisible());
		ViewPager pages = (ViewPager) main.categoryFragment.getView().findViewById(R.id.viewpager);
		// At least eight category pages are expected; ">=" keeps the test from depending on the
		// exact number.
		assertTrue(pages.getAdapter().getCount() >= 8);
		// 全部分类 -> 理财DIY
		main.findViewById(R.id.dropdown_checkbox).performClick();
		// The drop-down list opens in a PopupWindow, which is reached through the application
		// shadow's latest popup.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.LcDIY_root_ct).performClick();
		assertEquals(LcDIYShowInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Choosing the entry must both start the DIY screen and dismiss the popup.
		assertFalse(popup.isShowing());
	}

	@Test
	public void thePagesThatCarryTheSessionOpenOverHttps() {
		MainActivity main = startSignedIn();
		// 首页 -> 中银E贷
		main.findViewById(R.id.lyt_zyEd).performClick();
		Intent loan = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingWebViewActivity.class.getName(), loan.getComponent().getClassName());
		// The loan page's address travels in the "type" extra, and it must use https because that
		// page carries the session.
		assertTrue(loan.getStringExtra("type").startsWith("https://"));
		// 首页 -> 其他 -> 合作机构服务-微贷款
		OtherActivity other = Robolectric.buildActivity(OtherActivity.class).setup().get();
		((ListView) other.findViewById(R.id.fundtypeList)).performItemClick(null, 1, 0);
		// Row 1 of the other-services list must also hand on an https address.
		assertTrue(shadowOf(other).getNextStartedActivity().getStringExtra("type").startsWith("https://"));
		// 首页 -> 理财DIY
		main.findViewById(R.id.fund).performClick();
		// The DIY entry's intent is used to build the web page activity, so this check covers the
		// URL the WebView actually loaded, not just the extra.
		SettingWebViewActivity diy = Robolectric.buildActivity(SettingWebViewActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertTrue(shadowOf((WebView) diy.findViewById(R.id.wv_bind_card)).getLastLoadedUrl().startsWith("https://"));
	}

	@Test
	public void personalTabShowsTheUsersNameAndLoadsTheirCardsAndAccounts() {
		MainActivity main = startSignedIn();
		// Personal data arrives from other threads, so the card list is read only after the user
		// info is in the session.
		waitFor(() -> session().getUserInfo() != null);
		// 3 cards on the server, one of them of a card BIN the app hides
		assertEquals(2, session().getOptionList().size());
		main.findViewById(R.id.main_tab_mine).performClick();
		// The tab's views exist only once its fragment is attached, so the lookup itself has to be
		// waited for.
		waitFor(() -> main.findViewById(R.id.user_name_label) != null);
		TextView name = (TextView) main.findViewById(R.id.user_name_label);
		waitFor(() -> "张明".equals(name.getText().toString()));
		// the tab, opened after the cards came, asks for the accounts too
		waitFor(() -> session().getMetalAccount() != null);
		assertEquals("工资卡", session().getLcAccount().get("accali"));
		assertEquals("JJ00010001", session().getFundAccount().get("fnacno"));
		assertEquals("6217000010000000029", session().getMetalAccount().get("acctno"));
	}

	@Test
	public void offlineThePersonalTabStopsAfterTheFailedAvatarRequest() {
		MainActivity main = startSignedIn();
		waitFor(() -> session().getUserInfo() != null);
		// A null active network makes the app see no connection before the personal tab opens.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main.findViewById(R.id.main_tab_mine).performClick();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Runs at most 100 tasks. A request that keeps reposting itself would keep the looper
		// busy, and the idle assertion below would then fail.
		for (int i = 0; i < 100 && !looper.isIdle(); i++) {
			looper.runOneTask();
		}
		assertTrue(looper.isIdle());
	}

	@Test
	public void newsTabListsTheServersHeadlines() {
		MainActivity main = startSignedIn();
		main.findViewById(R.id.main_tab_service).performClick();
		// The fragment's view is null until the fragment is created, so the list is looked up only
		// after that.
		waitFor(() -> main.serviceFragment.getView() != null);
		ListView list = (ListView) main.serviceFragment.getView().findViewById(R.id.listview);
		waitFor(() -> texts(list).contains("银行理财产品发行量环比上升"));
	}

	@Test
	public void updateIsOfferedOnlyWhenTheServerHoldsANewerVersion() {
		MainActivity main = startSignedIn();
		// Creating the screen starts an update check; with the seeded version, the reply must not
		// bring up any dialog.
		waitFor(() -> server.calls().contains("POST getAppUpdate.php"));
		assertNull(ShadowDialog.getLatestDialog());

		// Once the server reports version 2.0 with a release note, an explicit second check must
		// show an alert whose message is that note.
		server.state().setLatestVersion("2.0", false, "新增期权交易");
		main.checkAppUpdate();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("新增期权交易", shadowOfDialog(dialog));
	}

	@Test
	public void anUpdateThatCannotBeDownloadedSaysSo() {
		MainActivity main = startSignedIn();
		server.state().setLatestVersion("2.0", false, "新增期权交易");
		main.checkAppUpdate();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// External storage is mounted so that the failure comes from the stopped server and not
		// from missing storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server.stop(); // the download is cut off by the network
		// The negative button of this update dialog starts the download.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The failure is reported as "下载失败" (download failed) in the latest alert.
		waitFor(() -> "下载失败".equals(shadowOfDialog(ShadowAlertDialog.getLatestAlertDialog())));
	}

	@Test
	public void anOlderReleaseWithMorePartsIsNotOffered() {
		// the app is 1.0; the server's latest release is the older 0.9.9
		server.state().setLatestVersion("0.9.9", false, "旧版本");
		startSignedIn();
		// Waiting on UpdateUtils.latestVersion proves the reply was handled before the no-dialog
		// check. The reply's 0.9.9 has three parts against the app's "1.0", yet it is lower, so
		// nothing is offered.
		waitFor(() -> "0.9.9".equals(UpdateUtils.latestVersion));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Returns the message text of the given dialog, read through its Robolectric shadow.
	 */
	private static String shadowOfDialog(AlertDialog dialog) {
		return org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
	}
}
