/*
 * Builds the home screen: two swipeable banner pages of entry buttons, a five-page pager of
 * regular financial products, and lists for reviews, recent reservations, theme funds and hot
 * funds. initData wires views and listeners once after injection, and each pull-to-refresh
 * (onRefresh) sends the review, index and banner requests. Every response comes back through
 * callBackSuccess, which picks its branch by comparing requestTag with the request URLs. Clicks
 * from injected views and from the banner and regular-pager buttons all go to handleAction, which
 * opens activities or switches MainActivity's category. A broadcast receiver registered in onStart
 * and removed in onStop, together with onResume, keeps the unread-message icon current.
 */
package com.draneza.eronghui.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.constants.AppConstants;
import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ListViewUtil;
import com.draneza.commons.util.NetworkUtil;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.view.OnRefreshListener;
import com.draneza.commons.view.RefreshableView;
import com.draneza.commons.view.ScrollViewExtend;
import com.draneza.commons.zxing.CaptureActivity;
import com.draneza.eronghui.BaseFragment;
import com.draneza.eronghui.R;
import com.draneza.eronghui.activity.HomeDQLCActivity;
import com.draneza.eronghui.activity.HomeHotspotFundActivity;
import com.draneza.eronghui.activity.MainActivity;
import com.draneza.eronghui.activity.OtherActivity;
import com.draneza.eronghui.activity.SearchActivity;
import com.draneza.eronghui.activity.pager.FundAdapter;
import com.draneza.eronghui.activity.pager.InfoPagerAdapter;
import com.draneza.eronghui.activity.pager.ModuleAdapter;
import com.draneza.eronghui.activity.pager.NameListAdapter;
import com.draneza.eronghui.activity.pager.ProductActionAdapter;
import com.draneza.eronghui.collect_products.Collect_ProductActivity;
import com.draneza.eronghui.fragment.jgh.JGHActivity;
import com.draneza.eronghui.home.Fund_HongHuoBi_IntroductionActivity;
import com.draneza.eronghui.home.SlideShowView;
import com.draneza.eronghui.home.TD_HintActivity;
import com.draneza.eronghui.insurance.activity.InsurancesActivity;
import com.draneza.eronghui.products.gjs_activity.GjsProductDetailsActivity;
import com.draneza.eronghui.products.lc_activity.LcProductDetailsActivity;
import com.draneza.eronghui.products.option_activity.OptionProDetailActivity;
import com.draneza.eronghui.products.option_activity.OptionProLdbDetailActivity;
import com.draneza.eronghui.pushmessage.activity.MsgListActivity;
import com.draneza.eronghui.pushmessage.storage.MessageDao;
import com.draneza.eronghui.secondmarket.SM_FunctionsActivity;
import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;
import com.draneza.eronghui.web_view.SettingWebViewActivity;
import com.draneza.eronghui.web_view.WebViewActivity;
import com.draneza.gopushlibrary.utils.StrUtils;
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
 * 首页
 */
public class AlternativeHomeFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener {

	private static final String TAG = "HomeFragmentTest";
	
	
	@ViewInject(R.id.bannerSlideShow)
	private SlideShowView bannerSlideShow;
	
	/** 信息总容器，用于控制其显示和隐藏；有可能没有信息 */
	@ViewInject(R.id.bannerContainer)
	private View bannerContainer;

	/** banner视图列表 **/
	private List<View> bannerPages;

	/** 信息视图页容器 **/
	@ViewInject(R.id.bannerPager)
	ViewPager bannerPager;


	/** 轮播第一个小点 **/
	@ViewInject(R.id.bannerDot1)
	ImageView bannerDot1;
	/** 轮播第二个小点 **/
	@ViewInject(R.id.bannerDot2)
	ImageView bannerDot2;

	
	/** 近期预约 空视图 */
	@ViewInject(R.id.currentFinancialEmptyView)
	private View currentFinancialEmptyView;
	
	@ViewInject(R.id.lyt_loading_EJSC)
	private View regularFinancialEmptyView;
	
	/** 主题基金 空视图 */
	@ViewInject(R.id.themeFundEmptyView)
	private View themeFundEmptyView;
	
	/** 热门基金 空视图 */
	@ViewInject(R.id.hotFundEmptyView)
	private View hotFundEmptyView;


	/** 日志加载窗体 */
	@ViewInject(R.id.reviewLoadingView)
	private View reviewLoadingView;
	
	/** 消息Button */
	@ViewInject(R.id.messageButton)
	private Button messageButton;
	
	/** 滚动视图 */
	@ViewInject(R.id.homeScrollView)
	private ScrollViewExtend homeScrollView;
	
	/** 下拉刷新视图 */
	@ViewInject(R.id.refreshableView)
    private RefreshableView refreshableView;
	/**
	 * Latest banner list from the banner response; each entry is read for its "imageUrl" key.
	 */
	private List<Map<String, String>> bannerList;
	/**
	 * 消息广播接收器
	 */
	public MessageReceiver messageReceiver;
	
