/*
 * Edits an existing regular-investment (定投) or regular-redemption (定赎) plan for one fund. initData
 * reads the current plan from the launching Intent's extras, fills the panel for the chosen side,
 * works out the next deduction date and then asks for the card balance. The dialog listeners write
 * the user's choices back into shared string fields: frequency flag, subday code, display label,
 * end flag and end value. refreshNextDateLabels, refreshEndValueViews and goToConfirmActivity all
 * read those fields. On confirm, onClick checks the inputs and may run a signature query and then
 * a contract request; callBackSuccess finally calls goToConfirmActivity, which packs the fields
 * into an Intent for the confirmation screen.
 */
package com.draneza.eronghui.products.fund_activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.DateUtil;
import com.draneza.commons.util.TextUtil;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.widget.time.DateFormatChecker;
import com.draneza.commons.widget.time.DateTimePicker;
import com.draneza.commons.widget.time.ScreenInfo;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.personal.transferaccounts.CardToCardActivity;
import com.draneza.eronghui.products.utils.Dictionary;
import com.draneza.eronghui.products.utils.TZLC_ProtocolActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 定投修改、定赎修改Activity
 */
public class FundInvestChangeActivity extends BaseActivity implements View.OnClickListener {
    //界面
    private Bundle pageExtras;
    @ViewInject(R.id.title_text)
    private TextView titleText;
    /**
     * Built once by showAgreementDialog from onCreate. The tv_xieyi click only calls show() on it,
     * so it must exist before that click arrives.
     */
    private Dialog agreementDialog;
    @ViewInject(R.id.tv_fund_account)
    private TextView fundAccountText;
    /**
     * Filled asynchronously by callBackSuccess from whichever balance query initData or
     * onActivityResult sent.
     */
    @ViewInject(R.id.tv_balance)
    private TextView balanceText;
    /**
     * onClick refuses to continue past the field checks until this box is checked.
     */
    @ViewInject(R.id.cb_agree)
    private CheckBox agreeCheckBox;
    //---------------定投-------------------------
    //定投金额
    @ViewInject(R.id.et_invest_amt)
    private EditText investAmountInput;
    //定赎金额
    @ViewInject(R.id.et_ransom_amt)
    private EditText ransomAmountInput;
    //定投频率
    @ViewInject(R.id.tv_invest_frequency)
    private TextView investFrequencyText;
    //定赎频率
    @ViewInject(R.id.tv_ransom_frequency)
    private TextView ransomFrequencyText;
    /**
     * Made INVISIBLE in initData, together with making the frequency text non-clickable, so the
     * frequency cannot be changed on this screen.
     */
    @ViewInject(R.id.iv_day)
    private ImageView investArrowIcon;
    /**
     * Hidden in initData in the same way as the investment arrow.
     */
    @ViewInject(R.id.iv_day_ransom)
    private ImageView ransomArrowIcon;
    //定投日期
    @ViewInject(R.id.tv_day)
    private TextView investDayText;
    //定赎日期
    @ViewInject(R.id.tv_day_ransom)
    private TextView ransomDayText;
    //下一定投日
    @ViewInject(R.id.n_date)
    TextView investNextDateText;
    //下一定赎日
    @ViewInject(R.id.n_date_ransom)
    TextView ransomNextDateText;
    //投资额
    private String investAmount = "";

    //定投日期类型0-按月，1-按周
    private String investDtFlag = "0";
    //定赎日期类型0-按月，1-按周
    private String ransomDtFlag = "0";
    //定投扣款日
    String investSubday = "01";
    //定赎扣款日
    String ransomSubday = "01";
    //定投扣款日的显示描述
    String investDtDate = "1日";
    //定赎扣款日的显示描述
    String ransomDtDate = "1日";
    //定投结束类别 ，
    //0-无
    //1-指定日期
    //2-累计定投成功次数
    //3-累计成功扣款金额
    private String investEndFlag = "0";
    //定赎结束类别 ，
    //0-无
    //1-指定日期
    //2-累计赎回成功次数
    //3-累计成功赎回份额
    private String ransomEndFlag = "0";
    //定投截至日期
    String investEndFlagDate = "";
    //定赎截至日期
    String ransomEndFlagDate = "";
    //定投结束笔数，投资人设置定投的累计确认 次数，当定投成功次数达到该次数时，定投结束
    //2-累计定投成功次数
    private String investEndNum = "";
    //定赎确认次数，投资人设置定赎的累计确认 次数，当定赎成功次数达到该次数时，定赎结束
    //2-累计定赎成功次数
    private String ransomEndNum = "";
    //定投结束扣款金额
    //3-累计定投成功总金额
    private String investEndAmt = "";
    //定赎截止份额
    //3-累计定赎成功总份额
    private String ransomEndAmt = "";
    //是否再次赎回
    private String againRansomFlag = "是";
    //定投频率 0-按月 1-按周
    private String investFrequencyMode = "0";
    //定赎频率 0-按月 1-按周
    private String ransomFrequencyMode = "0";
    //预计下一定投日
    String investNextDate = "";
    //预计下一定赎日
    String ransomNextDate = "";
    //--------动态视图------
    //定投动态视图
    @ViewInject(R.id.ll_invest_amt)
    private LinearLayout investOnlyRow;
    //定赎动态视图
    @ViewInject(R.id.ll_ransom_amt)
    private LinearLayout ransomOnlyRow;
    //定投结束类别
    @ViewInject(R.id.tv_stop_flag)
    private TextView investEndTypeText;
    //定赎结束类别
    @ViewInject(R.id.tv_stop_flag_ransom)
    private TextView ransomEndTypeText;
    //定赎结束类别--指定日期
    @ViewInject(R.id.endflgdate_hint)
    private TextView ransomEndTypeHint;
    //定投截止日期动态视图
    @ViewInject(R.id.ll_stop_date)
    private LinearLayout investEndDateRow;
    //定赎截止日期动态视图
    @ViewInject(R.id.ll_stop_date_ransom)
    private LinearLayout ransomEndDateRow;
    //定投截止日期
    @ViewInject(R.id.endflgdate)
    private TextView investEndDateText;
    //定赎截止日期
    @ViewInject(R.id.endflgdate_ransom)
    private TextView ransomEndDateText;
    //定投结束累计次数布局
    @ViewInject(R.id.ll_total_successful_time)
    private LinearLayout investEndCountRow;
    //定赎结束累计次数布局
    @ViewInject(R.id.ll_total_successful_time_ransom)
    private LinearLayout ransomEndCountRow;
    //定投结束累计次数
    @ViewInject(R.id.tv_total_successful_time)
    private EditText investEndCountInput;
    //定赎结束累计次数
    @ViewInject(R.id.tv_total_successful_time_ransom)
    private EditText ransomEndCountInput;
    //定投累计确认金额布局
    @ViewInject(R.id.ll_total_money)
    private LinearLayout investEndAmountRow;
    //定赎累计确认金额布局
    @ViewInject(R.id.ll_total_successful_money_ransom)
    private LinearLayout ransomEndAmountRow;
    //定投累计确认金额
    @ViewInject(R.id.tv_total_money)
    private EditText investEndAmountInput;
    //定赎累计确认金额
    @ViewInject(R.id.tv_total_successful_money_ransom)
    private EditText ransomEndAmountInput;
    //确定按钮
    @ViewInject(R.id.confirm_button)
    private Button confirmButton;
    /**
     * Hidden on the redemption path of initData. The investment path never touches it, so there it
     * keeps whatever visibility the layout gives it.
     */
    @ViewInject(R.id.ll_fundsupport_invest_mode)
    public View investModePanel;  //定投的面板
    /**
     * Set VISIBLE only on the redemption path of initData.
     */
    @ViewInject(R.id.ll_fundsupport_ransom_mode)
    public View ransomModePanel;  //定赎的面板

