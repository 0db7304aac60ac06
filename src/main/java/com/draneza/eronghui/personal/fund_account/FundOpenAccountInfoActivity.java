/*
 * Opens a fund trading account: the user picks a bank account and an address type, agrees to the
 * terms and enters an SMS code, then the screen submits the opening. The account list comes from
 * the shared cache or is fetched page by page, and the first account's number and lmtamt value are
 * the default selection. Confirming sends the open request; its response is cached as the fund
 * account and followed by a registration query whose success opens the result screen, which reads
 * that cached map. The SMS button stays disabled while a code is requested and after it is sent,
 * and a countdown thread starts on success.
 */
package com.draneza.eronghui.personal.fund_account;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.personal.CardListActivity;
import com.draneza.eronghui.products.utils.SkipActivityUtils;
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

/**
 * 
 * 开通基金交易账户
 */
public class FundOpenAccountInfoActivity extends BaseActivity {

	@ViewInject(R.id.top_title_text)
	private TextView titleText;

	@ViewInject(R.id.limit_amount_text)
	TextView limitAmountText;

	@ViewInject(R.id.account_text)
	TextView accountNoText;

	@ViewInject(R.id.getcode_text)
	TextView getCodeText;

	@ViewInject(R.id.progress_bar)
	private ProgressBar progressBar;

	@ViewInject(R.id.getcode_layout)
	LinearLayout getCodeLayout;

	@ViewInject(R.id.code_edit)
	private EditText codeEdit;

	@ViewInject(R.id.extra_edit)
	private EditText extraEdit;

	@ViewInject(R.id.info_icon)
	private ImageView infoIcon;

	@ViewInject(R.id.agree_checkbox)
	private CheckBox agreeCheckBox;

	@ViewInject(R.id.empty_layout)
	private View emptyView;

	@ViewInject(R.id.content_view)
	private View contentView;

	/**
	 * Taken from the selected account's lmtamt and sent as accRem or accrem in the open-account
	 * and SMS requests.
	 */
	String limitAmount;
	/**
	 * Account numbers in the same order as accountList, used as the choices of the account dialog.
	 */
	private String[] accountNos;
	List<Map<String, String>> accountList;

	long startTime;
	long lastTime;

	private PopupWindow tipPopup;

	/**
	 * Address type sent as addrFlg; starts at "01", which the result screen shows as a home
	 * address.
	 */
	String addrFlag = "01";

	/**
	 * Matches the 59 seconds shown in the button label when the countdown starts.
	 */
	int countdownSeconds = 59;
	private final int msgTick = 1;
	private final int msgFinish = 2;

	/**
	 * Chooses, on confirm, between sending the open request and going straight to the registration
	 * query.
	 */
	private boolean needOpen = true;

	private int pageNo = 1;

	@Override
	public void initData() {
		titleText.setText("开通基金交易账户");
		accountList = new ArrayList<Map<String, String>>();
		// A non-empty cached list is bound and shown at once; otherwise the content stays hidden
		// until the first page arrives.
		if (bCacheBean.getOptionList() != null && bCacheBean.getOptionList().size() > 0) {
			accountList.addAll(bCacheBean.getOptionList());
			bindAccountData();
			contentView.setVisibility(View.VISIBLE);
		} else {
			loadAccountPage(String.valueOf(pageNo));
		}
		// The tip popup is built once here and reused by every tap on the info icon.
		initPopupWindow();
	}

	/**
	 * Same paged request as the fund account screen; the callback continues the paging.
	 */
	private void loadAccountPage(String pageNo) {
		RequestParams params = new RequestParams();

		Map<String, String> personalAccountPage = new HashMap<String, String>();
		personalAccountPage.put("pageno", pageNo);
		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(personalAccountPage), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("http://203.0.113.10/FM/redirect/draneza/appfindusrinfo",
				HttpMethod.POST, params, 1, this);

	}

