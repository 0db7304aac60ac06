/*
 * Bottom toolbar click handler that passes the click straight to
 * SM_CollectActivity.applySelectAll, with no state or checks of its own.
 */
package com.draneza.eronghui.secondmarket.activity;

import android.view.View;

/**
 * 底部工具条按钮事件：执行全选处理
 */
class CollectDeleteModeListener implements View.OnClickListener {
	
	/**
	 * 外层类对象
	 */
	final SM_CollectActivity activity;
	
	/**
	 * 构造函数
	 * 
	 * @param activity 外层类对象
	 */
	CollectDeleteModeListener(SM_CollectActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 执行全选处理
	 * 
	 * @param v 被点击的按钮
	 */
	@Override
	public void onClick(View v) {
		activity.applySelectAll();
	}

}