	/** 最近一次点击的视图id */
	int lastClickId;
	
	/** 一级基金菜单容器 */
	@ViewInject(R.id.entryLayout)
	private RelativeLayout entryLayout;
	
	/** 持续优质标的容器 */
	@ViewInject(R.id.reviewListView)
	private ListView reviewListView;
	/** 持续优质标的 adapter */
	private NameListAdapter reviewAdapter;
	/**
	 * Review entries shown by reviewAdapter; replaced by a new list on each refresh in
	 * initReviewList, then filled in callBackSuccess.
	 */
	List<Map<String,Object>> reviewData;
	
	
	 //定期理财CONTAINER
	/** 定期理财第一个小点 **/
	@ViewInject(R.id.regularDot1)
	ImageView regularDot1;
	
	/** 定期理财第二个小点 **/
	@ViewInject(R.id.regularDot2)
	ImageView regularDot2;
	
	/** 定期理财第三个小点 **/
	@ViewInject(R.id.regularDot3)
	ImageView regularDot3;
	
	/** 定期理财第四个小点 **/
	@ViewInject(R.id.regularDot4)
	ImageView regularDot4;
	
	/** 定期理财第五个小点 **/
	@ViewInject(R.id.regularDot5)
	ImageView regularDot5;
	
	/** 定期理财标签 **/
	@ViewInject(R.id.regularLabel1)
	TextView regularLabel1;
	
	@ViewInject(R.id.regularLabel2)
	TextView regularLabel2;
	
	@ViewInject(R.id.regularLabel3)
	TextView regularLabel3;
	
	@ViewInject(R.id.regularLabel4)
	TextView regularLabel4;
	
	@ViewInject(R.id.regularLabel5)
	TextView regularLabel5;
	
	/** 轮播视图列表 **/
	private List<View> regularFinancialPages;

	/** 信息视图页容器 **/
	@ViewInject(R.id.regularFinancialPager)
	private ViewPager regularFinancialPager;
	/** 信息Adapter **/
	private InfoPagerAdapter regularFinancialAdapter;

	
	/** 定期理财标题 */
	@ViewInject(R.id.regularFinancialCaption)
	private TextView regularFinancialCaption;
	
	/** 近期预约容器 */
	@ViewInject(R.id.currentFinancialListView)
	private ListView currentFinancialListView;
	/** 近期预约 adapter */
	private ProductActionAdapter currentFinancialAdapter;
	/**
	 * Stays null until the first onRefresh creates it in initReviewList; the index response's
	 * currentFinancial section is copied into it.
	 */
	private List<Map<String, Object>> currentFinancialData;
	
	
	/** 近期预约标题 */
	@ViewInject(R.id.currentFinancialCaption)
	private TextView currentFinancialCaption;
	
	
	/** 主题基金列表容器 */
	@ViewInject(R.id.themeFundListView)
	private ListView themeFundListView;
	/** 主题基金 adapter */
	private ModuleAdapter themeFundAdapter;
	/**
	 * Created by initThemeFundList during initData, so it exists before any index response clears
	 * and refills it.
	 */
	List<Map<String,Object>> themeFundData;
	
	
	/** 热门基金容器 */
	@ViewInject(R.id.hotFundListView)
	private ListView hotFundListView;
	/** 热门基金 adapter */
	private FundAdapter hotFundAdapter;
	/**
	 * URL of the review request, set by loadReviewList; callBackSuccess treats a response as a
	 * review response only when its tag equals this value.
	 */
	private String currentRequestUrl = "";
	
	
	/**
	 * Created at declaration because initRegularFinancialPager hands this same list to
	 * InfoPagerAdapter during initData, before any data arrives; later responses clear and refill
	 * it in place.
	 */
	private List<Map<String, Object>> regularFinancialData = new ArrayList<Map<String, Object>>();
	//热门基金容器
	List<Map<String, Object>> hotFundData = new ArrayList<Map<String, Object>>();
	/**
	 * One request to this URL returns the regularFinancial, currentFinancial, themeFundList and
	 * hotFundList sections, all handled together in one branch of callBackSuccess.
	 */
	private String indexUrl = "http://203.0.113.10/FM/newredirect/my/queryindex";
	
	/**
	 * 消息标志
	 */
	public int messageWhat = 0;
	
	/**
	 * 选取的期权产品
	 */
	public String selectedProductId = "";
	
	
	/**
	 * Sent as pageNo together with maxCount 3; nothing in this class changes it, so every refresh
	 * asks for the first page.
	 */
	private int reviewPageNo = 1;//持续优质标第一页
	
	Handler uiHandler = new AlternativeHomeClickHandler(this);
	
