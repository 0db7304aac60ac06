/*
 * Handles swipe-list events for MsgListActivity. Tapping a row's front view opens
 * MsgDetailActivity with that row's PushMessage. A dismiss deletes the dismissed messages through
 * MessageDao and reloads the list. Starting to open a row, or tapping a back view, closes the rows
 * already open. The other callbacks only log.
 */
package com.draneza.eronghui.pushmessage.activity;

import android.content.Intent;

import com.draneza.eronghui.pushmessage.storage.MessageDao;
import com.draneza.eronghui.pushmessage.view.SwipeDelList.BaseSwipeListener;
import com.draneza.eronghui.pushmessage.view.SwipeDelList.SwipeListView;
import com.draneza.gopushlibrary.bean.PushMessage;
import com.draneza.gopushlibrary.utils.Logger;

class MsgSwipeListener extends BaseSwipeListener {
	final MsgListActivity activity;

	MsgSwipeListener(MsgListActivity msgListActivity) {
		super();
		activity = msgListActivity;
	}

	@Override
	public void onListChanged() {
		Logger.i("saf", "onListChanged");

	}

	/**
	 * 点击了消息体 跳转到消息详情页
	 */
	@Override
	public void onClickFrontView(int position) {
		super.onClickFrontView(position);
		// Open rows are closed before the detail screen starts, so none is left open behind it.
		activity.swipeListView.closeOpenedItems();

		Intent intent = new Intent(activity, MsgDetailActivity.class);
		// The message is taken from the list's own adapter at the callback's position and passed
		// whole under the "msg" key.
		intent.putExtra("msg", (PushMessage) activity.swipeListView.getAdapter().getItem(position)); 
		activity.startActivity(intent);

		Logger.i("saf", "onClickFrontView");
	}

	@Override
	public void onLastListItem() {
		Logger.i("saf", "onLastListItem");
	}

	@Override
	public void onFirstListItem() {
		Logger.i("saf", "onFirstListItem");
	}

	@Override
	public int onChangeSwipeMode(int position) {
		Logger.i("saf", "onChangeSwipeMode");

		// Every row keeps the default swipe mode.
		return SwipeListView.SWIPE_MODE_DEFAULT;
	}

	@Override
	public void onStartOpen(int position, int action, boolean right) {
		// Rows already open are closed as soon as another row starts opening.
		activity.swipeListView.closeOpenedItems();
		Logger.i("saf", "onStartOpen");
	}

	@Override
	public void onStartClose(int position, boolean right) {
		Logger.i("saf", "onStartClose");

	}

	@Override
	public void onOpened(int position, boolean toRight) {
		Logger.i("saf", "onOpened");

	}

	@Override
	public void onClosed(int position, boolean fromRight) {
		Logger.i("saf", "onClosed");

	}

	@Override
	public void onChoiceChanged(int position, boolean selected) {
		Logger.i("saf", "onChoiceChanged");

	}

	@Override
	public void onChoiceStarted() {
		Logger.i("saf", "onChoiceStarted");

	}

	@Override
	public void onChoiceEnded() {
		Logger.i("saf", "onChoiceEnded");

	}

	@Override
	public void onMove(int position, float x) {
		Logger.i("saf", "onMove");

	}

	/**
	 * 删除消息
	 */
	@Override
	public void onDismiss(int[] dismissPositions) {
		super.onDismiss(dismissPositions);
		// Positions are looked up in the adapter's items before refreshLocalMessages replaces
		// them. The loop only deletes from storage, so every index still refers to the list as it
		// was shown. For example, dismissing [2] deletes the mid of getItems().get(2).
		for (int i : dismissPositions) {
			PushMessage pushMessage = activity.messageAdapter.getItems().get(i);
			MessageDao dao = new MessageDao(activity);
			// The stored message is matched by mid written as its decimal string.
			dao.deleteByMid(String.valueOf(pushMessage.mid));
		}
		// 重新更新列表
		activity.refreshLocalMessages();
		// Any row still open is closed after the reload.
		activity.swipeListView.closeOpenedItems();
		Logger.i("saf", "onDismiss");
	}

	@Override
	public void onClickBackView(int position) {
		activity.swipeListView.closeOpenedItems();
		Logger.i("saf", "onClickBackView");
	}
}
