/*
 * Bottom toolbar click handler that passes the click straight to
 * SM_CollectActivity.deleteSelected, with no state or checks of its own.
 */
package com.draneza.eronghui.secondmarket.activity;

import android.view.View;

/**
 * 底部工具条按钮事件：删除选中项目
 */
class CollectRefreshListener implements View.OnClickListener {

	/**
	 * 外层类对象
	 */
	final SM_CollectActivity activity;

	/**
	 * 构造函数
	 *
	 * @param activity 外层类对象
	 */
	CollectRefreshListener(SM_CollectActivity activity) {
		this.activity = activity;
	}

	/**
	 * 删除选中项
	 * 
	 * @param v 被点击的按钮
	 */
	@Override
	public void onClick(View v) {
		activity.deleteSelected();
	}

}
