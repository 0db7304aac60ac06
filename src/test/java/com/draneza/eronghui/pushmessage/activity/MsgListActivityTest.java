/*
 * Tests the message centre's two lists: bank notices fetched from the fake server, and push
 * messages kept for the signed-in user in the local MessageDao store. stored writes messages into
 * the store before the list opens. openMessageTab marks u10001 as the logged-in user and switches
 * to the message tab. push hands a message to a freshly created push service while the list is
 * open. After each tap or delivery the main looper is idled, so posted UI work has run before the
 * checks.
 */
package com.draneza.eronghui.pushmessage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draneza.commons.view.XListView;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.activity.MainActivity;
import com.draneza.eronghui.pushmessage.storage.MessageDao;
import com.draneza.gopushlibrary.bean.PushMessage;
import com.draneza.gopushlibrary.service.GoPushService;
import com.draneza.gopushlibrary.utils.XmlDB;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MsgListActivityTest extends ServerTestCase {

	private static final long T1 = 1433900000000L; // 2015-06-10
	private static final long T2 = 1434000000000L; // 2015-06-11

	/** A message as GoPush delivers it, stored for u10001 as MyReceiver stores it. */
	private static PushMessage stored(long millis, String text) {
		PushMessage m = new PushMessage();
		// mid carries the time as millis × 10000 plus a small suffix, so T2 gives T2 × 10000 + 1;
		// newer messages get larger mids, and the detail screen's time check expects T2 back from
		// such a message.
		m.mid = millis * 10000 + 1;
		// The text is spliced into the JSON unescaped, so it must not contain a quote or a
		// backslash.
		m.msg = "{\"msg\":\"" + text + "\"}";
		m.userId = "u10001";
		new MessageDao(RuntimeEnvironment.getApplication()).insert(m);
		return m;
	}

	private static MsgListActivity openMessageTab() {
		// The message tab lists messages for the user saved under AppBean.loginUserKey, so that
		// user is saved before the activity is built.
		XmlDB.getInstance(RuntimeEnvironment.getApplication()).saveKey(AppBean.loginUserKey, "u10001");
		MsgListActivity activity = Robolectric.buildActivity(MsgListActivity.class).setup().get();
		activity.findViewById(R.id.tv_message_tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** A message for u10001 reaching the running push service while the list is open. */
	private static void push(String text) {
		MainActivity.isForeground = false; // the home screen is paused under the list
		PushMessage pushed = new PushMessage();
		// Its mid places the push at T2, newer than any message stored at T1.
		pushed.mid = T2 * 10000 + 7;
		pushed.msg = "{\"msg\":\"" + text + "\"}";
		pushed.userId = "u10001";
		// what the push client hands the running push service
		Robolectric.buildService(GoPushService.class).create().get().onOnlineMessage(pushed);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the list's "more" footer. */
	private static void tapMore(XListView list) {
		// The footer holding the more control is the adapter's last item, and the click goes to
		// its first child.
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String rowText(ListView list, int position) {
		// Indexes laid-out child views, which match list positions only while the list is scrolled
		// to the top.
		return ((TextView) list.getChildAt(position).findViewById(R.id.message_description)).getText().toString();
	}

	@Test
	public void noticeListShowsTheBanksNoticesNewestFirstAndOpensOne() {
		MsgListActivity activity = Robolectric.buildActivity(MsgListActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.xlv_notice_list);
		// The wait is only a readiness check: the count includes the list's own footer row, so it
		// must pass 2 before notices have certainly arrived.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);

		assertEquals(3, activity.items.size());
		assertEquals("系统升级维护公告", activity.items.get(0).get("name"));
		// Only the initial load has called the server at this point.
		assertEquals("[POST systemNoticeList]", calls().toString());

		list.performItemClick(null, 2, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NoticeDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1002", next.getStringExtra("id"));
		assertEquals("理财产品收益率调整公告", next.getStringExtra("name"));
		assertEquals("2015-06-03 09:00:00", next.getStringExtra("date"));
	}

	@Test
	public void noticesComeTwentyAPageAndPullToRefreshStartsAgain() {
		// 22 extra notices join the 3 seeded ones, 25 in all, so a first page of 20 leaves 5 for
		// the second.
		for (int i = 1; i <= 22; i++) {
			JSONObject n = new JSONObject();
			n.put("id", "2" + String.format("%03d", i));
			n.put("applicationId", "F");
			n.put("name", "公告" + i);
			n.put("publishedDate", String.format("2015-04-%02d 10:00:00", i));
			server.state().notices.add(n);
		}
		MsgListActivity activity = Robolectric.buildActivity(MsgListActivity.class).setup().get();
		XListView list = (XListView) activity.findViewById(R.id.xlv_notice_list);
		waitFor(() -> activity.items.size() == 20);

		tapMore(list);
		waitFor(() -> activity.items.size() == 25);
		// Notices run newest first, and 公告1 has the earliest date, so it comes last at index 24.
		assertEquals("公告1", activity.items.get(24).get("name"));
		tapMore(list); // the second page was short: nothing more to ask for
		assertEquals(View.GONE, activity.findViewById(R.id.view_loading).getVisibility());

		list.startRefresh();
		// Refreshing drops the second page and reloads only the first 20.
		waitFor(() -> activity.items.size() == 20);
		assertEquals("系统升级维护公告", activity.items.get(0).get("name"));
		// Three requests were made: the first page, the second page and the refresh; the tap after
		// the short page made none.
		assertEquals(3, calls().size());
	}

	@Test
	public void aFailedRefreshLeavesTheListWithoutTheSpinner() {
		MsgListActivity activity = Robolectric.buildActivity(MsgListActivity.class).setup().get();
		XListView list = (XListView) activity.findViewById(R.id.xlv_notice_list);
		waitFor(() -> activity.items.size() == 3);

		// With the server stopped, the refresh request fails.
		server.stop();
		list.startRefresh();
		waitFor(() -> "刷新失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, activity.findViewById(R.id.view_loading).getVisibility());
		// The failed refresh keeps the 3 notices already shown.
		assertEquals(3, activity.items.size());
	}

	@Test
	public void anApplicationWithoutNoticesSaysSo() {
		server.state().notices.clear();
		MsgListActivity activity = Robolectric.buildActivity(MsgListActivity.class).setup().get();
		View empty = activity.findViewById(R.id.view_empty);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals("暂无公告", ((TextView) empty.findViewById(R.id.tv_hint_info)).getText().toString());
		assertTrue(activity.items.isEmpty());
	}

	@Test
	public void messageTabListsTheUsersPushesNewestFirstWithUnreadMarks() {
		stored(T1, "您的理财产品已到期");
		stored(T2, "基金申购成功");
		PushMessage read = stored(T2 - 1000, "已读消息");
		// The flag is set on the object and then written back through update, so the store holds
		// the message as read.
		read.isRead = "1";
		new MessageDao(RuntimeEnvironment.getApplication()).update(read);

		MsgListActivity activity = openMessageTab();
		ListView list = activity.swipeListView;

		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_message_layout).getVisibility());
		assertEquals(3, list.getAdapter().getCount());
		// Rows run newest first: T2, then T2 − 1000 ms, then T1 in the third row, which is not
		// checked.
		assertEquals("基金申购成功", rowText(list, 0));
		assertEquals("已读消息", rowText(list, 1));
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.unread_icon).getVisibility());
		// A read row hides its mark as INVISIBLE rather than GONE, so the row keeps the mark's
		// space.
		assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.unread_icon).getVisibility());
	}

	@Test
	public void tappingAMessageOpensItAndMarksItRead() {
		PushMessage message = stored(T2, "基金申购成功");
		MsgListActivity activity = openMessageTab();
		ListView list = activity.swipeListView;
		View row = list.getChildAt(0);
		// The tap is sent as real touch events at the row's centre instead of performItemClick, so
		// the swipe list's own touch handling decides that it is a click; the up event follows 40
		// ms later at the same spot.
		float x = row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MsgDetailActivity.class.getName(), next.getComponent().getClassName());
		MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, next).setup().get();
		assertEquals("基金申购成功", detail.contentView.getText().toString());
		// The expected time is T2 formatted in the same pattern, so the detail screen must recover
		// the message's time.
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日  HH:mm").format(new Date(T2)), detail.timeView.getText().toString());
		// Opening the detail leaves no unread message for the user.
		assertEquals(0, new MessageDao(detail).countUnread("u10001"));
		assertEquals("1", new MessageDao(detail).queryByMid(message.mid).get(0).isRead);
	}

	@Test
	public void deletingAMessageRemovesItFromTheListAndTheStore() {
		stored(T1, "您的理财产品已到期");
		stored(T2, "基金申购成功");
		MsgListActivity activity = openMessageTab();

		// Row 0 is the newest message, the one at T2; deleting it leaves the message at T1.
		activity.swipeListView.getChildAt(0).findViewById(R.id.delete_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, activity.swipeListView.getAdapter().getCount());
		assertEquals("您的理财产品已到期", rowText(activity.swipeListView, 0));
		// The message is gone from the store as well as from the adapter.
		assertEquals(1, new MessageDao(activity).queryByUserId("u10001").size());
	}

	@Test
	public void theOpenMessageListShowsAPushAsItArrives() {
		stored(T1, "您的理财产品已到期");
		MsgListActivity activity = openMessageTab();
		push("基金申购成功");

		assertEquals(2, activity.swipeListView.getAdapter().getCount());
		assertEquals("基金申购成功", rowText(activity.swipeListView, 0));
	}

	@Test
	public void theFirstPushShowsInAnEmptyMessageList() {
		MsgListActivity activity = openMessageTab();
		// The empty view shows while the store holds no message for the user.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.view_message_empty).getVisibility());
		push("基金申购成功");

		assertEquals(View.GONE, activity.findViewById(R.id.view_message_empty).getVisibility());
		assertEquals("基金申购成功", rowText(activity.swipeListView, 0));
	}
}
