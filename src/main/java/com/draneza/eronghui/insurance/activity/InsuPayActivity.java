/*
 * Runs an insurance payment screen. It loads the user's bank cards, sends an SMS verification
 * code, takes an SMS code and an eToken one-time code, and submits one of three payment requests.
 * Cards come from the cache bean's option list or, when that is empty, from the paged
 * appfindusrinfo endpoint; cardlistQuery then fetches the user info that says whether eToken is
 * bound. Each handled reply reaches callBackSuccess, which branches on the request URL to update
 * layouts, fill the cache bean or open InsuPayResultActivity. The "from" launch extra picks the
 * premium (goon), renewal (pay) or order submission, and limitAmount travels with the SMS request
 * and every submission.
 */
package com.draneza.eronghui.insurance.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.DateUtil;
import com.draneza.commons.util.DialogHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.web_view.SettingWebViewActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;

/**
 * Replies are handled in callBackSuccess and callBackFailure, which tell requests apart only by
 * the URL passed as type, so a new endpoint needs a branch there matched on the exact same string.
 */
public class InsuPayActivity extends BaseActivity {

    @ViewInject(R.id.tvTitle)
    private TextView titleText;
    @ViewInject(R.id.edit_sms_code)
    private EditText smsCodeEdit;
    @ViewInject(R.id.text_sms_code)
    TextView sendCodeText;
    @ViewInject(R.id.progress_bar)
    private ProgressBar loadingBar;
    @ViewInject(R.id.btn_get_sms_code)
    LinearLayout sendCodeLayout;
    @ViewInject(R.id.iv_insu_pay_help_icon)
    private ImageView helpIcon;
    @ViewInject(R.id.card_no_text)
    TextView cardNoText;
    @ViewInject(R.id.layout_save_card_available)
    private LinearLayout contentLayout;
    @ViewInject(R.id.layout_save_card_empty)
    private LinearLayout emptyLayout;
    @ViewInject(R.id.layout_etoken_bound)
    private LinearLayout etokenBoundLayout;
    @ViewInject(R.id.layout_bind_etoken)
    private LinearLayout bindEtokenLayout;
    @ViewInject(R.id.edit_etoken_code)
    private EditText etokenCodeEdit;
    @ViewInject(R.id.btn_confirm)
    private Button confirmButton;
    
    /**
     * Built once by initPopup, which initData calls, so it is non-null once onCreate has finished.
     */
    private PopupWindow helpPopup;
    private Toast toast;
    /**
     * Card numbers in accountList order; accountLabels below holds the display text for the same
     * index, and initAccounts rebuilds both together.
     */
    private String[] accountNos;
    private String[] accountLabels;
    /**
     * Taken by reference from the cache bean's option list, or assembled page by page from
     * appfindusrinfo replies and then stored back into the cache bean.
     */
    List<Map<String, String>> accountList;
    /**
     * Starts at 59, the same number written into the SMS button text when a code has been sent.
     */
    int countdownSeconds = 59;
    /**
     * Mode values for sendRequest: the user and card queries and all three submissions pass
     * modeOne, while the SMS request passes 0.
     */
    private final int modeOne = 1;
    private final int modeTwo = 2;
    /**
     * One-based page counter for appfindusrinfo; callBackSuccess raises it while the server
     * reports further pages, and a reply handled at page 1 clears the card list first.
     */
    private int pageNo = 1;
    /**
     * Set from the first card's lmtamt in initAccounts and sent as accrem; it is null until
     * initAccounts has run.
     */
    String limitAmount;// 付款卡的限额
    Handler handler = new InsuPayCountdownHandler(this);
    Dialog dialog;
    long startTime;
    long endTime;
    
