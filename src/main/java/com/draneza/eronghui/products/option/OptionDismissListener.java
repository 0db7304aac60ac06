/*
 * Restores full window opacity when the sort popup closes and unchecks the sort check box that
 * toggleSortPopup last stored, so the button stays in step with the popup.
 */
package com.draneza.eronghui.products.option;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * @Description: 排序 PopupWindow 关闭事件
 */

 class OptionDismissListener implements PopupWindow.OnDismissListener {
	final OptionListFragment fragment;

	OptionDismissListener(OptionListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams params = fragment.getActivity().getWindow().getAttributes();
		// 去掉背景变灰
		params.alpha = 1f;
		fragment.getActivity().getWindow().setAttributes(params);
		/** 同步状态 */
		fragment.sortCheckBox.setChecked(false);
	}
}
