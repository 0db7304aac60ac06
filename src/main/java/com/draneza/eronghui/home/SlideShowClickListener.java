/*
 * Handles a tap on one carousel page. The action depends on the position fixed when the listener
 * was built, and nothing happens while itemOnclic is false. Page 1 casts the carousel's context to
 * MainActivity and selects category item 2 with MENU_INDEX_6. Positions above 2 do nothing.
 */
package com.draneza.eronghui.home;

import android.content.Intent;
import android.view.View;

import com.draneza.commons.constants.AppConstants;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.activity.MainActivity;
import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;
import com.draneza.eronghui.web_view.WebViewActivity;

class SlideShowClickListener implements View.OnClickListener {  
      
    /**
     * Page index given by SlideShowPagerAdapter.instantiateItem.
     */
    private final int position;  
    final SlideShowPagerAdapter adapter;
    SlideShowClickListener(SlideShowPagerAdapter adapter, int position){  
        this.adapter = adapter;  
        this.position = position;  
    }  
  
    @Override  
    public void onClick(View arg0) {  
        if(this.adapter.slideShow.itemOnclic==true){//true可以点击  
            if(position == 0){//如果是第一张
            	// The context must be a BaseActivity. With no cached user id the login web view
            	// opens; otherwise WebViewActivity opens.
            	if(((BaseActivity)adapter.slideShow.context).bCacheBean.getUserId()==null){
            		adapter.slideShow.context.startActivity(new Intent(adapter.slideShow.context, LoginUtilsWebViewActivity.class));
            	}else{
            		Intent intent = new Intent();
            		intent.setClass(adapter.slideShow.context, WebViewActivity.class);
            		adapter.slideShow.context.startActivity(intent);
            	}
            }else if(position == 1){
            	((MainActivity)adapter.slideShow.context).selectCategoryItem(2,AppConstants.MENU_INDEX_6);
            }else if(position == 2){//中国红货币宝  A80003
            	// Opens the fund introduction with fnname A80003.
            	Intent intent = new Intent();
        		intent.setClass(adapter.slideShow.context, Fund_HongHuoBi_IntroductionActivity.class);
        		intent.putExtra("fnname", "A80003");
        		adapter.slideShow.context.startActivity(intent);
            }
        }  
    }  
}
