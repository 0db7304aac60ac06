/*
 * Checks the web screen's modes, chosen by the intent's "type" extra: a news story, the dialer and
 * a product leaflet. openStory builds the intent the comment on it describes. The story mode asks
 * the server for the story by ID and loads the page URL from the reply. Both the JavaScript bridge
 * and tel: links open the dialer rather than placing a call. In leaflet mode the screen hands a
 * PDF URL to an outside viewer and finishes. An unknown story shows the server's message and
 * leaves the page unloaded and sharing hidden.
 */
package com.draneza.eronghui.web_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingWebViewActivityTest extends ServerTestCase {

	/** As the news list (NewsItemClickListener) opens a story. */
	private static SettingWebViewActivity openStory(String id, String headline) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingWebViewActivity.class)
				.putExtra("ID", id).putExtra("ht", headline).putExtra("type", "Information");
		return Robolectric.buildActivity(SettingWebViewActivity.class, intent).setup().get();
	}

	@Test
	public void newsStoryLoadsThePageTheServerNamesAndOffersSharing() {
		SettingWebViewActivity activity = openStory("N20150603", "人民币对美元中间价上调");
		View share = activity.findViewById(R.id.btn_share);
		// The share button turns visible only after the story reply, so it marks the end of
		// loading.
		waitFor(() -> share.getVisibility() == View.VISIBLE);

		assertEquals("资讯详情", activity.titleView.getText().toString());
		assertEquals("http://203.0.113.10/FM/rd/story/story_N20150603.html",
				shadowOf(activity.webView).getLastLoadedUrl());
		assertEquals("人民币对美元中间价上调", activity.shareContent);
		// calls() records server requests. Exactly one POST to retrieveStory_rd.do shows the page
		// came from that reply alone.
		assertEquals("[POST retrieveStory_rd.do]", calls().toString());
	}

	@Test
	public void thePagesOpenTheDialerAndPlaceNoCall() {
		SettingWebViewActivity activity = openStory("N20150603", "人民币对美元中间价上调");
		((SettingJsBridge) shadowOf(activity.webView).getJavascriptInterface("nativeApp")).dial("95566");

		// The bridge's dial starts ACTION_DIAL with a tel: URI, which opens the dialer and places
		// no call itself.
		Intent dialer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dialer.getAction());
		assertEquals("tel:95566", dialer.getDataString());
		// a tel: link, here and on the 收藏夹 page
		shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, "tel:95566");
		assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
		// WebViewActivity, built without extras, handles tel: links the same way.
		WebViewActivity favourites = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		shadowOf(favourites.webView).getWebViewClient().shouldOverrideUrlLoading(favourites.webView, "tel:55500");
		assertEquals(Intent.ACTION_DIAL, shadowOf(favourites).getNextStartedActivity().getAction());
	}

	@Test
	public void lcProductLeafletIsHandedToTheBrowser() throws Exception {
		// Leaflet mode needs a logged-in session holding an LC account.
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		session.setLcAccount(new HashMap<String, Object>(Map.of("accali", "工资卡", "accno", "6217000010000000011")));
		// as the LC order form's 《理财产品说明书》 opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingWebViewActivity.class)
				.putExtra("type", "LC_CPSMS").putExtra("proId", "AMRL0001");
		SettingWebViewActivity activity = Robolectric.buildActivity(SettingWebViewActivity.class, intent).setup().get();
		// The screen finishes itself once the leaflet URL has been handed off.
		waitFor(activity::isFinishing);

		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The URL is the server base plus a path ending in the product id, for example
		// AMRL0001.pdf.
		assertEquals(server.getBase() + "/FM/cftproduct/leaflet/AMRL0001.pdf", browser.getDataString());
		// The URL is fetched directly with no proxy, to confirm the server really serves it as
		// application/pdf.
		HttpURLConnection leaflet = (HttpURLConnection) new URL(browser.getDataString()).openConnection(Proxy.NO_PROXY);
		assertEquals("application/pdf", leaflet.getContentType());
	}

	@Test
	public void unknownStoryShowsTheServersMessageAndLoadsNothing() {
		SettingWebViewActivity activity = openStory("N19990101", "旧闻");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("资讯不存在", shadowOf(dialog).getMessage().toString());
		// No loaded URL means the error reply stopped the page from loading.
		assertNull(shadowOf(activity.webView).getLastLoadedUrl());
		assertEquals(View.GONE, activity.findViewById(R.id.btn_share).getVisibility());
	}
}