    /**
     * Keeps a single Toast: duration and centred gravity are set only when it is first created,
     * and later calls just swap in a freshly inflated view with the new text.
     */
    private void showToast(String s) {
        View v = LayoutInflater.from(this).inflate(R.layout.toast_content, null);
        TextView contentText = (TextView) v.findViewById(R.id.text_toast_content);
        contentText.setText(s);
        if (toast != null) {
            toast.setView(v);
        } else {
            toast = new Toast(this);
            toast.setView(v);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
    
    /**
     * The dialog shows the labels, but the listener gets the raw card numbers, so both arrays must
     * share index order, as initAccounts builds them.
     */
    private void showAccountPicker(String[] accounts, String[] labels) {
        new AlertDialog.Builder(this).setTitle("请选择付款账号")
        .setItems(labels, new CardSelectListener(this, accounts))
        .create().show();
    }
    
    /**
     * Requests one page of the user's cards, with the page number sent as a string under pageno;
     * callBackSuccess uses the reply to decide whether to request the next page.
     */
    private void queryUserInfo(String pageno) {
        RequestParams params = new RequestParams();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("pageno", pageno);
        // UTF-8 is a charset every Java platform must support, so this catch is not reached in
        // practice; the same pattern repeats in each request builder below.
        try {
            StringEntity entity = new StringEntity(JsonUtils.mapToJsonString(paramsMap), HTTP.UTF_8);
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest("https://203.0.113.10/FM/redirect/draneza/appfindusrinfo", HttpMethod.POST, params, modeOne, this);
    }
    
    /**
     * Expects at least six characters, read as two-digit hour, minute and second: "093015" becomes
     * "09时30分15秒". A shorter string throws StringIndexOutOfBoundsException and null throws
     * NullPointerException.
     */
    private String formatTime(String times) {
        StringBuilder timeBuilder = new StringBuilder();
        timeBuilder.append(times.substring(0, 2)).append("时").append(times.substring(2, 4))
            .append("分").append(times.substring(4, 6)).append("秒");
        return timeBuilder.toString();
    }
    
    /**
     * Shows the help content in a Holo dialog that closes on an outside touch; the image inside
     * gets an InsuPayDismissListener bound to this activity.
     */
    private void showHelpDialog() {
        View v = LayoutInflater.from(this).inflate(R.layout.draneza_good_insu_help_dialog, null);
        ImageView imageView = (ImageView) v.findViewById(R.id.iv_alert);
        imageView.setOnClickListener(new InsuPayDismissListener(this));
        dialog = new Dialog(this, android.R.style.Theme_Holo_Dialog_NoActionBar);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The width is read after show() and written back through setAttributes, leaving 100
        // pixels of the screen width uncovered: on a 1080-pixel-wide screen the dialog is 980
        // pixels wide.
        p.width = metrics.widthPixels - 100;
        dialog.getWindow().setAttributes(p);
    }
    
    /**
     * Sends only the user id; the reply caches card and user info and decides whether the confirm
     * button stays usable.
     */
    private void queryCardList() {
        RequestParams params = new RequestParams();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(35000L);
        httpUtils.configHttpCacheSize(0);
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("userid", bCacheBean.getUserId());
        try {
            StringEntity entity = new StringEntity(JsonUtils.mapToJsonString(paramsMap), HTTP.UTF_8);
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest("https://203.0.113.10/FM/newredirect/my/cardlistQuery", HttpMethod.POST, params, modeOne, this);
    }
    
    /**
     * Sends only the current limit as accrem; the server's reply reports the phone number the code
     * went to, which callBackSuccess shows in a toast.
     */
    private void sendSmsCode() {
        RequestParams params = new RequestParams();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("accrem", limitAmount);
        try {
            StringEntity entity = new StringEntity(JsonUtils.mapToJsonString(paramsMap), HTTP.UTF_8);
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest("https://203.0.113.10/FM/newredirect/my/paysendchit", HttpMethod.POST, params, 0, this);
    }
    
    /**
     * Default submission when "from" is neither goon nor pay: the order id comes from the cache
     * bean's order info, followed by both entered codes and the limit.
     */
    private void submitPayOrder() {
        RequestParams params = new RequestParams();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("orderId", bCacheBean.getOrderInfo().get("orderId"));
        paramsMap.put("verifycode", smsCodeEdit.getText().toString().trim());
        paramsMap.put("etokenval", etokenCodeEdit.getText().toString().trim());
        paramsMap.put("accrem", limitAmount);
        try {
            StringEntity entity = new StringEntity(JsonUtils.mapToJsonString(paramsMap), HTTP.UTF_8);
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest("https://203.0.113.10/FM/newredirect/my/bxOrderTrade", HttpMethod.POST, params, modeOne, this);
    }
    
    /**
     * Renews with the policy selected in the cache bean; its trandate is sent under the key
     * trandate2, along with both codes and the limit.
     */
    private void submitPremium() {
        RequestParams params = new RequestParams();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("trandate2", bCacheBean.getSelectedPolicy().get("trandate"));
        paramsMap.put("traceno", bCacheBean.getSelectedPolicy().get("traceno"));
        paramsMap.put("insuid", bCacheBean.getSelectedPolicy().get("insuid"));
        paramsMap.put("riskcode", bCacheBean.getSelectedPolicy().get("riskcode"));
        paramsMap.put("verifycode", smsCodeEdit.getText().toString().trim());
        paramsMap.put("etokenval", etokenCodeEdit.getText().toString().trim());
        paramsMap.put("accrem", limitAmount);
        try {
            StringEntity entity = new StringEntity(JsonUtils.mapToJsonString(paramsMap), HTTP.UTF_8);
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest("https://203.0.113.10/FM/newredirect/my/bxPremiumInsurance", HttpMethod.POST, params, modeOne, this);
    }
    
    /**
     * Pays a renewal instalment: trace fields come from the cache bean's selected policy, and the
     * policy details come from this activity's launch extras.
     */
    private void submitRenewal() {
        RequestParams params = new RequestParams();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("trandate2", bCacheBean.getSelectedPolicy().get("trandate"));
        paramsMap.put("traceno", bCacheBean.getSelectedPolicy().get("traceno"));
        paramsMap.put("insuid", bCacheBean.getSelectedPolicy().get("insuid"));
        paramsMap.put("policyno", getIntent().getStringExtra("policyno"));
        paramsMap.put("riskchnnm", getIntent().getStringExtra("riskchnnm"));
        paramsMap.put("applname", getIntent().getStringExtra("applname"));
        paramsMap.put("recvdate", getIntent().getStringExtra("recvdate"));
        paramsMap.put("recvnum", getIntent().getStringExtra("recvnum"));
        paramsMap.put("riskprem", getIntent().getStringExtra("riskprem"));
        paramsMap.put("verifycode", smsCodeEdit.getText().toString().trim());
        paramsMap.put("etokenval", etokenCodeEdit.getText().toString().trim());
        paramsMap.put("accrem", limitAmount);
        try {
            StringEntity entity = new StringEntity(JsonUtils.mapToJsonString(paramsMap), HTTP.UTF_8);
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest("https://203.0.113.10/FM/newredirect/my/bxRenewPayment", HttpMethod.POST, params, modeOne, this);
    }

    /**
     * Fills accountNos and accountLabels from accountList and makes the first card the default:
     * its number is shown and its lmtamt becomes limitAmount. accountList must hold at least one
     * card, since get(0) throws on an empty list.
     */
    public void initAccounts() {
        accountNos = new String[accountList.size()];
        for (int i = 0; i < accountList.size(); i++) {
            accountNos[i] = accountList.get(i).get("accno");
        }
        limitAmount = accountList.get(0).get("lmtamt");// 第一个卡的限额
        StringBuilder labelBuilder = null;
        accountLabels = new String[accountNos.length];
        for (int i = 0; i < accountNos.length; i++) {
            // Labels are the number plus a suffix chosen by length alone: a 19-character number
            // gets "(储蓄卡)", and any other length, such as 16, gets "(信用卡)".
            if (accountNos[i].length() == 19) {
                labelBuilder = new StringBuilder();
                labelBuilder.append(accountNos[i]).append("(储蓄卡)");
                accountLabels[i] = labelBuilder.toString();
            } else {
                labelBuilder = new StringBuilder();
                labelBuilder.append(accountNos[i]).append("(信用卡)");
                accountLabels[i] = labelBuilder.toString();
            }
        }
        cardNoText.setText(accountNos[0]);
    }

    /**
     * Alpha applies to the whole activity window: 1f is fully opaque and smaller values make it
     * translucent.
     */
    public void setWindowAlpha(float alpha) {  
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();  
        lp.alpha = alpha;  
        this.getWindow().setAttributes(lp);  
    }

    /**
     * Runs for every request built through the base activity's hook. Client id, channel flag and
     * client type are fixed, while userid and acton are added only when the cache bean holds a
     * user id or access token.
     */
    @Override
    public void addHeader(RequestParams params) {
        params.addHeader("clentid", "YOUR_CLIENT_ID");
        if (bCacheBean.getUserId() != null) {
            params.addHeader("userid", bCacheBean.getUserId());
        }
        if (bCacheBean.getAccessToken() != null) {
            params.addHeader("acton", bCacheBean.getAccessToken());
        }
        params.addHeader("chnflg", "android");
        params.addHeader("clientType", "1");
    }

    /**
     * The popup spans the full width, wraps its height and is focusable, so it takes key input
     * while shown; the window alpha is reset to fully opaque here.
     */
    public void initPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.window_insu_pay_help, null);
        helpPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // An empty BitmapDrawable background is set so that outside touches, enabled just after,
        // can dismiss the popup on platform versions that need a background for that.
        helpPopup.setBackgroundDrawable(new BitmapDrawable());
        helpPopup.setOutsideTouchable(true);
        setWindowAlpha(1f);
        helpPopup.setOnDismissListener(new PayPopupDismissListener(this));
        helpPopup.setFocusable(true);
    }

    /**
     * Only a failed SMS request changes the screen: the toast appears, the spinner hides, and the
     * button text and enabled state return so the user can try again. Failures from other URLs are
     * ignored here.
     */
    @Override
    public void callBackFailure(String msg,String type) {
        if (type.equals("https://203.0.113.10/FM/newredirect/my/paysendchit")) {
            showToast("发送短信验证码失败，请稍后重试");
            loadingBar.setVisibility(View.GONE);
            sendCodeText.setText("获取验证码");
            sendCodeLayout.setEnabled(true);
        }
    }

    @Override
    public void callBackLoading(long count, long current, boolean isUploading,String type) {
        
    }

    /**
     * The reply is parsed into a map first, and each branch reads its fields by key, casting them
     * to String or List as it expects.
     */
    @Override
    public void callBackSuccess(String result, String type) {
        Map<String, Object> map = JsonUtils.parseObjectMap(result);
        // An SMS reply that handleSessionExpired accepts with false only restores the send button;
        // every other reply falls to the else branch, where the session is checked again with
        // true.
        if (type.equals("https://203.0.113.10/FM/newredirect/my/paysendchit") && ApiRequestHelper.handleSessionExpired(this, map, false)) {
            loadingBar.setVisibility(View.GONE);
            sendCodeText.setText("获取验证码");
            sendCodeLayout.setEnabled(true);
        } else {
            if (type.endsWith("/appfindusrinfo")) {
                // For the user-info query, msgcde 3800015 means no cards: the empty layout shows,
                // and the session check is skipped.
                if (map.containsKey("msgcde") && "3800015".equals(map.get("msgcde"))) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    return;
                } else {
                    if (ApiRequestHelper.handleSessionExpired(this, map, true)) {
                        return;
                    }
                }
            } else if (ApiRequestHelper.handleSessionExpired(this, map, true)) {
                return;
            }
            // After a code is sent, the button is disabled and greyed, the text shows the
            // 59-second wait, and a PayTimerThread bound to this activity is started.
            if (type.equals("https://203.0.113.10/FM/newredirect/my/paysendchit")) {
                Toast.makeText(this, "短信验证码已发送至"+(String)map.get("phoneNo"), Toast.LENGTH_SHORT).show();
                sendCodeLayout.setEnabled(false);
                sendCodeLayout.setBackgroundResource(R.drawable.button_disabled);
                sendCodeText.setTextColor(getResources().getColor(R.color.orange));
                loadingBar.setVisibility(View.GONE);
                sendCodeText.setText("59秒后重新获取");
                // 开启倒计时线程
                new PayTimerThread(this).start();
            } else if (type.equals("https://203.0.113.10/FM/redirect/draneza/app/checkinfocode")) {
                String result1 = (String) map.get("result");
                // result "0" resubmits the premium or renewal, chosen by the same "from" extra as
                // the confirm button; an empty or null result shows rtnmsg, and any other value is
                // shown as the alert text itself.
                if ("0".equals(result1)) {
                    if ("goon".equals(getIntent().getStringExtra("from"))) {
                        submitPremium();
                    } else if ("pay".equals(getIntent().getStringExtra("from"))) {
                        submitRenewal();
                    }
                } else if (result1 == null || "".equals(result1)) {
                	DialogHelper.showAlert(this, (String)map.get("rtnmsg"));
                } else {
                	DialogHelper.showAlert(this, result1);
                }
            } else if (type.equals("https://203.0.113.10/FM/newredirect/my/bxOrderTrade")) {
                // Builds the order result screen from the reply: trandate and begindate go through
                // formatCompactDate into the yyyy年MM月dd日 pattern, trantime through formatTime, and
                // money is copied from this activity's own launch intent.
                Intent intent = new Intent(this, InsuPayResultActivity.class);
                intent.putExtra("trandate", DateUtil.formatCompactDate((String)map.get("trandate"), "yyyy年MM月dd日"));
                intent.putExtra("trantime", formatTime((String)map.get("trantime")));
                intent.putExtra("applno", (String)map.get("applno"));
                intent.putExtra("email", (String)map.get("applemail"));
                intent.putExtra("begindate", DateUtil.formatCompactDate((String)map.get("begindate"), "yyyy年MM月dd日"));
                intent.putExtra("proname", (String)map.get("riskchnnm"));
                intent.putExtra("money", getIntent().getStringExtra("money"));
                startActivity(intent);
            } else if (type.equals("https://203.0.113.10/FM/newredirect/my/bxPremiumInsurance")) {
                // Only returncode "00000" opens the result screen, marked goon; any other code
                // shows a toast and leaves the form filled in for another try.
                if ("00000".equals(map.get("returncode"))) {
                    Intent intent = new Intent(this, InsuPayResultActivity.class);
                    intent.putExtra("from", "goon");
                    intent.putExtra("trandate", DateUtil.formatCompactDate((String)map.get("trandate"), "yyyy年MM月dd日"));
                    intent.putExtra("trantime", formatTime((String)map.get("trantime")));
                    intent.putExtra("policyno", (String)map.get("policyno"));
                    intent.putExtra("email", (String)map.get("applemail"));
                    intent.putExtra("enddate", DateUtil.formatCompactDate((String)map.get("polenddate"), "yyyy年MM月dd日"));
                    startActivity(intent);
                } else {
                    showToast("续保失败，请稍后重试");
                }
            } else if (type.equals("https://203.0.113.10/FM/newredirect/my/bxRenewPayment")) {
                // Same success rule as the premium branch; the renewal result screen gets only
                // "from", the date and the time.
                if ("00000".equals(map.get("returncode"))) {
                    Intent intent = new Intent(this, InsuPayResultActivity.class);
                    intent.putExtra("from", "pay");
                    intent.putExtra("trandate", DateUtil.formatCompactDate((String)map.get("trandate"), "yyyy年MM月dd日"));
                    intent.putExtra("trantime", formatTime((String)map.get("trantime")));
                    startActivity(intent);
                } else {
                    showToast("续期保费缴纳失败，请稍后重试");
                }
            } else if (type.equals("https://203.0.113.10/FM/newredirect/my/cardlistQuery")) {
                // rcdcnt is parsed as an integer, so a missing or non-numeric value throws. The
                // card list is replaced only when the count is positive.
                if (Integer.parseInt((String)map.get("rcdcnt")) > 0) {
                    bCacheBean.setOptionList((List<Map<String, String>>) map.get("saplist"));
                }
                // saplist is removed before the rest is saved, so the stored user info holds no
                // card list.
                map.remove("saplist");
                bCacheBean.setUserInfo(map);// 保存其他值
                // Binding state shows up in the layouts: the unbound path also disables the
                // confirm button, and the confirm check later reads etokenBoundLayout's
                // visibility.
                if ("Y".equals(map.get("bindetoken"))) {//已绑定
                    etokenBoundLayout.setVisibility(View.VISIBLE);
                    bindEtokenLayout.setVisibility(View.GONE);
                } else {
                    etokenBoundLayout.setVisibility(View.GONE);
                    bindEtokenLayout.setVisibility(View.VISIBLE);
                    confirmButton.setEnabled(false);
                    confirmButton.setBackgroundResource(R.drawable.alpha_button);
                }
            } else if (type.equals("https://203.0.113.10/FM/redirect/draneza/appfindusrinfo")) {
                // Paging: the list is created if missing and cleared for a page-1 reply, so a
                // reload does not duplicate cards kept from an earlier load.
                if (accountList == null) {
                    accountList = new ArrayList<Map<String, String>>();
                }
                if (pageNo == 1 && !(accountList == null || accountList.size() <= 0)) {
                    accountList.clear();
                }
                // rcdcnt is only consulted on page 1; later pages are accepted whatever count they
                // report.
                if (pageNo > 1 || Integer.parseInt((String)map.get("rcdcnt")) > 0) {
                    // Any pageno other than "000000" means more data: for example, two further
                    // pages cause pageNo to go 1→2→3 with each saplist appended, and the "000000"
                    // reply appends the last list, caches it, shows the cards and starts
                    // queryCardList.
                    if (!"000000".equals((String)map.get("pageno"))) {
                        pageNo = pageNo + 1;
                        accountList.addAll((List<Map<String, String>>) map.get("saplist"));
                        queryUserInfo(pageNo+"");
                    } else {
                        accountList.addAll((List<Map<String, String>>) map.get("saplist"));
                        bCacheBean.setOptionList(accountList);// 保存银行卡列表
                        contentLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        initAccounts();
                        queryCardList();//查询卡的其他信息
                    }
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Relies on views injected in onCreate, and builds the help popup whichever path is taken.
     */
    @Override
    public void initData() {
        titleText.setText("付款");
        accountList = bCacheBean.getOptionList();
        // A cached non-empty card list skips the paged query and goes straight to the card details
        // request.
        if (accountList != null && accountList.size() > 0) {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            initAccounts();
            queryCardList();
        } else {
            queryUserInfo(pageNo+"");
        }
        initPopup();
    }

    /**
     * requestCode is not consulted; only resultCode chooses the branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 1 means the eToken screen reported success: the bound layout shows and the
        // confirm button is re-enabled with its normal background.
        if (resultCode == 1) {
            etokenBoundLayout.setVisibility(View.VISIBLE);
            bindEtokenLayout.setVisibility(View.GONE);
            confirmButton.setEnabled(true);
            confirmButton.setBackgroundResource(R.drawable.button_selector);
        } else {
            // Any other result, such as a return from the bind-card web page, hides the empty view
            // and reloads the cards from the current pageNo.
            emptyLayout.setVisibility(View.GONE);
            queryUserInfo(pageNo+"");
        }
    }
    
    @OnClick({R.id.btn_back, R.id.btn_confirm, R.id.btn_cardList, R.id.btn_get_sms_code,
        R.id.tvAddCard, R.id.tvTicketTip, R.id.layout_bind_etoken, R.id.btnBindCard})
    public void onClick(View v) {
        // One handler serves every view listed in @OnClick; only ids listed there reach this
        // switch through the injection.
        switch (v.getId()) {
        case R.id.tvTicketTip:
            showHelpDialog();
            break;
        case R.id.btn_cardList:
            showAccountPicker(accountNos, accountLabels);
            break;
        case R.id.btn_back:
            finish();
            break;
        // The layout is disabled before the request so repeated taps cannot send several codes;
        // callBackFailure or the session-expired branch re-enable it.
        case R.id.btn_get_sms_code:
            loadingBar.setVisibility(View.VISIBLE);
            sendCodeText.setText("正在获取....");
            sendCodeLayout.setEnabled(false);
            sendSmsCode();
            break;
        case R.id.tvAddCard:
            Intent card = new Intent(this, SettingWebViewActivity.class);
            card.putExtra("type", "bindCard");
            startActivityForResult(card, 0);
            break;
        case R.id.iv_insu_pay_help_icon:
            if (!helpPopup.isShowing()) {
                helpPopup.showAsDropDown(helpIcon);
            }
            helpPopup.showAtLocation(helpIcon, Gravity.CENTER, 0, 0);
            break;
        // Checks run in order and stop at the first failure: for example, an SMS code "12345"
        // fails the six-character rule before the eToken is looked at. Binding is read from
        // etokenBoundLayout being GONE, not from the cached user info.
        case R.id.btn_confirm:
            if (TextUtils.isEmpty(smsCodeEdit.getText().toString().trim())) {
                showToast("请填写短信验证码");
            } else if (smsCodeEdit.getText().toString().trim().length() != 6) {
                showToast("请填写正确的短信验证码");
            } else if (etokenBoundLayout.getVisibility() == View.GONE) {
                showToast("请先绑定eToken");
            } else if (TextUtils.isEmpty(etokenCodeEdit.getText().toString().trim())) {
                showToast("请填写动态口令");
            } else if (etokenCodeEdit.getText().toString().trim().length() != 6) {
                showToast("请填写正确的动态口令");
            } else {
                // Same "from" dispatch as the checkinfocode branch, with submitPayOrder as the
                // fallback for any other or missing value.
                if ("goon".equals(getIntent().getStringExtra("from"))) {
                    submitPremium();
                } else if ("pay".equals(getIntent().getStringExtra("from"))) {
                    submitRenewal();
                } else {
                    submitPayOrder();
                }
            }
            break;
        // Opens the same bind-card web page as tvAddCard with request code 0, so its return
        // reloads the card list in onActivityResult.
        case R.id.btnBindCard:
            Intent change = new Intent(this, SettingWebViewActivity.class);
            change.putExtra("type", "bindCard");
            startActivityForResult(change, 0);
            break;
        // Request code 1 opens eToken binding; onActivityResult unlocks the confirm button when it
        // returns resultCode 1.
        case R.id.layout_bind_etoken:
            startActivityForResult(new Intent(this, BindEtokenActivity.class), 1);
            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insu_pay);
        // Injection must come before initData, which reads and changes the injected views;
        // otherwise they are still null.
        ViewUtils.inject(this);
        // The activity is registered in the cache bean's shared activity stack.
        bCacheBean.activityStack.add(this);
        initData();
    }
}