	/**
	 * Passes the options and the id of the tapped row to OptionClickListener, so one listener type
	 * serves both the account and the address dialogs.
	 */
	private void showChoiceDialog(String[] options, int id) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setItems(options, new OptionClickListener(this, id, options));
		alertDialog.create().show();
	}

	/**
	 * Sends the held lmtamt value, the address type and the SMS code as typed; the paper and
	 * mobile fields are sent empty with their flags set to "N".
	 */
	private void sendOpenAccountRequest() {
		RequestParams params = new RequestParams();
		Map<String, String> personalAccountPage = new HashMap<String, String>();
		personalAccountPage.put("userId", bCacheBean.getUserId());
		personalAccountPage.put("accRem", limitAmount);
		personalAccountPage.put("addrFlg", addrFlag);
		personalAccountPage.put("chkCode", codeEdit.getText() + "");
		personalAccountPage.put("etokenCid", "38");
		personalAccountPage.put("isPaper", "N");
		personalAccountPage.put("isMobile", "N");
		personalAccountPage.put("etokenVal", "");
		personalAccountPage.put("addrPaper", ""); // 邮寄地址
		personalAccountPage.put("zipPaper", ""); // 邮编
		personalAccountPage.put("mobile", ""); // 手机号码

		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(personalAccountPage), "UTF-8"));
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		sendRequest("http://203.0.113.10/FM/redirect/draneza/online/fund_private_account_open",
				HttpMethod.POST, params, 1, this, false, false);
	}

	/**
	 * 基金交易账号开通查询
	 */
	private void queryBusinessRegister() {
		// Precondition: a fund account is cached, normally the open-account response stored just
		// before this call; accRem is read from it.
		RequestParams params = new RequestParams();
		Map<String, String> request = new HashMap<String, String>();
		request.put("userid", bCacheBean.getUserId());
		request.put("accrem", bCacheBean.getFundAccount().get("accRem") + "");
		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(request), "UTF-8"));
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}

		sendRequest("http://203.0.113.10/FM/redirect/draneza/banking/querybusinessregister",
				HttpMethod.POST, params, 1, this,
				false, false);
	}

	/**
	 * 点击获取短信验证码
	 */
	private void requestSmsCode() {
		// The button was already disabled by onClick; the callbacks re-enable it if the request
		// fails or the session check catches it.
		RequestParams params = new RequestParams();
		Map<String, String> request = new HashMap<String, String>();
		request.put("accrem", limitAmount);
		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(request), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("http://203.0.113.10/FM/newredirect/my/paysendchit",
				HttpMethod.POST, params, 0, this);

	}

	/**
	 * Precondition: accountList is non-empty, since its first entry becomes the default account
	 * and amount; callers reach this only after checking the cache size or a positive rcdcnt.
	 */
	public void bindAccountData() {
		accountNos = new String[accountList.size()];
		for (int i = 0; i < accountList.size(); i++) {
			accountNos[i] = accountList.get(i).get("accno");
		}
		limitAmount = accountList.get(0).get("lmtamt");
		accountNoText.setText(accountNos[0]);
	}

	/**
	 * Alpha runs from 0 to 1; 1.0 keeps the window fully opaque.
	 */
	public void setWindowAlpha(float f) {
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.alpha = f;
		getWindow().setAttributes(attributes);
	}

	public void initPopupWindow() {
		View contentView = LayoutInflater.from(FundOpenAccountInfoActivity.this)
				.inflate(R.layout.popup_buy_tips, null);
		// Created non-focusable, then made focusable after setup; a background drawable together
		// with outside-touchable lets a tap outside close it.
		tipPopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		tipPopup.setBackgroundDrawable(new BitmapDrawable());
		tipPopup.setOutsideTouchable(true);
		setWindowAlpha(1.0f);
		tipPopup.setOnDismissListener(new PopupDismissListener(this));
		tipPopup.setFocusable(true);
	}

	@OnClick({ R.id.top_back_image, R.id.rightarrow_image_btn,
			R.id.agree_layout, R.id.confirm_btn, R.id.account_layout,
			R.id.address_layout, R.id.getcode_layout, R.id.info_icon })
	public void onClick(View v) {
		switch (v.getId()) {
		// Confirm requires, in order, the agreement box checked and a non-empty SMS code; the
		// first unmet check shows a toast and stops.
		case R.id.confirm_btn:
			if (!agreeCheckBox.isChecked()) {
				Toast.makeText(this, "请同意基金服务协议", Toast.LENGTH_LONG).show();
				break;
			}
			if ("".equals(codeEdit.getText() + "")) {
				Toast.makeText(this, "请填写短信验证码", Toast.LENGTH_LONG).show();
				break;
			}
			// needOpen starts true, so confirming sends the open request, and the registration
			// query follows from its response.
			if (needOpen) {
				sendOpenAccountRequest();
				break;
			}
			queryBusinessRegister();
			break;
		case R.id.top_back_image:
			finish();
			break;
		case R.id.rightarrow_image_btn:
			Intent intent = new Intent();
			intent.setClass(this, CardListActivity.class);
			startActivity(intent);
			finish();
			break;
		// Only opens the agreement text; the checkbox is not ticked by this.
		case R.id.agree_layout:
			startActivity(new Intent(this, FundOpenAccountProtocolActivity.class));
			break;
		case R.id.address_layout:
			showChoiceDialog(getResources().getStringArray(
					R.array.fund_alter_account_select_address), v.getId());
			break;
		case R.id.account_layout:
			showChoiceDialog(accountNos, v.getId());
			break;
		case R.id.getcode_layout:
			// Shows progress and disables the button so no second code request is sent while one
			// is pending.
			progressBar.setVisibility(View.VISIBLE);
			getCodeText.setText("正在获取....");
			getCodeLayout.setEnabled(false);
			requestSmsCode();
			break;
		case R.id.info_icon:
			if (!tipPopup.isShowing()) {
				tipPopup.showAsDropDown(infoIcon);
			}
			tipPopup.showAtLocation(infoIcon, Gravity.CENTER, 0, 0);
			break;
		}

	}

	Handler countdownHandler = new CountdownHandler(
			FundOpenAccountInfoActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_fund_account_info);
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);
		// Unlike the fund account screen, data loads once here and not on every resume.
		initData();
	}

	@Override
	public void callBackSuccess(String t, String url) {
		Map<String, Object> result = JsonUtils.parseObjectMap(t);
		// Branch order matters: this first SMS branch, with the session check set to false,
		// catches an expired session and restores the button; only otherwise does the later SMS
		// branch run its own check.
		if (url.equals("http://203.0.113.10/FM/newredirect/my/paysendchit")
				&& ApiRequestHelper.handleSessionExpired(this, result, false)) {
			progressBar.setVisibility(View.GONE);
			getCodeText.setText("获取验证码");
			getCodeLayout.setEnabled(true);
		} else if (url.equals("http://203.0.113.10/FM/redirect/draneza/online/fund_private_account_open")) {
			// A msgcde equal to the checked value routes to fund account registration instead of
			// continuing.
			if ("23E063".equals(result.get("msgcde"))) {
				SkipActivityUtils.regiterFundAcc(this);
			} else if (!ApiRequestHelper.handleSessionExpired(this, result, true)) {
				// The whole response is cached as the fund account; the registration query and the
				// result screen read it from there.
				bCacheBean.setFundAccount(result);
				queryBusinessRegister();
			}
		} else if (url.equals("http://203.0.113.10/FM/redirect/draneza/appfindusrinfo")) {

			if ("3800015".equals(result.get("msgcde"))) {
				emptyView.setVisibility(View.VISIBLE);
				return;
			}

			if (ApiRequestHelper.handleSessionExpired(this, result, true)) {
				return;
			}

			// Content is shown before the record count is checked and hidden again when the count
			// is zero.
			contentView.setVisibility(View.VISIBLE);
			if (Integer.parseInt((String) result.get("rcdcnt")) > 0) {

				// Same paging rule as the fund account screen: any pageno other than "000000"
				// appends and requests the next page; "000000" caches the full list and binds the
				// first account.
				if (!"000000".equals((String) result.get("pageno"))) {
					pageNo++;
					accountList.addAll((List) result.get("saplist"));
					loadAccountPage(String.valueOf(pageNo));
				} else {
					accountList.addAll((List) result.get("saplist"));
					bCacheBean.setOptionList(accountList);
					bindAccountData();
				}
			} else {
				contentView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		} else if (url.equals("http://203.0.113.10/FM/redirect/draneza/banking/querybusinessregister")) {
			// Success opens the result screen, which reads and then clears the cached fund
			// account.
			if (!ApiRequestHelper.handleSessionExpired(this, result, true)) {

				Intent intent = new Intent(this,
						FundOpenAccountResultActivity.class);
				startActivity(intent);
			}
		} else if (url.equals("http://203.0.113.10/FM/newredirect/my/paysendchit")) {
			if (!ApiRequestHelper.handleSessionExpired(this, result, true)) {

				// The toast names phoneNo from the response; the button stays disabled and greyed
				// while the countdown thread runs.
				Toast.makeText(this, "短信验证码已发送至" + (String) result.get("phoneNo"),
						Toast.LENGTH_SHORT).show();
				getCodeLayout.setEnabled(false);
				getCodeText.setTextColor(getResources().getColor(
						R.color.disabled_color));

				progressBar.setVisibility(View.GONE);
				getCodeText.setText("59秒后重新获取");
				new CountdownThread(this).start();
			}
		}
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String TAG) {
	}

	@Override
	public void callBackFailure(String err, String TAG) {
		// TAG is compared with the SMS URL; only a failed code request restores the button and
		// shows the error, and other failures leave the screen unchanged.
		if (TAG.equals("http://203.0.113.10/FM/newredirect/my/paysendchit")) {

			progressBar.setVisibility(View.GONE);
			getCodeText.setText("获取验证码");
			getCodeLayout.setEnabled(true);
			Toast.makeText(this, err, Toast.LENGTH_SHORT).show();

		}
	}
}
