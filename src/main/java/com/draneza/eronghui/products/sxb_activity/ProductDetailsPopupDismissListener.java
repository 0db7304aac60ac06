/*
 * Puts the product details screen back to normal after its popup closes.
 */
package com.draneza.eronghui.products.sxb_activity;

import android.graphics.drawable.Drawable;
import android.view.WindowManager;

import com.draneza.eronghui.R;

class ProductDetailsPopupDismissListener
    implements android.widget.PopupWindow.OnDismissListener
{

    /**
     * Undoes the popup's dimming by resetting window alpha to 1.0, then resets the right-hand
     * drawable of the title.
     */
    public void onDismiss()
    {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = 1.0F;
        // Changes to the attributes object take effect only once they are passed back through
        // setAttributes.
        activity.getWindow().setAttributes(attributes);

        Drawable drawableRight = activity.getResources().getDrawable(R.drawable.img_down);
        // setCompoundDrawables draws nothing unless bounds are set; here each side is two pixels
        // under the minimum size, so 24x24 becomes 22x22.
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth() - 2, drawableRight.getMinimumHeight() - 2);
        activity.title.setCompoundDrawables(null, null, drawableRight, null);
    }

    final SxbProductDetailsActivity activity;

    ProductDetailsPopupDismissListener(SxbProductDetailsActivity activity)
    {
        this.activity = activity;
    }
}