	/** 收到消息广播后刷新消息图标 */
	public Handler messageHandler = new MessageBadgeHandler(this);
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home, container, false);
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must run before initData: it fills the @ViewInject fields and binds the @OnClick ids to
		// onClick, and initData dereferences those fields.
		ViewUtils.inject(AlternativeHomeFragment.this, view);
		initData();
		
	}




	@Override
	public void initData() {
	
		// 下拉刷新监听
		refreshableView.setOnRefreshListener(this);
		
		// The pagers must be built before the bind calls below, which look up buttons by index in
		// bannerPages and regularFinancialPages.
		initBannerPager();

		initRegularFinancialPager();
		// 添加商品绑定事件
		bindBannerClicks();

		bindRegularClicks();

		// 初始化主题基金列表
		initThemeFundList();

		// banner
		loadShufflingFigures();
		
		// 显示下拉刷新
		refreshableView.showRefreshing();
	
	}

	
	/**
	 * 加载轮播图片
	 */
	private void loadShufflingFigures() {
		RequestParams params = new RequestParams();
		Map<String, Object> map = new HashMap<String, Object>();
		// Parameters go as a JSON body, not form fields: the map is serialized with JsonUtils and
		// wrapped in a UTF-8 StringEntity, the same pattern every request in this class uses.
		map.put("pageno", "1");
		map.put("pagesize", "20");
		map.put("applicationId", "F");
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this catch is not expected
			// to run; if it did, the request would go without the body entity.
			e.printStackTrace();
		}
		// Its response is matched in callBackSuccess by comparing requestTag with this same
		// literal URL.
		sendRequest("http://203.0.113.10/FM/newredirect/my/shufflingFigureList", HttpMethod.POST, params, 0, getActivity());
	}
	
	

	/**
	 * 理财日志和理财预约列表
	 */
	private void initReviewList() {
		// New lists on every call, since onRefresh calls this each time; adapters built earlier
		// receive the new list through setItems in callBackSuccess.
		reviewData = new ArrayList<Map<String, Object>>();
		currentFinancialData = new ArrayList<Map<String, Object>>();
		loadReviewList();
		
		// Listeners are set again on each refresh, replacing the previous ones.
		reviewListView.setOnItemClickListener(new DiaryItemClickListener(AlternativeHomeFragment.this));
		currentFinancialListView.setOnItemClickListener(new LoginWebItemClickListener(AlternativeHomeFragment.this));
	}

	private void loadReviewList() {
		// Stays visible until a review response is applied; callBackSuccess hides it when the list
		// is either empty or filled.
		reviewLoadingView.setVisibility(View.VISIBLE);
		currentRequestUrl = "http://203.0.113.10/FM/newredirect/my/huiDailyReviewList";
		RequestParams params = new RequestParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pageNo", reviewPageNo);
		map.put("maxCount", "3");
		map.put("applicationId", "F");
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest(currentRequestUrl, HttpMethod.POST, params, 0, getActivity());
	}
	
	
	/**
	 * 初始化主题基金列表
	 */
	private void initThemeFundList() {
		themeFundData = new ArrayList<Map<String, Object>>();
		themeFundListView.setOnItemClickListener(new ModuleItemClickListener(AlternativeHomeFragment.this));
	}

	/**
	 * 初始化热门基金
	 */
	private void initHotFundList() {
		// The index request sent here fills all four home sections, not only the hot funds.
		loadHotFundList();
		hotFundListView.setOnItemClickListener(new FundItemClickListener(AlternativeHomeFragment.this));
	}

	/**
	 * 获取热门基金
	 */
	private void loadHotFundList() {
		RequestParams params = new RequestParams();
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			// The map is empty, so the index request carries an empty JSON object as its body.
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest(indexUrl, HttpMethod.POST, params, 0, getActivity());
	}


	private void initBannerPager() {
		bannerPages = new ArrayList<View>();

		// Needs getActivity(), so this works only while the fragment is attached, as it is during
		// onViewCreated.
		LayoutInflater inflater = getActivity().getLayoutInflater();

		// Page 0 comes from banner_content2 and page 1 from banner_content1; bindBannerClicks
		// depends on this order when it looks up each button on page 0 or 1.
		bannerPages.add(inflater.inflate(R.layout.banner_content2, null));
		bannerPages.add(inflater.inflate(R.layout.banner_content1, null));

		bannerPager.setAdapter(new ViewPagerAdapter(this, bannerPages));
		// Asks the pager's parent not to intercept touch events, so horizontal swipes reach the
		// pager inside the scrolling layout.
		bannerPager.getParent().requestDisallowInterceptTouchEvent(true);
		bannerPager.setCurrentItem(0);
		bannerPager.setOnPageChangeListener(new BannerPageListener(AlternativeHomeFragment.this));
	}

	private void initRegularFinancialPager() {
		regularFinancialPages = new ArrayList<View>();

		LayoutInflater inflater = getActivity().getLayoutInflater();

		// Five views from one layout, matching the five regularDot cases in handleAction and the
		// five bindings in bindRegularClicks; changing the page count means changing all three.
		regularFinancialPages.add(inflater.inflate(R.layout.vp_regular_financial, null));
		regularFinancialPages.add(inflater.inflate(R.layout.vp_regular_financial, null));
		regularFinancialPages.add(inflater.inflate(R.layout.vp_regular_financial, null));
		regularFinancialPages.add(inflater.inflate(R.layout.vp_regular_financial, null));
		regularFinancialPages.add(inflater.inflate(R.layout.vp_regular_financial, null));

		// The adapter holds the same regularFinancialData list that callBackSuccess later refills.
		regularFinancialAdapter = new InfoPagerAdapter(regularFinancialPages, regularFinancialData);

		regularFinancialPager.setAdapter(regularFinancialAdapter);
		// Keeps up to two pages on each side of the current one built; on the middle page (index
		// 2) that covers indexes 0 to 4, all five pages.
		regularFinancialPager.setOffscreenPageLimit(2);
		regularFinancialPager.getParent().requestDisallowInterceptTouchEvent(true);
		regularFinancialPager.setCurrentItem(0);
		regularFinancialPager.setAnimationCacheEnabled(true);
		regularFinancialPager.setOnPageChangeListener(new TabPageListener(AlternativeHomeFragment.this));
	}

	/**
	 * 这里添加banner标位的点击事件
	 */
	private void bindBannerClicks() {
		// Each id must exist in the layout of the page it is looked up on; a null from
		// findViewById would throw here.
		bannerPages.get(0).findViewById(R.id.topBtnSJJ).setOnClickListener(this);
		bannerPages.get(1).findViewById(R.id.topBtnJGXF).setOnClickListener(this);
		bannerPages.get(1).findViewById(R.id.topBtnRCZX).setOnClickListener(this);
		bannerPages.get(0).findViewById(R.id.topBtnSANG).setOnClickListener(this);
		bannerPages.get(1).findViewById(R.id.topBtnTD).setOnClickListener(this);
		bannerPages.get(1).findViewById(R.id.lyt_GJS_SXB).setOnClickListener(this);
		bannerPages.get(0).findViewById(R.id.topBtnFXC).setOnClickListener(this);
		bannerPages.get(1).findViewById(R.id.topBtnDQLC).setOnClickListener(this);
		bannerPages.get(1).findViewById(R.id.topBtnDR).setOnClickListener(this);
		bannerPages.get(0).findViewById(R.id.topBtnJXJRFW).setOnClickListener(this);
		bannerPages.get(0).findViewById(R.id.topBtnHQL).setOnClickListener(this);
		bannerPages.get(0).findViewById(R.id.topBtnZSZB).setOnClickListener(this);
		bannerPages.get(1).findViewById(R.id.topBtnSMJY).setOnClickListener(this);
		bannerPages.get(0).findViewById(R.id.topBtnBL).setOnClickListener(this);
		bannerPages.get(1).findViewById(R.id.topBtnCDK).setOnClickListener(this);
		bannerPages.get(1).findViewById(R.id.lyt_scanner).setOnClickListener(this);
		bannerPages.get(0).findViewById(R.id.topBtnYD).setOnClickListener(this);
		bannerPages.get(1).findViewById(R.id.bottonTxt1).setOnClickListener(this);
	}

	/**
	 * 这里添加定期理财位按钮点击事件。共有5个
	 */
	private void bindRegularClicks() {
		// All five pages share the id buyRegularBtn, so handleAction cannot tell them apart by id
		// and reads the pager's current item instead.
		regularFinancialPages.get(0).findViewById(R.id.buyRegularBtn).setOnClickListener(this);
		regularFinancialPages.get(1).findViewById(R.id.buyRegularBtn).setOnClickListener(this);
		regularFinancialPages.get(2).findViewById(R.id.buyRegularBtn).setOnClickListener(this);
		regularFinancialPages.get(3).findViewById(R.id.buyRegularBtn).setOnClickListener(this);
		regularFinancialPages.get(4).findViewById(R.id.buyRegularBtn).setOnClickListener(this);
	}


	@Override
	@OnClick({R.id.btnScan,R.id.messageButton,R.id.searchButton,R.id.lyt_ersc,R.id.buyRegular1,R.id.buyRegular2,
		R.id.buyRegular4,R.id.lyt_diy,R.id.buyRegular5,R.id.bannerDot1,R.id.bannerDot2,R.id.entryLayout,
		R.id.hotFundMoreButton,R.id.buyRegularBtn,R.id.rlt_qushi,R.id.btnBuyInsu,
		R.id.regularDot1,R.id.regularDot2,R.id.regularDot3,R.id.regularDot4,R.id.regularDot5})
	public void onClick(View v) {
		handleAction(v.getId());
	}

	/**
	 * Takes a plain id rather than a View, records it in lastClickId before acting, and maps it to
	 * one action; an id with no case does nothing.
	 */
	public void handleAction(int id) {
		Intent intent = new Intent();
		lastClickId = id;
		switch (id) {
		/* banner位操作 */
		case R.id.btnScan:
		// Started through the activity's startActivityForResult with request code 0, so the scan
		// result is delivered to the hosting activity's onActivityResult.
		case R.id.lyt_scanner:
			intent.setClass(getActivity(), CaptureActivity.class);
			getActivity().startActivityForResult(intent, 0);
			break;
		case R.id.messageButton:
			intent.setClass(getActivity(), MsgListActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.searchButton:// 搜索
			intent.setClass(getActivity(), SearchActivity.class);
			intent.putExtra("type","all");
			getActivity().startActivity(intent);
			// Build.VERSION.SDK is a string and is parsed here; ECLAIR is API level 5, so the zoom
			// transition is applied from API 6 upward.
			if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR) {
				getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
			break;
		case R.id.topBtnTD:
			intent.setClass(getActivity(), TD_HintActivity.class);
			getActivity().startActivity(intent);
			break;
		// Cases calling selectCategoryItem cast the host to MainActivity, so the fragment must be
		// hosted by MainActivity or they throw ClassCastException; the first argument is always 2
		// and the second picks an AppConstants menu index.
		case R.id.topBtnJXJRFW:
			((MainActivity)getActivity()).selectCategoryItem(2, AppConstants.MENU_INDEX_2);
			break;
		// Logged-in means a non-null user id here; without one the login web page opens instead of
		// the target. The DIY, YD and BL cases use the same check.
		case R.id.lyt_ersc:
		case R.id.topBtnSMJY:
			// 跳转二级市场
			if (cacheBean.getUserId() == null) {// 没登录
				intent.setClass(getActivity(), LoginUtilsWebViewActivity.class);
				getActivity().startActivity(intent);
			} else {
				intent.setClass(getActivity(), SM_FunctionsActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.bottonTxt1:
			intent.setClass(getActivity(),JGHActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.topBtnJGXF:
			((MainActivity)getActivity()).selectCategoryItem(2, AppConstants.MENU_INDEX_8);
			break;
		case R.id.topBtnHQL:
			((MainActivity)getActivity()).selectCategoryItem(2, AppConstants.MENU_INDEX_0);
			break;
		case R.id.topBtnZSZB:
			((MainActivity)getActivity()).selectCategoryItem(2, AppConstants.MENU_INDEX_1);
			break;
		case R.id.lyt_diy:
		case R.id.topBtnCDK:
			if (cacheBean.getUserId() == null) {// 没登录
				intent.setClass(getActivity(), LoginUtilsWebViewActivity.class);
				getActivity().startActivity(intent);
			} else {
				intent.setClass(getActivity(), SettingWebViewActivity.class);
				// The "type" extra carries DIY here, while the topBtnYD case puts a whole URL
				// under the same key.
				intent.putExtra("type", "DIY");
				getActivity().startActivity(intent);
			}
			break;
		case R.id.topBtnSANG:
			((MainActivity)getActivity()).selectCategoryItem(2, AppConstants.MENU_INDEX_3);
			break;
		case R.id.topBtnSJJ:
			((MainActivity)getActivity()).selectCategoryItem(2, AppConstants.MENU_INDEX_4);
			break;
		case R.id.topBtnFXC:
			((MainActivity)getActivity()).selectCategoryItem(2, AppConstants.MENU_INDEX_5);
			break;
		case R.id.topBtnYD:
			if (cacheBean.getUserId() == null) {// 没登录
				intent.setClass(getActivity(), LoginUtilsWebViewActivity.class);
				getActivity().startActivity(intent);
			} else {
				// The path carries the user id and access token followed by a fixed suffix, and
				// the built URL goes to SettingWebViewActivity under the "type" extra.
				String url = "https://203.0.113.10/FM/index.jsp#/yd/" + cacheBean.getUserId() + "/"
						+ cacheBean.getAccessToken() + "/local/196";
				intent.setClass(getActivity(), SettingWebViewActivity.class);
				intent.putExtra("type", url);
				startActivity(intent);
			}
			break;
		case R.id.topBtnDQLC:
			((MainActivity)getActivity()).selectCategoryItem(2, AppConstants.MENU_INDEX_7);
			break;
		case R.id.lyt_GJS_SXB:
			((MainActivity)getActivity()).selectCategoryItem(2, AppConstants.MENU_INDEX_6);
			break;
		case R.id.topBtnDR:
			intent.setClass(getActivity(), Collect_ProductActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.topBtnBL:
			if (cacheBean.getUserId() == null) {// 没登录
				intent.setClass(getActivity(), LoginUtilsWebViewActivity.class);
				getActivity().startActivity(intent);
			} else {
				intent.setClass(getActivity(), WebViewActivity.class);
				getActivity().startActivity(intent);
			}
			break;
		case R.id.topBtnRCZX:
			intent.setClass(getActivity(), OtherActivity.class);
			getActivity().startActivity(intent);//跳转到另外一个activity
			break;
			
		/* 定期理财banner操作 */
		case R.id.buyRegularBtn:
			// intPagerItem is the index of the page whose button was tapped; tapping the button on
			// the third page sends 2.
			intent.setClass(getActivity(), HomeDQLCActivity.class);
			intent.putExtra("FormsName", "理财");
			intent.putExtra("intPagerItem",regularFinancialPager.getCurrentItem());
			startActivity(intent);
			break;
		case R.id.rlt_qushi:
			intent.setClass(getActivity(), HomeDQLCActivity.class);
			intent.putExtra("FormsUrl", "理财新趋势转让专区url");
			intent.putExtra("FormsName", "转让专区");
			startActivity(intent);
			break;
		// Uses selectTabItem rather than selectCategoryItem, with tab 2 and index 0.
		case R.id.entryLayout: // 一级菜单基金入口
			((MainActivity) getActivity()).selectTabItem(2, 0);
			break;

		case R.id.hotFundMoreButton:
			intent.setClass(getActivity(), HomeHotspotFundActivity.class);
			intent.putExtra("FormsName", "热门基金");
			startActivity(intent);
			break;
		case R.id.buyRegular1:
			intent.setClass(getActivity(), LcProductDetailsActivity.class);
			intent.putExtra("proId", "AMSYLJ01");
			startActivity(intent);
			break;
		case R.id.buyRegular2:
			intent.setClass(getActivity(), Fund_HongHuoBi_IntroductionActivity.class);
			startActivity(intent);
			break;
		case R.id.buyRegular4:
			intent.setClass(getActivity(), GjsProductDetailsActivity.class);
			intent.putExtra("GjsId", "035");
			startActivity(intent);
			break;
		case R.id.buyRegular5:
			// The insurance entry is passed through cacheBean rather than intent extras, so it
			// must be set before InsurancesActivity starts.
			Map<String, Object> item5 = new HashMap<String, Object>();
			item5.put("bxTypeName", "乘机无忧");
			item5.put("bxTypeCode","623716713");
			cacheBean.setProductInfo(item5); 
			intent.setClass(getActivity(), InsurancesActivity.class);
			startActivity(intent);
			break;
		// 轮播小点
		case R.id.bannerDot1:
			// Dots only move the pager; setCurrentItem notifies the page change listener as a
			// swipe would.
			bannerPager.setCurrentItem(0);
			break;
		case R.id.bannerDot2:
			bannerPager.setCurrentItem(1);
			break;

		// Dot n selects page n-1 of the five pages built in initRegularFinancialPager.
		case R.id.regularDot1:
			regularFinancialPager.setCurrentItem(0);
			break;
		case R.id.regularDot2:
			regularFinancialPager.setCurrentItem(1);
			break;
		case R.id.regularDot3:
			regularFinancialPager.setCurrentItem(2);
			break;
		case R.id.regularDot4:
			regularFinancialPager.setCurrentItem(3);
			break;
		case R.id.regularDot5:
			regularFinancialPager.setCurrentItem(4);
			break;
		}
	}
	
	

	@Override
	public void onStart() {
		// A new receiver is created and registered on every onStart, and onStop unregisters that
		// same instance; the two must stay paired, since unregistering a receiver that was never
		// registered throws.
		registerMessageReceiver(); // 注册广播
		super.onStart();
	}

	@Override
	public void onStop() {
		// 注销消息监听器
		getActivity().unregisterReceiver(messageReceiver);
		super.onStop();
	}
	
	@Override
	public void onResume() {
		// The badge is refreshed on every resume, so messages read on another screen are reflected
		// when returning.
		super.onResume();
		// 监听标志刷新
		updateMessageBadge();
	}

	public void registerMessageReceiver() {
		// 注册消息监听器
		messageReceiver = new MessageReceiver(AlternativeHomeFragment.this);
		IntentFilter filter = new IntentFilter();
		// Highest allowed priority, so for ordered broadcasts of these actions this receiver runs
		// before lower-priority ones.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MainActivity.ACTION_PUSH_MESSAGE);
		filter.addAction(MainActivity.ACTION_MESSAGE_UPDATE);
		getActivity().registerReceiver(messageReceiver, filter);
	}

	/**
	 * 设置消息图标
	 */
	final void updateMessageBadge() {
		// Only a logged-in user's badge is updated; with an empty or null user id the button keeps
		// whatever background it had.
		if (!StrUtils.StringIsEmpty(cacheBean.getUserId())) {
			// Counts unread messages through MessageDao on each call; any count above 0 shows the
			// new-message icon.
			if (new MessageDao(getActivity()).countUnread(cacheBean.getUserId()) > 0) {
				messageButton.setBackgroundResource(R.drawable.message_icon_new);
			} else {
				messageButton.setBackgroundResource(R.drawable.message_icon);
			}
		}
	}


	/**
	 * Every filter field is sent empty except productType O. callBackSuccess opens the detail page
	 * of the option whose productId equals selectedProductId, so that field must be set before
	 * this call.
	 */
	public void loadOptionProducts() {
		RequestParams params = new RequestParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("productType", "O");
		map.put("bankId", "");
		map.put("callorput", "");
		map.put("valuationType", "");
		map.put("optionType", "");
		map.put("currencyPairId", "");
		map.put("termId", "");
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Passes 1 where the other requests in this class pass 0.
		sendRequest("http://203.0.113.10/FM/redirect/draneza/base/unlogin/xpado_option_list", HttpMethod.POST, params, 1, getActivity());
	}
	
	
	
	/**
	 * Every success first ends the pull-to-refresh animation, then branches on requestTag. Any
	 * exception while parsing or applying the response is caught and dropped, so a failing section
	 * keeps its old content and the sections after it in the same branch are not applied.
	 */
	@Override
	public void callBackSuccess(String result, String requestTag) {
		//将RefreshableView从头部隐藏
		refreshableView.finishRefreshing();
		try {
			Map<String, Object> map = JsonUtils.parseObjectMap(result);
			//持续优质
			if(currentRequestUrl.equals(requestTag)) {// 只响应本视图的请求
				// When handleSessionExpired returns true the response is ignored; each branch
				// below starts with the same check.
				boolean result1 = ApiRequestHelper.handleSessionExpired(getActivity(), map, false);
				if(result1) {
				}
				else if(map.get("list") == null || ((List<Map<String, String>>) map.get("list")).size() < 1) {
					// Missing or empty list: only the loading view is hidden, and the reviews
					// already shown stay.
					reviewLoadingView.setVisibility(View.GONE);
				}
				else {
					reviewData.clear();
					reviewData.addAll((List<Map<String, Object>>) map.get("list"));
					// The adapter is created on the first non-empty response and reused afterwards
					// through setItems.
					if(reviewAdapter == null) {
						reviewAdapter = new NameListAdapter(reviewData, getActivity());
						reviewListView.setAdapter(reviewAdapter);
					}
					else {
						reviewAdapter.setItems(reviewData);
					}
					// The lists sit inside homeScrollView, so each list's height is set from its
					// children after new data arrives; the same call follows every list update
					// below.
					ListViewUtil.setListViewHeightBasedOnChildren(reviewListView);
					reviewListView.setVisibility(View.VISIBLE);
					reviewLoadingView.setVisibility(View.GONE);
				}
			}
			//精选投资产品
			else if(indexUrl.equals(requestTag)){
				boolean result2 = ApiRequestHelper.handleSessionExpired(getActivity(), map, false);
				
				if(result2){
					
				}else{
					if(map.containsKey("regularFinancial")){
						Map<String, Object> regularFinancialMap = (Map<String, Object>) map.get("regularFinancial");
						// The caption is replaced only by a non-empty value; otherwise the caption
						// from the layout stays.
						if(regularFinancialMap.get("capture") != null && !"".equals(regularFinancialMap.get("capture"))) {
							regularFinancialCaption.setText((String) regularFinancialMap.get("capture"));
						}
						
						if((List<Map<String, Object>>) regularFinancialMap.get("regularFinancialList") != null 
								&& ((List<Map<String, Object>>) regularFinancialMap.get("regularFinancialList")).size() > 0){
							regularFinancialData.clear();
							regularFinancialData.addAll((List<Map<String, Object>>) regularFinancialMap.get("regularFinancialList"));
							
							// Unlike the list sections, a new InfoPagerAdapter is built each time
							// over the same five page views, and the pager goes back to page 0.
							regularFinancialAdapter = new InfoPagerAdapter(regularFinancialPages, regularFinancialData);
							regularFinancialPager.setAdapter(regularFinancialAdapter);
							regularFinancialPager.setCurrentItem(0);
						}
					}
					//近期
					if(map.containsKey("currentFinancial")){
						Map<String, Object> currentFinancialMap = (Map<String, Object>) map.get("currentFinancial");
						if(currentFinancialMap.get("capture") != null && !"".equals(currentFinancialMap.get("capture"))) {
							currentFinancialCaption.setText((String) currentFinancialMap.get("capture"));
						}
						
						if((List<Map<String, Object>>) currentFinancialMap.get("currentFinancialList") != null 
								&& ((List<Map<String, Object>>) currentFinancialMap.get("currentFinancialList")).size() > 0){
							// currentFinancialData is created by initReviewList, which onRefresh
							// calls before initHotFundList sends this index request.
							currentFinancialData.clear();
							currentFinancialData.addAll((List<Map<String, Object>>) currentFinancialMap.get("currentFinancialList"));
							
							if(currentFinancialAdapter == null) {
								currentFinancialAdapter = new ProductActionAdapter((MainActivity)getActivity(), currentFinancialData);
								currentFinancialListView.setAdapter(currentFinancialAdapter);
							}
							else {
								currentFinancialAdapter.setItems(currentFinancialData);
							}
							
							ListViewUtil.setListViewHeightBasedOnChildren(currentFinancialListView);
							currentFinancialListView.setVisibility(View.VISIBLE);
							currentFinancialEmptyView.setVisibility(View.GONE);
						}
					}
					//主题基金
					if(((List<Map<String, Object>>) map.get("themeFundList") != null
							&& ((List<Map<String, Object>>) map.get("themeFundList")).size() > 0) ){
						
						// Theme and hot fund lists sit at the top level of the response, not
						// inside a section map with a caption.
						themeFundData.clear();
						themeFundData.addAll((List<Map<String, Object>>) map.get("themeFundList"));
						
						if(themeFundAdapter == null) {
							themeFundAdapter = new ModuleAdapter((MainActivity)getActivity(), themeFundData);
							themeFundListView.setAdapter(themeFundAdapter);
						}
						else {
							themeFundAdapter.setItems(themeFundData);
						}
						
						ListViewUtil.setListViewHeightBasedOnChildren(themeFundListView);
						themeFundListView.setVisibility(View.VISIBLE);
						themeFundEmptyView.setVisibility(View.GONE);
					}
					//热门基金
					if((List<Map<String, Object>>) map.get("hotFundList")  != null 
							&& ((List<Map<String, Object>>) map.get("hotFundList")).size() > 0  ) {
						hotFundData.clear();
						// The field is pointed at the parsed list itself rather than copied into,
						// so after this hotFundData and the response share one list.
						hotFundData = (List<Map<String, Object>>) map.get("hotFundList");
							
						if(hotFundAdapter == null) {
							hotFundAdapter = new FundAdapter((MainActivity)getActivity(), hotFundData);
							hotFundListView.setAdapter(hotFundAdapter);
						}
						else {
							hotFundAdapter.setItems(hotFundData);
						}
						
						ListViewUtil.setListViewHeightBasedOnChildren(hotFundListView);
						hotFundListView.setVisibility(View.VISIBLE);
						hotFundEmptyView.setVisibility(View.GONE);
					}
				}
				
			}

			//banner
			else if(requestTag.equals("http://203.0.113.10/FM/newredirect/my/shufflingFigureList")){
				boolean result3 = ApiRequestHelper.handleSessionExpired(getActivity(), map, false);
				if(result3) {
					
				}else{
					bannerList = (List<Map<String, String>>) map.get("list");
					List<String> imageUrls = new ArrayList<String>();
					for (int i = 0; i < bannerList.size(); i++) {
						imageUrls.add(bannerList.get(i).get(
								"imageUrl"));
					}
				}
			}
			else if(requestTag.equals("http://203.0.113.10/FM/redirect/draneza/base/unlogin/xpado_option_list")) {
				boolean result6 = ApiRequestHelper.handleSessionExpired(getActivity(), map, false);
				if(result6){
				}else{
				Map<String,Object> xpadoOptionQRes;
				// The option list sits inside xpadoOptionQueryResponse, so map is rebound to that
				// inner object before xpadoOptionList and rcdcnt are read.
				if(map!=null){
					xpadoOptionQRes = (Map<String, Object>) map.get("xpadoOptionQueryResponse");
					map = xpadoOptionQRes;
				}
					List<Map<String,Object>> xpadoOptionL = (List<Map<String, Object>>) map.get("xpadoOptionList");
					// rcdcnt is cast to Integer, so it must arrive as a whole number; a non-empty
					// list and rcdcnt above 0 are both required.
					if((xpadoOptionL != null && xpadoOptionL.size() > 0) && ((Integer) map.get("rcdcnt") > 0 )) {
						for (int i = 0; i < xpadoOptionL.size(); i++) {
							// Each entry whose productId equals selectedProductId is stored in
							// cacheBean and opens a detail page: optionType S opens
							// OptionProLdbDetailActivity, any other value OptionProDetailActivity.
							if(selectedProductId.equals(xpadoOptionL.get(i).get("productId"))) {
								cacheBean.setProductInfo(xpadoOptionL.get(i));
								String optionType = (String) xpadoOptionL.get(i).get("optionType");
								Intent intent = new Intent();
								if("S".equals(optionType)) {
									intent.setClass(getActivity(), OptionProLdbDetailActivity.class);
								}
								else {
									intent.setClass(getActivity(), OptionProDetailActivity.class);
								}
								getActivity().startActivity(intent);
							}
						}
					}
				}
			}
			
			
		} catch (Exception e) {
		}
	}

	@Override
	public void callBackFailure(String result, String requestTag) {
		// Failure also ends the refresh animation; the toast appears only while the network is
		// available, so a failure while offline stays silent.
		refreshableView.finishRefreshing();
		if(NetworkUtil.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "刷新失败，请稍后重试" , Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRefresh(RefreshableView view) {
		// Order matters: initReviewList creates currentFinancialData, which the index response
		// requested by initHotFundList fills.
		initReviewList();
		initHotFundList();
		loadShufflingFigures();
	}

	@Override
	public void callBackLoading(long contentLength, long bytesWritten, boolean isUploading, String requestTag) {
		
	}


}
