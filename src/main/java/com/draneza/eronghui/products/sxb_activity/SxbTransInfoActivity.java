/*
 * Runs the order-entry screen for a two-way currency margin trade. It shows the live quote and the
 * margin balance, and lets the user pick the trade direction, the close mode and the order type,
 * with each type revealing its own rate inputs. Loading is a chain of requests: initData calls
 * queryBailCcygrp; that reply sets the direction defaults and calls queryInfoBalance; the balance
 * reply then calls querySingleQuotation. Every reply arrives in callBackSuccess, which picks its
 * branch by the URL suffix. The form state lives in shared fields (bsFlag, serverBsFlag,
 * bsResolved, pcId, orderTypeIndex, the static needRefreshBalance and
 * bCacheBean.selectedPositionMap), which the click handlers, dialogs and callbacks all read and
 * write. Market instant orders are sent straight away; every other order type first queries a rate
 * and then moves on to the confirmation screen.
 */
package com.draneza.eronghui.products.sxb_activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.widget.time.DateFormatChecker;
import com.draneza.commons.widget.time.DateTimePicker;
import com.draneza.commons.widget.time.ScreenInfo;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;
import com.draneza.eronghui.products.utils.FormatUtils;
import com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity.SxbAccountActivity;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 双向宝 交易前信息
 */
public class SxbTransInfoActivity extends BaseActivity {

    /**
     * Set when the user moves on to the confirmation screen. onResume checks it, reloads the
     * margin balance once, then clears it. Because it is static, it is shared by every instance of
     * this screen.
     */
    static boolean needRefreshBalance = false;

    /**
     * One Toast reused by showToast, so a new message replaces the shown view instead of stacking
     * another toast.
     */
    private Toast toast;

    @ViewInject(R.id.title_text)
    private TextView titleText;


    @ViewInject(R.id.rate_time_text) //汇率时间
    private TextView rateTimeText;

    @ViewInject(R.id.currency_name_text) //当天币种
    private TextView currencyNameText;

    @ViewInject(R.id.buy_rate_text) //银行买入价
    private TextView buyRateText;

    @ViewInject(R.id.sell_rate_text) //银行卖出价
    private TextView sellRateText;

    @ViewInject(R.id.account_layout) //资金账户布局
    private LinearLayout accountLayout;

    @ViewInject(R.id.account_number) //资金账户
    private TextView accountNumberText;


    /**
     * 信息部分
     */
    @ViewInject(R.id.options_layout)
    LinearLayout optionsLayout;  //交易选项布局

    @ViewInject(R.id.buy_check_box) //买入
    private CheckBox buyCheckBox;

    @ViewInject(R.id.sell_check_box) //卖出
    private CheckBox sellCheckBox;

    @ViewInject(R.id.close_mode_text) //平仓方式
    TextView closeModeText;


    @ViewInject(R.id.exchange_layout) //交易金额布局
    LinearLayout exchangeLayout;


    @ViewInject(R.id.price_layout) //价格布局
    LinearLayout priceLayout;

    @ViewInject(R.id.uncovered_layout) //未平仓交易布局
    LinearLayout uncoveredLayout;

    @ViewInject(R.id.deal_no_text) //未平仓交易编号
    private TextView dealNoText;

    @ViewInject(R.id.trade_range_layout) //交易容忍点差布局
    LinearLayout tradeRangeLayout;

    @ViewInject(R.id.tolerance_input) //交易容忍点差
    private EditText toleranceInput;

    @ViewInject(R.id.order_type_text)
    TextView orderTypeText;  //委托类型


    @ViewInject(R.id.amount_input)
    private EditText amountInput;

    @ViewInject(R.id.limit_rate_layout)
    private LinearLayout limitRateLayout;

    @ViewInject(R.id.limit_rate_input)
    private EditText limitRateInput;

    @ViewInject(R.id.trust_rate_layout)
    private LinearLayout trustRateLayout;

    @ViewInject(R.id.trust_rate_input)
    private EditText trustRateInput;


    @ViewInject(R.id.if_layout)
    private LinearLayout ifLayout;

    @ViewInject(R.id.if_place_checkbox)
    CheckBox ifPlaceCheckBox;

    @ViewInject(R.id.if_close_checkbox)
    CheckBox ifCloseCheckBox;

    @ViewInject(R.id.if_rate_layout)
    private LinearLayout ifRateLayout;

    @ViewInject(R.id.if_rate_input)
    private EditText ifRateInput;

    @ViewInject(R.id.if_group_layout)
    private LinearLayout ifGroupLayout;

    @ViewInject(R.id.opposite_buy_checkbox)
    CheckBox oppositeBuyCheckBox;

    @ViewInject(R.id.opposite_sell_checkbox)
    CheckBox oppositeSellCheckBox;

    @ViewInject(R.id.opposite_rate_layout)
    private LinearLayout oppositeRateLayout;

    @ViewInject(R.id.opposite_rate_input)
    private EditText oppositeRateInput;


    @ViewInject(R.id.order_extra_layout)
    private LinearLayout orderExtraLayout;


    @ViewInject(R.id.profit_loss_layout)
    private LinearLayout profitLossLayout;


    @ViewInject(R.id.profit_layout)
    private LinearLayout profitLayout;

    @ViewInject(R.id.profit_rate_input)
    private EditText profitRateInput;

    @ViewInject(R.id.loss_layout)
    private LinearLayout lossLayout;

    @ViewInject(R.id.loss_rate_input)
    private EditText lossRateInput;

    @ViewInject(R.id.date_layout)
    private LinearLayout dateLayout;  //时间布局

    @ViewInject(R.id.date_text)
    TextView dateText;

    @ViewInject(R.id.wh_market_text)
    private TextView whMarketText;

    @ViewInject(R.id.non_wh_market_text)
    private TextView nonWhMarketText;


    @ViewInject(R.id.guarantee_balance_text) //保证金余额
    private TextView guaranteeBalanceText;

    @ViewInject(R.id.max_trade_amount_text) //最大可交易额
    private TextView maxTradeAmountText;


    @ViewInject(R.id.submit_button)
    Button submitButton;

    @ViewInject(R.id.confirm_button)
    Button confirmButton;

    private Boolean showTimeFlag = true;

    /**
     * Sent as the trade direction: "B" for buy, "S" for sell. It starts as sell, which is the same
     * default the margin reply applies when the server returns no previous direction.
     */
    private String bsFlag = "S";//交易方向
    /**
     * Last direction returned by the margin query. Only "S" or "B" resolve the direction; any
     * other value, including the "0" set for one message code, leaves the screen in its
     * new-position defaults.
     */
    private String serverBsFlag = "";// 服务器上返回的上次交易方向
    /**
     * Becomes true only when the server returned "S" or "B". Until then, tapping buy or sell
     * changes bsFlag but leaves the close mode and pcId as they are.
     */
    private boolean bsResolved = false;

