/*
 * Runs the personal tab: it shows the user's name and avatar, opens account-related screens from a
 * menu, and caches the user's account records. Menu taps go through onMenuClick, which sends users
 * without a user id to the login web screen and waits for user info before it calls navigateTo.
 * requestAccount and requestAvatar post to two endpoints, and callBackSuccess tells their replies
 * apart by URL, either caching open accounts in cacheBean or handling the avatar. refreshUserInfo
 * runs on every resume: it redraws the header from cacheBean and may start a card-list query
 * through LoginSession with the shared PhotoHandler.
 */
package com.draneza.eronghui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.LoginSession;
import com.draneza.commons.view.CircleImageView;
import com.draneza.eronghui.BaseFragment;
import com.draneza.eronghui.R;
import com.draneza.eronghui.collect_products.Collect_ProductActivity;
import com.draneza.eronghui.fragment.jgh.JGHActivity;
import com.draneza.eronghui.hold_products.HoldProductActivity;
import com.draneza.eronghui.myinsurance.MyInsuranceActivity;
import com.draneza.eronghui.personal.PersonalInfActivity;
import com.draneza.eronghui.setting.SettingActivity;
import com.draneza.eronghui.transaction_record.TransactionRecordActivity;
import com.draneza.eronghui.transaction_record.TransactionRecordNewActivity;
import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class PersonalFragment extends BaseFragment {
    @ViewInject(R.id.user_name_label)
    private TextView nameView;
    @ViewInject(R.id.title_center)
    private TextView titleView;
    @ViewInject(R.id.img_head_portrait)
    CircleImageView avatarView;


    /**
     * Passed to LoginSession and cacheBean so that their messages reach this fragment; it also
     * runs the delayed runnable after a menu tap.
     */
    Handler handler = new PhotoHandler(this);
    private String accountUrl = "https://203.0.113.1/FM/newredirect/my/accountQuery";
    /**
     * Limits card-list queries to one while user info is missing; refreshUserInfo sets it back to
     * true.
     */
    private boolean needUserInfo = true;
    /**
     * Built once from external storage; saveAvatar writes image.jpg inside this folder.
     */
    private String avatarDir = Environment.getExternalStorageDirectory() + "/draneza/";
    Bitmap loggedInAvatar;
    private Bitmap loggedOutAvatar;
    public static Bitmap defaultAvatar;
    /**
     * Message code sent to handler once a customer name has been shown.
     */
    public static final int REFRESH_MESSAGE = 0x5;

    /**
     * Posts an empty body; callBackSuccess matches the reply by comparing its URL with accountUrl.
     */
    final void requestAccount() {
        final RequestParams bodyParams = new RequestParams();
        try {
            bodyParams.setBodyEntity(new StringEntity("", "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        this.sendRequest(accountUrl, HttpMethod.POST, bodyParams, 0, getActivity());
    }

    /**
     * mkdir creates only the last folder, so the storage root must already exist; the bitmap is
     * written as JPEG at quality 80 and replaces any earlier image.jpg.
     */
    void saveAvatar(Bitmap avatarBitmap) throws IOException {
        File mfile = new File(avatarDir);
        if (!mfile.exists()) {
            mfile.mkdir();
        }
        File file = new File(avatarDir + "image.jpg");
        BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
        avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.flush();
        stream.close();

    }

    /**
     * Posts the cached user id with size set to middle; callBackSuccess matches the reply by this
     * exact URL string, so the two must change together.
     */
    final void requestAvatar() {
        final RequestParams bodyParams = new RequestParams();
        Map<String, String> requestData = new HashMap<String, String>();
        requestData.put("size", "middle");
        requestData.put("usrid", cacheBean.getUserId());
        try {
            bodyParams.setBodyEntity(new StringEntity(JsonUtils.toJsonString(requestData), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        this.sendRequest("https://open.example/ucs/public/userinterface/getavatar?", HttpMethod.POST, bodyParams, 0,
                getActivity());
    }

    /**
     * Maps a menu view id to a screen; ids without a case, such as btn_share_upgrade, open
     * nothing.
     */
    public void navigateTo(int id) {
    	Intent intent = new Intent();
    	switch (id) {
		case R.id.ll_personal_info:
			// Fires the avatar view's click handling before the info screen opens.
			avatarView.performClick();
			mActivity.startActivity(new Intent(mActivity, PersonalInfActivity.class));
			break;
		case R.id.my_hold:
			mActivity.startActivity(new Intent(mActivity, HoldProductActivity.class));
			break;
		case R.id.deal_record_zc:
			mActivity.startActivity(new Intent(mActivity, TransactionRecordActivity.class));
			break;
		case R.id.deal_record_sb:
			mActivity.startActivity(new Intent(mActivity, TransactionRecordNewActivity.class));
			break;
		case R.id.my_trust:
			mActivity.startActivity(new Intent(mActivity, MyInsuranceActivity.class));
			break;
		case R.id.my_collect:
			mActivity.startActivity(new Intent(mActivity, Collect_ProductActivity.class));
			break;
		case R.id.setting:
			mActivity.startActivity(new Intent(mActivity, SettingActivity.class));
			break;
		case R.id.card_jg:
			// Only this case uses the shared intent and getActivity instead of mActivity.
			intent.setClass(this.getActivity(), JGHActivity.class);
			this.getActivity().startActivity(intent);
			break;
		default:
			break;
		}
    }

    @Override
    public void callBackLoading(long total, long cur, boolean isUploading, String uploadTag) {
    }

    @OnClick({R.id.my_hold, R.id.deal_record_zc, R.id.setting, R.id.ll_personal_info, R.id.my_collect, R.id.my_trust,
			R.id.deal_record_sb, R.id.btn_share_upgrade, R.id.card_jg})
    public void onMenuClick(View view) {
    	boolean needEnable = false;
    	
    	// The settings item always opens; my_collect and btn_share_upgrade skip the login checks;
    	// every other item needs a user id and loaded user info.
    	if (view.getId() != R.id.setting) {
    		if (view.getId() != R.id.my_collect && view.getId() != R.id.btn_share_upgrade) {
    			if (cacheBean.getUserId() == null) {
    				// cacheBean is given this fragment's handler before the login screen opens.
    				cacheBean.setHandler(handler);
    				startActivity(new Intent(getActivity(), LoginUtilsWebViewActivity.class));
    				return;
    			}
    			if (cacheBean.getUserInfo() == null) {
    				// Only the first tap while user info is missing starts a query; later taps
    				// only show the loading toast until refreshUserInfo resets the flag.
    				if (needUserInfo) {
    					LoginSession.queryCardList(getActivity(), handler, false);
    					needUserInfo = false;
    				}
    				Toast.makeText(getActivity(), "正在加载用户信息...", Toast.LENGTH_SHORT).show();
    				return;
    			}
    		}
    		 navigateTo(view.getId());
    		 needEnable = true;
    	}else {
    		 navigateTo(view.getId());
     		 needEnable = true;
    	}
    	// The tapped view is disabled, and an EnableViewRunnable for it is posted to run 2000 ms
    	// later on the handler.
    	if (needEnable) {
			view.setEnabled(false);
			handler.postDelayed(new EnableViewRunnable(this, view), 2000);
		}
    }

    @Override
    public void callBackSuccess(String res, String url) {
        if (url.equals(accountUrl)) {
            Map<String, Object> dataMap = JsonUtils.parseObjectMap(res);
            // 处理session过期
            if (ApiRequestHelper.handleSessionExpired(getActivity(), dataMap, false)) {
                return;
            }

            Map<String, String> lcAccount = (Map<String, String>) dataMap.get("lcAccount");
            Map<String, String> jjAccount = (Map<String, String>) dataMap.get("jjAccount");
            Map<String, String> jgAccount = (Map<String, String>) dataMap.get("gjsAccount");
            // Each account is cached only when it is present and its isOpen value is the string
            // "0"; otherwise the cached value stays as it was.
            if (lcAccount != null && "0".equals(lcAccount.get("isOpen"))) {
                cacheBean.setLcAccount(lcAccount);
            }
            if (jjAccount != null && "0".equals(jjAccount.get("isOpen"))) {
                cacheBean.setFundAccount(jjAccount);
            }
            if (jgAccount != null && "0".equals(jgAccount.get("isOpen"))) {
                cacheBean.setMetalAccount(jgAccount);
            }
        }

        else if (url.equals("https://open.example/ucs/public/userinterface/getavatar?")) {
            try {
                JSONObject jsonObject = new JSONObject(res);
                // With a uri the address is handed to a new ImageDownloadThread; without one, the
                // bundled loggedInAvatar is saved to image.jpg instead.
                if (jsonObject.has("uri")) {
                    String uri = jsonObject.getString("uri");
                    new ImageDownloadThread(this, uri).start();

                } else {
                    saveAvatar(loggedInAvatar);
                }

            } catch (Exception e) {
                // JSON and file errors are only printed.
                e.printStackTrace();
            }

        }
    }

    /**
     * Redraws the header from cacheBean. With a user id and a non-empty cusname, the name is shown
     * and REFRESH_MESSAGE is sent. With a user id but no usable name, the id itself is shown, and
     * if user info is missing and shouldQuery is true a card-list query starts. With no user id,
     * the login label and loggedOutAvatar are shown.
     */
    public void refreshUserInfo(boolean shouldQuery) {
        super.onResume();
        needUserInfo = true;
        if (cacheBean.getUserId() != null) {
            avatarView.setImageBitmap(loggedInAvatar);
            if (cacheBean.getUserInfo() != null){
            	if(cacheBean.getUserInfo().get("cusname") != null && !"".equals(cacheBean.getUserInfo().get("cusname"))){
            		nameView.setText(cacheBean.getUserInfo().get("cusname"));
            		handler.sendEmptyMessage(REFRESH_MESSAGE);
            	}else{
            		nameView.setText(cacheBean.getUserId() + "");
            	}
            } else {
                nameView.setText(cacheBean.getUserId() + "");
                if (shouldQuery) {
                    LoginSession.queryCardList(getActivity(), handler, false);
                    needUserInfo = false;
                }
            }

        } else {
            nameView.setText("登录");
            avatarView.setImageBitmap(loggedOutAvatar);
        }

    }

    @Override
    public void callBackFailure(String res, String url) {
        if (url.equals(accountUrl)) {
            // A failed account query reruns onResume, which redraws the header and may start a
            // card-list query.
            onResume();
        }
    }

    @Override
    public void initData() {
        titleView.setText("我的");
        // 卡列表已由MainActivity或解锁加载时PhotoHandler收不到400，在这里查询账户
        if (cacheBean.getUserInfo() != null) {
            requestAccount();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_me, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.inject(this, view);
        // Both bitmaps are decoded before initData, so refreshUserInfo has images to show when
        // onResume runs.
        loggedInAvatar = BitmapFactory.decodeResource(getResources(), R.drawable.logout_avatar);
        loggedOutAvatar = BitmapFactory.decodeResource(getResources(), R.drawable.no_login);
        initData();
    }

}
