/*
 * Shows the signed-in user's second-market account tab and keeps it filled from the server. When
 * the tab is created, shown again after being hidden, or returned to from a screen it launched, it
 * checks the session. With no user info or a blank customer name, it asks for the card list.
 * Otherwise it writes the name, then requests user info when the session's option list is empty,
 * or bill-user data by customer id when it is not. Each query posts a UTF-8 JSON body with headers
 * through xUtils and passes the reply to a callback built with this fragment. The query methods
 * share the progressDialog and requestHandler fields, each overwriting what an earlier call
 * stored.
 */
package com.draneza.eronghui.secondmarket.account;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.DialogHelper;
import com.draneza.eronghui.R;
import com.draneza.eronghui.personal.againassess.RiskAssessmentActivity;
import com.draneza.eronghui.secondmarket.activity.SM_CollectActivity;
import com.draneza.eronghui.secondmarket.activity.SM_SettingAccActivity;
import com.draneza.eronghui.secondmarket.activity.bought.SM_BoughtProActivity;
import com.draneza.eronghui.secondmarket.activity.saled.SM_SaledProListActivity;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 我的二级市场Tab
 */
public class AccountFragment extends SecondMarketBaseFragment {
	@ViewInject(R.id.back_button)
	ImageButton backButton;
	@ViewInject(R.id.title_text)
	TextView titleText;

	/**
	 * Set to the host activity in onActivityCreated, so it is null until then.
	 */
	public Context context;

	@ViewInject(R.id.account_layout)
	LinearLayout accountLayout;
	@ViewInject(R.id.name_text)
	TextView nameText;

	@ViewInject(R.id.card_no_text)
	TextView cardNoText;
	@ViewInject(R.id.balance_text)
	TextView balanceText;

	@ViewInject(R.id.empty_hint)
	TextView emptyHintText;

	@ViewInject(R.id.bind_hint)
	private TextView bindHintText;

	@ViewInject(R.id.risk_assess_layout)
	private LinearLayout riskAssessLayout;// 风险评估
	@ViewInject(R.id.bought_layout)
	private LinearLayout boughtLayout;// 已买到产品
	@ViewInject(R.id.sold_layout)
	private LinearLayout soldLayout;// 已售出产品

	@ViewInject(R.id.collect_layout)
	private LinearLayout collectLayout;

	@ViewInject(R.id.card_panel)
	private RelativeLayout cardPanel;

	@ViewInject(R.id.balance_layout)
	LinearLayout balanceLayout;
	@ViewInject(R.id.bind_layout)
	LinearLayout bindLayout;

	/**
	 * Replaced with a new dialog each time queryCardList, sendBillUserQuery or
	 * queryBillUserByCusId runs; queryUserInfo only shows whatever dialog is already stored here.
	 */
	ProgressDialog progressDialog;

	private Toast toast;
	AlertDialog.Builder dialogBuilder;
	/**
	 * Holds the handler of the latest request started by a query method; queryBalance does not
	 * store its handler here.
	 */
	HttpHandler<String> requestHandler;

	@Override
	public void initViews() {
	}

