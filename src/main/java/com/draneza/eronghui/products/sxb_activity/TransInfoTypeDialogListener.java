/*
 * Applies a close-mode choice: it shows the mode's label, sets pcId, replaces the order type list
 * and adjusts the form. Modes 0 and 1 keep the price, exchange and options sections, while mode 2
 * swaps them for the uncovered and trade-range sections.
 */
package com.draneza.eronghui.products.sxb_activity;

import android.content.DialogInterface;
import android.view.View;

class TransInfoTypeDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialog, int which)
    {
        activity.closeModeText.setText(activity.closeModeOptions[which]);
        // Resets visibility first (8 is GONE, 0 is VISIBLE) so each choice starts from the same
        // layout; mode 2 overrides it further down.
        activity.uncoveredLayout.setVisibility(8);
        activity.tradeRangeLayout.setVisibility(8);
        activity.priceLayout.setVisibility(0);
        activity.exchangeLayout.setVisibility(0);
        activity.optionsLayout.setVisibility(0);
        switch(which)
        {
        case 0: 
            activity.orderTypeOptions = (new String[] {
                "\u5E02\u4EF7\u5373\u65F6", "\u9650\u4EF7\u5373\u65F6", "\u83B7\u5229\u59D4\u6258", "\u6B62\u635F\u59D4\u6258", "\u4E8C\u9009\u4E00\u59D4\u6258", "\u8FFD\u52A0\u59D4\u6258", "\u8FDE\u73AF\u59D4\u6258"
            });
            activity.pcId = "Y";
            // the eighth order type is not offered here, fall back to the first
            if(activity.orderTypeIndex == 7)
                activity.orderTypeIndex = 0;
            activity.orderTypeText.setText(activity.orderTypeOptions[activity.orderTypeIndex]);
            activity.refreshViewByOrderType(activity.orderTypeIndex);
            break;

        // Eight options cover every index from 0 to 7, so orderTypeIndex is kept, and the label
        // and form are not refreshed here.
        case 1: 
            activity.pcId = "N";
            activity.orderTypeOptions = (new String[] {
                "\u5E02\u4EF7\u5373\u65F6", "\u9650\u4EF7\u5373\u65F6", "\u83B7\u5229\u59D4\u6258", "\u6B62\u635F\u59D4\u6258", "\u4E8C\u9009\u4E00\u59D4\u6258", "\u8FFD\u52A0\u59D4\u6258", "\u8FDE\u73AF\u59D4\u6258", "\u8FFD\u51FB\u6B62\u635F"
            });
            break;

        case 2: 
            activity.pcId = "N";
            activity.orderTypeOptions = (new String[] {
                "\u5E02\u4EF7\u5373\u65F6", "\u9650\u4EF7\u5373\u65F6"
            });
            // Only indexes 0 and 1 exist in this two-item list, so any other index, such as 4, is
            // reset to 0. Index 0 also shows submitButton, and index 1 hides confirmButton.
            if(activity.orderTypeIndex == 0)
                activity.submitButton.setVisibility(View.VISIBLE);
            else
            if(activity.orderTypeIndex == 1)
                activity.confirmButton.setVisibility(View.GONE);
            else
                activity.orderTypeIndex = 0;
            activity.orderTypeText.setText(activity.orderTypeOptions[activity.orderTypeIndex]);
            activity.refreshViewByOrderType(activity.orderTypeIndex);
            // These calls run after refreshViewByOrderType, so they override any visibility it set
            // for the same layouts.
            activity.uncoveredLayout.setVisibility(View.VISIBLE);
            activity.tradeRangeLayout.setVisibility(View.VISIBLE);
            activity.priceLayout.setVisibility(View.GONE);
            activity.exchangeLayout.setVisibility(View.GONE);
            activity.optionsLayout.setVisibility(View.GONE);
            break;
        // Any other index changes only the label and the reset layout.
        default:
            break;
        }
    }

    final SxbTransInfoActivity activity;

    TransInfoTypeDialogListener(SxbTransInfoActivity activity)
    {
        this.activity = activity;
    }
}
