/*
 * Lets the user pick a refund card and confirm surrender of the policy selected in bCacheBean.
 * initData takes the card list cached in bCacheBean; when that is empty it asks LoginSession for
 * the card list, passing refreshHandler so the screen can refresh once the list arrives.
 * populateAccounts turns the list into parallel arrays of numbers and display labels and shows the
 * first card. Tapping the account row opens a picker over those arrays. The surrender button opens
 * a confirm dialog, and requestSurrender posts the policy's fields; a successful reply opens the
 * result screen marked "quit".
 */
package com.draneza.eronghui.myinsurance.holdinsu_activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.LoginSession;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.insurance.activity.InsuPayResultActivity;
import com.draneza.eronghui.insurance.datepicker.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class QuitInsuCardActivity extends BaseActivity {
    /**
     * 页面标题
     */
    @ViewInject(R.id.TitleMessage_TextView)
    private TextView titleText;
    /**
     * 备注
     */
    @ViewInject(R.id.remarkInput)
    private EditText remarkInput;
    /**
     * accountNos, accountLabels and accountList are parallel: index i in each refers to the same
     * card. Both arrays stay null until populateAccounts runs.
     */
    private String[] accountNos;
    /**
     * Shows the first card number once populateAccounts has run; the field is package-private, so
     * code in the same package can update it as well.
     */
    @ViewInject(R.id.accountNoText)
    TextView accountNoText;
    @ViewInject(R.id.progressBar)
    private ProgressBar loadingBar;
    /**
     * 账号下拉列表布局
     */
    @ViewInject(R.id.accountLayout)
    private LinearLayout accountLayout;
    /**
     * 账户下拉图标
     */
    @ViewInject(R.id.accountArrow)
    private ImageView accountArrow;

    @ViewInject(R.id.hintText)
    private TextView hintText;
    /**
     * List<Map<String, String>> details<br>
     * "accno" 卡号 <br>
     * "lmtamt" 限额<br>
     */
    List<Map<String, String>> accountList;

    /**
     * Created in initPopup at the end of initData; the arrow tap reads it, so initData must have
     * run first.
     */
    private PopupWindow accountPopup;
    private String[] accountLabels;
    /**
     * 卡列表加载完成后刷新账号
     */
    private Handler refreshHandler = new QuitInsuHandler(this);
    /**
     * 限额
     */
    String limitAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quit_insu_card);
        ViewUtils.inject(this);
        bCacheBean.activityStack.add(this);
        initData();
    }

    @Override
    public void initData() {
        // 设置标题
        titleText.setText("付款");
        titleText.setTextColor(this.getResources().getColor(R.color.menu_blue_text));
        // 获取账号列表
        accountList = bCacheBean.getOptionList();
        // A null or empty cached list triggers a card-list query whose result is delivered through
        // refreshHandler, not filled in now; populateAccounts is called directly only when there
        // is at least one card, which its use of index 0 requires.
        if (accountList == null || accountList.size() <= 0) {
            LoginSession.queryCardList(this, refreshHandler, true);
        } else {
            populateAccounts();
        }
        // 初始化弹出框
        initPopup();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever request code, result code or data comes back, the card list is requested again.
        LoginSession.queryCardList(this, refreshHandler, true);
    }

    @OnClick({R.id.TitleMessage_ImageViewLeft, R.id.hold_insu_withdraw_button, R.id.accountNoLayout, R.id.accountArrow})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.TitleMessage_ImageViewLeft:
                finish();
                break;
            case R.id.accountNoLayout:
                // The labels shown in the picker and the numbers handed to its listener come from
                // the same populateAccounts pass, so a position in one matches the other.
                showAccountPicker(accountNos, accountLabels);
                break;
            case R.id.hold_insu_withdraw_button:
                // Surrender is sent only after the user confirms in the dialog.
                showSurrenderConfirm();
                break;
            case R.id.accountArrow:
                if (!accountPopup.isShowing()) {
                    accountPopup.showAsDropDown(accountArrow);
                }
                accountPopup.showAtLocation(accountArrow, Gravity.CENTER, 0, 0);
                break;
        }
    }

    /**
     * 弹出退款账户选择
     */
    private void showAccountPicker(String[] accountNo, String[] labels) {
        // The dialog lists the labels while AccountPickListener is given the matching number
        // array; item positions line up because both arrays are built together in
        // populateAccounts.
        AlertDialog builder = new AlertDialog.Builder(this)
                .setTitle("请选择退款账号")
                .setItems(labels, new AccountPickListener(this, accountNo))
                .create();
        builder.show();
    }

    /**
     * 第一次加载更新账号列表
     */
    public void populateAccounts() {
        // Precondition: accountList has at least one entry, since index 0 is read below and an
        // empty list throws IndexOutOfBoundsException.
        accountNos = new String[accountList.size()];
        for (int i = 0; i < accountList.size(); i++) {
            accountNos[i] = accountList.get(i).get("accno");
        }
        // The limit is taken from the first card only, the same card whose number is shown as the
        // default below.
        limitAmount = accountList.get(0).get("lmtamt");
        accountLabels = new String[accountNos.length];
        for (int i = 0; i < accountNos.length; i++) {
            // The card type suffix depends only on length: exactly 19 characters gets (储蓄卡), a
            // savings card, and any other length gets (信用卡), a credit card. For example, a
            // 19-digit number is labelled with (储蓄卡), while a 16-digit one gets (信用卡). A null
            // accno throws NullPointerException here.
            if (accountNos[i].length() == 19) {
                accountLabels[i] = accountNos[i] + "(储蓄卡)";
            } else {
                accountLabels[i] = accountNos[i] + "(信用卡)";
            }
        }

        accountNoText.setText(accountNos[0]);
    }

    /**
     * 保费退还
     */
    private void showSurrenderConfirm() {
        // Both dialog listeners receive this activity; requestSurrender is package-private and
        // nothing else in this class calls it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您确定要退保？");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new SurrenderConfirmListener(this));
        builder.setNegativeButton("取消", new QuitCancelDialogListener(this));
        builder.create().show();
    }

    /**
     * Every policy field is read from the selected policy in bCacheBean, not from a loaded detail
     * reply, so this screen needs no detail query. trandate2 carries the policy's date because
     * trandate holds today's.
     */
    final void requestSurrender() {
        RequestParams params = new RequestParams();
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("trancode", "I00014");
        data.put("trandate", CommonUtils.currentDate());
        data.put("trantime", CommonUtils.currentTime());
        data.put("bankcode", "00001");
        data.put("fronttraceno", "");
        data.put("cspsid", "3");
        data.put("virbranch", "00001");
        data.put("trandate2", bCacheBean.getSelectedPolicy().get("trandate"));
        data.put("traceno", bCacheBean.getSelectedPolicy().get("traceno"));
        data.put("policyno", bCacheBean.getSelectedPolicy().get("policyno"));
        data.put("insuid", bCacheBean.getSelectedPolicy().get("insuid"));
        data.put("riskcode", bCacheBean.getSelectedPolicy().get("riskcode"));
        data.put("applname", bCacheBean.getSelectedPolicy().get("applname"));
        data.put("applidno", bCacheBean.getSelectedPolicy().get("applidno"));
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(data), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "https://203.0.113.10/FM/redirect/draneza/insurance/surrender";
        sendRequest(url, HttpRequest.HttpMethod.POST, params, 1, this);
    }

    /**
     * This screen sends only the surrender request, so no URL check is made; any reply that passes
     * the session check opens the result screen, and no other result field is examined here.
     */
    @Override
    public void callBackSuccess(String resorceData, String HttpUrl) {
        Map<String, Object> responseData = JsonUtils.parseObjectMap(resorceData);
        if (ApiRequestHelper.handleSessionExpired(QuitInsuCardActivity.this, responseData, true)) return;
        // 退保
        Intent intent = new Intent(QuitInsuCardActivity.this, InsuPayResultActivity.class);
        intent.putExtra("from", "quit");
        intent.putExtra("trandate", (String) responseData.get("trandate"));
        intent.putExtra("trantime", (String) responseData.get("trantime"));
        intent.putExtra("backprem", (String) responseData.get("backprem"));
        intent.putExtra("validdate", (String) responseData.get("validdate"));
        startActivity(intent);
    }

    @Override
    public void callBackFailure(String msg, String url) {
    }

    @Override
    public void callBackLoading(long total, long current, boolean isUploading, String HttpUrl) {
    }

    /**
     * 设置窗口背景透明度
     *
     * @param alpha 透明度
     */
    public void setWindowAlpha(float alpha) {
        // An alpha of 1.0 leaves the window fully opaque; smaller values make the whole activity
        // window more transparent.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 初始化弹出框
     */
    public void initPopup() {
        // 创建弹出内容的视图
        View contentView = LayoutInflater.from(this).inflate(R.layout.dynamic_popup_window_item, null);
        // 创建一个PopupWindow
        // PopupWindow参数1:contentView 指定PopupWindow的内容
        // PopupWindow参数2:width 指定PopupWindow的width
        // PopupWindow参数3:height 指定PopupWindow的height
        accountPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // 指定PopupWindow的背景
        accountPopup.setBackgroundDrawable(new BitmapDrawable());
        // 触摸外面消失
        accountPopup.setOutsideTouchable(true);
        // 设置PopupWindow显示和隐藏时背景透明度
        setWindowAlpha(1.0f);
        // Focus is enabled after this call, overriding the false passed to the constructor; with
        // outside touches allowed, tapping outside closes the popup and runs this dismiss
        // listener, which is given this activity.
        accountPopup.setOnDismissListener(new PopupDismissListener(this));
        // 设置PopupWindow可获得焦点
        accountPopup.setFocusable(true);
    }
}
