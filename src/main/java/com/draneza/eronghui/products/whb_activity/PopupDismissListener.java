/*
 * Runs when the menu popup closes and undoes its visual state on WHBProductDetailsActivity. The
 * window alpha goes back to fully opaque, and the title's right-hand drawable is reset to the down
 * arrow.
 */
package com.draneza.eronghui.products.whb_activity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.draneza.eronghui.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final WHBProductDetailsActivity activity;

    PopupDismissListener(WHBProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // 恢复透明度
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);

        // 恢复箭头
        Resources res = activity.getResources();
        Drawable imageOfArrowDown = res.getDrawable(R.drawable.icon_arrowdown_white);
        // The bounds are two pixels under the drawable's minimum size on each axis, so a 24x24
        // icon is drawn at 22x22.
        imageOfArrowDown.setBounds(0, 0, imageOfArrowDown.getMinimumWidth() - 2, imageOfArrowDown.getMinimumHeight() - 2);
        activity.titleView.setCompoundDrawables(null, null, imageOfArrowDown, null);
    }
}