    /**
     * Kept in step with the visible layouts by applyOrderType. Index 7 exists only in the
     * eight-entry orderTypes list, so it is reset to 0 whenever the list shrinks back to seven
     * entries.
     */
    int orderTypeIndex = 0;//委托类型 0市价即时 1限价即时 2获利委托 3止损委托 4二选一  5追加委托 6连环委托 7 追击止损

    /**
     * Reused for every confirmation. It is cleared before each fill, so keys written in one close
     * mode do not carry over into a later request.
     */
    private HashMap<String, Object> data = new HashMap<String, Object>();// 传给确认页面的数据


    String[] orderTypes;//委托类型
    String[] closeModes;//平仓方式

    /**
     * Created in onResume with the pattern "yyyy-MM-dd HH:00". showDateTimePicker reuses it to
     * parse the date text, so it is only ready after the first onResume.
     */
    SimpleDateFormat sdf;
    String currentTime;
    private Date date;
    /**
     * Chooses the fourth argument of the quotation request: 1 while true, 0 once the balance reply
     * has set it to false before its chained quote refresh.
     */
    boolean isFirstQuote = true;
    /**
     * Set true in onResume and false in onPause and onStop.
     */
    boolean isResumed = true;
    /**
     * Open-position flag: "Y" for a new position, "N" for closing. It is sent as "isopen" on
     * instant trades and as "pc_id" to the confirmation screen.
     */
    String pcId = "Y";//是否新建仓位 Y/N
    /**
     * Margin balance computed in the balance reply as fund plus or minus the floating profit and
     * loss, depending on plflag.
     */
    private float guaranteeBalance = 0f;

    Handler handler = new TransInfoHandler(this);

