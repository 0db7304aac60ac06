package com.draneza.eronghui.pushmessage.view.SwipeDelList;

/**
 * SwipeListView 的回调，默认全部什么也不做；只覆盖需要的方法。
 */
public abstract class BaseSwipeListener {

	/** 某行已滑开 */
	public void onOpened(int position, boolean toRight) {
	}

	/** 某行已合上 */
	public void onClosed(int position, boolean fromRight) {
	}

	/** 适配器数据变化 */
	public void onListChanged() {
	}

	/** 正在滑动某行，x 为前景的水平位移 */
	public void onMove(int position, float x) {
	}

	/** 开始滑开某行 */
	public void onStartOpen(int position, int action, boolean right) {
	}

	/** 开始合上某行 */
	public void onStartClose(int position, boolean right) {
	}

	/** 点击了某行的前景 */
	public void onClickFrontView(int position) {
	}

	/** 点击了某行滑开后露出的背景 */
	public void onClickBackView(int position) {
	}

	/** 这些行被删除 */
	public void onDismiss(int[] reverseSortedPositions) {
	}

	/** 返回该行的滑动方式，-1 表示用列表的设置 */
	public int onChangeSwipeMode(int position) {
		return SwipeListView.SWIPE_MODE_DEFAULT;
	}

	public void onChoiceChanged(int position, boolean selected) {
	}

	public void onChoiceStarted() {
	}

	public void onChoiceEnded() {
	}

	/** 滚动到第一行 */
	public void onFirstListItem() {
	}

	/** 滚动到最后一行 */
	public void onLastListItem() {
	}
}
