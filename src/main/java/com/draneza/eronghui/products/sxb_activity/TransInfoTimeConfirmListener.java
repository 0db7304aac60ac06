package com.draneza.eronghui.products.sxb_activity;

import android.content.DialogInterface;

import com.draneza.commons.util.DateUtil;
import com.draneza.commons.widget.time.DateTimePicker;

import java.text.ParseException;

class TransInfoTimeConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    /**
     * Accepts the picked time only if DateUtil.isWithinSevenDays passes against currentTime.
     * Otherwise it shows a message. In both that case and on a ParseException, dateText is left
     * unchanged.
     */
    public void onClick(DialogInterface dialog, int which)
    {
        try
        {
            if(DateUtil.isWithinSevenDays(timePicker.getSelectedDate(), activity.currentTime, activity.sdf))
                activity.dateText.setText(timePicker.getSelectedDate());
            else
                activity.showToast("\u59D4\u6258\u622A\u6B62\u65F6\u523B\u8981\u5927\u4E8E\u6216\u7B49\u4E8E\u5F53\u524D\u65F6\u95F430\u5206\u949F\uFF0C\u5C0F\u4E8E\u6216\u7B49\u4E8E\u5F53\u524D\u65F6\u95F47\u5929\u3002");
        }
        catch(ParseException e1)
        {
            e1.printStackTrace();
        }
    }

    private final DateTimePicker timePicker;
    final SxbTransInfoActivity activity;

    TransInfoTimeConfirmListener(SxbTransInfoActivity activity, DateTimePicker dateTimePicker)
    {
        this.activity = activity;
        timePicker = dateTimePicker;
    }
}
