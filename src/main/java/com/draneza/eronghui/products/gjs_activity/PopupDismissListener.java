/*
 * Runs when the details page's menu popup closes: the window returns to full opacity and the
 * title's right-hand arrow icon is replaced.
 */
package com.draneza.eronghui.products.gjs_activity;

import android.graphics.drawable.Drawable;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.draneza.eronghui.R;

/**
 * 弹窗关闭监听器。
 */

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final GjsProductDetailsActivity activity;

	PopupDismissListener(GjsProductDetailsActivity activity) {
		this.activity = activity;
	}

	/**
	 * 关闭下拉menu，恢复窗口透明度，重设标题右侧的三角形图标
	 */
	@Override
	public void onDismiss() {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1f;
		activity.getWindow().setAttributes(lp);

		Drawable drawable = activity.getResources().getDrawable(
				R.drawable.jiao);
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set first;
		// here each side is 2 pixels under the minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth() - 2,
				drawable.getMinimumHeight() - 2);
		activity.titleView.setCompoundDrawables(null, null, drawable, null);
	}
}
