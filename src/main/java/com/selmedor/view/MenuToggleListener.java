/*
 * Toggle for the menu's option buttons: each tap flips isOpen, swaps the toggle's icon and sets
 * all four options to GONE or VISIBLE.
 */
package com.selmedor.view;

import android.view.View;
import android.widget.ImageView;

import com.selmedor.util.ResourceUtil;

class MenuToggleListener implements View.OnClickListener {
    final ChartsMenuView menu;

    MenuToggleListener(ChartsMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        // 点击展开菜单的事件处理
        if (menu.isOpen) {
            // Closing shows the more icon, or its asset fallback, and hides every option.
            menu.isOpen = false;
            if (menu.moreButton != null) {
                menu.ivShow.setImageDrawable(menu.moreButton);
            } else {
                menu.ivShow.setImageBitmap(ResourceUtil.getBitmap(menu.context, "ic_more_button.png"));
            }
            for (ImageView iv : menu.ivList) {
                iv.setVisibility(View.GONE);
            }
        } else {
            // Opening shows the fold icon, or ic_fold_button.png when no fold drawable was styled,
            // and reveals every option.
            menu.isOpen = true;
            if (menu.foldButton != null) {
                menu.ivShow.setImageDrawable(menu.foldButton);
            } else {
                menu.ivShow.setImageBitmap(ResourceUtil.getBitmap(menu.context, "ic_fold_button.png"));
            }
            for (ImageView iv : menu.ivList) {
                iv.setVisibility(View.VISIBLE);
            }
        }
    }
}