    /**
     * One click dispatcher for the listed views, bound by ViewUtils.inject in onCreate. The
     * validation branches stop with break after showing a toast, so no request is sent until every
     * required field passes.
     */
    @OnClick({R.id.confirm_button, R.id.back_button, R.id.buy_check_box, R.id.sell_check_box, R.id.order_type_layout,
            R.id.ready_number, R.id.account_layout, R.id.date_layout, R.id.submit_button, R.id.close_mode_layout,R.id.uncovered_layout})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.uncovered_layout: //未平仓交易
                // Opens the list of open positions for the same currency pair. The chosen position
                // comes back through bCacheBean.selectedPositionMap, which onResume copies into
                // dealNoText.
                Intent intent = new Intent(this, SxbUncoveredpositionActivity.class);
                intent.putExtra("ccygrp", getIntent().getStringExtra("ccygrp"));
                startActivity(intent);
                break;
            case R.id.back_button:   //返回
                this.finish();
                break;
            case R.id.order_type_layout: // 委托类型
                showOrderTypeDialog();
                break;
            case R.id.close_mode_layout: // 平仓类型
                showCloseModeDialog();
                break;
            case R.id.buy_check_box:
                bsFlag = "B";
                buyCheckBox.setChecked(true);
                sellCheckBox.setChecked(false);
                // Once the server direction is known, trading the same way as last time defaults
                // to a new position (closeModes[0], pcId "Y"), while trading the other way
                // defaults to priority close (closeModes[1], pcId "N"). For example, serverBsFlag
                // "S" plus a buy tap gives "优先平仓" and pcId "N".
                if (bsResolved && "B".equals(serverBsFlag)) {
                    closeModeText.setText(closeModes[0]);
                    pcId = "Y";
                } else if (bsResolved && "S".equals(serverBsFlag)) {
                    closeModeText.setText(closeModes[1]);
                    pcId = "N";
                }
                break;
            // The confirm path is used by order types 1 to 7, since applyOrderType shows the
            // confirm button for all of them. It checks the visible inputs, trims each rate to
            // four decimals, then calls querySingleRate; the rate reply opens the confirmation
            // screen.
            case R.id.confirm_button: //确认
                // Specified close needs only a chosen position and a tolerance spread. The account
                // and amount checks are skipped because showCloseModeDialog hides those layouts in
                // this mode.
                if (closeModeText.getText().toString().equals("指定平仓")) {
                    // dealNoText still shows its placeholder until a position has been chosen and
                    // copied in by onResume.
                    if ("请选择未平仓交易".equals(dealNoText.getText().toString())) {
                        showToast("请选择未平仓交易");
                        break;
                    }
                    if (TextUtils.isEmpty(toleranceInput.getText().toString().trim())) {
                        showToast("请输入交易容忍点差");
                        break;
                    }
                    // The limit rate is required only while its row is visible, which
                    // applyOrderType allows only for order type 1.
                    if (limitRateLayout.getVisibility() == View.VISIBLE) {
                        if (TextUtils.isEmpty(limitRateInput.getText().toString().trim())) {
                            showToast("请输入限价汇率");
                            break;
                        } else {
                            formatRateDecimals(limitRateInput.getText().toString().trim(), limitRateInput);
                        }
                    }
                    querySingleRate();
                } else if (!"请选择".equals(accountNumberText.getText().toString()) && !TextUtils.isEmpty(accountNumberText.getText().toString())) {
                    // The amount must be non-empty and must not contain the placeholder wording
                    // before any rate checks run.
                    if (!amountInput.getText().toString().trim().contains("请输入交易金额") && !TextUtils.isEmpty(amountInput.getText().toString().trim())) {

                        // Each rate field is required only when its layout is visible, and
                        // applyOrderType decides which layouts are visible. For example, types 2,
                        // 3 and 7 show only trustRateLayout, so only trustRateInput must be
                        // filled.
                        if (trustRateLayout.getVisibility() == View.VISIBLE) {
                            if (TextUtils.isEmpty(trustRateInput.getText().toString().trim())) {
                                showToast("请输入委托汇率");
                                break;
                            } else {
                                formatRateDecimals(trustRateInput.getText().toString().trim(), trustRateInput);
                            }
                        }

                        if (limitRateLayout.getVisibility() == View.VISIBLE) {
                            if (TextUtils.isEmpty(limitRateInput.getText().toString().trim())) {
                                showToast("请输入限价汇率");
                                break;
                            } else {
                                formatRateDecimals(limitRateInput.getText().toString().trim(), limitRateInput);
                            }
                        }

                        // Both the parent ifLayout and the row must be visible. Type 6 shows
                        // ifLayout but hides the opposite-rate row, so only ifRateInput is checked
                        // there, while type 5 requires both rates.
                        if (ifLayout.getVisibility() == View.VISIBLE
                                && ifRateLayout.getVisibility() == View.VISIBLE) {
                            if (TextUtils.isEmpty(ifRateInput.getText().toString().trim())) {
                                showToast("请输入汇率");
                                break;
                            } else {
                                formatRateDecimals(ifRateInput.getText().toString().trim(), ifRateInput);
                            }
                        }

                        if (ifLayout.getVisibility() == View.VISIBLE
                                && oppositeRateLayout.getVisibility() == View.VISIBLE) {
                            if (TextUtils.isEmpty(oppositeRateInput.getText().toString().trim())) {
                                showToast("请输入汇率");
                                break;
                            } else {
                                formatRateDecimals(oppositeRateInput.getText().toString().trim(), oppositeRateInput);
                            }
                        }

                        // profitLossLayout is visible for types 4 and 6, so these two checks apply
                        // only to those order types.
                        if (profitLossLayout.getVisibility() == View.VISIBLE
                                && profitLayout.getVisibility() == View.VISIBLE) {
                            if (TextUtils.isEmpty(profitRateInput.getText().toString().trim())) {
                                showToast("请输入获利汇率");
                                break;
                            } else {
                                formatRateDecimals(profitRateInput.getText().toString().trim(), profitRateInput);
                            }
                        }

                        if (profitLossLayout.getVisibility() == View.VISIBLE
                                && lossLayout.getVisibility() == View.VISIBLE) {
                            if (TextUtils.isEmpty(lossRateInput.getText().toString().trim())) {
                                showToast("请输入止损汇率");
                                break;
                            } else {
                                formatRateDecimals(lossRateInput.getText().toString().trim(), lossRateInput);
                            }
                        }
                        // Every visible field has passed and been normalized. The reply to this
                        // rate query, handled in the last branch of callBackSuccess, opens the
                        // confirmation screen.
                        querySingleRate();
                    } else {
                        showToast("请输入交易金额");
                        break;
                    }
                } else {
                    showToast("请选择资金账户");
                    break;
                }
                break;
            case R.id.sell_check_box: //卖出
                bsFlag = "S";
                sellCheckBox.setChecked(true);
                buyCheckBox.setChecked(false);
                // Mirror of the buy case: selling the same way as the server's last direction
                // means a new position, and selling the other way means priority close.
                if (bsResolved && "S".equals(serverBsFlag)) {
                    closeModeText.setText(closeModes[0]);
                    pcId = "Y";
                } else if (bsResolved && "B".equals(serverBsFlag)) {
                    closeModeText.setText(closeModes[1]);
                    pcId = "N";
                }
                break;
            case R.id.account_layout://资金账户
                // Opens the account picker with "from" set so it can return here. The new account
                // arrives through onNewIntent, which refreshes the label and reruns the margin
                // query.
                Intent account_intent = new Intent(this, SxbAccountActivity.class);
                account_intent.putExtra("from", "SxbTransInfoActivity");
                startActivity(account_intent);
                break;
            case R.id.ready_number:
                // Resetting isFirstQuote makes this manual refresh send the quote request with the
                // same flag as the first load.
                isFirstQuote = true;
                querySingleQuotation();
                break;
            case R.id.date_layout:
                showDateTimePicker();
                break;
            // Submit is shown only for order type 0 (market instant). It sends the trade directly,
            // with no rate query and no confirmation screen.
            case R.id.submit_button://确认申购
                if (closeModeText.getText().toString().equals("指定平仓")) {
                    if ("请选择未平仓交易".equals(dealNoText.getText().toString())) {
                        showToast("请选择未平仓交易");
                        break;
                    }
                    if (TextUtils.isEmpty(toleranceInput.getText().toString().trim())) {
                        showToast("请输入交易容忍点差");
                        break;
                    }
                    // The limit rate is not checked on this path; submitBailAssign reads
                    // limitRateInput only when the order type text is limit instant.
                    submitBailAssign();
                } else if (!"请选择".equals(accountNumberText.getText().toString()) && !TextUtils.isEmpty(accountNumberText.getText().toString())) {
                    if (!amountInput.getText().toString().trim().contains("请输入交易金额") && !TextUtils.isEmpty(amountInput.getText().toString().trim())) {
                        submitRealTimeBail();
                    } else {
                        showToast("请输入交易金额");
                        break;
                    }
                } else {
                    showToast("请选择资金账户");
                    break;
                }
                break;
            case R.id.if_place_checkbox:
                // Choosing "place" forces the opposite leg to sell, and choosing "close" forces it
                // to buy. Both opposite boxes are then disabled, so the user cannot change the
                // pairing.
                ifPlaceCheckBox.setChecked(true);
                ifCloseCheckBox.setChecked(false);
                oppositeSellCheckBox.setChecked(true);
                oppositeBuyCheckBox.setChecked(false);
                oppositeSellCheckBox.setEnabled(false);
                oppositeBuyCheckBox.setEnabled(false);
                break;
            case R.id.if_close_checkbox:
                ifCloseCheckBox.setChecked(true);
                ifPlaceCheckBox.setChecked(false);
                oppositeBuyCheckBox.setChecked(true);
                oppositeSellCheckBox.setChecked(false);
                oppositeSellCheckBox.setEnabled(false);
                oppositeBuyCheckBox.setEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * 根据委托类型动态展示交易额，价格，时间等相关信息
     */
    private void applyOrderType(int position) {
        // Each branch sets orderTypeIndex and then rewrites the same group of layouts, so
        // switching type fully replaces the earlier visibility. Only type 0 shows the submit
        // button; every other type shows confirm. A position outside 0 to 7 changes nothing.
        if (position == 0) {//市价即时
            orderTypeIndex = 0;

            limitRateLayout.setVisibility(View.GONE);
            trustRateLayout.setVisibility(View.GONE);
            profitLossLayout.setVisibility(View.GONE);
            ifLayout.setVisibility(View.GONE);
            orderExtraLayout.setVisibility(View.GONE);
            dateLayout.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);
        } else if (position == 1) {//限价即时
            orderTypeIndex = 1;
            limitRateLayout.setVisibility(View.VISIBLE);
            trustRateLayout.setVisibility(View.GONE);
            profitLossLayout.setVisibility(View.GONE);
            ifLayout.setVisibility(View.GONE);
            orderExtraLayout.setVisibility(View.GONE);
            dateLayout.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
        } else if (position == 2 || position == 3) {//获利委托、止损委托
            // Types 2 and 3 share the same layout and differ only in the index stored, which later
            // becomes "type_id" on the confirmation screen.
            if (2 == position) {
                orderTypeIndex = 2;
            } else {
                orderTypeIndex = 3;
            }
            limitRateLayout.setVisibility(View.GONE);
            trustRateLayout.setVisibility(View.VISIBLE);
            profitLossLayout.setVisibility(View.GONE);
            ifLayout.setVisibility(View.GONE);
            orderExtraLayout.setVisibility(View.GONE);
            dateLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
        } else if (position == 4) {//二选一委托
            orderTypeIndex = 4;
            limitRateLayout.setVisibility(View.GONE);
            trustRateLayout.setVisibility(View.GONE);
            profitLossLayout.setVisibility(View.VISIBLE);
            ifLayout.setVisibility(View.GONE);
            orderExtraLayout.setVisibility(View.GONE);
            dateLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
        } else if (position == 5) {//追加委托
            orderTypeIndex = 5;
            limitRateLayout.setVisibility(View.GONE);
            trustRateLayout.setVisibility(View.GONE);
            profitLossLayout.setVisibility(View.GONE);
            ifLayout.setVisibility(View.VISIBLE);
            // The inner if rows are set only for types 5 and 6. The other branches hide ifLayout
            // as a whole, so the state of the inner rows does not matter there.
            ifRateLayout.setVisibility(View.VISIBLE);
            ifGroupLayout.setVisibility(View.VISIBLE);
            oppositeRateLayout.setVisibility(View.VISIBLE);
            orderExtraLayout.setVisibility(View.GONE);
            dateLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
        } else if (position == 6) {//连环委托
            orderTypeIndex = 6;
            limitRateLayout.setVisibility(View.GONE);
            trustRateLayout.setVisibility(View.GONE);
            profitLossLayout.setVisibility(View.VISIBLE);
            ifLayout.setVisibility(View.VISIBLE);
            ifGroupLayout.setVisibility(View.GONE);
            oppositeRateLayout.setVisibility(View.GONE);
            orderExtraLayout.setVisibility(View.VISIBLE);
            dateLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
        } else if (position == 7) {//追击止损
            orderTypeIndex = 7;
            limitRateLayout.setVisibility(View.GONE);
            trustRateLayout.setVisibility(View.VISIBLE);
            profitLossLayout.setVisibility(View.GONE);
            ifLayout.setVisibility(View.GONE);
            orderExtraLayout.setVisibility(View.GONE);
            dateLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 汇率小数位数补齐或截取为4位
     */
    private void formatRateDecimals(String value, EditText editText) {
        // Counts the digits after the dot as length - 1 - indexOf("."), then pads or cuts to four.
        // For example, "6.5" has 1 digit and becomes "6.5000", "6.123456" has 6 and is cut at
        // indexOf + 5 to "6.1234" (truncated, not rounded), and "6" becomes "6.0000". Exactly four
        // digits are left as they are.
        if (value.contains(".")) {
            if (value.length() - 1 - value.indexOf(".") > 4) {
                String formatted = value.substring(0, value.indexOf(".") + 5);
                editText.setText(formatted);
                // Moves the cursor to the end after the text is replaced, so further typing
                // appends to the number.
                editText.setSelection(formatted.length());
            } else if (value.length() - 1 - value.indexOf(".") == 3) {
                String formatted = value + "0";
                editText.setText(formatted);
                editText.setSelection(formatted.length());
            } else if (value.length() - 1 - value.indexOf(".") == 2) {
                String formatted = value + "00";
                editText.setText(formatted);
                editText.setSelection(formatted.length());
            } else if (value.length() - 1 - value.indexOf(".") == 1) {
                String formatted = value + "000";
                editText.setText(formatted);
                editText.setSelection(formatted.length());
            } else if (value.length() - 1 - value.indexOf(".") == 0) {
                // A value ending in a bare dot, such as "6.", gets four zeros and becomes
                // "6.0000".
                editText.setText(value + "0000");
            }
        } else {
            String formatted = value + ".0000";
            editText.setText(formatted);
            editText.setSelection(formatted.length());
        }
    }

    /**
     * 选择平仓方式
     */
    private void showCloseModeDialog() {
        // Choosing specified close hides the price, amount and option layouts and shows the
        // tolerance row. Any other mode restores those layouts and sets pcId to "Y" for a new
        // position or "N" for priority close.
        Dialog alertDialog = new AlertDialog.Builder(this)
                .setItems(closeModes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeModeText.setText(closeModes[which]);
                        if ("指定平仓".equals(closeModeText.getText().toString())) {
                            tradeRangeLayout.setVisibility(View.VISIBLE);
                            priceLayout.setVisibility(View.GONE);
                            exchangeLayout.setVisibility(View.GONE);
                            optionsLayout.setVisibility(View.GONE);
                            pcId = "N";
                        } else {
                            tradeRangeLayout.setVisibility(View.GONE);
                            priceLayout.setVisibility(View.VISIBLE);
                            exchangeLayout.setVisibility(View.VISIBLE);
                            optionsLayout.setVisibility(View.VISIBLE);
                            // Reapplied because optionsLayout may have been hidden by specified
                            // close. This brings back the rows belonging to the current
                            // orderTypeIndex.
                            applyOrderType(orderTypeIndex);
                            if ("新建仓位".equals(closeModeText.getText().toString())) {
                                pcId = "Y";
                            } else {
                                pcId = "N";
                            }
                        }
                    }
                }).create();

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    public void initViews() {

    }

