/*
 * Home screen that hosts four tab fragments in one content area, plus an update check and push
 * registration. initData finds fragments already attached under their class-name tags, selects the
 * category tab and then the home tab, may query the card list, and starts the version check.
 * onResume marks the activity as foreground and starts or stops push for the cached user.
 * selectTab hides every existing fragment, then highlights one tab and shows or adds its fragment
 * in a single transaction. selectCategoryItem and selectTabItem forward a position to currentTab
 * after switching. Update replies open non-cancelable dialogs like those on the loading screen.
 */
package com.draneza.eronghui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AppExitHelper;
import com.draneza.commons.util.LoginSession;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.fragment.HomeFragment;
import com.draneza.eronghui.fragment.InfoListFragment;
import com.draneza.eronghui.fragment.PersonalFragment;
import com.draneza.eronghui.fragment.ProductTabsFragment;
import com.draneza.eronghui.pushmessage.storage.MessageDao;
import com.draneza.eronghui.util.UpdateUtils;
import com.draneza.gopushlibrary.utils.StrUtils;
import com.draneza.gopushlibrary.utils.XmlDB;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class MainActivity extends BaseActivity {

	/**
	 * Static flag: true between onResume and onPause, so other code can tell whether this screen
	 * is in front.
	 */
	public static boolean isForeground = false;

	/**
	 * These indices are the only values the switch in selectTab handles.
	 */
	private static final int TAB_POSITION_HOME = 0;// 首页
	private static final int TAB_POSITION_CATEGORY = 1;// 产品
	private static final int TAB_POSITION_SERVICE = 2;// 资讯
	private static final int TAB_POSITION_MINE = 3;// 个人

	private HomeFragment homeFragment;
	public ProductTabsFragment categoryFragment;
	public InfoListFragment serviceFragment;
	private PersonalFragment mineFragment;
	// 标识
	private int selectedTab;
	/**
	 * Target of onPositionSelected. initData sets it to categoryFragment, and after that it is
	 * reassigned only when selectTab creates a new ProductTabsFragment.
	 */
	private OnPositionSelectedListener currentTab;

	private FragmentManager fragmentManager;

	@ViewInject(R.id.main_tab_home)
	private LinearLayout homeTab;
	@ViewInject(R.id.main_tab_category)
	private LinearLayout categoryTab;
	@ViewInject(R.id.main_tab_service)
	private LinearLayout serviceTab;
	@ViewInject(R.id.main_tab_mine)
	private LinearLayout mineTab;

	@ViewInject(R.id.main_tab_home_icon)
	private ImageView homeIcon;
	@ViewInject(R.id.main_tab_category_icon)
	private ImageView categoryIcon;
	@ViewInject(R.id.main_tab_service_icon)
	private ImageView serviceIcon;
	@ViewInject(R.id.main_tab_mine_icon)
	private ImageView mineIcon;
	@ViewInject(R.id.main_tab_home_label)
	private TextView homeLabel;
	@ViewInject(R.id.main_tab_category_label)
	private TextView categoryLabel;
	@ViewInject(R.id.main_tab_service_label)
	private TextView serviceLabel;
	@ViewInject(R.id.main_tab_mine_label)
	private TextView mineLabel;

	boolean firstLaunch = true;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		initData();
	}

	/**
	 * onlineAction and offlineAction are mutable statics that start with the same strings as the
	 * two final constants below.
	 */
	public static String onlineAction = "main.action_online";
	public static String offlineAction = "main.action_offline";
	/** 收到推送消息、消息状态变化的广播（与MyReceiver转发的在线/离线消息相同） */
	public static final String ACTION_PUSH_MESSAGE = "main.action_online";
	public static final String ACTION_MESSAGE_UPDATE = "main.action_offline";

	@Override
	public void initData() {
		fragmentManager = getSupportFragmentManager();
		// Looking fragments up by class-name tag recovers those the FragmentManager re-attached
		// after the activity was recreated, so selectTab shows them instead of adding duplicates.
		// On a fresh start all four are null.
		homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(HomeFragment.class.getName());
		categoryFragment = (ProductTabsFragment) fragmentManager.findFragmentByTag(ProductTabsFragment.class.getName());
		serviceFragment = (InfoListFragment) fragmentManager.findFragmentByTag(InfoListFragment.class.getName());
		mineFragment = (PersonalFragment) fragmentManager.findFragmentByTag(PersonalFragment.class.getName());
		// Assigned before the first selectTab; if categoryFragment is null here, selectTab's
		// creation branch sets currentTab.
		currentTab = categoryFragment;
		// Selecting category first creates or shows ProductTabsFragment, so currentTab is
		// non-null. The home selection that follows hides it and leaves home visible.
		selectTab(TAB_POSITION_CATEGORY);
		selectTab(TAB_POSITION_HOME);
		// The card list is queried only for a user with a non-null id for whom
		// LoginSession.hasPattern is false; messageHandler is passed along as the Handler.
		if (!LoginSession.hasPattern(this) && bCacheBean.getUserId() != null) {
			LoginSession.queryCardList(this, messageHandler, false);
		}
		loadVersionName();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK return that carries an Intent re-queries the card list, whatever the
		// requestCode.
		if (RESULT_OK ==  resultCode && null != data) {
			LoginSession.queryCardList(this, messageHandler, false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on a non-home tab returns to home; on home, AppExitHelper decides what to do.
		// Returning false leaves every key, Back included, unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (selectedTab != TAB_POSITION_HOME) {
				selectTab(TAB_POSITION_HOME);
			} else {
				AppExitHelper.handleBackPress(this);
			}
		}
		return false;
	}

	@OnClick({ R.id.main_tab_home, R.id.main_tab_category, R.id.main_tab_mine,
			R.id.main_tab_service })
	public void onClick(View object) {
		switch (object.getId()) {
		case R.id.main_tab_home:
			selectTab(TAB_POSITION_HOME);
			break;

		case R.id.main_tab_category:
			selectTab(TAB_POSITION_CATEGORY);
			break;

		case R.id.main_tab_service:
			selectTab(TAB_POSITION_SERVICE);
			break;

		case R.id.main_tab_mine:
			selectTab(TAB_POSITION_MINE);
			break;

		default:
			break;
		}
	}

	/**
	 * Order matters: resetTabColors clears every highlight and hideFragments hides every created
	 * fragment, then only the chosen tab is highlighted and shown or added. An index outside 0–3
	 * leaves all tabs plain and all fragments hidden. New fragments are tagged with their class
	 * name so initData can find them again.
	 */
	private void selectTab(int index) {
		selectedTab = index;
		resetTabColors();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case TAB_POSITION_HOME:
			homeIcon.setImageResource(R.drawable.main_tab_home_selected);
			homeLabel.setTextColor(getResources().getColor(
					R.color.main_tab_select));
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
				transaction.add(R.id.main_content_area, homeFragment, HomeFragment.class.getName());
			} else {
				transaction.show(homeFragment);
			}
			break;

		case TAB_POSITION_CATEGORY:
			categoryIcon.setImageResource(R.drawable.main_tab_category_selected);
			categoryLabel.setTextColor(getResources().getColor(
					R.color.main_tab_select));
			if (categoryFragment == null) {
				categoryFragment = new ProductTabsFragment();
				transaction.add(R.id.main_content_area, categoryFragment, ProductTabsFragment.class.getName());
				currentTab = categoryFragment;
			} else {
				transaction.show(categoryFragment);
			}
			break;

		case TAB_POSITION_SERVICE:
			serviceIcon.setImageResource(R.drawable.main_tab_service_selected);
			serviceLabel.setTextColor(getResources().getColor(
					R.color.main_tab_select));
			if (serviceFragment == null) {
				serviceFragment = new InfoListFragment();
				transaction.add(R.id.main_content_area, serviceFragment, InfoListFragment.class.getName());
			} else {
				transaction.show(serviceFragment);
			}
			break;

		case TAB_POSITION_MINE:
			mineIcon.setImageResource(R.drawable.main_tab_mine_selected);
			mineLabel.setTextColor(getResources().getColor(
					R.color.main_tab_select));
			if (mineFragment == null) {
				mineFragment = new PersonalFragment();
				transaction.add(R.id.main_content_area, mineFragment, PersonalFragment.class.getName());
			} else {
				transaction.show(mineFragment);
			}
			break;
		}
		// commit() is asynchronous, so the hide/show/add changes apply when the FragmentManager
		// runs its pending transactions.
		transaction.commit();
	}

	public void selectCategoryItem(int category, int itemPosition) {
		selectTab(TAB_POSITION_CATEGORY);
		// The position goes to currentTab, which initData or selectTab's category branch assigned.
		currentTab.onPositionSelected(itemPosition);
	}

	public void selectTabItem(int tab, int itemPosition) {
		// itemPosition is passed to currentTab, which only initData and the category branch of
		// selectTab ever assign.
		selectTab(tab);
		currentTab.onPositionSelected(itemPosition);
	}

	private void hideFragments(FragmentTransaction transaction) {
		// The null checks skip tabs that haven't been created yet.
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (categoryFragment != null) {
			transaction.hide(categoryFragment);
		}
		if (serviceFragment != null) {
			transaction.hide(serviceFragment);
		}
		if (mineFragment != null) {
			transaction.hide(mineFragment);
		}
	}

	/**
	 * All four tabs go back to their default icon and the fixed gray #768591 before selectTab
	 * recolors the chosen one.
	 */
	private void resetTabColors() {
		homeIcon.setImageResource(R.drawable.main_tab_home);
		homeLabel.setTextColor(Color.parseColor("#768591"));

		categoryIcon.setImageResource(R.drawable.main_tab_category);
		categoryLabel.setTextColor(Color.parseColor("#768591"));

		mineIcon.setImageResource(R.drawable.main_tab_mine);
		mineLabel.setTextColor(Color.parseColor("#768591"));

		serviceIcon.setImageResource(R.drawable.main_tab_service);
		serviceLabel.setTextColor(Color.parseColor("#768591"));
	}

	/**
	 * 检查是否更新版本
	 */
	private void loadVersionName() {
		try {
			// versionName must be stored before checkAppUpdate sends it; if the package lookup
			// throws, no check is made.
			bCacheBean.versionName = getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
			checkAppUpdate();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty user id stops push. Otherwise the id is saved under AppBean.loginUserKey in XmlDB,
	 * push is started for it, and MessageDao counts its unread messages. Because this runs on
	 * every onResume, a login or logout elsewhere takes effect when this screen comes back.
	 */
	private void registerPush() {
		if (StrUtils.StringIsEmpty(bCacheBean.getUserId())) {
			AppBean.stopPush();
		} else {
			XmlDB.getInstance(MainActivity.this).saveKey(AppBean.loginUserKey,
					bCacheBean.getUserId());
			AppBean.startPush(bCacheBean.getUserId());
			new MessageDao(MainActivity.this).countUnread(
					bCacheBean.getUserId());
		}
	}

	/**
	 * 提交更新检查请求
	 */
	public void checkAppUpdate() {
		// Same request as on the loading screen: a UTF-8 JSON body with client key, app version
		// and type, posted with this activity as the callback target.
		RequestParams params = new RequestParams();
		Map<String, String> map = new HashMap<String, String>();
		map.put("clientkey", "196");
		map.put("appversion", bCacheBean.versionName);
		map.put("type", "2");
		try {
			params.setBodyEntity((new StringEntity(JsonUtils
					.mapToJsonString(map), "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		sendRequest("https://open.example/interFace/getAppUpdate.php",
				HttpRequest.HttpMethod.POST, params, 0, this);
	}

	@Override
	protected void onResume() {
		// The foreground flag and push registration are updated before super.onResume.
		isForeground = true;
		registerPush();
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	public void callBackSuccess(String result, String path) {
		// Unlike the loading screen, a false result from checkUpdateResponse does nothing here.
		if (path.contains("https://open.example/interFace/getAppUpdate.php")) {
			if (UpdateUtils.checkUpdateResponse(this, result)) {
				if ("1".equals(UpdateUtils.needUpdate)) {
					Dialog dialog = new AlertDialog.Builder(this)
							.setTitle("发现新版本")
							.setMessage(UpdateUtils.newFunction)
							.setNegativeButton("更新",
									new MainInstallDialogListener(this))
							.create();
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);
					dialog.show();
				} else {
					Dialog dialog = new AlertDialog.Builder(this)
							.setTitle("发现新版本")
							.setMessage(UpdateUtils.newFunction)
							.setNegativeButton("立即更新",
									new MainUpdateDialogListener(this))
							.setPositiveButton("以后再说",
									new MainDismissDialogListener(this))
							.create();
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);
					dialog.show();
				}
			}
		}
	}

	/**
	 * Failed requests are ignored here without any warning.
	 */
	@Override
	public void callBackFailure(String result, String path) {

	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String path) {

	}

	/**
	 * These field initializers run when the activity is constructed, before onCreate, so
	 * messageHandler already exists when initData passes it to LoginSession.queryCardList.
	 */
	Handler refreshHandler = new MainDownloadHandler(this);
	Handler messageHandler = new MainEmptyHandler(this);
}
