package com.draneza.eronghui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.draneza.eronghui.activity.SearchActivity;
import com.draneza.eronghui.collect_products.status.CollectionDao;
import com.draneza.stubs.server.BankServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the stand-in bank server for each test and points the app's requests at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

	protected BankServer server;

	@Before
	public void startServer() throws Exception {
		// CollectionDao keeps its database in a static field: one app per process, but a new app
		// (and data dir) per test.
		Field dbUtils = CollectionDao.class.getDeclaredField("dbUtils");
		dbUtils.setAccessible(true);
		dbUtils.set(null, null);
		server = new BankServer();
		server.start(0);
		System.setProperty("api.server", server.getBase());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * The services this test's screens called. Quote pages opened by earlier tests keep polling
	 * (nothing destroys them between tests), so their quote requests are left out.
	 */
	protected List<String> calls() {
		List<String> calls = new ArrayList<String>(server.calls());
		calls.removeAll(POLLED);
		return calls;
	}

	private static final List<String> POLLED = Arrays.asList("POST queryBCard", "POST queryForexBCard",
			"POST queryMultipleQuotation_tw", "POST queryXpadoOptionInfoList_op");

	/** Runs the main looper until the condition holds: replies and timers come from other threads. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** Whether the app called the service over https: the addresses it requests and answers are logged. */
	protected static boolean calledOverHttps(String service) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.matches("(URL[:：]|Response：--url:)https://.*/" + service)) {
				return true;
			}
		}
		return false;
	}

	/** The texts a person sees under the view: visible TextViews, list rows included. */
	protected static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** Searches from the home page's search box and taps the first result: the screen it starts. */
	protected static Intent openFirstSearchResult(String text) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", "all");
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		EditText searchEdit = (EditText) search.findViewById(R.id.searchEdit);
		searchEdit.setText(text);
		searchEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ListView list = (ListView) search.findViewById(R.id.productList);
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		list.performItemClick(null, 1, 0);
		return shadowOf(search).getNextStartedActivity();
	}

	/** The "userinfo" preferences LoadingActivity reads: a user who has opened the app before. */
	protected static void storeUser(String userId, String token) {
		SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
				.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
		editor.putBoolean("first", false);
		if (userId != null) {
			editor.putString("userid", userId).putString("token", token);
		}
		editor.commit();
	}
}
