/*
 * Edits either invoice details or a policy mailing address, chosen by the intent extra "from":
 * "postaddress" shows the address form, and anything else shows the invoice form. Both forms
 * prefill from bCacheBean and save back to it. The address form uses a popup with linked province,
 * city and district wheels built from the city.json asset: loadCityJson reads the file,
 * parseCityJson fills the lookup maps, and onChanged keeps the lower wheels and the selected names
 * in step. Confirm validates the visible form, stores a bean, sets result 2 for an address or 1
 * for an invoice, and finishes.
 */
package com.draneza.eronghui.insurance.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.util.TextUtil;
import com.draneza.commons.widget.area.WheelChangeListener;
import com.draneza.commons.widget.area.WheelView;
import com.draneza.commons.widget.area.adapter.AreaWheelAdapter;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.insurance.bean.BillInfoBean;
import com.draneza.eronghui.insurance.bean.PostAddInfoBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WriteBillInfoActivity extends BaseActivity implements WheelChangeListener, View.OnClickListener {
	@ViewInject(R.id.tvTitle)
	private TextView titleText;
	@ViewInject(R.id.company_layout)
	private LinearLayout companyLayout;
	@ViewInject(R.id.ed_company)
	private EditText companyEdit;
	@ViewInject(R.id.ed_post_address)
	private EditText postAddressEdit;
	@ViewInject(R.id.ed_post_code)
	private EditText postCodeEdit;
	@ViewInject(R.id.ed_receiver_name)
	private EditText receiverEdit;
	@ViewInject(R.id.ed_phone)
	private EditText phoneEdit;
	@ViewInject(R.id.ed_remark)
	private EditText remarkEdit;
	@ViewInject(R.id.post_address_layout)
    private LinearLayout postAddressLayout;
	@ViewInject(R.id.address_btn)
    private LinearLayout addressLayout;
	@ViewInject(R.id.area_text)
    private TextView areaText;//选择的地址
	@ViewInject(R.id.detail_address_input)
    private EditText detailAddressEdit;
	@ViewInject(R.id.post_code_input)
    private EditText postCodeInput;
	@ViewInject(R.id.company_confirm)
	private Button confirmButton;
	
	private Toast toast;
	
	private PopupWindow areaPopup;
	
    /**
     * Raw parsed city.json; it only lives between loadCityJson and parseCityJson, which clears it.
     */
    private JSONObject cityJson;
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private WheelView districtWheel;
	/**
	 * Province names in file order; the province wheel's position indexes into this array.
	 */
	private String[] provinces;
	/**
	 * Names currently picked on the wheels; popConfirm joins them for areaText, and confirm copies
	 * them into PostAddInfoBean.
	 */
	private String selectedProvince;
	private String selectedCity;
	private String selectedDistrict;
	
	/**
	 * Province name to its city names; a province without a "c" array has no entry.
	 */
	private Map<String, String[]> cityMap = new HashMap<String, String[]>();
	/**
	 * City name to its district names, keyed by city name alone, so two same-named cities in
	 * different provinces share whichever list was parsed last.
	 */
	private Map<String, String[]> districtMap = new HashMap<String, String[]>();
	
	
	@Override
	public void initData() {
		initAreaPopup();
		titleText.setText("发票信息");

		if(getIntent()!=null && "postaddress".equals(getIntent().getStringExtra("from"))){
			titleText.setText("保单邮寄地址");
			companyLayout.setVisibility(View.GONE);
			postAddressLayout.setVisibility(View.VISIBLE);
			// Prefills the address fields only when an address was saved earlier.
			if(bCacheBean.getPostAddInfo()!=null){
				areaText.setText(bCacheBean.getPostAddInfo().getPostAdd());
				detailAddressEdit.setText(bCacheBean.getPostAddInfo().getDetailPostAdd());
				postCodeInput.setText(bCacheBean.getPostAddInfo().getPostCode());
			}
		}
		else{
			titleText.setText("发票信息");
			if(bCacheBean.getBillInfo()!=null){
				companyEdit.setText(bCacheBean.getBillInfo().getCompany());
				postAddressEdit.setText(bCacheBean.getBillInfo().getPostAdd());
				postCodeEdit.setText(bCacheBean.getBillInfo().getPostCode());
				receiverEdit.setText(bCacheBean.getBillInfo().getReceiverName());
				phoneEdit.setText(bCacheBean.getBillInfo().getPhone());
				remarkEdit.setText(bCacheBean.getBillInfo().getRemark());
			}
		}
	}
	
	/**
	 * Inflates a fresh tip layout on each call; the Toast itself is created once, centred and
	 * short, then reused with the new view.
	 */
	private void showToast(String msg) {
		View view = LayoutInflater.from(this).inflate(R.layout.insurance_toast_tips,
				null);
		TextView tipView = (TextView) view.findViewById(R.id.tips);
		tipView.setText(msg);

		if (toast != null) {
			toast.setView(view);
		} else {
			toast = new Toast(this);
			toast.setView(view);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}
	private void updateDistrictWheel() {
		// Resolves selectedCity from the current province's cities at the city wheel's position,
		// or an empty string when the province has no cities. It then loads that city's districts,
		// or a single empty item, and resets the district wheel to the top.
		int pCurrent = cityWheel.getCurrentItem();
		selectedCity = cityMap.get(selectedProvince) == null ? "" : cityMap
				.get(selectedProvince)[pCurrent];
		String[] areas = districtMap.get(selectedCity);
		if (areas == null) {
			areas = new String[] { "" };
		}
		districtWheel.setWheelAdapter(new AreaWheelAdapter(this, areas));
		districtWheel.setCurrentItem(0);
	}
	
	
	private void updateCityWheel() {
		// Sets selectedProvince from the wheel position and gives the city wheel that province's
		// cities, or one empty item, reset to position 0. It then rebuilds the districts for that
		// first city.
		int pCurrent = provinceWheel.getCurrentItem();
		selectedProvince = provinces[pCurrent];
		String[] cities = cityMap.get(selectedProvince);
		if (cities == null) {
			cities = new String[] { "" };
		}
		cityWheel.setWheelAdapter(new AreaWheelAdapter(this, cities));
		cityWheel.setCurrentItem(0);
		updateDistrictWheel();
	}
	private void loadCityJson() {
		InputStream in = null;
		StringBuffer jsonCityStr = new StringBuffer(); // 缓存JSON数据
		// IO and JSON errors are only printed and leave cityJson null; the finally block closes
		// the stream either way.
		try {
			in = this.getAssets().open("city.json");
			byte[] buffer = new byte[1024];
			int len = 0;
			// 先读完全部字节再按gbk解码，避免多字节字符被拆开
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
		     }
			jsonCityStr.append(new String(bytes.toByteArray(), "gbk"));
			cityJson = new JSONObject(jsonCityStr.toString());
		} catch (IOException e) {
		    e.printStackTrace();
	    } catch (JSONException e) {
		    e.printStackTrace();
	    } finally {
		    if (in != null) {
		      try {
			         in.close();
		         } catch (IOException e) {
			         e.printStackTrace();
		         }
	         }
	   }
	}
	
	
	/**
	 * Needs cityJson set by loadCityJson. Each citylist entry has a province name "p" and cities
	 * "c"; each city has a name "n" and districts "a", each with a name "s". A province without
	 * "c" still lands in provinces. A city without "a" is skipped after its name is stored, so
	 * with two cities where only the second has "a", citys holds both names but districtMap only
	 * the second.
	 */
	private void parseCityJson() {
		try {
			JSONArray provinceJsonArrayArray = cityJson.getJSONArray("citylist");
			provinces = new String[provinceJsonArrayArray.length()];
			for (int i = 0; i < provinceJsonArrayArray.length(); i++) {
				JSONObject provinceJsonObject = provinceJsonArrayArray
						.getJSONObject(i);
				String province = provinceJsonObject.getString("p");
				provinces[i] = province;
				JSONArray cityJsonArray = null;
				try {
					cityJsonArray = provinceJsonObject.getJSONArray("c");
				} catch (Exception e1) {
					continue;
				}
				String[] citys = new String[cityJsonArray.length()];
				for (int j = 0; j < cityJsonArray.length(); j++) {
					JSONObject cityJsonObject = cityJsonArray.getJSONObject(j);
					String city = cityJsonObject.getString("n");
					citys[j] = city;

					JSONArray districtJsonArray = null;
					try {
						districtJsonArray = cityJsonObject.getJSONArray("a");
					} catch (Exception e) {
						continue;
					}
					
					String[] districts = new String[districtJsonArray.length()];
					for (int k = 0; k < districtJsonArray.length(); k++) {
						
						JSONObject districtJsonObject = districtJsonArray.getJSONObject(k);
						districts[k] = districtJsonObject.getString("s");
					}
					districtMap.put(city, districts);
				}
				cityMap.put(province, citys);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Drops the raw JSON once the arrays and maps are built.
		cityJson = null;
	}
	
	/**
	 * Inflates the area chooser and keeps its three wheels in fields. The popup spans the width
	 * and wraps its height; a background drawable and outside-touchable are set so a tap outside
	 * can close it.
	 */
	public void initAreaPopup(){
		
		View view = LayoutInflater.from(this).inflate(R.layout.area_choose_layout, null);
		provinceWheel = (WheelView) view.findViewById(R.id.area_province);
		cityWheel = (WheelView) view.findViewById(R.id.area_city);
		districtWheel = (WheelView) view.findViewById(R.id.area_district);
		
		areaPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
		areaPopup.setBackgroundDrawable(new BitmapDrawable());
		areaPopup.setOutsideTouchable(true);
		setWindowAlpha(1f);
		areaPopup.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
			}
		});
		areaPopup.setFocusable(true);
	}
	
	/**
	 * Applies the alpha to the activity window by rewriting its layout attributes; 1 means fully
	 * opaque.
	 */
	public void setWindowAlpha(float alpha){ 
		LayoutParams lp = getWindow().getAttributes(); 
		lp.alpha = alpha; 
		getWindow().setAttributes(lp); 
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		 if (wheel == provinceWheel) {
				updateCityWheel();
				selectedDistrict = districtMap.get(selectedCity) == null ? ""
						: districtMap.get(selectedCity)[0];
			} else if (wheel == cityWheel) {
				updateDistrictWheel();
				selectedDistrict = districtMap.get(selectedCity) == null ? ""
						: districtMap.get(selectedCity)[0];
			} else if (wheel == districtWheel) {
				selectedDistrict = districtMap.get(selectedCity)[newValue];
			}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insu_write_bill_info_layout);
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);
		
		//省市区三级联动相关配置
		selectedCity = "";
		selectedDistrict = "";
		// Order matters: the JSON must be loaded before parsing, initData must create the wheels,
		// and parseCityJson must fill provinces before the province wheel gets its adapter.
		loadCityJson();
		initData();
		parseCityJson();
		provinceWheel.setWheelAdapter(new AreaWheelAdapter(this, provinces));
		provinceWheel.addChangeListener(this);
		cityWheel.addChangeListener(this);
		districtWheel.addChangeListener(this);
		
		provinceWheel.setVisibleItems(5);
		cityWheel.setVisibleItems(5);
		districtWheel.setVisibleItems(5);
		
		// Fills the city and district wheels for the first province, so all three wheels and the
		// selected names are set before the popup is first opened.
		updateCityWheel();
		updateDistrictWheel();
	
	}

	@Override
	public void callBackFailure(String arg0, String arg1) {
	}

	@Override
	public void callBackLoading(long arg0, long arg1, boolean arg2, String arg3) {
	}

	@Override
	public void callBackSuccess(String arg0, String arg1) {
	}

	@OnClick({ R.id.back_btn, R.id.company_confirm,R.id.address_btn,R.id.detail_address_input,R.id.post_code_input})
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:// 返回
			TextUtil.hideKeyboard(this, detailAddressEdit);
			// Back reports RESULT_CANCELED and leaves the cached beans untouched.
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.detail_address_input:
			TextUtil.showKeyboard(this, detailAddressEdit);
			break;
		case R.id.post_code_input:
			TextUtil.showKeyboard(this, postCodeInput);
			break;
		case R.id.address_btn://选地区按钮
			TextUtil.hideKeyboard(this, detailAddressEdit);
			if (!areaPopup.isShowing()){
				areaPopup.showAsDropDown(confirmButton);
			}
			areaPopup.showAtLocation(confirmButton, Gravity.CENTER, 0, 0);
			break;
		case R.id.company_confirm://确定按钮
			if(getIntent()!=null && "postaddress".equals(getIntent().getStringExtra("from"))){
				
				// Address mode rejects the placeholder area text, a blank detail address or
				// postcode, and a postcode shorter than six characters after trimming; a longer
				// postcode passes.
				if("请选择".equals(areaText.getText().toString().trim()))
				{
					showToast("请选择通讯地址");
					return ;
				}
				
				if(TextUtils.isEmpty(detailAddressEdit.getText().toString().trim())){
					showToast("请填写详细地址");
					return;
				}
				if(TextUtils.isEmpty(postCodeInput.getText().toString().trim())){
					showToast("请填写邮编");
					return;
				}
				
				if(postCodeInput.getText().toString().trim().length()<6){
					showToast("请填写正确的邮编");
					return;
				}
				
				Intent intent = new Intent(this, WriteInsuInfoActivity.class);
				PostAddInfoBean postBean = new PostAddInfoBean();
				postBean.setPostAdd(areaText.getText().toString().trim());
				postBean.setProvinceAdd(selectedProvince);
				
				// Without a district, the province fills the city slot and the city fills the area
				// slot; province P with city C and no districts stores city P and area C.
				if(selectedDistrict==null || TextUtils.isEmpty(selectedDistrict)){
					postBean.setCityAdd(selectedProvince);
					postBean.setAreaAdd(selectedCity);
				}
				else{
				    postBean.setCityAdd(selectedCity);
				    postBean.setAreaAdd(selectedDistrict);
				}
				postBean.setDetailPostAdd(detailAddressEdit.getText().toString().trim());
				postBean.setPostCode(postCodeInput.getText().toString().trim());
				
				bCacheBean.setPostAddInfo(postBean);
				
				// The intent only carries the result code; the data itself travels through
				// bCacheBean.
				setResult(2, intent);
				TextUtil.hideKeyboard(this, postCodeInput);
				finish();
				break;
			}
			
				
			// Invoice mode checks the fields top to bottom and stops at the first failure; the
			// postcode needs at least 6 characters and the phone exactly 11.
			if(TextUtils.isEmpty(companyEdit.getText().toString().trim())){
				showToast("请填写发票抬头");
				return;
			}
			if(TextUtils.isEmpty(postAddressEdit.getText().toString().trim())){
				showToast("请填写邮寄地址");
				return;
			}
			if(TextUtils.isEmpty(postCodeEdit.getText().toString().trim())){
				showToast("请填写邮编");
				return;
			}
			if(postCodeEdit.getText().toString().trim().length()<6){
				showToast("请填写正确的邮编");
				return;
			}
			if(TextUtils.isEmpty(receiverEdit.getText().toString().trim())){
				showToast("请填写收件人姓名");
				return;
			}
			if(TextUtils.isEmpty(phoneEdit.getText().toString().trim())){
				showToast("请填写联系电话");
				return;
			}
			if(phoneEdit.getText().toString().trim().length()!=11){
				showToast("请填写正确的联系电话");
				return;
			}
			Intent intent = new Intent(this, WriteInsuInfoActivity.class);
			BillInfoBean infoBean = new BillInfoBean();
			infoBean.setCompany(companyEdit.getText().toString().trim());
			infoBean.setPostAdd(postAddressEdit.getText().toString().trim());
			infoBean.setPostCode(postCodeEdit.getText().toString().trim());
			infoBean.setReceiverName(receiverEdit.getText().toString().trim());
			infoBean.setPhone(phoneEdit.getText().toString().trim());
			infoBean.setRemark(remarkEdit.getText().toString().trim());
			
			bCacheBean.setBillInfo(infoBean);
			
			setResult(1, intent);
			TextUtil.hideKeyboard(this, postCodeEdit);
			finish();
			break;
		case R.id.tvCancel:
			areaPopup.dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Closes the area popup without touching areaText; the wheel selections stay as they were.
	 */
	public void popCancel(View view){
		areaPopup.dismiss();
	}
	
	/**
	 * Shows the joined names, so province P, city C and district D show "PCD"; an empty district
	 * adds nothing.
	 */
	public void popConfirm(View view){
		areaText.setText(selectedProvince+selectedCity+selectedDistrict);
		areaPopup.dismiss();
	}
}