    /**
     * Serves both modes. updateFeatureNotice shows it when the current side's support flag equals
     * "Y" and hides it otherwise.
     */
    @ViewInject(R.id.rel_fundsupport_invest_allowed)
    public View investAllowedView; //定投/定赎面板内容集合

    /**
     * updateFeatureNotice only ever sets this to VISIBLE. Nothing here hides it again, so its
     * layout default decides what shows when the fund is supported.
     */
    @ViewInject(R.id.rel_fundsupport_neither)
    public View investBlockedView; //不支持定投定赎 文字提示面板
    /**
     * Its text is chosen by side in updateFeatureNotice: one message for investment and one for
     * redemption.
     */
    @ViewInject(R.id.tv_fundsupport_notice)
    public TextView blockedNoticeText; //不支持定投定赎的文字提示

    /**
     * Filled from the "isadddt" extra. Only the exact string "Y" counts as support; any other
     * value, including the empty default, hides the investment content.
     */
    private String supportsInvest = ""; //isadddt，Y代表支持定投
    /**
     * Filled from the "isaddsale" extra and compared with "Y" the same way, but only when
     * requestFlag is not "0".
     */
    private String supportsRansom = ""; //isaddsale，Y代表支持定赎
    /**
     * Methods test this flag in two ways. Some treat "0" as investment and anything else as
     * redemption; initData and refreshEndValueViews treat "1" as redemption and anything else as
     * investment. The two agree only when the value is exactly "0" or "1".
     */
    String requestFlag = "0"; // 定投定赎请求标志 ：0、定投    1、定赎
    /**
     * Filled from the "issign" extra. "0" skips the signature requests and hides the bank link in
     * the agreement dialog. Any other value, including the empty default, sends confirm through
     * requestSignatureQuery first.
     */
    private String signFlag = ""; //是否需要签约标志

    /**
     * initData turns this into day "01" of the next month, in the same compact form as todayDate.
     * refreshNextDateLabels uses it when this month's deduction day has already passed.
     */
    String nowDate = ""; //计算下一扣款日用的下月日期
    /**
     * Copy of the compact today string. It is taken before nowDate is moved to next month, so both
     * months stay available.
     */
    String todayDate = ""; //今日日期
    /**
     * Copied from the extras and passed unchanged to the confirmation Intent.
     */
    private String applyDate = "";
    /**
     * Copied from the extras and passed unchanged to the confirmation Intent together with
     * applyDate.
     */
    private String dtseq = "";

    //为true表示扣款日不在1-28日的可选项中
    private boolean dayNotInOptions = true;