	@Override
	public void initTexts() {
		titleText.setText("我的二级");
		accountLayout.setVisibility(View.VISIBLE);
		// No session user info or an empty customer name means the account has not been loaded, so
		// the card list is requested. Otherwise the name is shown at once, and the next query
		// depends on whether the option list has entries.
		if (session.getUserInfo() == null || "".equals(session.getUserInfo().get("cusname"))) {
			queryCardList();
		} else {
			nameText.setText(session.getUserInfo().get("cusname"));
			if (session.getOptionList() == null || session.getOptionList().size() == 0)
				queryUserInfo();
			else
				queryBillUserByCusId();
		}

		// Runs after the query above so that the dialog it may have just created receives the
		// cancel listener.
		initListeners();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.sm_investor_account, container,
				false);
		// Binds the @ViewInject fields and @OnClick handlers to the inflated layout; initTexts
		// uses these fields, which is why it runs later, in onActivityCreated.
		ViewUtils.inject(this, ret);
		return ret;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {// 该fragment重新显示时
			accountLayout.setVisibility(View.VISIBLE);
			// Same decision as in initTexts, repeated so the data is refreshed every time the tab
			// comes back into view.
			if (session.getUserInfo() == null || "".equals(session.getUserInfo().get("cusname")))
				queryCardList();
			else {
				nameText.setText(session.getUserInfo().get("cusname"));
				if (session.getOptionList() == null || session.getOptionList().size() == 0) {
					queryUserInfo();
				} else {
					queryBillUserByCusId();
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must be set before initTexts starts any query.
		context = getActivity();
		initViews();
		initTexts();
	}

	@Override
	public void initListeners() {
		// Only the dialog stored at this moment gets the listener; a dialog created later by a
		// query method is a new object without one.
		if (progressDialog != null) {
			progressDialog
					.setOnCancelListener(new FragmentCancelListener(this));
		}
	}

	public void queryCardList() {
		// Builds a fresh, cancelable loading dialog on every call; the null check below guards the
		// show call.
		progressDialog = DialogHelper.createProgressDialog(getActivity(), DialogHelper.TYPE_LOAD_IN);
		progressDialog.setCancelable(true);
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}

		RequestParams params = new RequestParams();
		String url = "https://203.0.113.10/FM/newredirect/my/cardlistQuery";
		Log.d("saf", "URL:" + url);
		// Headers here are filled by hand from session values, while the other queries use
		// MarketUtils.addRequestHeaders.
		params.addHeader("clentid", "YOUR_CLIENT_ID");
		params.addHeader("userid", session.getUserId());
		params.addHeader("acton", session.getAccessToken());
		params.addHeader("chnflg", "android");
		params.addHeader("clientType", "1");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", session.getUserId());
		// The body is the JSON form of a one-entry map holding the user id.
		String jsonStr = JsonUtils.toJsonString(map);
		try {
			StringEntity entity = new StringEntity(jsonStr, "UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			// If UTF-8 is not supported, the stack trace is printed and the request goes out with
			// no body; every query here handles this the same way.
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + jsonStr);

		// The argument is the xUtils connection timeout in milliseconds, so 35 seconds; every
		// query uses the same value.
		HttpUtils http = new HttpUtils(35000);
		requestHandler = http.send(HttpMethod.POST, url, params,
				new CardListCallback(this));

	}

	public void queryUserInfo() {
		// No dialog is created here, so nothing is shown when no earlier query has stored one.
		if (progressDialog != null) {
			progressDialog.show();
		}

		String url = "https://203.0.113.10/FM/redirect/open/appfindusrinfo";
		Log.d("saf", "URL：" + url);
		RequestParams params = new RequestParams();
		Map<String, Object> map = new HashMap<String, Object>();
		// Asks for the first page, "000001", with all other filters left as empty strings.
		map.put("pageno", "000001");
		map.put("accno", "");
		map.put("alias", "");
		map.put("trntyp", "");
		map.put("ifncal", "");

		String jsonStr = JsonUtils.toJsonString(map);
		try {
			MarketUtils.addRequestHeaders(params, getActivity());
			StringEntity entity = new StringEntity(jsonStr, "UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + jsonStr);

		HttpUtils http = new HttpUtils(35000);
		requestHandler = http.send(HttpMethod.POST, url, params,
				new AccountListCallback(this));

	}

	/**
	 * Posts an empty JSON object "{}" to the same bill-user endpoint as queryBillUserByCusId, but
	 * sends the reply to UserInfoCallback instead of CardInfoCallback.
	 */
	final void sendBillUserQuery() {
		RequestParams params = new RequestParams();

		progressDialog = DialogHelper.createProgressDialog(getActivity(), DialogHelper.TYPE_LOAD_IN);
		progressDialog.setCancelable(true);
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}

		String url = "https://203.0.113.10/FM/redirect/open/banking/querybilluser";
		Log.d("saf", "URL:" + url);
		Map<String, Object> map = new HashMap<String, Object>();
		String jsonStr = JsonUtils.toJsonString(map);
		try {
			MarketUtils.addRequestHeaders(params, getActivity());
			StringEntity entity = new StringEntity(jsonStr, "UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + jsonStr);

		HttpUtils http = new HttpUtils(35000);
		requestHandler = http.send(HttpMethod.POST, url, params,
				new UserInfoCallback(this));

	}

	// 根据用户ID来获取账单信息
	public void queryBillUserByCusId() {
		RequestParams params = new RequestParams();

		progressDialog = DialogHelper.createProgressDialog(getActivity(), DialogHelper.TYPE_LOAD_IN);
		progressDialog.setCancelable(true);
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}

		String url = "https://203.0.113.10/FM/redirect/open/banking/querybilluser";
		Log.d("saf", "URL:" + url);
		Map<String, Object> map = new HashMap<String, Object>();
		// 客户号超过16位时只取后16位
		if (session.getUserInfo() != null)
			if (session.getUserInfo().get("cusid").length() > 16) {
				map.put("bancsNo", session.getUserInfo().get("cusid")
						.substring(session.getUserInfo().get("cusid").length() - 16));
			} else {
				map.put("bancsNo", session.getUserInfo().get("cusid"));
			}
		String jsonStr = JsonUtils.toJsonString(map);
		try {
			MarketUtils.addRequestHeaders(params, getActivity());
			StringEntity entity = new StringEntity(jsonStr, "UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + jsonStr);

		HttpUtils http = new HttpUtils(35000);
		requestHandler = http.send(HttpMethod.POST, url, params,
				new CardInfoCallback(this));

	}

	public void queryBalance() {
		RequestParams params = new RequestParams();

		String url = "https://203.0.113.10/FM/redirect/open/banking/querymoremoneybalance";
		Log.d("saf", "URL：" + url);
		Map<String, Object> map = new HashMap<String, Object>();
		// Sends the session's accountRemark under "accrem"; unlike the other queries, this one
		// shows no dialog.
		map.put("accrem", session.accountRemark);
		String jsonStr = JsonUtils.toJsonString(map);
		try {
			MarketUtils.addRequestHeaders(params, getActivity());
			StringEntity entity = new StringEntity(jsonStr, "UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + jsonStr);

		HttpUtils http = new HttpUtils(35000);
		http.send(HttpMethod.POST, url, params, new BalanceQueryCallback(this));

	}

	@OnClick(R.id.back_button)
	public void onBackClick(View v) {
		// The back button and the title both close the host activity.
		getActivity().finish();
	}

	@OnClick(R.id.title_text)
	public void onTitleClick(View v) {
		getActivity().finish();
	}

	@OnClick(R.id.collect_layout)
	public void onCollectClick(View v) {
		Intent intent = new Intent(getActivity(), SM_CollectActivity.class);
		// Every screen is opened with request code 0, and onActivityResult ignores the code, so
		// returning from any of them refreshes the tab.
		startActivityForResult(intent, 0);
	}

	@OnClick(R.id.sold_layout)
	public void onSoldClick(View v) {
		Intent intent = new Intent(getActivity(), SM_SaledProListActivity.class);
		startActivityForResult(intent, 0);
	}

	@OnClick(R.id.bought_layout)
	public void onBoughtClick(View v) {
		Intent intent = new Intent(getActivity(), SM_BoughtProActivity.class);
		startActivityForResult(intent, 0);
	}

	@OnClick(R.id.risk_assess_layout)
	public void onRiskAssessClick(View v) {
		Intent intent_riskAssess = new Intent(getActivity(),
				RiskAssessmentActivity.class);
		intent_riskAssess.putExtra("from", 2);
		startActivityForResult(intent_riskAssess, 0);
	}

	@OnClick(R.id.card_panel_trigger)
	public void onCardPanelClick(View v) {
		// Only makes the card panel visible; nothing in this fragment hides it again.
		cardPanel.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.account_layout)
	public void onAccountLayoutClick(View v) {
		// A blank name means account data has not loaded yet, so the tap does nothing.
		if (TextUtils.isEmpty(nameText.getText().toString().trim()))
			return;
		// Settings open only while the bind hint is GONE; if the hint is VISIBLE or INVISIBLE, the
		// tap is ignored.
		if (bindHintText.getVisibility() == View.GONE) {
			Intent intent = new Intent(getActivity(),
					SM_SettingAccActivity.class);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		accountLayout.setVisibility(View.VISIBLE);
		// Result code 6 skips the session checks and reloads user info directly, even when no
		// dialog exists yet.
		if (resultCode == 6) {
			queryUserInfo();
			return;
		}
		// Unlike initTexts and onHiddenChanged, this check also treats a null customer name as
		// missing and falls back to the card list.
		if (session.getUserInfo() == null || "".equals(session.getUserInfo().get("cusname"))
				|| session.getUserInfo().get("cusname") == null) {
			queryCardList();
		} else {
			nameText.setText(session.getUserInfo().get("cusname"));
			if (session.getOptionList() == null || session.getOptionList().size() == 0) {
				queryUserInfo();
			} else {
				queryBillUserByCusId();
			}
		}
	}

}
