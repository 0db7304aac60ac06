/*
 * Shows the user's name and whether the lc, fund, gjs, whb, sxb and option accounts are open, and
 * sends each row tap to a screen for opening or changing that account. A pull-to-refresh sends the
 * account query. onResume starts that refresh whenever a cached account or the user info is
 * missing. A successful reply fills five rows, caches open accounts in bCacheBean and then sends
 * the contract query, whose reply sets the sxb row. Both requests report to this activity and are
 * told apart by a tag ending in the contract query path.
 */
package com.draneza.eronghui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.view.OnRefreshListener;
import com.draneza.commons.view.RefreshableView;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.personal.againassess.RiskAssessmentActivity;
import com.draneza.eronghui.personal.fund_account.FundAlterAccountInfoActivity;
import com.draneza.eronghui.personal.fund_account.FundOpenAccountInfoActivity;
import com.draneza.eronghui.personal.gjs_account.GjsAlterAccountInfoActivity;
import com.draneza.eronghui.personal.lc_account.LCAlterAccountInfoActivity;
import com.draneza.eronghui.personal.lc_fund_gjs_account.LC_Fund_GJS_AccountInfoActivity;
import com.draneza.eronghui.personal.option_account.OptionAccountActivity;
import com.draneza.eronghui.personal.option_account.OptionAddAccountActivity;
import com.draneza.eronghui.personal.transferaccounts.CardToCardActivity;
import com.draneza.eronghui.products.utils.SkipActivityUtils;
import com.draneza.eronghui.products.utils.SxbUtils;
import com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity.SxbAccountActivity;
import com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity.SxbAddAccountActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class PersonalInfActivity extends BaseActivity implements OnRefreshListener {
	@ViewInject(R.id.tv_name)
	private TextView nameText;

	@ViewInject(R.id.tv_whb_status)
	private TextView whbStatusText;

	@ViewInject(R.id.tv_lc_status)
	private TextView lcStatusText;

	@ViewInject(R.id.tv_fund_status)
	private TextView fundStatusText;

	@ViewInject(R.id.tv_gjs_status)
	private TextView gjsStatusText;

	@ViewInject(R.id.tv_server_status)
	private TextView sxbStatusText;

	@ViewInject(R.id.tv_option_status)
	private TextView optionStatusText;

	@ViewInject(R.id.iv_whb_icon)
	private ImageView whbImage;

	@ViewInject(R.id.iv_lc_icon)
	private ImageView lcImage;

	@ViewInject(R.id.iv_fund_icon)
	private ImageView fundImage;

	@ViewInject(R.id.iv_gjs_icon)
	private ImageView gjsImage;

	@ViewInject(R.id.iv_server_icon)
	private ImageView sxbImage;

	@ViewInject(R.id.iv_option_icon)
	private ImageView optionImage;

	@ViewInject(R.id.rl_whb_status)
	private View whbButton;

	@ViewInject(R.id.rl_lc_status)
	private View lcButton;

	@ViewInject(R.id.rl_fund_status)
	private View fundButton;

	@ViewInject(R.id.rl_gjs_status)
	private View gjsButton;

	@ViewInject(R.id.rl_server_status)
	private View sxbButton;

	@ViewInject(R.id.rl_option_status)
	private View optionButton;

	@ViewInject(R.id.rl_connect_network_error)
	private View errorView;

	@ViewInject(R.id.ll_load)
	private View loadingView;

	@ViewInject(R.id.refreshable_view)
	private RefreshableView refreshableView;
	/**
	 * Schedules the delayed re-enabling of a clicked row, so the re-enable runs on the thread that
	 * created the activity.
	 */
	private Handler handler = new Handler();

	// 存放获取到的期权账户相关信息
	private Map<String, Object> optionAccount;
	// validState 为 2 时记为 loss，传给新增期权账户页面
	private String optionState;

	/**
	 * Endpoint for the account query; every reply whose tag does not end in the contract path is
	 * treated as this query's reply.
	 */
	private String accountQueryUrl = "http://203.0.113.10/FM/newredirect/my/accountQuery";

	/**
	 * Sends the user's cusid as "name" in a UTF-8 JSON body; without cached user info the body is
	 * an empty object. The reply is recognised in the callbacks by a tag ending in this request's
	 * path.
	 */
	private void queryContractAccounts() {
		RequestParams params = new RequestParams();
		Map<String, Object> request = new HashMap<String, Object>();

		if (bCacheBean.getUserInfo() != null) {
			request.put("name", bCacheBean.getUserInfo().get("cusid"));
		}

		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(request), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		sendRequest("http://203.0.113.10/FM/tw/queryMultipleContractAcct_tw",
				HttpMethod.POST, params, 0, this);
	}

	/**
	 * Sends the fixed tranCode with the user's id type and id number. The reply drives the lc,
	 * fund, gjs, whb and option rows, and a successful reply then calls queryContractAccounts.
	 */
	private void queryAccountInfo() {
		RequestParams params = new RequestParams();

		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("tranCode", "E60026");

		if (bCacheBean.getUserInfo() != null) {
			parameters.put("certType", bCacheBean.getUserInfo().get("idtype"));
			parameters.put("idNo", bCacheBean.getUserInfo().get("idno"));
		}

		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(parameters), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		sendRequest(accountQueryUrl, HttpMethod.POST, params, 0, this);
	}

	/**
	 * Every pull and every startRefresh ends up here, so only the account query is sent directly;
	 * the contract query follows from its success.
	 */
	@Override
	public void onRefresh(RefreshableView view) {
		queryAccountInfo();
	}

	/**
	 * For the lc, gjs, whb and fund rows, the target screen depends on whether bCacheBean holds
	 * the matching account. The sxb and option rows instead compare their status text, so their
	 * choice follows the last reply that was shown.
	 */
	@OnClick({ R.id.btn_back, R.id.rl_card_manager, R.id.rl_card_to_card,
			R.id.rl_risk_assessment, R.id.rl_lc_status, R.id.rl_fund_status,
			R.id.rl_gjs_status, R.id.rl_server_status,
			R.id.rl_connect_network_error, R.id.rl_whb_status,
			R.id.rl_option_status })
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.rl_card_manager:
			intent.setClass(PersonalInfActivity.this, CardListActivity.class);
			intent.putExtra("type", "CardManage");
			intent.putExtra("from", "PersonalInfActivity");
			startActivity(intent);
			break;
		case R.id.rl_card_to_card:
			intent.setClass(PersonalInfActivity.this, CardToCardActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_risk_assessment:
			intent.setClass(this, RiskAssessmentActivity.class);
			intent.putExtra("type", "FUND");
			startActivity(intent);
			break;
		case R.id.rl_lc_status:
			// With no cached lc account, SkipActivityUtils is given the guidance text and no
			// screen is started here.
			if (bCacheBean.getLcAccount() == null) {
				SkipActivityUtils
						.openLCAcc(
								this,
								"无法继续。\n1、如您没有开通理财业务，请先去示例机构网点柜台开通。\n2、如您已在柜台开通过理财业务，请先登记。\n3、如理财交易账户对应的银行卡已被解绑，请重新绑定该银行卡。");
				break;
			}
			intent.setClass(PersonalInfActivity.this,
					LCAlterAccountInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_gjs_status:
			if (bCacheBean.getMetalAccount() == null) {
				intent.setClass(PersonalInfActivity.this,
						LC_Fund_GJS_AccountInfoActivity.class);
				intent.putExtra("type", "GJS");
			} else {
				intent.setClass(PersonalInfActivity.this,
						GjsAlterAccountInfoActivity.class);
				intent.putExtra("type", "GJS");
			}
			startActivity(intent);
			break;
		case R.id.rl_whb_status:
			
			// The whb row reads the metal account, just as the gjs row does; only the "type" extra
			// differs.
			if (bCacheBean.getMetalAccount() == null) {
				intent.setClass(PersonalInfActivity.this,
						LC_Fund_GJS_AccountInfoActivity.class);
				intent.putExtra("type", "WHB");
			} else {
				intent.setClass(PersonalInfActivity.this,
						GjsAlterAccountInfoActivity.class);
				intent.putExtra("type", "WHB");
			}
			startActivity(intent);
			break;
		case R.id.rl_server_status:
			
			// This compares the displayed text, so the add screen is chosen only if the
			// unregistered string resource reads exactly "未开通".
			if ("未开通".equals(sxbStatusText.getText().toString())) {
				intent.setClass(PersonalInfActivity.this,
						SxbAddAccountActivity.class);
				intent.putExtra("from", "PersonalInfActivity");
			} else {
				intent.setClass(PersonalInfActivity.this,
						SxbAccountActivity.class);
				intent.putExtra("from", "PersonalInfActivity");
			}
			startActivity(intent);
			break;
		case R.id.rl_fund_status:
			
			if (bCacheBean.getFundAccount() == null) {
				intent.setClass(PersonalInfActivity.this,
						FundOpenAccountInfoActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(PersonalInfActivity.this,
						FundAlterAccountInfoActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.rl_connect_network_error:
			// Hides the error panel and restarts the refresh, which sends the account query again
			// through onRefresh.
			errorView.setVisibility(View.GONE);
			refreshableView.startRefresh();
			break;
		case R.id.rl_option_status:
			if ("未开通".equals(optionStatusText.getText().toString())) {
				intent.setClass(PersonalInfActivity.this,
						OptionAddAccountActivity.class);
				// optionState is null unless an earlier reply set it to "loss".
				intent.putExtra("option_state", optionState);

				if (optionAccount != null) {
					if (optionAccount.get("centerBankId") != null) {
						intent.putExtra("centerBankId",
								((String) optionAccount.get("centerBankId"))
										.trim());
					}
				}
			} else {
				// Passes currentAccount, centerBankId, account and cardType, each trimmed, from
				// the last option reply.
				intent.setClass(PersonalInfActivity.this,
						OptionAccountActivity.class);
				intent.putExtra("currentAccount",
						((String) optionAccount.get("currentAccount")).trim());
				intent.putExtra("centerBankId",
						((String) optionAccount.get("centerBankId")).trim());
				intent.putExtra("account",
						((String) optionAccount.get("account")).trim());
				intent.putExtra("cardType",
						((String) optionAccount.get("cardType")).trim());
			}
			startActivity(intent);
			break;
		default:
			break;
		}

		// 防止重复点击，2 秒后恢复可点
		v.setEnabled(false);
		// This runs after the switch, so every handled id is disabled for the delay, including the
		// back button.
		handler.postDelayed(new ViewEnableRunnable(this, v), 2000);
	}

	/**
	 * Shows cusname, or the user id when cusname is null or empty, or "-" when there is no user
	 * info. It then disables all six status rows until callBackSuccess enables them.
	 */
	@Override
	public void initData() {
		refreshableView.setOnRefreshListener(this);

		if (bCacheBean.getUserInfo() != null) {
			if (bCacheBean.getUserInfo().get("cusname") != null
					&& !"".equals(bCacheBean.getUserInfo().get("cusname"))) {
				nameText.setText(bCacheBean.getUserInfo().get("cusname"));
			} else {
				nameText.setText(bCacheBean.getUserId() + "");
			}
		} else {
			nameText.setText("-");
		}

		lcButton.setEnabled(false);
		fundButton.setEnabled(false);
		gjsButton.setEnabled(false);
		whbButton.setEnabled(false);
		sxbButton.setEnabled(false);
		optionButton.setEnabled(false);
	}

	/**
	 * ViewUtils.inject needs the content view already set and must run before any injected field
	 * is used, so initData comes last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_account);
		ViewUtils.inject(PersonalInfActivity.this);

		loadingView.setVisibility(View.GONE);
		SxbUtils.activities.add(this);

		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The refresh runs only while some cache entry is missing; once all five are cached,
		// returning to this screen sends no query.
		if (bCacheBean.getLcAccount() == null || bCacheBean.getFundAccount() == null
				|| bCacheBean.getMetalAccount() == null || bCacheBean.getSxbAccounts() == null
				|| bCacheBean.getUserInfo() == null) {
			refreshableView.startRefresh();
		}
	}

	@Override
	public void callBackLoading(long count, long current, boolean isUploading,
			String tag) {
	}

	/**
	 * Each reply enables its own rows before parsing, so a row ends up disabled only when its
	 * status is unknown. Any exception ends the handler and leaves the rows as far as they were
	 * set.
	 */
	@Override
	public void callBackSuccess(String content, String tag) {
		try {
			if (!tag.endsWith("/tw/queryMultipleContractAcct_tw")) {
				lcButton.setEnabled(true);
				fundButton.setEnabled(true);
				gjsButton.setEnabled(true);
				whbButton.setEnabled(true);
				optionButton.setEnabled(true);
			} else {
				sxbButton.setEnabled(true);
			}

			Map<String, Object> map = JsonUtils.parseObjectMap(content);

			// The contract reply ends the refresh spinner and sets only the sxb row.
			if (tag.endsWith("/tw/queryMultipleContractAcct_tw")) {
				refreshableView.finishRefreshing();
				loadingView.setVisibility(View.GONE);
				errorView.setVisibility(View.GONE);

				// A msgcde means no list was returned. The three listed codes, or code 0000001
				// with the unbound debit card message, show unregistered and keep the row
				// tappable. Any other code shows unknown and disables the row.
				if (map.containsKey("msgcde")) {
					if ("26FX7Q".equals((String) map.get("msgcde"))
							|| "3800015".equals((String) map.get("msgcde"))
							|| "CL000".equals((String) map.get("msgcde"))) {
						sxbButton.setEnabled(true);
						sxbStatusText.setText(R.string.unregistered);
						sxbImage.setImageResource(R.drawable.icon_server_unregistered);
					} else if ("0000001".equals((String) map.get("msgcde"))
							&& "未绑定借记卡".equals((String) map.get("rtnmsg"))) {
						sxbButton.setEnabled(true);
						sxbStatusText.setText(R.string.unregistered);
						sxbImage.setImageResource(R.drawable.icon_server_unregistered);
					} else {
						sxbButton.setEnabled(false);
						sxbStatusText.setText("未知");
						sxbImage.setImageResource(R.drawable.icon_server_unregistered);
					}
				} else {
					// Registered needs items present, rcdcnt above zero and a non-empty list; for
					// example, rcdcnt "2" with an empty items list still shows unregistered.
					// rcdcnt must be a numeric string, or parseInt throws.
					List<Map<String, Object>> items = (List<Map<String, Object>>) map
							.get("items");

					if (items != null
							&& Integer.parseInt((String) map.get("rcdcnt")) > 0
							&& items.size() > 0) {
						sxbStatusText.setText(R.string.registered);
						sxbImage.setImageResource(R.drawable.icon_server_registered);
					} else {
						sxbStatusText.setText(R.string.unregistered);
						sxbImage.setImageResource(R.drawable.icon_server_unregistered);
					}
				}

			} else {

				// The contract query is sent before the account maps are read, so it goes out even
				// if reading them fails.
				queryContractAccounts();

				loadingView.setVisibility(View.GONE);
				errorView.setVisibility(View.GONE);

				// 理财账户状态，isOpen=0为已开通
				Map<String, Object> lcAccount = (Map<String, Object>) map
						.get("lcAccount");
				// 基金账户状态，isOpen=0为已开通
				Map<String, Object> jjAccount = (Map<String, Object>) map
						.get("jjAccount");
				// 贵金属账户状态，isOpen=0为已开通
				Map<String, Object> gjsAccount = (Map<String, Object>) map
						.get("gjsAccount");
				optionAccount = (Map<String, Object>) map.get("optionAccount");

				// isOpen "0" caches the account for onClick and onResume, while "1" or the listed
				// msgcde show unregistered. Anything else shows unknown and disables the row. The
				// equals call requires isOpen to be present.
				if (lcAccount.get("isOpen").equals("0")) {
					bCacheBean.setLcAccount(lcAccount);
					lcStatusText.setText(R.string.registered);
					lcImage.setImageResource(R.drawable.icon_account_registered);
				} else if (lcAccount.get("isOpen").equals("1")) {
					lcStatusText.setText(R.string.unregistered);
					lcImage.setImageResource(R.drawable.icon_account_unregistered);
				} else if ("3800015".equals((String) lcAccount.get("msgcde"))) {
					lcStatusText.setText(R.string.unregistered);
					lcImage.setImageResource(R.drawable.icon_account_unregistered);
				} else {
					lcButton.setEnabled(false);
					lcStatusText.setText("未知");
					lcImage.setImageResource(R.drawable.icon_account_unregistered);
				}

				// The fund map has no isOpen "1" branch; only "0" or one of the two listed msgcde
				// values avoid the unknown state.
				if (jjAccount.get("isOpen").equals("0")) {
					bCacheBean.setFundAccount(jjAccount);
					fundStatusText.setText(R.string.registered);
					fundImage.setImageResource(R.drawable.icon_fund_registered);
				} else if ("3800039".equals((String) jjAccount.get("msgcde"))
						|| "3800041"
								.equals((String) jjAccount.get("msgcde"))) {
					fundStatusText.setText(R.string.unregistered);
					fundImage.setImageResource(R.drawable.icon_fund_unregistered);
				} else {
					fundButton.setEnabled(false);
					fundStatusText.setText("未知");
					fundImage.setImageResource(R.drawable.icon_fund_unregistered);
				}

				// The gjs result also drives the whb row, so both rows always show the same
				// status.
				if (gjsAccount.get("isOpen").equals("0")) {
					bCacheBean.setMetalAccount(gjsAccount);
					gjsStatusText.setText(R.string.registered);
					gjsImage.setImageResource(R.drawable.icon_gjs_registered);
					whbStatusText.setText(R.string.registered);
					whbImage.setImageResource(R.drawable.icon_gjs_registered);
				} else if (gjsAccount.get("isOpen").equals("1")) {
					gjsStatusText.setText(R.string.unregistered);
					gjsImage.setImageResource(R.drawable.icon_gjs_unregistered);
					whbStatusText.setText(R.string.unregistered);
					whbImage.setImageResource(R.drawable.icon_gjs_unregistered);
				} else if ("3800040".equals((String) gjsAccount.get("msgcde"))) {
					gjsStatusText.setText(R.string.unregistered);
					gjsImage.setImageResource(R.drawable.icon_gjs_unregistered);
					whbStatusText.setText(R.string.unregistered);
					whbImage.setImageResource(R.drawable.icon_gjs_unregistered);
				} else {
					gjsButton.setEnabled(false);
					whbButton.setEnabled(false);
					gjsStatusText.setText("未知");
					gjsImage.setImageResource(R.drawable.icon_gjs_unregistered);
					whbStatusText.setText("未知");
					whbImage.setImageResource(R.drawable.icon_gjs_unregistered);
				}

				// validState 0 and 2 show registered, while 1 and 3 and the two listed msgcde
				// values show unregistered. A null optionAccount leaves the option row's status
				// untouched but the row still enabled.
				if (optionAccount != null) {
					if ("0".equals((String) optionAccount.get("validState"))) {
						optionStatusText.setText(R.string.registered);
						optionImage
								.setImageResource(R.drawable.icon_option_registered);
					} else if ("1".equals((String) optionAccount
							.get("validState"))
							|| "3".equals((String) optionAccount
									.get("validState"))) {
						optionStatusText.setText(R.string.unregistered);
						optionImage
								.setImageResource(R.drawable.icon_option_unregistered);
					} else if ("2".equals((String) optionAccount
							.get("validState"))) {
						optionState = "loss";

						optionStatusText.setText(R.string.registered);
						optionImage
								.setImageResource(R.drawable.icon_option_registered);
					} else if ("47O012".equals((String) optionAccount
							.get("msgcde"))
							|| "47O163".equals((String) optionAccount
									.get("msgcde"))) {
						optionStatusText.setText(R.string.unregistered);
						optionImage
								.setImageResource(R.drawable.icon_option_unregistered);
					} else {
						optionButton.setEnabled(false);
						optionStatusText.setText("未知");
						optionImage
								.setImageResource(R.drawable.icon_option_unregistered);
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * A failed contract query marks only the sxb row unknown and keeps the error panel hidden. A
	 * failed account query shows the error panel, and tapping it restarts the refresh.
	 */
	@Override
	public void callBackFailure(String error, String tag) {
		refreshableView.finishRefreshing();

		if (tag.endsWith("/tw/queryMultipleContractAcct_tw")) {
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
			refreshableView.finishRefreshing();
			sxbButton.setEnabled(false);
			sxbStatusText.setText("未知");
			sxbImage.setImageResource(R.drawable.icon_server_unregistered);
		} else {
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
		}
	}
}
