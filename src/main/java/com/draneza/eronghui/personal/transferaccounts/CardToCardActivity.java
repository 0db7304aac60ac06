/*
 * Collects a card-to-card transfer and hands it to the confirmation screen. The card list comes
 * from the cache when it is already loaded. Otherwise it is fetched page by page, filtered,
 * collected into cards and cached. populateCards fills a payer spinner with cards whose number has
 * at least 19 characters and a payee spinner with all cards, and may preselect a payee from the
 * "from" extra. The selection listeners keep outIndex and inIndex in step with the spinners, and
 * picking a payer starts a balance query. Both kinds of reply arrive in callBackSuccess and are
 * told apart by URL.
 */
package com.draneza.eronghui.personal.transferaccounts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.CardUtil;
import com.draneza.commons.util.TextUtil;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.SxbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 卡对卡转账页面
 * 
 */
public class CardToCardActivity extends BaseActivity {
	/**
	 * Every known account entry; its order matches the payee spinner, so inIndex indexes this
	 * list.
	 */
	private List<Map<String, String>> cards;
	@ViewInject(R.id.title_text)
	private TextView titleText;
	@ViewInject(R.id.tv_balance)
	private TextView balanceText;
	@ViewInject(R.id.ib_back)
	private ImageButton backButton;
	@ViewInject(R.id.sp_outcard)
	private Spinner outCardSpinner;
	@ViewInject(R.id.sp_incard)
	private Spinner inCardSpinner;
	@ViewInject(R.id.et_amount)
	private EditText amountEdit;
	@ViewInject(R.id.btn_transfer)
	Button transferButton;
	/**
	 * Only the entries whose "accno" has at least 19 characters; outIndex indexes this list, not
	 * cards.
	 */
	List<Map<String, String>> outCards;
	int outIndex = 0;
	int inIndex = 0;
	// 查询余额的接口
	private String balanceUrl = "http://203.0.113.10/FM/redirect/draneza/banking/querymoremoneybalance";
	// 账户卡列表
	private String accountInfoUrl = "http://203.0.113.10/FM/redirect/draneza/appfindusrinfo";
	// 交易地址
	private String transferUrl = "http://203.0.113.10/FM/redirect/base/asr/transfer";
	/**
	 * Created by OutCardSelectListener and reused after that, so at most one instance exists.
	 */
	Toast toast;
	/**
	 * The page number to request. It starts as "1" and becomes six digits with leading zeros once
	 * the first reply has arrived.
	 */
	private String pageNo = "1";
	private String fromType = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_to_card);
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);
		SxbUtils.activities.add(this);
		fromType = this.getIntent().getStringExtra("from");
		initData();
		bindListeners();
	}

	/**
	 * 绑定监听器事件
	 */
	public void bindListeners() {
		TextUtil.bindDecimalWatcher(amountEdit);
		outCardSpinner.setOnItemSelectedListener(new OutCardSelectListener(this));
		inCardSpinner.setOnItemSelectedListener(new InCardSelectListener(this));
	}

	@Override
	public void initData() {
		titleText.setText("转账");
		// 已经查询过卡列表时使用缓存，不再查询
		if (bCacheBean.getOptionList() != null && bCacheBean.getOptionList().size() > 0) {
			cards = bCacheBean.getOptionList();
			populateCards();
		} else {
			cards = new ArrayList<Map<String, String>>();
			loadAccountPage();
		}
	}

	@OnClick({ R.id.ib_back, R.id.btn_transfer })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			this.finish();
			break;
		case R.id.btn_transfer:
			// The checks run in order, and the first one that fails shows its toast and stops the
			// transfer. They are: no payer cards, same card, empty amount, and an amount equal to
			// "0".
			if (outCards == null || outCards.size() <= 0) {
				Toast.makeText(CardToCardActivity.this, "付款卡号为空，请绑卡！", Toast.LENGTH_LONG).show();
			} else if (outCards.get(outIndex).get("lmtamt").equals(cards.get(inIndex).get("lmtamt"))) {
				Toast.makeText(CardToCardActivity.this, "付款卡号和收款卡号不能为同一卡号", Toast.LENGTH_LONG).show();
			} else if (amountEdit.getText() == null || "".equals(amountEdit.getText().toString())) {
				Toast.makeText(CardToCardActivity.this, "请输入转账金额", Toast.LENGTH_LONG).show();
			} else if ("0".equals(amountEdit.getText().toString())) {
				Toast.makeText(CardToCardActivity.this, "转账金额必须大于0", Toast.LENGTH_LONG).show();
			} else {
				openConfirm();
			}
			break;
		}
	}

	/**
	 * 打开确认页面
	 */
	public void openConfirm() {
		Intent intent = new Intent(this, AffirmCardToCardActivity.class);
		// These extra keys must match the ones read in AffirmCardToCardActivity.initData.
		intent.putExtra("lmtamtout", outCards.get(outIndex).get("lmtamt"));
		intent.putExtra("lmtamtin", cards.get(inIndex).get("lmtamt"));
		intent.putExtra("lmtamtoutCard", outCards.get(outIndex).get("accno"));
		intent.putExtra("lmtamtinCard", cards.get(inIndex).get("accno"));
		intent.putExtra("amount", amountEdit.getText() + "");
		intent.putExtra("from", fromType);
		startActivity(intent);
	}

	@Override
	public void callBackFailure(String result, String url) {
	}

	@Override
	public void callBackLoading(long count, long current, boolean isUploading, String tag) {
	}

	@Override
	public void callBackSuccess(String result, String url) {
		Map<String, Object> jsonMap = JsonUtils.parseObjectMap(result);
		if (!ApiRequestHelper.handleSessionExpired(this, jsonMap, true)) {
			if (url.equals(balanceUrl)) {
				List<Map<String, String>> saplist = (List<Map<String, String>>) jsonMap.get("saplist");
				for (Map<String, String> items : saplist) {
					// Only rows whose currency is "001" are shown; with several such rows, the
					// last one's text stays.
					if ("001".equals(items.get("currency"))) {
						String balance = items.get("balance");
						// 余额以分为单位，末两位为小数部分
						String tempString = balance.substring(0, balance.length()
								- 2)
								+ "."
								+ balance.substring(balance.length()
										- 2);
						DecimalFormat myformat = new DecimalFormat("#,###,###,##0.00");
						tempString = myformat.format(Double.parseDouble(tempString)) + " 元";
						balanceText.setText(tempString);
						balanceText.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// The same JSON is parsed again here; any reply that is not the balance is treated
				// as an account-list page.
				Map<String, Object> subMap = JsonUtils.parseObjectMap(result);
				String nextNo = (String) subMap.get("pageno");
				// A "pageno" other than "000000" means more pages follow, so this page is added
				// and the next page is requested.
				if (!"000000".equals(nextNo)) {
					cards.addAll(CardUtil.filterExcludedCards((List<Map<String, String>>) subMap.get("saplist")));
					// For example "1" becomes "000002". Integer.valueOf ignores the leading zeros,
					// so the next page becomes "000003".
					pageNo = (Integer.valueOf(pageNo) + 1) + "";
					int len = pageNo.length();
					StringBuilder padding = new StringBuilder();
					// 页码左补0至6位
					for (int i = 0; i < 6 - len; i++) {
						padding.append("0");
					}
					pageNo = padding.toString() + pageNo;
					loadAccountPage();
				} else {
					// On the last page only accno, alias, lmtamt and probank are copied into new
					// maps. Entries from earlier pages are kept whole.
					List<Map<String, String>> tmpList = CardUtil
							.filterExcludedCards((List<Map<String, String>>) subMap.get("saplist"));
					if (tmpList != null && tmpList.size() > 0) {
						for (Map<String, String> item : tmpList) {
							Map<String, String> tmpMap = new HashMap<String, String>();
							tmpMap.put("accno", item.get("accno"));
							tmpMap.put("alias", item.get("alias"));
							tmpMap.put("lmtamt", item.get("lmtamt"));
							tmpMap.put("probank", item.get("probank"));
							cards.add(tmpMap);
						}
					}
					// Caching the merged list lets a later visit skip the paged loading in
					// initData.
					bCacheBean.setOptionList(cards);
					pageNo = "000000";
					populateCards();
				}
			}
		}
	}

	/**
	 * 查询余额
	 */
	final void queryBalance() {
		try {
			Map<String, String> body = new HashMap<String, String>();
			// The payer's "lmtamt" value is what identifies the account for the balance query.
			body.put("accrem", outCards.get(outIndex).get("lmtamt"));
			RequestParams params = new RequestParams();
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(body), "UTF-8"));
			// The reply is matched against balanceUrl in callBackSuccess.
			sendRequest(balanceUrl, HttpMethod.POST, params, 1, this);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询账户卡列表
	 */
	private void loadAccountPage() {
		try {
			Map<String, String> userMap = new HashMap<String, String>();
			userMap.put("pageno", pageNo);
			RequestParams params = new RequestParams();
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(userMap), "UTF-8"));
			sendRequest(accountInfoUrl, HttpMethod.POST, params, 1, this);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据列表构造账户列表
	 */
	@SuppressWarnings("unchecked")
	private void populateCards() {
		outCards = new ArrayList<Map<String, String>>();
		List<String> outCardNumbers = new ArrayList<String>();
		List<String> inCardNumbers = new ArrayList<String>();

		int len = cards.size();
		for (int i = 0; i < len; i++) {
			// Numbers shorter than 19 characters can still be chosen as payees, but never as
			// payers.
			if (cards.get(i).get("accno").length() >= 19) {
				outCards.add(cards.get(i));
				outCardNumbers.add(cards.get(i).get("accno"));
			}
		}
		for (int i = 0; i < len; i++) {
			inCardNumbers.add(cards.get(i).get("accno"));
		}
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,
				R.id.tv_formspinner, outCardNumbers);
		spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		this.outCardSpinner.setAdapter(spinnerAdapter);
		// Selecting position 0 makes OutCardSelectListener run for the first payer, which starts
		// its balance query.
		this.outCardSpinner.setSelection(0);

		int acctIndex = 0;
		String accountNo = null;
		// The "from" value "LC", "FUND" or "GJS" picks which cached account's "accrem" to look for
		// among the cards.
		if (fromType != null && fromType.equals("LC") && bCacheBean.getLcAccount() != null) {
			accountNo = (String) bCacheBean.getLcAccount().get("accrem");
		} else if (fromType != null && fromType.equals("FUND") && bCacheBean.getFundAccount() != null) {
			accountNo = (String) bCacheBean.getFundAccount().get("accrem");
		} else if (fromType != null && fromType.equals("GJS") && bCacheBean.getMetalAccount() != null) {
			accountNo = (String) bCacheBean.getMetalAccount().get("accrem");
		}
		if (accountNo != null) {
			// The loop does not stop at a match, so the last matching card wins; with no match the
			// payee stays at position 0.
			for (int i = 0; i < len; i++) {
				if (cards.get(i).get("lmtamt").equals(accountNo)) {
					acctIndex = i;
				}
			}
		}

		ArrayAdapter<String> spinnerAdapter2 = new ArrayAdapter<String>(this, R.layout.spinner_item,
				R.id.tv_formspinner, inCardNumbers);
		spinnerAdapter2.setDropDownViewResource(R.layout.spinner_dropdown_item);
		this.inCardSpinner.setAdapter(spinnerAdapter2);
		this.inCardSpinner.setSelection(acctIndex);
	}

}
