package com.draneza.eronghui.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.draneza.commons.constants.AppConstants;
import com.draneza.commons.zxing.CaptureActivity;
import com.draneza.eronghui.BaseFragment;
import com.draneza.eronghui.R;
import com.draneza.eronghui.activity.MainActivity;
import com.draneza.eronghui.activity.OtherActivity;
import com.draneza.eronghui.activity.SearchActivity;
import com.draneza.eronghui.collect_products.Collect_ProductActivity;
import com.draneza.eronghui.fragment.jgh.JGHActivity;
import com.draneza.eronghui.home.Fund_HongHuoBi_IntroductionActivity;
import com.draneza.eronghui.home.SlideShowView;
import com.draneza.eronghui.home.TD_HintActivity;
import com.draneza.eronghui.insurance.activity.InsurancesActivity;
import com.draneza.eronghui.products.gjs_activity.GjsProductDetailsActivity;
import com.draneza.eronghui.products.lc_activity.LcProductDetailsActivity;
import com.draneza.eronghui.pushmessage.activity.MsgListActivity;
import com.draneza.eronghui.pushmessage.storage.MessageDao;
import com.draneza.eronghui.secondmarket.SM_FunctionsActivity;
import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;
import com.draneza.eronghui.web_view.SettingWebViewActivity;
import com.draneza.eronghui.web_view.WebViewActivity;
import com.draneza.gopushlibrary.utils.StrUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 * 
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.header)
    private View header;
    @ViewInject(R.id.home_slideshow)
    private SlideShowView slideShow;
    
    @ViewInject(R.id.home_id_viewPager)
    ViewPager viewPager;
    @ViewInject(R.id.home_id_indicatorLeft)
    ImageView indicatorLeft;
    @ViewInject(R.id.home_id_indicatorRight)
    ImageView indicatorRight;
    
    private List<View> pageViews;
    
    int pendingAction;
    public int refreshWhat = 0;

    Handler actionHandler = new ClickHandler(this);
    public Handler refreshHandler = new StatusHandler(this);
    
    @ViewInject(R.id.home_id_btn_message)
    private Button messageButton;
    
    private void initPages(){
    	pageViews = new ArrayList<View>();
    	
    	LayoutInflater inflater = getActivity().getLayoutInflater();
    	pageViews.add(inflater.inflate(R.layout.fragment_product_home_one, null));
    	pageViews.add(inflater.inflate(R.layout.fragment_product_home_two, null));
    	
    	viewPager.setAdapter(new HomePagerAdapter(this, pageViews));
    	viewPager.setCurrentItem(0);
    	
        viewPager.setOnTouchListener(new PagerTouchListener(this));
    	viewPager.setOnPageChangeListener(new PageChangeListener(this));
    	// keep the parent from intercepting swipes
    	viewPager.getParent().requestDisallowInterceptTouchEvent(true);
	}
    
    private void bindPageClicks() {
        pageViews.get(0).findViewById(R.id.lyt_whbao).setOnClickListener(this);
        pageViews.get(1).findViewById(R.id.activity).setOnClickListener(this);
        pageViews.get(1).findViewById(R.id.lyt_other).setOnClickListener(this);
        pageViews.get(0).findViewById(R.id.lyt_zhgjs).setOnClickListener(this);
        pageViews.get(1).findViewById(R.id.lyt_TD).setOnClickListener(this);
        pageViews.get(1).findViewById(R.id.lyt_GJS_SXB).setOnClickListener(this);
        pageViews.get(0).findViewById(R.id.lyt_wh_sxb).setOnClickListener(this);
        pageViews.get(1).findViewById(R.id.lyt_qqb).setOnClickListener(this);
        pageViews.get(1).findViewById(R.id.lyt_zxcp).setOnClickListener(this);
        pageViews.get(0).findViewById(R.id.lyt_insurance).setOnClickListener(this);
        pageViews.get(0).findViewById(R.id.lyt_lc).setOnClickListener(this);
        pageViews.get(0).findViewById(R.id.lyt_jijin).setOnClickListener(this);
        pageViews.get(1).findViewById(R.id.hongtuijian).setOnClickListener(this);
        pageViews.get(0).findViewById(R.id.shoucangjia).setOnClickListener(this);
        pageViews.get(1).findViewById(R.id.lyt_lcDiy).setOnClickListener(this);
        pageViews.get(1).findViewById(R.id.lyt_scanner).setOnClickListener(this);
        pageViews.get(0).findViewById(R.id.lyt_zyEd).setOnClickListener(this);
        pageViews.get(1).findViewById(R.id.jjgh_image_left).setOnClickListener(this);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.inject(this, view);
        initData();
    }
    
    public void handleAction(int viewId) {
        Intent intent = new Intent();
        pendingAction = viewId;
        switch (viewId) {
        case R.id.home_id_btn_message:
            intent.setClass(getActivity(), MsgListActivity.class);
            getActivity().startActivity(intent);
            break;
        
        case R.id.home_id_scanButton://一扫
        case R.id.lyt_scanner:
            intent.setClass(getActivity(), CaptureActivity.class);
            getActivity().startActivityForResult(intent, 0);
            break;
        case R.id.home_top_productSearch:
            intent.setClass(getActivity(), SearchActivity.class);
            intent.putExtra("type", "all");
            getActivity().startActivity(intent);
            if(Integer.valueOf(android.os.Build.VERSION.SDK)>android.os.Build.VERSION_CODES.ECLAIR)
                getActivity().overridePendingTransition(R.anim.set_animation_mask_in, R.anim.set_imoveset_animation_rightinght_out);
            break;
        case R.id.lyt_insurance:
            ((MainActivity) getActivity()).selectCategoryItem(
                    2, AppConstants.MENU_INDEX_2);
            break;
        case R.id.lyt_other:
            intent.setClass(getActivity(), OtherActivity.class);
            getActivity().startActivity(intent);
            break;
        case R.id.lyt_TD:
            intent.setClass(getActivity(), TD_HintActivity.class);
            getActivity().startActivity(intent);
            break;
        case R.id.home_id_indicatorLeft:
        	//模拟页面滑动
        	viewPager.setCurrentItem(0);
        	break;
        case R.id.home_id_indicatorRight:
        	//模拟页面滑动
        	viewPager.setCurrentItem(1);
        	break;
        case R.id.fund:
        case R.id.lyt_lcDiy:
        	if(cacheBean.getUserId()==null){
				intent.setClass(getActivity(), LoginUtilsWebViewActivity.class);
				getActivity().startActivity( intent);
			}else{
				intent.setClass(getActivity(), SettingWebViewActivity.class);
				intent.putExtra("type", "DIY");	
				getActivity().startActivity(intent );
			}
        	break;
        case R.id.lc:
            intent.setClass(getActivity(), LcProductDetailsActivity.class);
        	intent.putExtra("proId", "AMSYLJ01");
        	startActivity(intent);
        	break;
        case R.id.lyt_jjcp:
            intent.setClass(getActivity(), Fund_HongHuoBi_IntroductionActivity.class);
            intent.putExtra("fnname", "A80003");
            startActivity(intent);
            break;
        case R.id.gjs:
        	intent.setClass(getActivity(), GjsProductDetailsActivity.class);
        	intent.putExtra("GjsId", "035");
        	startActivity(intent);
        	break;
        case R.id.insurance:
        	intent.setClass(getActivity(), InsurancesActivity.class);
        	Map<String, Object> insuranceType = new HashMap<String, Object>();
        	insuranceType.put("bxTypeName", "乘机无忧");
            insuranceType.put("bxTypeCode", "623716713");
        	cacheBean.setInsuranceType(insuranceType);
        	startActivity(intent);
        	break;
        case R.id.lyt_GJS_SXB:
        	((MainActivity) getActivity()).selectCategoryItem(
                    2,
                    AppConstants.MENU_INDEX_6);
        	break;
        case R.id.lyt_ersc:
        case R.id.hongtuijian:
        	if(cacheBean.getUserId()==null){
				intent.setClass(getActivity(), LoginUtilsWebViewActivity.class);
				getActivity().startActivity(intent );
			}else{
				intent.setClass(getActivity(),SM_FunctionsActivity.class);
				startActivity(intent); 
			} 
        	break;
        case R.id.lyt_zxcp:
        	intent.setClass(getActivity(), Collect_ProductActivity.class);
        	getActivity().startActivity(intent );
        	break;
        case R.id.lyt_qqb:
        	((MainActivity) getActivity()).selectCategoryItem(
                    2,
                    AppConstants.MENU_INDEX_7);
        	break;
        case R.id.activity:
        	((MainActivity) getActivity()).selectCategoryItem(
                    2,
                    AppConstants.MENU_INDEX_8);
        	break;
        case R.id.lyt_lc:
        	((MainActivity) getActivity()).selectCategoryItem(
                    2,
                    AppConstants.MENU_INDEX_0);
        	break;
        case R.id.lyt_jijin:
        	((MainActivity) getActivity()).selectCategoryItem(
                    2,
                    AppConstants.MENU_INDEX_1);
        	break;
        case R.id.lyt_zhgjs:
        	((MainActivity) getActivity()).selectCategoryItem(
                    2,
                    AppConstants.MENU_INDEX_3);
        	break;
        case R.id.lyt_whbao:
        	((MainActivity) getActivity()).selectCategoryItem(
                    2,
                    AppConstants.MENU_INDEX_4);
        	break;
        case R.id.lyt_wh_sxb:
        	((MainActivity) getActivity()).selectCategoryItem(
                    2,
                    AppConstants.MENU_INDEX_5);
        	break;
        case R.id.jjgh_image_left:
        	Intent ii=new Intent(getActivity(), JGHActivity.class);
        	getActivity().startActivity(ii);
        	break;
        case R.id.lyt_zyEd:
        	
        	if(cacheBean.getUserId() == null){
        		 intent.setClass(getActivity(), LoginUtilsWebViewActivity.class);
				getActivity().startActivity(intent );
			}else{
				String url = "https://203.0.113.10/FM/index.jsp#/yd/" +
							cacheBean.getUserId() +
						 "/" + cacheBean.getAccessToken() +
						 "/local/196";
				intent.setClass(getActivity(), SettingWebViewActivity.class);
				intent.putExtra("type", url);	
                startActivity(intent);
			}
        	break;
        case R.id.shoucangjia:
        	if(cacheBean.getUserId()==null){
				intent.setClass(getActivity(), LoginUtilsWebViewActivity.class);
				getActivity().startActivity( intent);
			}else{
				intent.setClass(getActivity(), WebViewActivity.class);
				getActivity().startActivity( intent); 
			}
        	break;
        }
    }

    @Override
    @OnClick({ R.id.home_id_scanButton,R.id.home_id_btn_message, R.id.home_top_productSearch,
            R.id.lyt_ersc,R.id.lc,R.id.lyt_jjcp,R.id.gjs,R.id.fund,R.id.insurance,
            R.id.home_id_indicatorLeft,R.id.home_id_indicatorRight})
    public void onClick(View v) {
        handleAction(v.getId());
        
    }

    @Override
    public void callBackSuccess(String result, String url) {
    	//请求成功回调
    }

    @Override
    public void callBackFailure(String msg, String url) {
    	//请求失败回调
    }
    @Override
    public void onStart() {
        registerReceiver2();
        super.onStart();
    }
    
    @Override
    public void onStop() {
        getActivity().unregisterReceiver(messageReceiver);
        super.onStop();
    }
    
    @Override
    public void initData() {
        List<String> imgs = new ArrayList<String>();
    	imgs.add("assets://image_b03.png");
    	imgs.add("assets://image_gjssxb.png");
    	imgs.add("assets://image_jj_zgh.png");
        slideShow.setImages(imgs,getActivity());
    	
    	initPages();
    	bindPageClicks();
    }

    @Override
    public void callBackLoading(long totalSize, long loadedSize,
                                boolean finished, String refreshingKey) {
    	//请求处理中
    }
    
    @Override
    public void onResume() {
        super.onResume();
        refreshMessageIcon();
    }
    
    public void registerReceiver2() {
        messageReceiver = new HomeMessageReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        intentFilter.addAction(MainActivity.onlineAction);
        intentFilter.addAction(MainActivity.offlineAction);
        HomeFragment.this.getActivity().registerReceiver(messageReceiver, intentFilter);
    }
    
    public HomeMessageReceiver messageReceiver;
    
    final void refreshMessageIcon(){
    	if(StrUtils.StringIsEmpty(cacheBean.getUserId()))return;
        MessageDao messageDao = new MessageDao(getActivity());
        long newCount = messageDao.countUnread(cacheBean.getUserId());
        if (newCount > 0) {
        	messageButton.setBackgroundResource(R.drawable.btn_message_new);
        } else {
        	messageButton.setBackgroundResource(R.drawable.btn_message);
        }
    }
}
