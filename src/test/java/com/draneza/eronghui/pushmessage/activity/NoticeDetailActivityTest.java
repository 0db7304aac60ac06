/*
 * Runs the notice detail screen against the server from ServerTestCase in three cases: a notice
 * that loads with text and an attachment, an id the server does not hold, and a server that is
 * down until the user retries. Each test starts the activity with the extras the notice list
 * passes. It then waits for a view to change before asserting, because the content arrives after
 * setup has returned.
 */
package com.draneza.eronghui.pushmessage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NoticeDetailActivityTest extends ServerTestCase {

	/** As a tap in the notice list (MsgItemClickListener) opens it. */
	private static NoticeDetailActivity open(String id, String name, String date) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class)
				.putExtra("id", id).putExtra("name", name).putExtra("date", date);
		// setup() takes the activity through create, start and resume, so the load request is
		// already under way when this returns.
		return Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup().get();
	}

	@Test
	public void noticeShowsItsTextAndOpensItsAttachment() {
		NoticeDetailActivity activity = open("1002", "理财产品收益率调整公告", "2015-06-03 09:00:00");
		// Non-empty content is the sign that the response has been applied. The title and date
		// checked below come from the extras, not from the server.
		waitFor(() -> activity.contentView.getText().length() > 0);

		assertEquals("理财产品收益率调整公告", activity.titleText.getText().toString());
		assertEquals("2015-06-03 09:00:00", activity.dateText.getText().toString());
		assertTrue(activity.contentView.getText().toString().contains("部分理财产品预期年化收益率调整"));
		assertEquals("附件：收益率调整表", activity.attachmentText.getText().toString());

		// The click does not download anything; it starts a view intent, which the shadow records
		// instead of launching.
		activity.attachmentText.performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The link is built on the server's base address, so it follows whatever port the server
		// is running on.
		assertEquals(server.getBase() + "/FM/files/rate_table_1002.png", view.getDataString());
	}

	@Test
	public void aNoticeTheBankNoLongerHoldsShowsTheEmptyView() {
		// The server's data has no notice 1999, so the load ends in the empty view and no content
		// text is ever set.
		NoticeDetailActivity activity = open("1999", "已撤下的公告", "2015-01-01 00:00:00");
		View empty = activity.findViewById(R.id.empty_view);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(0, activity.contentView.getText().length());
	}

	@Test
	public void anUnreachableServerShowsTheErrorViewAndATapTriesAgain() throws Exception {
		// The port is kept so the server can come back on the same address the activity already
		// sends its requests to.
		int port = server.getPort();
		server.stop();
		NoticeDetailActivity activity = open("1003", "谨防电信诈骗提示", "2015-05-28 10:30:00");
		View error = activity.findViewById(R.id.error_view);
		waitFor(() -> error.getVisibility() == View.VISIBLE);

		// The restart has to come before the tap, so that the retry succeeds and the error view is
		// hidden again.
		server.start(port);
		error.performClick();
		waitFor(() -> activity.contentView.getText().length() > 0);
		assertEquals(View.GONE, error.getVisibility());
		assertTrue(activity.contentView.getText().toString().contains("请提高警惕"));
	}
}