    /**
     * 初始化外部传入参数
     */
    @Override
    public void initData() {

        amountInput.setFilters(new InputFilter[]{FormatUtils.setNumberDecimal(2)});
        amountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});


        // The "whOrgjs" extra chooses which of the two market notice texts is shown.
        if ("wh".equals(getIntent().getStringExtra("whOrgjs"))) {
            whMarketText.setVisibility(View.VISIBLE);
            nonWhMarketText.setVisibility(View.GONE);
        } else {
            nonWhMarketText.setVisibility(View.VISIBLE);
            whMarketText.setVisibility(View.GONE);
        }
        isFirstQuote = true;
        // Starts the loading chain: margin and last-direction query, then balance, then quote.
        queryBailCcygrp();
        titleText.setText("交易信息");
        // Seven types without "追击止损". The margin reply swaps in the eight-entry list only when the
        // server reports a previous direction.
        orderTypes = new String[]{"市价即时", "限价即时", "获利委托", "止损委托",
                "二选一委托", "追加委托", "连环委托"};
        closeModes = new String[]{"新建仓位", "优先平仓", "指定平仓"};

        // Fills in the account label from the cached account when that map is non-empty, as the
        // card number followed by the currency name.
        if (bCacheBean.getSxbAccount().size() > 0) {
            accountNumberText.setText(bCacheBean.getSxbAccount().get("cardno") + " " + Dictionary.toSXB_CurrencyName((String) bCacheBean.getSxbAccount().get("sccyid")));
        }
    }

    /**
     * 给汇率类型输入框添加监听，防止出错
     */
    public void addRateFormatter(EditText et) {
        // Each call adds one more watcher to the field. initListeners calls this once for each
        // rate input.
        FourDecimalWatcher watcher = new FourDecimalWatcher(SxbTransInfoActivity.this, et);
        et.addTextChangedListener(watcher);
    }

    /**
     * 给金额类型输入框添加监听，防止出错
     */
    public void addAmountFormatter(EditText et) {
        TwoDecimalWatcher watcher = new TwoDecimalWatcher(SxbTransInfoActivity.this, et);
        et.addTextChangedListener(watcher);
    }

    /**
     * 设置输入框格式监听及勾选监听
     */
    private void initListeners() {
        // Called from onCreate after initData. All six rate inputs get the four-decimal watcher
        // and the amount gets the two-decimal one; the two if checkboxes get their change
        // listeners.
        addRateFormatter(limitRateInput);
        addRateFormatter(trustRateInput);
        addRateFormatter(ifRateInput);
        addRateFormatter(oppositeRateInput);
        addRateFormatter(profitRateInput);
        addRateFormatter(lossRateInput);

        addAmountFormatter(amountInput);
        ifPlaceCheckBox.setOnCheckedChangeListener(new TransInfoLinkOnListener(this));
        ifCloseCheckBox.setOnCheckedChangeListener(new TransInfoLinkOffListener(this));
    }

    /**
     * 双向宝 查询当前货币对报价
     */
    final void querySingleQuotation() {
        // Builds the JSON body from the cached account ("lmtamt" is sent as accrem, along with
        // "sccyid") and from the currency pair passed in the launching intent.
        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", bCacheBean.getUserId());//用户id
        map.put("accrem", bCacheBean.getSxbAccount().get("lmtamt"));//交易卡号
        map.put("term", "000000");//存款期限
        map.put("channel", "O");//渠道
        map.put("type", "C");
        map.put("sccyid", bCacheBean.getSxbAccount().get("sccyid"));
        map.put("ccygrp", getIntent().getStringExtra("ccygrp"));
        try {
            StringEntity bodyEntity = new StringEntity(JsonUtils.toJsonString(map), "UTF-8");
            params.setBodyEntity(bodyEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Both branches post to the same endpoint and differ only in the fourth sendRequest
        // argument, chosen by isFirstQuote.
        if (isFirstQuote) {
            sendRequest("https://203.0.113.10/FM/tw/querySingelQuotation_tw", HttpMethod.POST, params,
                    1, this);
        } else {
            sendRequest("https://203.0.113.10/FM/tw/querySingelQuotation_tw", HttpMethod.POST, params,
                    0, this);

        }

    }

    /**
     * 双向宝  查询交易币种的保证金和后台联动所需参数
     */
    private void queryBailCcygrp() {
        // First request of the loading chain. Its reply sets the direction defaults, close mode
        // and order types, and then calls queryInfoBalance.
        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("accrem", bCacheBean.getSxbAccount().get("lmtamt"));//交易卡号
        map.put("sccyid", bCacheBean.getSxbAccount().get("sccyid"));//币种
        map.put("ccygrp", getIntent().getStringExtra("ccygrp"));
        try {
            StringEntity bodyEntity = new StringEntity(JsonUtils.toJsonString(map), "UTF-8");
            params.setBodyEntity(bodyEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest("https://203.0.113.10/FM/tw/queryCostCcygrp_tw", HttpMethod.POST, params,
                1, this);

    }

    /**
     * 双向宝  确认交易前查询单笔汇率
     */
    private void querySingleRate() {
        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", bCacheBean.getUserId());//用户id
        map.put("accrem", bCacheBean.getSxbAccount().get("lmtamt"));//交易卡号
        map.put("term", "000000");//存款期限
        map.put("sccyid", bCacheBean.getSxbAccount().get("sccyid"));//币种
        map.put("ccygrp", getIntent().getStringExtra("ccygrp"));
        // Includes the chosen direction, so the reply's "marketrate", which decides whether to
        // navigate, matches the trade being confirmed.
        map.put("bsflag", bsFlag);//交易方向
        try {
            StringEntity bodyEntity = new StringEntity(JsonUtils.toJsonString(map), "UTF-8");
            params.setBodyEntity(bodyEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest("https://203.0.113.10/FM/redirect/draneza/foreigner/query_huiludanbi", HttpMethod.POST, params,
                1, this);
    }

    /**
     * 查询同账号下所有币种 保证金余额
     */
    private void queryInfoBalance() {
        // Sends channel "A" where the other queries send "O". Its reply updates the balance texts
        // and then refreshes the quote.
        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", bCacheBean.getUserId());//用户id
        map.put("accrem", bCacheBean.getSxbAccount().get("lmtamt"));//交易卡号
        map.put("term", "000000");//存款期限
        map.put("sccyid", bCacheBean.getSxbAccount().get("sccyid"));//币种
        map.put("channel", "A");//渠道
        try {
            StringEntity bodyEntity = new StringEntity(JsonUtils.toJsonString(map), "UTF-8");
            params.setBodyEntity(bodyEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest("https://203.0.113.10/FM/redirect/draneza/foreigner/query_info_balance", HttpMethod.POST, params,
                1, this);
    }

    @Override
    public void callBackLoading(long totalSize, long currentSize,
                                boolean isUploading, String url) {

    }

    @Override
    public void callBackSuccess(String result, String url) {

        // Picks the branch by URL suffix. The trade submission and the margin query are checked
        // with false first, so that specific message codes can be handled before the general path.
        // Every other URL is checked once with true. The code after this block runs only when the
        // check returns false.
        Map<String, Object> resultMap = JsonUtils.parseObjectMap(result);
        if (url.endsWith("/foreigner/add_real_time_bail")) {
            boolean checkFlag = ApiRequestHelper.handleSessionExpired(
                    this, resultMap, false);
            if (checkFlag) {
                if (resultMap.get("msgcde") != null) {
                    // A reply with this particular msgcde opens showConfirmDialog with the
                    // server's rtnmsg instead of the general handling.
                    if ("26FXA4".equals(resultMap.get("msgcde"))) {
                        showConfirmDialog(SxbTransInfoActivity.this, (String) resultMap.get("rtnmsg"));
                        return;
                    }
                }
                // Any other failed submission is passed back to the helper with true, and the
                // method returns without navigating.
                ApiRequestHelper.handleSessionExpired(this, resultMap, true);
                return;
            }
        } else if (url.endsWith("/tw/queryCostCcygrp_tw")) {//双向宝   查询交易币种的保证金和后台联动所需参数
            boolean checkFlag = ApiRequestHelper.handleSessionExpired(
                    this, resultMap, false);
            if (checkFlag) {

                if (resultMap.get("msgcde") != null) {
                    // For one particular msgcde, the margin query still calls the balance query
                    // and sets serverBsFlag to "0". That value matches neither "S" nor "B", so
                    // bsResolved stays false.
                    if ("26FX7Q".equals(resultMap.get("msgcde"))) {
                        queryInfoBalance();
                        serverBsFlag = "0";
                    }
                }
                return;
            }
        } else {
            boolean checkFlag = ApiRequestHelper.handleSessionExpired(
                    this, resultMap, true);
            if (checkFlag) {
                return;
            }
        }
        /**
         * 双向宝  查询当前币种
         */
        if (url.endsWith("/tw/querySingelQuotation_tw")) {

            String ratetime = (String) resultMap.get("ratetime");
            // Drops the first six characters of ratetime; the line that sets rateTimeText splits
            // the next six into HH:mm:ss. For example, if characters 7 to 12 are "093015", the
            // screen shows "09:30:15".
            String modifiedTime = ratetime.substring(6);


            String ccygrpNm = (String) resultMap.get("ccygrpNm");
            currencyNameText.setText(ccygrpNm);
            String[] ccygrpNmSplit;
            // Splits the pair name on "/" and puts the first part into the amount hint, so a name
            // "A/B" gives a hint ending in "（A）".
            ccygrpNmSplit=ccygrpNm.split("/");
            amountInput.setHint("请输入交易金额（"+ccygrpNmSplit[0]+"）");

            //去掉买入汇率小数部分末尾的0
            String buyrat = (String) resultMap.get("buyrat");
            // Strips trailing zeros, then a trailing dot, but only while the text contains a dot.
            // For example, "6.8500" becomes "6.85", "7.0000" becomes "7.", then "7", and "700" is
            // left alone because it has no dot.
            while (buyrat.contains(".") && (buyrat.endsWith("0")||buyrat.endsWith("."))){
                buyrat = buyrat.substring(0, buyrat.length() - 1);
            }
            buyRateText.setText(buyrat);
            //去掉卖出汇率小数部分末尾的0
            String selrat = (String) resultMap.get("selrat");
            while (selrat.contains(".") && (selrat.endsWith("0")||selrat.endsWith("."))){
                selrat = selrat.substring(0, selrat.length() - 1);
            }
            sellRateText.setText(selrat);


            rateTimeText.setText(modifiedTime.substring(0, 2) + ":" + modifiedTime.substring(2, 4) + ":" + modifiedTime.substring(4, 6));

        }
        /*======查询同账号下所有币种 保证金余额=========*/
        else if (url.endsWith("/foreigner/query_info_balance")) {
            // Cleared before the chained refresh, so this quote request sends 0 instead of 1.
            isFirstQuote = false;

            querySingleQuotation();
            DecimalFormat decimalFormat = new DecimalFormat("#####0.00");
            String fund = AmountFormatter.formatWithDecimalPoint((String) resultMap.get("fund"), 11, decimalFormat);//保证金
            String totPl = AmountFormatter.formatWithDecimalPoint((String) resultMap.get("pl"), 11, decimalFormat);//浮动息差
            String tranAmt = AmountFormatter.formatWithDecimalPoint((String) resultMap.get("tranamt"), 11, decimalFormat);//可交易总额
            float fundf = 0;//保证金
            float totPlf = 0;//浮动息差
            float tranAmtf = 0;//可交易总额
            // An empty formatted value leaves its float at 0 instead of calling parseFloat on an
            // empty string.
            if (!"".equals(fund)) {
                fundf = Float.parseFloat(fund);
            }
            if (!"".equals(totPl)) {
                totPlf = Float.parseFloat(totPl);
            }
            if (!"".equals(tranAmt)) {
                tranAmtf = Float.parseFloat(tranAmt);
            }

            // With plflag "P" the floating amount is added, otherwise it is subtracted. For
            // example, fund 1000.00 and pl 25.50 give 1025.50 with "P" and 974.50 otherwise.
            if ("P".equals(resultMap.get("plflag"))) {
                guaranteeBalance = fundf + totPlf;
            } else {
                guaranteeBalance = fundf - totPlf;
            }
            // The account currency "001" is shown with a "元" suffix; any other currency code uses
            // its name from Dictionary.
            if ("001".equals(bCacheBean.getSxbAccount().get("sccyid"))) {
                guaranteeBalanceText.setText("保证金余额：" + decimalFormat.format(guaranteeBalance) + "元");
                maxTradeAmountText.setText("最大可交易额：" + decimalFormat.format(tranAmtf)+"元");
            } else {
                guaranteeBalanceText.setText("保证金余额：" + decimalFormat.format(guaranteeBalance) + Dictionary.toSXB_CurrencyName((String) bCacheBean.getSxbAccount().get("sccyid")));
                maxTradeAmountText.setText("最大可交易额：" + decimalFormat.format(tranAmtf) + Dictionary.toSXB_CurrencyName((String) bCacheBean.getSxbAccount().get("sccyid")));
            }

        }
        /**
         * 根据上次交易方向设置平仓方式和委托类型
         */
        else if (url.endsWith("/tw/queryCostCcygrp_tw")) {
            // Fires the balance query before applying the direction defaults; that reply then
            // refreshes the quote.
            queryInfoBalance();
            serverBsFlag = (String) resultMap.get("bsflag");
            // A previous sell defaults the form to buy, which is the opposite direction, with
            // priority close and pcId "N". It also unlocks the eighth order type. The "B" branch
            // mirrors this with sell.
            if ("S".equals(serverBsFlag)) {
                bsFlag = "B";
                buyCheckBox.setChecked(true);
                sellCheckBox.setChecked(false);
                bsResolved = true;
                //默认显示优先平仓
                closeModeText.setText(closeModes[1]);
                pcId = "N";
                orderTypes = new String[]{"市价即时", "限价即时", "获利委托",
                        "止损委托", "二选一委托", "追加委托", "连环委托", "追击止损"};
            } else if ("B".equals(serverBsFlag)) {
                bsFlag = "S";
                buyCheckBox.setChecked(false);
                sellCheckBox.setChecked(true);
                bsResolved = true;
                closeModeText.setText(closeModes[1]);
                pcId = "N";
                orderTypes = new String[]{"市价即时", "限价即时", "获利委托", "止损委托",
                        "二选一委托", "追加委托", "连环委托", "追击止损"};
            } else {
                // No usable previous direction: defaults to sell with a new position and the
                // seven-entry list. Index 7 falls back to 0 because it no longer exists in that
                // list, and then the order type label and layouts are redrawn.
                bsFlag = "S";
                buyCheckBox.setChecked(false);
                sellCheckBox.setChecked(true);
                closeModeText.setText(closeModes[0]);
                pcId = "Y";
                orderTypes = new String[]{"市价即时", "限价即时", "获利委托", "止损委托", "二选一委托", "追加委托", "连环委托"};
                if (orderTypeIndex == 7) {
                    orderTypeIndex = 0;
                }
                orderTypeText.setText(orderTypes[orderTypeIndex]);
                applyOrderType(orderTypeIndex);
                //显示新建仓位
                uncoveredLayout.setVisibility(View.GONE);
                tradeRangeLayout.setVisibility(View.GONE);
                priceLayout.setVisibility(View.VISIBLE);
                exchangeLayout.setVisibility(View.VISIBLE);
                optionsLayout.setVisibility(View.VISIBLE);

            }

        }
        /**
         * 双向宝 指定平仓交易结果
         */
        else if (url.endsWith("/tw/bailAssignFlatstorage_tw")) {

            // Reply to a specified-close trade, with fields prefixed "sof". The amount is grouped
            // with two decimals and the rates use four. "method" is "AB" here and "A" for instant
            // trades, and finish() removes this form from the back stack.
            Intent successIntent = new Intent(SxbTransInfoActivity.this, SxbPayResultActivity.class);
            successIntent.putExtra("ccygrp", (String) resultMap.get("sofccygrp"));
            DecimalFormat decimalFormat = new DecimalFormat("#,###,##0.00");
            successIntent.putExtra("amt", AmountFormatter.formatWithDecimalPoint((String) resultMap.get("sofamt"), 11, decimalFormat));
            if ("B".equals((String) resultMap.get("sofbsflag"))) {
                successIntent.putExtra("bsflag", "买入");
            } else {
                successIntent.putExtra("bsflag", "卖出");
            }
            successIntent.putExtra("method", "AB");
            DecimalFormat decimalFormat1 = new DecimalFormat("#####0.0000");
            successIntent.putExtra("marketrate", AmountFormatter.formatWithDecimalPoint((String) resultMap.get("sofmarketrate"), 5, decimalFormat1));
            successIntent.putExtra("realrate", AmountFormatter.formatWithDecimalPoint((String) resultMap.get("sofrealrate"), 5, decimalFormat1));
            String txntime = (String) resultMap.get("softxntime");
            // formatTime needs at least twelve characters in txntime.
            String newTxntime = formatTime(txntime);
            successIntent.putExtra("txntime", newTxntime);
            startActivity(successIntent);
            finish();
        }
        /**
         * 双向宝 即时交易结果
         */
        else if (url.endsWith("/foreigner/add_real_time_bail")) {

            Intent successIntent = new Intent(SxbTransInfoActivity.this, SxbPayResultActivity.class);
            successIntent.putExtra("ccygrp", (String) resultMap.get("ccygrp"));
            DecimalFormat decimalFormat = new DecimalFormat("#,###,##0.00");
            successIntent.putExtra("amt", AmountFormatter.formatWithDecimalPoint((String) resultMap.get("amt"), 11, decimalFormat));
            if ("B".equals((String) resultMap.get("bsflag"))) {
                successIntent.putExtra("bsflag", "买入");
            } else {
                successIntent.putExtra("bsflag", "卖出");
            }
            successIntent.putExtra("method", "A");
            DecimalFormat decimalFormat1 = new DecimalFormat("#####0.0000");
            successIntent.putExtra("realrate", AmountFormatter.formatWithDecimalPoint((String) resultMap.get("realrate"), 5, decimalFormat1));
            String txntime = (String) resultMap.get("txntime");
            String newTxntime = formatTime(txntime);
            successIntent.putExtra("txntime", newTxntime);
            startActivity(successIntent);
            finish();

        }
        /**
         * 确认交易跳转信息
         */
        else {
            // Final branch, used for the single-rate reply and any other URL not matched above. It
            // opens the confirmation screen only when the reply has a non-empty "marketrate".
            if (!TextUtils.isEmpty((String) resultMap.get("marketrate"))) {
                Intent intent = new Intent(SxbTransInfoActivity.this, SxbConfirmInfoActivity.class);
                if (data.size() > 0) {
                    data.clear();
                }
                // For specified close, the amount and direction come from the selected position,
                // not from the form, because the amount and option layouts are hidden in that
                // mode.
                if ("指定平仓".equals(closeModeText.getText().toString())) {
                    data.put("zdpc", "zdpc");
                    data.put("torediff", toleranceInput.getText().toString().trim());
                    DecimalFormat decimalFormat = new DecimalFormat("##########0.00");
                    data.put("trade_num", AmountFormatter.formatWithDecimalPoint((String) bCacheBean.selectedPositionMap.get("amt"), 11, decimalFormat));
                    data.put("trade_director", (String) bCacheBean.selectedPositionMap.get("bsflag"));
                } else {
                    data.put("trade_num", amountInput.getText().toString().trim());//交易金额
                    data.put("trade_director", bsFlag);//交易方向
                    data.put("date", dateText.getText().toString());//时间
                    data.put("trust_rate", trustRateInput.getText().toString());
                    data.put("profit_rate", profitRateInput.getText().toString());
                    data.put("loss_rate", lossRateInput.getText().toString());
                    // "if" is "P" when the place box is checked and "S" otherwise; rate_1 is the
                    // same field in both cases. "opposite" follows the same rule using the
                    // opposite-buy box.
                    if (ifPlaceCheckBox.isChecked()) {
                        data.put("if", "P");
                        data.put("rate_1", ifRateInput.getText().toString().trim());
                    } else {
                        data.put("if", "S");
                        data.put("rate_1", ifRateInput.getText().toString().trim());
                    }
                    if (oppositeBuyCheckBox.isChecked()) {
                        data.put("opposite", "P");
                        data.put("rate_2", oppositeRateInput.getText().toString().trim());
                    } else {
                        data.put("opposite", "S");
                        data.put("rate_2", oppositeRateInput.getText().toString().trim());
                    }
                }
                data.put("money_type_nm", getIntent().getStringExtra("ccygrpNm"));//货币类型
                data.put("money_type", getIntent().getStringExtra("ccygrp"));
                data.put("type_id", orderTypeIndex);//委托类型
                data.put("limit_rate", limitRateInput.getText().toString().trim());//限价汇率
                data.put("rate", (String) resultMap.get("marketrate"));
                data.put("pc_id", pcId);//开仓标识
                intent.putExtra("data", data);
                startActivity(intent);
                // Makes onResume reload the margin balance when the user returns from the
                // confirmation screen.
                needRefreshBalance = true;
            }
        }
    }

    /**
     * 对交易时间进行格式转化
     * 传入的时间格式为“yyMMddHHmmss”的字符串，
     * 传出的时间格式为“yyyy-MM-dd HH:mm:ss”
     *
     * @param txntime 格式化前的时间
     * @return txntime 格式化后的时间
     */
    private String formatTime(String txntime) {
        // Adds the century "20" and inserts separators. For example, "AABBCCDDEEFF" becomes
        // "20AA-BB-CC DD:EE:FF". Input shorter than twelve characters throws
        // StringIndexOutOfBoundsException, and substring(10) keeps any characters beyond the
        // twelfth.
        txntime = "20" + txntime.substring(0, 2) + "-" + txntime.substring(2, 4) + "-" + txntime.substring(4, 6) + " "
                + txntime.substring(6, 8) + ":" + txntime.substring(8, 10) + ":" + txntime.substring(10);
        return txntime;
    }

    @Override
    public void callBackFailure(String strMsg, String url) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before inject so the annotated fields resolve.
        // selectedPositionMap is cleared so a position chosen on an earlier visit is not shown,
        // and initData runs before initListeners.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sxb_transinfo);
        ViewUtils.inject(this);
        // Registers this screen on the shared activity stack in bCacheBean.
        bCacheBean.activityStack.add(this);
        bCacheBean.selectedPositionMap = null;
        initViews();
        initData();
        initListeners();

    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the balance once after returning from the confirmation screen, then clears the
        // static flag.
        if (needRefreshBalance) {
            queryInfoBalance();
            needRefreshBalance = false;
        }
        isResumed = true;

        /*
        设置默认时间
         */

        sdf = new SimpleDateFormat("yyyy-MM-dd HH:00");
        date = new Date(System.currentTimeMillis());
        date.setHours(date.getHours() + 2);
        String s = sdf.format(date);
        currentTime = s;
        dateText.setText(s);
        // Picks up the position chosen on the open-positions screen, if there is one.
        if (bCacheBean.selectedPositionMap != null) {
            dealNoText.setText((String) bCacheBean.selectedPositionMap.get("seqno"));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResumed = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Called with the account picker's result. It rebuilds the account label from the cache
        // and reruns the whole loading chain for the new account.
        accountNumberText.setText(bCacheBean.getSxbAccount().get("cardno") + " " + Dictionary.toSXB_CurrencyName((String) bCacheBean.getSxbAccount().get("sccyid")));
        queryBailCcygrp();
    }

    /**
     * 选择委托类型
     */
    private void showOrderTypeDialog() {
        // Lists the current orderTypes, which has seven or eight entries depending on the server
        // direction. The tapped index becomes orderTypeIndex and drives applyOrderType.
        Dialog alertDialog = new AlertDialog.Builder(this)
                .setItems(orderTypes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        orderTypeIndex = which;
                        orderTypeText.setText(orderTypes[which]);
                        applyOrderType(which);
                    }
                })
                .create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * 选择时间
     */
    private void showDateTimePicker() {
        View timepickView = LayoutInflater.from(this).inflate(R.layout.dialog_date_time_picker, null);
        ScreenInfo screenInfo = new ScreenInfo(this);
        final DateTimePicker picker = new DateTimePicker(timepickView, showTimeFlag);
        picker.screenHeight = screenInfo.getHeight();
        String selectedTime = dateText.getText().toString();
        Calendar cd = Calendar.getInstance();
        // The date text is parsed only when it passes the format check; otherwise the calendar
        // keeps the current time.
        if (DateFormatChecker.isDateFormat(selectedTime, "yyyy-MM-dd HH时")) {
            try {
                cd.setTime(sdf.parse(selectedTime));
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        int year = cd.get(Calendar.YEAR);
        int month = cd.get(Calendar.MONTH);
        int day = cd.get(Calendar.DATE);
        int hour = cd.get(Calendar.HOUR_OF_DAY);
        int minute = cd.get(Calendar.MINUTE);

        // showTimeFlag is initialised to true, so the five-argument form, which includes the hour
        // and minute, is used here.
        if (showTimeFlag) {
            picker.initDateTimePicker(year, month, day, hour, minute);//时间默认
        } else {
            picker.initDateTimePicker(year, month, day);
        }
        // The confirm listener receives the picker so it can read the chosen value; cancel uses
        // EmptyDialogListener.
        new AlertDialog.Builder(this).setTitle("选择时间")
                .setView(timepickView)
                .setPositiveButton("确定", new TransInfoTimeConfirmListener(this, picker))
                .setNegativeButton("取消", new EmptyDialogListener(this))
                .show();
    }

    /**
     * 双向宝 指定平仓交易
     */
    private void submitBailAssign() {

        // Uses "sif"-prefixed keys. The deal id and sequence come from selectedPositionMap, which
        // must be non-null here; the click handler only gets here once dealNoText no longer shows
        // the placeholder.
        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            map.put("transnumber", "000304");//客户交易自定义序列
            map.put("org", "");
            map.put("teller", "9881601");//柜员号
            map.put("term", "000000");//存款期限
            map.put("sifchannel", "O");//接入渠道
            map.put("sifcardno", bCacheBean.getSxbAccount().get("lmtamt"));//资金账号
            map.put("sifsetlcy", bCacheBean.getSxbAccount().get("sccyid"));//币种
            map.put("sifdealid", (String) bCacheBean.selectedPositionMap.get("seqno"));//seqno
            map.put("sifintseq", (String) bCacheBean.selectedPositionMap.get("seqint"));//seqint
            // Market instant sends order type "MI" with an all-zero rate, and limit instant sends
            // "LI" with the typed limit rate. For any other text, neither key is added.
            if ("市价即时".equals("" + orderTypeText.getText())) {
                map.put("sifordertype", "MI");
                map.put("sifrate1", "0000000000");
            } else if ("限价即时".equals(orderTypeText.getText())) {
                map.put("sifordertype", "LI");
                map.put("sifrate1", limitRateInput.getText().toString().trim());
            }
            map.put("siftorediff", toleranceInput.getText().toString().trim());//点差
            map.put("sifreferate", "0000000000");
            map.put("siftrabak", "C");
            StringEntity bodyEntity = new StringEntity(JsonUtils.toJsonString(map), "UTF-8");
            params.setBodyEntity(bodyEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest("https://203.0.113.10/FM/tw/bailAssignFlatstorage_tw", HttpMethod.POST, params,
                1, this, false, false);
    }

    /**
     * 双向宝 即时交易
     */
    private void submitRealTimeBail() {

        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", bCacheBean.getUserId());//用户id
        map.put("accrem", bCacheBean.getSxbAccount().get("lmtamt"));//资金卡号
        map.put("term", "000000");//存款期限
        map.put("channel", "O");//接入渠道
        map.put("referate", "0000000000");
        map.put("torediff", "00000");
        // isopen carries pcId, which comes from the close mode dialog, the buy and sell toggles,
        // or the server direction.
        map.put("isopen", pcId);//isopen
        map.put("sccyid", bCacheBean.getSxbAccount().get("sccyid"));
        if ("市价即时".equals("" + orderTypeText.getText())) {
            map.put("ordertype", "MI");
            map.put("rate1", "0000000000");
        } else if ("限价即时".equals(orderTypeText.getText())) {
            map.put("ordertype", "LI");
            map.put("rate1", limitRateInput.getText().toString().trim());
        }
        map.put("ccygrp", getIntent().getStringExtra("ccygrp"));//币种组合
        //对交易金额的小数位做处理
        String amt = amountInput.getText().toString().trim();
        String aoumt;
        if (amt.contains(".")) {
            int indexOf = amt.indexOf(".");
            aoumt = amountInput.getText().toString().substring(0, indexOf+1);
            amt = aoumt;
        }
        amt = AmountFormatter.padDecimalDigits(amt, 11, 1);
        map.put("amt", amt);//交易金额
        map.put("bsflag", bsFlag);//交易方向
        try {
            StringEntity bodyEntity = new StringEntity(JsonUtils.toJsonString(map), "UTF-8");
            params.setBodyEntity(bodyEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        sendRequest("https://203.0.113.10/FM/redirect/draneza/foreigner/add_real_time_bail", HttpMethod.POST, params,
                1, this, false, false);
    }

    /**
     * The positive button, labeled "取消", only dismisses. The negative button, labeled "存入", runs
     * TransInfoSaveListener with the given context. Touching outside is disabled, so the user has
     * to pick one.
     */
    public static void showConfirmDialog(Context context, String strMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(strMsg);
        builder.setPositiveButton("取消", new DialogDismissListener());
        builder.setNegativeButton("存入", new TransInfoSaveListener(context));
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Inflates a fresh toast view on every call and reuses one Toast, which is created on the
     * first call as a short, centered toast.
     */
    void showToast(String message) {
        View view = LayoutInflater.from(SxbTransInfoActivity.this).inflate(
                R.layout.toast_layout, null);
        TextView textView = (TextView) view
                .findViewById(R.id.toast_text_tv);
        textView.setText(message);
        if (toast != null) {
            toast.setView(view);
        } else {
            toast = new Toast(SxbTransInfoActivity.this);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }


}