    //根据结束规则更改动态视图
    void setEndOptionVisible(int option) {
        // option is both the position in the end-type label arrays and the end-flag code, so the
        // dialog's index maps straight to "0".."3". For the current side this stores the flag as a
        // string and shows exactly one of the date, count and amount rows, or none of them.
        if ("0".equals(requestFlag)) {

            // Stored as a string because validation in onClick and goToConfirmActivity compare
            // against "1", "2" and "3". For example, option 2 becomes "2".
            investEndFlag = option + "";
            if (1 == option) {
                investEndDateRow.setVisibility(View.VISIBLE);
                investEndCountRow.setVisibility(View.GONE);
                investEndAmountRow.setVisibility(View.GONE);
            } else if (2 == option) {
                investEndCountRow.setVisibility(View.VISIBLE);
                investEndDateRow.setVisibility(View.GONE);
                investEndAmountRow.setVisibility(View.GONE);
            } else if (3 == option) {
                investEndAmountRow.setVisibility(View.VISIBLE);
                investEndDateRow.setVisibility(View.GONE);
                investEndCountRow.setVisibility(View.GONE);
            } else {
                // Option 0, and any number outside 1..3, hides all three rows. The flag still
                // records the raw number.
                investEndDateRow.setVisibility(View.GONE);
                investEndCountRow.setVisibility(View.GONE);
                investEndAmountRow.setVisibility(View.GONE);
            }
        } else {
            // Redemption side. It mirrors the investment branch above, using the ransom rows and
            // ransomEndFlag.
            ransomEndFlag = option + "";
            if (1 == option) {
                ransomEndDateRow.setVisibility(View.VISIBLE);
                ransomEndCountRow.setVisibility(View.GONE);
                ransomEndAmountRow.setVisibility(View.GONE);
            } else if (2 == option) {
                ransomEndCountRow.setVisibility(View.VISIBLE);
                ransomEndDateRow.setVisibility(View.GONE);
                ransomEndAmountRow.setVisibility(View.GONE);
            } else if (3 == option) {
                ransomEndAmountRow.setVisibility(View.VISIBLE);
                ransomEndDateRow.setVisibility(View.GONE);
                ransomEndCountRow.setVisibility(View.GONE);
            } else {
                ransomEndDateRow.setVisibility(View.GONE);
                ransomEndCountRow.setVisibility(View.GONE);
                ransomEndAmountRow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 调起日期选择器
     *
     * @param dateTextView ：要改变的文本
     */
    private void showDatePicker(TextView dateTextView) {
        // Builds a fresh picker view on every call, so no wheel state carries over between
        // openings.
        View rootView = LayoutInflater.from(FundInvestChangeActivity.this).inflate(R.layout.widget_birthday_picker, null);
        // The screen height from ScreenInfo is handed to the picker before initDateTimePicker
        // runs.
        ScreenInfo timeWheel = new ScreenInfo(FundInvestChangeActivity.this);
        DateTimePicker dateTimePickDialog = new DateTimePicker(rootView, false);
        dateTimePickDialog.screenHeight = timeWheel.getHeight();
        // The field's current text seeds the wheels only if it matches yyyy-MM-dd. Otherwise the
        // calendar keeps the current time.
        String defaultDate = dateTextView.getText().toString();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        if (DateFormatChecker.isDateFormat(defaultDate, "yyyy-MM-dd")) {
            try {
                // A parse failure is only logged, and the wheels then start at the current time.
                calendar.setTime(format.parse(defaultDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Passes year, month, day, hour and minute straight from the Calendar fields.
        dateTimePickDialog.initDateTimePicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

        // The positive button writes the picked date back into the same TextView, and cancel does
        // nothing. goToConfirmActivity reads that text only when the plan is submitted.
        new AlertDialog.Builder(FundInvestChangeActivity.this).setTitle("选择时间").setView(rootView)
                .setPositiveButton("确定", new ChangeDateListener(dateTimePickDialog, dateTextView))
                .setNegativeButton("取消", new EmptyClickListener()).show();
    }

    /**
     * 调起日期选择框
     *
     * @param dateTextView 改变的文本框
     */
    private void showMonthDayDialog(TextView dateTextView, final String[] day) {
        // Always called with dayOptions, so ChangeOptionListener's index lines up with dayValues.
        // Only initData calls refreshNextDateLabels, so choosing a day here does not recompute the
        // next-date label.
        Dialog dialog = new AlertDialog.Builder(FundInvestChangeActivity.this).setItems(day, new ChangeOptionListener(dateTextView, day)).create();
        // Tapping outside closes the list with no selection, and the subday fields keep their
        // earlier values.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * @param message
     * @description 弹出自定义样式的提示
     */
    void showToast(String message) {
        // Builds a custom toast view instead of using Toast.makeText, so the message appears in
        // the custom layout's toast_text view.
        View view = LayoutInflater.from(this).inflate(R.layout.widget_toast_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.toast_text);
        textView.setText(message);
        Toast toast = new Toast(this);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Centred on screen with zero offsets and shown for the short duration.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    //初始化动态视图中的值字段
    private void refreshEndValueViews() {
        // Fills the one end-value view that setEndOptionVisible just made visible, using the
        // values initData read from the extras. For the redemption side it checks requestFlag
        // against "1", and everything else falls to investment.
        if ("1".equals(requestFlag)) {
            if ("1".equals(ransomEndFlag)) {
                try {
                    // On a parse failure the text keeps the default end date that initData placed
                    // earlier.
                    ransomEndDateText.setText(DateUtil.normalizeDateString(ransomEndFlagDate));   //动态视图文字转换
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if ("2".equals(ransomEndFlag)) {
                // Passes the string's full length as the point position to insertDecimalPoint.
                ransomEndCountInput.setText(AmountFormatter.insertDecimalPoint(ransomEndNum, ransomEndNum.length()));
            } else if ("3".equals(ransomEndFlag)) {
                // Formats with formatCentsWithCommas, then strips the commas. The EditText then
                // holds a plain number that onClick can give to Double.parseDouble.
                ransomEndAmountInput.setText(AmountFormatter.formatCentsWithCommas(ransomEndAmt).replace(",", ""));
            }
        } else {
            if ("1".equals(investEndFlag)) {
                try {
                    investEndDateText.setText(DateUtil.normalizeDateString(investEndFlagDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if ("2".equals(investEndFlag)) {
                // Same handling as the redemption count above.
                investEndCountInput.setText(AmountFormatter.insertDecimalPoint(investEndNum, investEndNum.length()));
            } else if ("3".equals(investEndFlag)) {
                // The investment amount goes through formatCentsAmount instead of
                // formatCentsWithCommas, and its commas are also stripped so onClick can parse it.
                investEndAmountInput.setText(AmountFormatter.formatCentsAmount(investEndAmt).replace(",", ""));
            }
        }
    }

    /**
     * 展示扣款日弹窗,按周
     *
     * @param dateTextView 对应的文本框
     */
    private void showWeekdayDialog(TextView dateTextView, final String[] day) {
        // ChangeFrequencyListener always maps the picked label through Dictionary.getFundDsSubday,
        // whatever the stored frequency flag says.
        Dialog dialog = new AlertDialog.Builder(FundInvestChangeActivity.this).setItems(day, new ChangeFrequencyListener(dateTextView, day)).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Weekly-day listener. requestFlag is read at click time to decide whether the investment or
     * the redemption fields receive the choice.
     */
    private class ChangeFrequencyListener implements DialogInterface.OnClickListener {

        private TextView dayText;
        private String[] items;

        public ChangeFrequencyListener(TextView dateTextView, String[] itemArray) {
            dayText = dateTextView;
            items = itemArray;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which >= 0) {//若按下返回键此值为负数
                // The label is set before the try, so the text changes even when the dictionary
                // lookup throws. In that case the subday code keeps its previous value.
                dayText.setText(items[which]);
                try {
                    if ("0".equals(requestFlag)) {
                        investDtDate = items[which];
                        // The weekday label, such as "周一", is turned into the subday code. Any
                        // exception from the lookup is caught and only logged.
                        investSubday = Dictionary.getFundDsSubday(items[which]);
                    } else {
                        ransomDtDate = items[which];
                        ransomSubday = Dictionary.getFundDsSubday(items[which]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //扣款日选项：1-28日
    final String[] frequencyOptions = {"每月", "每周"};
    /**
     * Index equals end-flag code. initData indexes this array with Integer.parseInt(endflg), so an
     * endflg outside 0..3 throws ArrayIndexOutOfBoundsException and a non-numeric one throws
     * NumberFormatException.
     */
    final String[] investEndTypeOptions = {"无", "指定日期", "累计定投成功次数", "累计成功扣款金额"};
    /**
     * Redemption labels, indexed by end-flag code in the same way as the investment labels.
     */
    final String[] ransomEndTypeOptions = {"无", "指定日期", "累计赎回成功次数", "累计成功赎回份额"};
    /**
     * Five weekday labels passed to showWeekdayDialog when the frequency mode is "1".
     */
    final String[] weekdayOptions = {"周一", "周二", "周三", "周四", "周五"};
    final String[] yesNoOptions = {"是", "否"};
    /**
     * Display labels "1日".."28日", filled by initDayOptions.
     */
    final String[] dayOptions = new String[28];
    /**
     * Two-digit codes that run parallel to dayOptions. Index j holds the code for day j+1.
     */
    final String[] dayValues = new String[28];

    /**
     * Must run before any subday lookup; initData calls it first. Before that both arrays hold
     * nulls, and the monthly match in initData could never succeed. For example, j = 4 gives "5日"
     * and "05", and j = 11 gives "12日" and "12".
     */
    private void initDayOptions() {
        for (int j = 0; j < 28; j++) {
            dayOptions[j] = (j + 1) + "日";
            // Days 1 to 9 get a leading zero so the codes compare equal with two-digit subday
            // strings such as the default "01".
            if (j + 1 <= 9) {
                dayValues[j] = "0" + (j + 1);
            } else {
                dayValues[j] = j + 1 + "";
            }
        }
    }

    // 选择定投或者定赎中的结束规则时选择的弹窗
    private void showOptionDialog(TextView textView, final String[] strings) {
        // ChangeItemListener passes the picked index to setEndOptionVisible, which chooses the
        // side from requestFlag, not from the TextView that was tapped.
        Dialog dialog = new AlertDialog.Builder(FundInvestChangeActivity.this).setItems(strings, new ChangeItemListener(textView, strings)).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 选择定投或者定赎中的结束规则时选择的弹窗
     */
    private class ChangeItemListener implements DialogInterface.OnClickListener {

        private TextView textView;
        private String[] items;

        public ChangeItemListener(TextView textView, String[] items) {
            this.textView = textView;
            this.items = items;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which >= 0) {
                //若按下返回键此值为负数
                textView.setText(items[which]);
                // The label arrays are ordered by code, so the index becomes the new end flag and
                // switches the visible end-value row.
                setEndOptionVisible(which);
            }
        }
    }

    /**
     * 改变日期的弹窗
     */
    private class ChangeDateListener implements DialogInterface.OnClickListener {

        private DateTimePicker dateTimePickDialog;
        private TextView dateTextView;

        public ChangeDateListener(DateTimePicker dateTimePickDialog, TextView dateTextView) {
            this.dateTimePickDialog = dateTimePickDialog;
            this.dateTextView = dateTextView;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Whatever string the picker returns is stored as-is. goToConfirmActivity later sends
            // that text as endflgDate for flag "1".
            dateTextView.setText(dateTimePickDialog.getSelectedDate());
        }
    }

    /**
     * 空点击事件：无实现
     */
    private class EmptyClickListener implements DialogInterface.OnClickListener {

        /**
         * AlertDialog closes itself after any button click, so the cancel button needs no code.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * Monthly-day listener. It updates the display label and the subday code of the side chosen by
     * requestFlag at click time.
     */
    private class ChangeOptionListener implements DialogInterface.OnClickListener {

        private TextView dateTextView;
        private String[] items;

        public ChangeOptionListener(TextView dateTextView, String[] itemArray) {
            this.dateTextView = dateTextView;
            this.items = itemArray;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which >= 0) {//若按下返回键此值为负数
                // As in the weekly listener, the text is set before the try, so a failed lookup
                // changes the label but leaves the subday code unchanged.
                dateTextView.setText(items[which]);
                try {
                    if ("0".equals(requestFlag)) {
                        investDtDate = items[which];
                        if ("1".equals(investDtFlag)) {   //根据定投频率为按月或按周分别处理 扣款日期
                            // If the stored frequency flag is "1" (weekly), the label is converted
                            // through the dictionary.
                            investSubday = Dictionary.getFundDsSubday(items[which]);
                        } else {
                            // Monthly: the dialog was built from dayOptions, so index which maps
                            // straight to the code in dayValues. Index 0 gives "01". The later
                            // check that the day is not above 28 then reads this new code, which
                            // is always 28 or below.
                            investSubday = dayValues[which];
                        }
                    } else {
                        ransomDtDate = items[which];
                        if ("1".equals(ransomDtFlag)) {
                            ransomSubday = Dictionary.getFundDsSubday(items[which]);
                        } else {
                            // Same index mapping for the redemption side.
                            ransomSubday = dayValues[which];
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //根据是否支持定投定赎显示提示
    private void updateFeatureNotice() {
        // Only "0" counts as investment here; any other requestFlag is checked against
        // supportsRansom.
        if ("0".equals(requestFlag)) {
            if ("Y".equals(supportsInvest)) {
                // On success only the allowed view is touched; the blocked view keeps whatever
                // visibility it already had.
                investAllowedView.setVisibility(View.VISIBLE);
            } else {
                investAllowedView.setVisibility(View.GONE);
                // Swaps the allowed content for the blocked notice and sets the
                // investment-specific message.
                investBlockedView.setVisibility(View.VISIBLE);
                blockedNoticeText.setText("该基金暂不能设置定投");
            }
        } else if ("Y".equals(supportsRansom)) {
            investAllowedView.setVisibility(View.VISIBLE);
        } else {
            investAllowedView.setVisibility(View.GONE);
            investBlockedView.setVisibility(View.VISIBLE);
            // Redemption counterpart, with its own message.
            blockedNoticeText.setText("该基金暂不能设置定赎");
        }
    }

    //定投 刷新下一定投日
    private void refreshNextDateLabels() {
        // Writes both the field and its label for the side selected by requestFlag. initData calls
        // it once after loading the plan from the extras.
        if ("0".equals(requestFlag)) {
            if ("1".equals(investDtFlag)) {
                // Weekly plans get their next date from DateUtil.resolveScheduledDate using the
                // subday code.
                investNextDate = DateUtil.resolveScheduledDate(investSubday);
                investNextDateText.setText(investNextDate);
            } else {
                try {
                    // Monthly: the first six characters of todayDate plus the subday make this
                    // month's deduction date. It is used only when compareDates returns 1 against
                    // today. For example, with subday "15", day 10 gives this month's 15th, while
                    // day 20, or day 15 itself, gives next month's 15th.
                    if (DateUtil.compareDates(DateUtil.truncateWithSuffix(todayDate, 6, investSubday), todayDate) == 1) {
                        investNextDate = DateUtil.normalizeDateString(DateUtil.truncateWithSuffix(todayDate, 6, investSubday));
                    } else {
                        // Falls back to nowDate's year and month, which initData set to next
                        // month, with the same subday appended.
                        investNextDate = DateUtil.normalizeDateString(DateUtil.truncateWithSuffix(nowDate, 6, investSubday));
                    }
                    investNextDateText.setText(investNextDate);
                } catch (ParseException e) {
                    // On a parse failure the label keeps its previous text.
                    e.printStackTrace();
                }
            }
        } else {
            if ("1".equals(ransomDtFlag)) {
                // Redemption side, weekly frequency.
                ransomNextDate = DateUtil.resolveScheduledDate(ransomSubday);
                ransomNextDateText.setText(ransomNextDate);
            } else {
                try {
                    // Same month-rollover rule as the investment branch, using ransomSubday.
                    if (DateUtil.compareDates(DateUtil.truncateWithSuffix(todayDate, 6, ransomSubday), todayDate) == 1) {
                        ransomNextDate = DateUtil.normalizeDateString(DateUtil.truncateWithSuffix(todayDate, 6, ransomSubday));
                    } else {
                        ransomNextDate = DateUtil.normalizeDateString(DateUtil.truncateWithSuffix(nowDate, 6, ransomSubday));
                    }
                    ransomNextDateText.setText(ransomNextDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //确认按钮
    private void goToConfirmActivity() {
        // Packs the chosen side's fields into extras. The current activity is not finished, so it
        // stays under the confirmation screen.
        Intent intent = new Intent(this, FundProductAffirmInvestOrRansomInfoActivity.class);
        intent.putExtra("requestFlag", requestFlag);
        intent.putExtra("flag", "change");//标记请求类型
        // Fund name, code and risk level are copied from the launching extras through
        // toStringSafe.
        intent.putExtra("fnname", DateUtil.toStringSafe(pageExtras.get("fnname")));//基金名称
        //基金代码
        intent.putExtra("fncode", DateUtil.toStringSafe(pageExtras.get("fncode")));
        intent.putExtra("fnrisklv", DateUtil.toStringSafe(pageExtras.get("fnrisklv")));
        intent.putExtra("applyDate", applyDate);
        intent.putExtra("dtseq", dtseq);
        // For both sides the amount the user typed is held in investAmount. Its commas are removed
        // before it is sent as "sum".
        intent.putExtra("sum", investAmount.replace(",", ""));
        intent.putExtra("nowTime", DateUtil.today());

        if ("0".equals(requestFlag)) {
            intent.putExtra("dtFlag", investDtFlag);
            intent.putExtra("dtDate", investDtDate);
            intent.putExtra("subday", investSubday);   //扣款日
            intent.putExtra("endflg", investEndFlag);
            // All three end-value keys are always sent; those that do not match the flag get empty
            // strings. An end flag outside "0".."3" adds none of them.
            if ("0".equals(investEndFlag)) {
                intent.putExtra("endflgDate", "");
                intent.putExtra("endnum", "");
                intent.putExtra("endamt", "");
            } else if ("1".equals(investEndFlag)) {
                // The end date is read from the TextView only here. That is how a date chosen in
                // the picker reaches the plan.
                investEndFlagDate = investEndDateText.getText().toString();
                intent.putExtra("endflgDate", investEndFlagDate);
                intent.putExtra("endnum", "");
                intent.putExtra("endamt", "");
            } else if ("2".equals(investEndFlag)) {
                intent.putExtra("endflgDate", "");
                // investEndNum was refreshed from its input during the checks in onClick, so this
                // is the value the user typed.
                intent.putExtra("endnum", investEndNum);
                intent.putExtra("endamt", "");
            } else if ("3".equals(investEndFlag)) {
                intent.putExtra("endflgDate", "");
                intent.putExtra("endnum", "");
                // investEndAmt likewise comes from the amount input read in onClick.
                intent.putExtra("endamt", investEndAmt);
            }
        } else {
            intent.putExtra("dtFlag", ransomDtFlag);
            intent.putExtra("dtDate", ransomDtDate);
            intent.putExtra("subday", ransomSubday);
            intent.putExtra("endflg", ransomEndFlag);
            if ("0".equals(ransomEndFlag)) {
                intent.putExtra("endflgDate", "");
                intent.putExtra("endnum", "");
                intent.putExtra("endamt", "");
            } else if ("1".equals(ransomEndFlag)) {
                // Same late read of the picked date for redemption.
                ransomEndFlagDate = ransomEndDateText.getText().toString();
                intent.putExtra("endflgDate", ransomEndFlagDate);
                intent.putExtra("endnum", "");
                intent.putExtra("endamt", "");
            } else if ("2".equals(ransomEndFlag)) {
                intent.putExtra("endflgDate", "");
                intent.putExtra("endnum", ransomEndNum);
                intent.putExtra("endamt", "");
            } else if ("3".equals(ransomEndFlag)) {
                intent.putExtra("endflgDate", "");
                intent.putExtra("endnum", "");
                intent.putExtra("endamt", ransomEndAmt);
            }
            // Only the redemption side carries this key. Its value is the isAgainRansom extra,
            // passed through unchanged.
            intent.putExtra("isAgainRansom", againRansomFlag);
        }
        startActivity(intent);
    }

    /**
     * 发送是否签约查询请求
     */
    private void requestSignatureQuery() {
        // The body comes from the cached fund account and user id, with seqnum fixed at "1".
        RequestParams params = new RequestParams();
        Map bodyValue = new HashMap();
        // String concatenation turns a null accrem into the text "null" instead of a null map
        // value.
        bodyValue.put("accrem", "" + bCacheBean.getFundAccount().get("accrem"));
        bodyValue.put("userid", bCacheBean.getUserId());
        bodyValue.put("fnacno", bCacheBean.getFundAccount().get("fnacno"));
        bodyValue.put("seqnum", "1");
        try {
            // An encoding exception is only logged, and sendRequest below still runs.
            params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(bodyValue), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // callBackSuccess dispatches by comparing the tag with this same URL string, so any change
        // here must also be made there.
        sendRequest("http://203.0.113.10/FM/redirect/fund/query_electronic_signature", HttpMethod.POST, params, 1, this);
    }

    /**
     * 发送自动签约请求
     */
    private void requestSignatureContract() {
        // Same body as the signature query plus the fund code from the extras.
        RequestParams params = new RequestParams();
        Map bodyValue = new HashMap();
        bodyValue.put("accrem", "" + bCacheBean.getFundAccount().get("accrem"));
        bodyValue.put("userid", bCacheBean.getUserId());
        bodyValue.put("fnacno", bCacheBean.getFundAccount().get("fnacno"));
        bodyValue.put("fncode", DateUtil.toStringSafe(pageExtras.get("fncode")));
        bodyValue.put("seqnum", "1");
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(bodyValue), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Its response leads to goToConfirmActivity in callBackSuccess.
        sendRequest("http://203.0.113.10/FM/redirect/fund/electronic_signature_contract", HttpMethod.POST, params, 1, this);
    }

    /**
     * 发送查询余额请求(借记卡)
     */
    private void requestMoreMoneyBalance() {
        // The body carries only the cached accrem value.
        RequestParams params = new RequestParams();
        Map bodyValue = new HashMap();
        bodyValue.put("accrem", "" + bCacheBean.getFundAccount().get("accrem"));
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(bodyValue), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest("http://203.0.113.10/FM/redirect/draneza/banking/querymoremoneybalance", HttpMethod.POST, params, 1, this);
    }

    /**
     * 发送查询余额请求(信用卡)
     */
    private void requestCreditBalance() {
        // Sends the cached accrem value under the key "limitamt".
        RequestParams httpParams = new RequestParams();
        Map bodyValue = new HashMap();
        bodyValue.put("limitamt", "" + bCacheBean.getFundAccount().get("accrem"));
        try {
            httpParams.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(bodyValue), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The reply is handled in the credit-balance branch of callBackSuccess.
        sendRequest("http://203.0.113.10/FM/redirect/app/creditbalsearch", HttpMethod.POST, httpParams, 1, this);
    }

    //设置协议弹窗
    public void showAgreementDialog() {
        // Creates the dialog without showing it; the tv_xieyi case in onClick shows it later.
        agreementDialog = new Dialog(this, R.style.dialog_style);
        agreementDialog.setContentView(R.layout.fund_agreement_dialog_view4);
        TextView agreementTitle = (TextView) agreementDialog.findViewById(R.id.dialog_agreement_title);
        LinearLayout bankLink = (LinearLayout) agreementDialog.findViewById(R.id.dialog_agreement_banklink);
        LinearLayout fundLink = (LinearLayout) agreementDialog.findViewById(R.id.dialog_agreement_fundlink);
        LinearLayout tzlcLink = (LinearLayout) agreementDialog.findViewById(R.id.dialog_agreement_tzlclink);
        LinearLayout twoLink = (LinearLayout) agreementDialog.findViewById(R.id.dialog_agreement_twolink);
        LinearLayout cancleButton = (LinearLayout) agreementDialog.findViewById(R.id.ll_cancle_button);
        agreementTitle.setText("示例机构个人开放式基金服务协议");
        // These link layouts are not in the @OnClick list. Their clicks reach this activity's
        // onClick only through this registration.
        fundLink.setOnClickListener(this);
        tzlcLink.setOnClickListener(this);
        // The second link is always hidden.
        twoLink.setVisibility(View.GONE);
        cancleButton.setOnClickListener(this);
        bankLink.setOnClickListener(this);
        //不需要签约时隐藏签约协议入口
        if ("0".equals(signFlag)) {
            // Reads signFlag, so onCreate must call this after initData has loaded the extras.
            bankLink.setVisibility(View.GONE);
        }

    }

    // 网络请求回调-----失败
    @Override
    public void callBackFailure(String error, String tag) {
    }

    @Override
    public void callBackLoading(long count, long current, boolean progress, String tag) {

    }

    // 网络请求回调-----成功
    @Override
    public void callBackSuccess(String response, String tag) {
        // The whole body sits in one try whose catch does nothing. Any parse failure, cast error
        // or null list ends handling silently and leaves the UI unchanged.
        try {
            Map result = JsonUtils.parseObjectMap(response);
            // Contract reply: when msgcde is absent or equals "23E145", the flow goes on to
            // confirmation. Any other code goes to handleSessionExpired, and nothing else happens
            // here.
            if (tag.equals("http://203.0.113.10/FM/redirect/fund/electronic_signature_contract")) {  //自动签署进入签署页面
                if (result.containsKey("msgcde")) {
                    if ("23E145".equals(result.get("msgcde"))) {
                        goToConfirmActivity();
                    } else if (ApiRequestHelper.handleSessionExpired(this, result, true)) {
                    }
                } else {
                    goToConfirmActivity();
                }
            } else if (tag.equals("http://203.0.113.10/FM/redirect/fund/query_electronic_signature")) {   //查询是否签约
                if (result.containsKey("msgcde")) {
                    if ("23E144".equals(result.get("msgcde"))) {
                        requestSignatureContract();
                    } else if (ApiRequestHelper.handleSessionExpired(this, result, true)) {
                    }
                } else {   //签约
                    requestSignatureContract();
                }
            } else if (tag.equals("http://203.0.113.10/FM/redirect/app/creditbalsearch")) {  //信用卡余额查询
                // When handleSessionExpired returns true, the balance label is left as it was.
                if (ApiRequestHelper.handleSessionExpired(this, result, true)) {
                    return;
                } else {
                    // 余额带负号时显示为正数，否则显示为负数
                    String balanceValue = (String) result.get("balance");
                    // If the reply has no balance, the label keeps its previous text.
                    if (balanceValue != null) {
                        if (balanceValue.contains("-")) {
                            // For a balance with a sign, the digits after "-" are formatted with
                            // length minus two as the point position. For "-12345", s is "12345",
                            // its length is 5 and the position passed is 3. The result is shown
                            // without a sign.
                            String s = balanceValue.split("-")[1];
                            int length = s.length();
                            s = AmountFormatter.formatWithDecimalPoint(s, length - 2, new DecimalFormat("#,###,###,##0.00"));
                            bCacheBean.setAvailableBalance(s);
                            balanceText.setText(s + "元");
                        } else {
                            // A balance without "-" is formatted with position 15 and shown with a
                            // "-" prefix. The same string is also cached as the available balance.
                            String s = AmountFormatter.formatWithDecimalPoint("" + result.get("balance"), 15, new DecimalFormat("#,###,###,##0.00"));
                            bCacheBean.setAvailableBalance(s);
                            balanceText.setText("-" + s + "元");
                        }
                    }
                }
            } else if (tag.equals("http://203.0.113.10/FM/redirect/draneza/banking/querymoremoneybalance")) {   //借记卡余额查询
                if (ApiRequestHelper.handleSessionExpired(this, result, true)) {
                    return;
                } else {
                    // Only list entries whose currency is "001" update the label. If several
                    // match, the last one wins.
                    List<Map> moneyList = (List<Map>) result.get("saplist");
                    for (Map map : moneyList) {
                        if ("001".equals(map.get("currency"))) {
                            String balance = AmountFormatter.formatWithDecimalPoint((String) map.get("balance"), 30, new DecimalFormat("#,###,###,##0.00"));
                            bCacheBean.setAvailableBalance(balance);
                            balanceText.setText(balance + "元");
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void initData() {
        // Account number comes from the cached fund account.
        fundAccountText.setText(((String) bCacheBean.getFundAccount().get("fnacno")));  //基金账户

        // Must run before the subday matching further down, which searches dayValues.
        initDayOptions();  //日期初始化函数
        // todayDate is copied before nowDate is moved forward, so this month and next month both
        // stay available.
        nowDate = DateUtil.todayCompact();
        todayDate = nowDate;
        try {
            // Default end date, derived from today with addDaysCompact and normalized for display.
            // It stays unless the extras supply endflgDate.
            investEndFlagDate = DateUtil.normalizeDateString(DateUtil.addDaysCompact(nowDate, 1, 0, 0));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Both sides start with the same default end date.
        ransomEndFlagDate = investEndFlagDate;  //默认截止日期
        investEndDateText.setText(investEndFlagDate);
        ransomEndDateText.setText(ransomEndFlagDate);
        // nowDate moves one month ahead and then has its day replaced with "01".
        // truncateWithSuffix(nowDate, 6, subday) later yields the subday in next month; with
        // subday "05" it gives next month's prefix plus "05".
        nowDate = DateUtil.addDaysCompact(nowDate, 0, 1, 0);
        nowDate = DateUtil.truncateWithSuffix(nowDate, 6, "01");
        try {   //定投定赎扣款的默认值 01
            // 本月扣款日未过则取本月，否则取下月
            if (DateUtil.compareDates(DateUtil.truncateWithSuffix(todayDate, 6, investSubday), todayDate) == 1) {
                // Provisional next date for the default subday "01". refreshNextDateLabels
                // recomputes it after the real subday is loaded.
                investNextDate = DateUtil.normalizeDateString(DateUtil.truncateWithSuffix(todayDate, 6, investSubday));
            } else {
                investNextDate = DateUtil.normalizeDateString(DateUtil.truncateWithSuffix(nowDate, 6, investSubday));
            }
            // The redemption default copies the investment result because both start from the same
            // "01" subday.
            ransomNextDate = investNextDate;
            investNextDateText.setText(investNextDate);
            ransomNextDateText.setText(ransomNextDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        //  输入框输入长度限制为12
        TextUtil.bindMaxLengthWatcher(this, 12, investAmountInput);
        // Same 12-character limit on the redemption amount and on both end-amount inputs.
        TextUtil.bindMaxLengthWatcher(this, 12, ransomAmountInput);
        TextUtil.bindMaxLengthWatcher(this, 12, investEndAmountInput);
        TextUtil.bindMaxLengthWatcher(this, 12, ransomEndAmountInput);


        confirmButton.setText("确认");
        // The extras carry the plan being edited: side, amount, schedule, end rule and flags.
        pageExtras = this.getIntent().getExtras();
        if (pageExtras != null) {
            requestFlag = pageExtras.getString("requestFlag");   //定投0 定赎1
            investAmount = pageExtras.getString("sum");
            applyDate = pageExtras.getString("applyDate");
            dtseq = pageExtras.getString("dtseq");
            // The flags go through toStringSafe before later string comparisons.
            againRansomFlag = DateUtil.toStringSafe(pageExtras.getString("isAgainRansom"));
            supportsInvest = DateUtil.toStringSafe(pageExtras.getString("isadddt"));
            supportsRansom = DateUtil.toStringSafe(pageExtras.getString("isaddsale"));
            signFlag = DateUtil.toStringSafe(pageExtras.getString("issign"));

        }
        // Redemption path. The layout switch and the plan fields below all come from the extras.
        if ("1".equals(requestFlag)) {
            titleText.setText("修改定赎");   //定赎修改
            investModePanel.setVisibility(View.GONE);  //定赎显示,定投隐藏
            ransomModePanel.setVisibility(View.VISIBLE);
            investOnlyRow.setVisibility(View.GONE);
            // Frequency flag, subday code and end flag replace the field defaults.
            ransomDtFlag = pageExtras.getString("dtFlag");
            ransomSubday = pageExtras.getString("subday");
            ransomEndFlag = pageExtras.getString("endflg");
            // Only the end value that matches endflg is read; the others keep their empty
            // defaults.
            if ("1".equals(ransomEndFlag)) {//指定日期
                ransomEndFlagDate = pageExtras.getString("endflgDate");
            } else if ("2".equals(ransomEndFlag)) {//累计确认次数
                ransomEndNum = pageExtras.getString("endnum");
            } else if ("3".equals(ransomEndFlag)) {//累计成功赎回份额
                ransomEndAmt = pageExtras.getString("endamt");
            }
            // The amount is shown without commas so the check in onClick can parse it directly.
            ransomAmountInput.setText(AmountFormatter.formatCentsWithCommas(investAmount).replace(",", ""));
            // Monthly plan: the subday code is looked up in dayValues to find its display label.
            if ("0".equals(ransomDtFlag)) { // 定赎频率为按月
                ransomFrequencyText.setText("每月");
                for (int j = 0; j < dayValues.length; j++) {
                    // 取出用户扣款日对应的 投资者可选择的显示日期
                    if (ransomSubday.equals(dayValues[j])) {
                        ransomDtDate = dayOptions[j];
                        // A match clears dayNotInOptions, which turns off the over-28 check in
                        // onClick.
                        dayNotInOptions = false;
                        break;
                    }
                }
                // A code with no match, such as "30", is shown raw with "日" appended. onClick then
                // blocks confirm while that code is above 28, until the user picks a day from the
                // list.
                if (dayNotInOptions) {
                    ransomDayText.setText(ransomSubday + "日");
                    ransomDtDate = ransomSubday + "日";
                } else {
                    ransomDayText.setText(ransomDtDate);
                }
            } else {   //定赎频率为按周
                // Mode "1" makes the tv_day_ransom click open the weekday list instead of the
                // month-day list.
                ransomFrequencyMode = "1";
                ransomFrequencyText.setText("每周");
                // The weekly code is turned into its display label through Dictionary.
                ransomDtDate = Dictionary.toFundDtOrDsSubday(ransomSubday);
                ransomDayText.setText(ransomDtDate);
            }
            //赎回规则选择
            if (!TextUtils.isEmpty(ransomEndFlag)) {
                // setEndOptionVisible must run before refreshEndValueViews, because it stores the
                // flag and shows the row that refreshEndValueViews then fills.
                ransomEndTypeText.setText(ransomEndTypeOptions[Integer.parseInt(ransomEndFlag)]);
                setEndOptionVisible(Integer.parseInt(ransomEndFlag));
                refreshEndValueViews();  //根据结束类别刷新对应输入框
            }
        } else {   //定投修改
            // Investment path; it mirrors the redemption path with the investment fields.
            titleText.setText("修改定投");
            investDtFlag = pageExtras.getString("dtFlag");
            investSubday = pageExtras.getString("subday");
            investEndFlag = pageExtras.getString("endflg");
            if ("1".equals(investEndFlag)) {//指定日期
                investEndFlagDate = pageExtras.getString("endflgDate");
            } else if ("2".equals(investEndFlag)) {//累计定投成功次数
                investEndNum = pageExtras.getString("endnum");
            } else if ("3".equals(investEndFlag)) {//累计定投成功金额
                investEndAmt = pageExtras.getString("endamt");
            }
            // Uses formatCentsAmount, and the commas are stripped as on the redemption side.
            investAmountInput.setText(AmountFormatter.formatCentsAmount(investAmount).replace(",", ""));
            if ("0".equals(investDtFlag)) {
                investFrequencyText.setText("每月");
                for (int j = 0; j < dayValues.length; j++) {
                    if (investSubday.equals(dayValues[j])) {
                        investDtDate = dayOptions[j];
                        dayNotInOptions = false;
                        break;
                    }
                }
                // The same match result decides between the list label and the raw subday plus
                // "日".
                if (!dayNotInOptions) {
                    investDayText.setText(investDtDate);
                } else {
                    investDtDate = investSubday + "日";
                    investDayText.setText(investDtDate);
                }


            } else {
                // Mode "1" makes the tv_day click open the weekday list.
                investFrequencyMode = "1";
                investFrequencyText.setText("每周");
                investDtDate = Dictionary.toFundDtOrDsSubday(investSubday);
                investDayText.setText(investDtDate);
            }
            if (!TextUtils.isEmpty(investEndFlag)) {
                // Same index-by-code lookup and call order as the redemption branch.
                investEndTypeText.setText(investEndTypeOptions[Integer.parseInt(investEndFlag)]);
                setEndOptionVisible(Integer.parseInt(investEndFlag));  //根据investflag动态视图
                refreshEndValueViews();   //刷新View文本
            }
        }

        // Recomputes the next-date label from the subday loaded from the extras, replacing the
        // provisional "01" result.
        refreshNextDateLabels();
        // The arrows are hidden and the frequency texts made non-clickable, so only the day, not
        // the frequency, can be changed here.
        investArrowIcon.setVisibility(View.INVISIBLE);
        ransomArrowIcon.setVisibility(View.INVISIBLE);
        investFrequencyText.setClickable(false);   //投资频率不可点击
        ransomFrequencyText.setClickable(false);

        //根据是否支持定投定赎显示提示
        updateFeatureNotice();
        // The cached card number's length picks which balance query to send. The answer arrives in
        // callBackSuccess.
        if ((((String) bCacheBean.getFundAccount().get("cardno")).length()) == 19) {
            //19位为借记卡,进行借记卡余额查询
            requestMoreMoneyBalance();
        } else {
            //否则进行信用卡余额查询
            requestCreditBalance();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode 1 belongs to the transfer screen started from cl_zhuanzhang. The balance is
        // queried again whatever resultCode is.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if ((((String) bCacheBean.getFundAccount().get("cardno")).length()) == 19) {
                //19位为借记卡,进行借记卡余额查询
                requestMoreMoneyBalance();
            } else {
                //否则进行信用卡余额查询
                requestCreditBalance();

            }
        }
    }

    @Override
    @OnClick({R.id.ibtn_back, R.id.confirm_button, R.id.tv_xieyi, R.id.cl_zhuanzhang,
            R.id.tv_day, R.id.tv_stop_flag, R.id.endflgdate, R.id.tv_stop_flag_ransom, R.id.endflgdate_ransom, R.id.tv_day_ransom})
    public void onClick(View v) {
        // Receives the ids bound by @OnClick plus the agreement-dialog views registered in
        // showAgreementDialog.
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.iv_details_home:
                startActivity(new Intent(this, FundProductManageActivity.class));
                break;
            // Validation stops at the first failure with a toast. The order is amount, end value,
            // month-day limit, then agreement checkbox.
            case R.id.confirm_button:
                if ("0".equals(requestFlag)) {
                    // investAmount is overwritten with the raw input, and goToConfirmActivity
                    // later sends it as "sum".
                    investAmount = investAmountInput.getText().toString();
                    if (TextUtils.isEmpty(investAmount)) {   //金额输入框非空判断
                        Toast.makeText(FundInvestChangeActivity.this, "请填写买入金额", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Commas and "元" are stripped before parsing. Text that is still not numeric
                    // throws NumberFormatException, which is not caught here.
                    double investAmountD = Double.parseDouble(investAmount.replace(",", "").replace("元", ""));
                    if (investAmountD <= 0) {
                        Toast.makeText(FundInvestChangeActivity.this, "购买金额不能为0", Toast.LENGTH_SHORT).show();
                        return;
                    } else if ((investAmountD % 100) != 0) {
                        Toast.makeText(FundInvestChangeActivity.this, "定投金额应为100的整数倍", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // End values are read from their inputs only for the current end flag. The
                    // other fields keep the values loaded from the extras.
                    if ("2".equals(investEndFlag)) {   //累计成功次数
                        investEndNum = investEndCountInput.getText().toString();
                        if (TextUtils.isEmpty(investEndNum)) {
                            Toast.makeText(FundInvestChangeActivity.this, "请填写累计定投成功次数", Toast.LENGTH_SHORT).show();
                            return;
                        } else if ((Double.parseDouble(investEndNum)) < 1) {
                            Toast.makeText(FundInvestChangeActivity.this, "累计定投成功次数最低为1次", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if ("3".equals(investEndFlag)) {  //3-累计成功金额
                        investEndAmt = investEndAmountInput.getText().toString();
                        if (TextUtils.isEmpty(investEndAmt)) {
                            Toast.makeText(FundInvestChangeActivity.this, "请填写累计成功扣款金额", Toast.LENGTH_SHORT).show();
                            return;
                        } else if ((Double.parseDouble(investEndAmt.replace(",", ""))) < 1) {
                            Toast.makeText(FundInvestChangeActivity.this, "累计金额最低为1.00元", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Applies only while the plan's original monthly day is not in the 1-28 list.
                    // Once a day is picked from the list, the new subday is 28 or below and
                    // passes.
                    if ("0".equals(investDtFlag) && dayNotInOptions) {
                        if ((Integer.parseInt(investSubday)) > 28)  //按月扣款日不能大于28日
                        {
                            Toast.makeText(FundInvestChangeActivity.this, "请重新选择定投日", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                } else {  //----------定赎---------
                    // The redemption share count reuses investAmount, so "sum" carries shares on
                    // this side.
                    investAmount = ransomAmountInput.getText().toString();
                    if (TextUtils.isEmpty(investAmount)) {
                        Toast.makeText(FundInvestChangeActivity.this, "请填写赎回份额", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only commas are stripped here, not "元".
                    double ransomAmountD = Double.parseDouble(investAmount.replace(",", ""));
                    if (ransomAmountD <= 0) {
                        Toast.makeText(FundInvestChangeActivity.this, "赎回份额不能为0", Toast.LENGTH_SHORT).show();
                        return;
                    } else if ((ransomAmountD % 100) != 0) {
                        Toast.makeText(FundInvestChangeActivity.this, "赎回份额应为100份的整数倍", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //定赎结束
                    if ("2".equals(ransomEndFlag)) {   //累计确认次数
                        // The redemption end count is read and checked like the investment count.
                        ransomEndNum = ransomEndCountInput.getText().toString();
                        if (TextUtils.isEmpty(ransomEndNum)) {
                            Toast.makeText(FundInvestChangeActivity.this, "请填写累计定赎成功次数", Toast.LENGTH_SHORT).show();
                            return;
                        } else if ((Double.parseDouble(ransomEndNum)) < 1) {
                            Toast.makeText(FundInvestChangeActivity.this, "累计定赎成功次数最低为1", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if ("3".equals(ransomEndFlag)) {   //累计成功赎回份额
                        // Same check for the cumulative redemption amount.
                        ransomEndAmt = ransomEndAmountInput.getText().toString();
                        if (TextUtils.isEmpty(ransomEndAmt)) {
                            Toast.makeText(FundInvestChangeActivity.this, "请填写累计成功赎回金额", Toast.LENGTH_SHORT).show();
                            return;
                        } else if ((Double.parseDouble(ransomEndAmt.replace(",", ""))) < 1) {
                            Toast.makeText(FundInvestChangeActivity.this, "累计份额最低为1份", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Same over-28 guard for a monthly redemption day that was not in the list.
                    if ("0".equals(ransomDtFlag) && dayNotInOptions) {
                        if ((Integer.parseInt(ransomSubday)) > 28) {
                            Toast.makeText(FundInvestChangeActivity.this, "请重新选择定赎日", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                // Checked only after every field check has passed.
                if (!agreeCheckBox.isChecked()) {
                    Toast.makeText(FundInvestChangeActivity.this, "请同意《投资服务协议》", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Any signFlag other than "0" makes the flow asynchronous; goToConfirmActivity is
                // then called from callBackSuccess.
                if (!"0".equals(signFlag)) {
                    requestSignatureQuery();//发送是否签约查询请求
                } else {
                    goToConfirmActivity();//跳转确认页
                }
                break;
            case R.id.cl_zhuanzhang:  //转账
                // Request code 1 links this transfer screen to the balance refresh in
                // onActivityResult.
                Intent intent = new Intent(FundInvestChangeActivity.this, CardToCardActivity.class);
                intent.putExtra("from", "FUND");
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_xieyi:
                //显示协议弹窗
                agreementDialog.show();
                break;
            case R.id.dialog_agreement_fundlink:
                // Opens the protocol screen with type "fund".
                Intent fundAgreementIntent = new Intent(FundInvestChangeActivity.this, TZLC_ProtocolActivity.class);
                fundAgreementIntent.putExtra("type", "fund");
                startActivity(fundAgreementIntent);
                break;
            case R.id.dialog_agreement_tzlclink:
                // Same protocol screen with type "two".
                Intent businessRulesIntent = new Intent(FundInvestChangeActivity.this, TZLC_ProtocolActivity.class);
                businessRulesIntent.putExtra("type", "two");
                startActivity(businessRulesIntent);
                break;
            case R.id.dialog_agreement_banklink:
                // The fund code from the extras is appended as the keywords query value and the
                // page opens in an external viewer.
                String url = "http://www.bank.example/ebanking/login/t20140414_3179448.html?keywords=" + DateUtil.toStringSafe(pageExtras.get("fncode"));
                Uri protocolUri = Uri.parse(url);
                Intent protocolIntent = new Intent(Intent.ACTION_VIEW, protocolUri);
                startActivity(protocolIntent);
                break;
            case R.id.ll_cancle_button:
                // Only dismisses; the dialog object is kept for the next tv_xieyi click.
                agreementDialog.dismiss();
                break;

            //按月或按周选择扣款日
            case R.id.tv_day:
                // Mode "0" (monthly) opens the 1-28 list; any other mode opens the weekday list.
                if ("0".equals(investFrequencyMode)) {//0-按月
                    showMonthDayDialog(investDayText, dayOptions);
                } else {
                    showWeekdayDialog(investDayText, weekdayOptions);
                }
                break;
            case R.id.tv_day_ransom:
                // Redemption day picker, chosen by the redemption frequency mode.
                if ("0".equals(ransomFrequencyMode)) {//0-按月
                    showMonthDayDialog(ransomDayText, dayOptions);
                } else {
                    showWeekdayDialog(ransomDayText, weekdayOptions);
                }
                break;
            // 选择结束类别
            case R.id.tv_stop_flag:
                // The dialog's index becomes the investment end flag through setEndOptionVisible.
                showOptionDialog(investEndTypeText, investEndTypeOptions);
                break;
            // 选择截至日期
            case R.id.endflgdate:
                // The picker starts from the date currently shown, if it parses.
                showDatePicker(investEndDateText);
                break;
            case R.id.tv_stop_flag_ransom:
                // The dialog's index becomes the redemption end flag.
                showOptionDialog(ransomEndTypeText, ransomEndTypeOptions);
                break;
            case R.id.endflgdate_ransom:
                // Same picker for the redemption end date.
                showDatePicker(ransomEndDateText);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_fund_invest_change);
        // View injection must come before initData, which uses the injected views throughout.
        ViewUtils.inject(FundInvestChangeActivity.this);
        // Adds this activity to the activity stack kept on bCacheBean.
        bCacheBean.activityStack.add(FundInvestChangeActivity.this);  //堆栈存储

        initData();  //初始化数据
        // Built after initData so that the bank-link check reads the signFlag loaded from the
        // extras.
        showAgreementDialog(); //初始化协议弹窗
    }

    @Override
    protected void onResume() {
        super.onResume();
        //清除输入框焦点
        if (this.getCurrentFocus() != null) {
            investEndAmountInput.clearFocus();
            ransomEndAmountInput.clearFocus();
            investEndCountInput.clearFocus();
            ransomEndCountInput.clearFocus();
            investAmountInput.clearFocus();
            ransomAmountInput.clearFocus();
        }
    }
}
