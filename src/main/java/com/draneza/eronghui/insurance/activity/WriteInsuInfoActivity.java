/*
 * Drives the insurance application form: it collects the effective date, email, mailing address,
 * invoice, travel destination, house details and coverage area, then posts a create-order or
 * update-order request. onCreate reads the bundled city JSON, runs initData, and only then parses
 * the city data and wires the three province/city/district wheels. initData picks one of three
 * modes from the "from" extra: renewal, resubmitting a stored temporary order, or a new order.
 * Every network reply goes to callBackSuccess, which routes on the request URL string. State is
 * shared through bCacheBean: product info, temporary order detail, bill info, postal info and
 * destination strings. Other screens update bCacheBean and report back through onActivityResult.
 */
package com.draneza.eronghui.insurance.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.DateUtil;
import com.draneza.commons.widget.area.WheelChangeListener;
import com.draneza.commons.widget.area.WheelView;
import com.draneza.commons.widget.area.adapter.AreaWheelAdapter;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.insurance.bean.BillInfoBean;
import com.draneza.eronghui.insurance.bean.PostAddInfoBean;
import com.draneza.eronghui.insurance.datepicker.CommonUtils;
import com.draneza.eronghui.insurance.datepicker.DatePickerDialog;
import com.draneza.eronghui.myinsurance.holdinsu_activity.HoldInsuConfirmActivity;
import com.draneza.eronghui.web_view.SettingWebViewActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保险文件信息填写页面
 */
public class WriteInsuInfoActivity extends BaseActivity implements View.OnClickListener, WheelChangeListener {

	@ViewInject(R.id.title_label)
	private TextView titleText;

	@ViewInject(R.id.invoice_label)
	private TextView invoiceLabel;

	@ViewInject(R.id.insu_product_name)
	private TextView productNameText;

	/**
	 * Holds the effective date in the 年/月/日 display form. Every submit path strips those three
	 * unit characters so that only the digits are sent.
	 */
	@ViewInject(R.id.date)
	TextView dateText;

	@ViewInject(R.id.row_footer_layout)
	private LinearLayout listFooterLayout;

	@ViewInject(R.id.invoice_info_layout)
	private LinearLayout billLayout;

	@ViewInject(R.id.invoice_title)
	private TextView invoiceTitleText;

	@ViewInject(R.id.post_address_text)
	private TextView postAddressText;

	@ViewInject(R.id.empty_addr_layout)
	private LinearLayout emptyLayout;

	@ViewInject(R.id.row_account_list)
	private LinearLayout listLayout;

	/**
	 * Exactly one of submitButton and renewButton is made visible by initData, and which one
	 * depends on the mode.
	 */
	@ViewInject(R.id.submit_order)
	private Button submitButton;

	@ViewInject(R.id.header_info)
	private TextView extraText;

	@ViewInject(R.id.insu_email)
	private EditText emailEdit;

	@ViewInject(R.id.area_layout)
	private LinearLayout areaLayout;

	@ViewInject(R.id.area_text)
	private TextView areaText;

	@ViewInject(R.id.status_name)
	private TextView statusText;

	@ViewInject(R.id.destination_layout)
	private LinearLayout destinationLayout;

	@ViewInject(R.id.notice_text)
	private TextView noticeLink;

	@ViewInject(R.id.html_layout)
	private LinearLayout htmlLayout;

	@ViewInject(R.id.date_layout)
	private LinearLayout dateLayout;

	@ViewInject(R.id.destination_text)
	private TextView destinationText;

	@ViewInject(R.id.agree_html)
	private CheckBox agreeCheckBox;

	@ViewInject(R.id.expand_html_arrow)
	private ImageView expandArrow;

	@ViewInject(R.id.collapse_html_arrow)
	private ImageView collapseArrow;

	/**
	 * Its visibility is what the submit check uses to decide whether an invoice title is required.
	 * The expand and collapse arrows toggle it.
	 */
	@ViewInject(R.id.expand_info_layout)
	private LinearLayout invoiceLayout;

	@ViewInject(R.id.house_type_layout)
	private LinearLayout houseTypeLayout;

	@ViewInject(R.id.house_type_text)
	TextView houseTypeText;

	@ViewInject(R.id.house_area_layout)
	private LinearLayout houseAreaLayout;

	@ViewInject(R.id.house_area_text)
	private TextView houseAreaText;

	@ViewInject(R.id.house_address_layout)
	private LinearLayout houseAddressLayout;

	@ViewInject(R.id.house_address_edit)
	private EditText houseAddressEdit;

	@ViewInject(R.id.postaddress_layout)
	private LinearLayout postAddressLayout;

	/**
	 * Page counter for the paged user-info list. callBackSuccess increments it until the server
	 * reports the terminal page marker.
	 */
	private int pageNo = 1;

	/**
	 * Collects the "saplist" rows from every page before they are handed to bCacheBean as the
	 * option list. It is created in initData, before any page is requested.
	 */
	private List<Map<String, String>> insuList;

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

	Date date = null;

	/**
	 * Created on the first showToast call and reused afterwards; later calls only swap its view.
	 */
	private Toast toast;

	@ViewInject(R.id.renew_submit)
	private Button renewButton;

	@ViewInject(R.id.occupation_text)
	private TextView occupationLink;

	@ViewInject(R.id.permission_layout)
	private TextView connectorText;

	/**
	 * The raw city document from assets. parseCityData sets it back to null once it has filled the
	 * province, city and district tables.
	 */
	private JSONObject cityJson;

	/**
	 * The house location picked on the wheels, or restored from a temporary order. The submit
	 * methods send these three values.
	 */
	private String houseProvince;

	private String houseCity;

	private String houseDistrict;

	Calendar calendar;

	/**
	 * Built in initData with an initial day one past today's.
	 */
	private DatePickerDialog datePicker;

	private PopupWindow areaPopup;

	/**
	 * Stays null until setHouseTypeOptions runs. The same labels are compared verbatim in both
	 * submit methods and in initData, so renaming one changes which code is sent.
	 */
	String[] houseTypes;

	/**
	 * The wheels are looked up inside the popup layout, not the activity layout, so they exist
	 * only after showAreaPopup has run.
	 */
	private WheelView provinceWheel;

	private WheelView cityWheel;

	private WheelView districtWheel;

	/**
	 * 所有省
	 */
	private String[] provinces;

	/**
	 * key - 省 value - 市
	 */
	private Map<String, String[]> cityMap = new HashMap<String, String[]>();

	/**
	 * key - 市 values - 区
	 */
	private Map<String, String[]> districtMap = new HashMap<String, String[]>();

	/**
	 * zoneCode and zoneName are read from the CITYINFO preferences in initData, reread after
	 * request 101 returns, and always sent with an order.
	 */
	private String zoneCode;

	private String zoneName;

	/**
	 * Destination codes from bCacheBean.destinationCodes, with a leading ASCII comma removed when
	 * the value comes back from the destination picker.
	 */
	private String destinationCode;

	String extraInfo;

	@ViewInject(R.id.insu_people)
	private TextView extraInfoText;

	/**
	 * Requests one page of the user-info list with the page number as a JSON body. The reply lands
	 * in the appfindusrinfo branch of callBackSuccess, which calls this again for each following
	 * page.
	 */
	private void loadPage(String pageNo) {
		RequestParams params = new RequestParams();
		Map<String, String> bizParams = new HashMap<String, String>();
		bizParams.put("pageno", pageNo);
		try {

			// If the encoding fails, the exception is only printed and the request below is still
			// sent without this body.
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(bizParams), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Every request in this screen uses the same id 1, so callBackSuccess can tell replies
		// apart only by this exact URL string. Both places must therefore stay identical.
		sendRequest("https://203.0.113.10/FM/redirect/open/appfindusrinfo", HttpRequest.HttpMethod.POST, params, 1,
				this);

	}

	/**
	 * 显示发票抬头
	 */
	private void showInvoiceInfo() {
		// 旧的Bean是否为空
		if (bCacheBean.getBillInfo() != null) {
			// A cached bill opens the invoice section in expanded form. The visible collapse arrow
			// is what later makes the submit methods send invflag "1" with the bill fields.
			collapseArrow.setVisibility(View.VISIBLE);
			expandArrow.setVisibility(View.GONE);
			billLayout.setVisibility(View.VISIBLE);
			invoiceLayout.setVisibility(View.VISIBLE);
			invoiceLabel.setVisibility(View.VISIBLE);
			// When coming from the held-policy detail screen with a temporary detail present, the
			// title comes from that map's "invtitle" instead of the bill bean.
			if (getIntent() != null && "HoldInsuDetailActivity".equals(getIntent().getStringExtra("from"))
					&& bCacheBean.getTemporaryDetail() != null) {
				invoiceTitleText.setText((String) bCacheBean.getTemporaryDetail().get("invtitle"));
			} else {
				invoiceTitleText.setText(bCacheBean.getBillInfo().getCompany());
			}
		}

		if (bCacheBean.getPostAddInfo() != null) {
			// The text shows the region string followed by the street detail, which is the same
			// concatenation used in onActivityResult for result code 2.
			postAddressText.setText(bCacheBean.getPostAddInfo().getPostAdd() + bCacheBean.getPostAddInfo().getDetailPostAdd());
		}
	}

	/**
	 * popwindow输入框设置完毕后，toast提示
	 */
	final void showToast(String text) {
		// A fresh layout is inflated on each call, so the text of an earlier toast is never edited
		// in place.
		View toastLayout = LayoutInflater.from(this).inflate(R.layout.insu_toast, null);
		TextView tv = (TextView) toastLayout.findViewById(R.id.insu_toast_text);
		tv.setText(text);
		if (toast != null) {
			toast.setView(toastLayout);
		} else {
			toast = new Toast(this);
			toast.setView(toastLayout);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}

	private void setHouseTypeOptions() {
		// Only these three labels are mapped in the submit methods. Any other text, including an
		// empty one, is sent as "0004", the same as the third label.
		houseTypes = new String[] { "钢结构", "混合结构", "砖木结构" };
	}

	private void showHouseTypeDialog() {
		// Lists houseTypes, so setHouseTypeOptions must have run first. Tapping outside cancels
		// the dialog without changing the current text.
		Dialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("请选择房屋类型")
				.setItems(houseTypes, new InsuOptionClickListener(this))
				.create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

	/**
	 * 查询产品信息接口2--获取条款连接和职业链接
	 */
	private void queryProductInfo() {
		RequestParams params = new RequestParams();
		Map<String, String> bizParams = new HashMap<String, String>();
		// Fixed transaction fields of the product query, with the date and time filled in from
		// CommonUtils at call time.
		bizParams.put("trancode", "I00019");
		bizParams.put("trandate", CommonUtils.currentDate());
		bizParams.put("trantime", CommonUtils.currentTime());
		bizParams.put("bankcode", "00001");
		bizParams.put("fronttraceno", "");
		bizParams.put("cspsid", "3");
		bizParams.put("virbranch", "00001");
		// This method is called only from the temp branch of initData and from the last-page
		// renewal branch of callBackSuccess. The else branch therefore serves renewal and reads
		// its identifiers from the held-policy detail.
		if (getIntent() != null && "temp".equals(getIntent().getStringExtra("from"))) {
			// 重新投保的查询接口
			bizParams.put("insuid", (String) bCacheBean.getTemporaryDetail().get("insuid"));
			bizParams.put("riskcode", (String) bCacheBean.getTemporaryDetail().get("riskcode"));
			bizParams.put("insurscode", (String) bCacheBean.getTemporaryDetail().get("insurscode"));
		} else {
			bizParams.put("insuid", (String) bCacheBean.getHoldInsuDetail().get("insuid"));
			bizParams.put("riskcode", (String) bCacheBean.getHoldInsuDetail().get("riskcode"));
			bizParams.put("insurscode", (String) bCacheBean.getHoldInsuDetail().get("insurscode"));
		}
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(bizParams), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The reply replaces bCacheBean's insurance info, which later supplies the notice and
		// excluded-occupation texts.
		sendRequest("https://203.0.113.10/FM/redirect/open/public/query_product_interface",
				HttpRequest.HttpMethod.POST, params, 1, this);
	}

	/**
	 * 保单更新
	 */
	private void submitOrderUpdate() {
		RequestParams params = new RequestParams();
		Map<String, String> bizParams = new HashMap<String, String>();
		// Updates an existing temporary order. Every identifier comes from the temporary detail,
		// which initData's temp branch requires to be present.
		bizParams.put("orderId", (String) bCacheBean.getTemporaryDetail().get("orderId"));
		bizParams.put("insuid", (String) bCacheBean.getTemporaryDetail().get("insuid"));
		bizParams.put("riskcode", (String) bCacheBean.getTemporaryDetail().get("riskcode"));
		bizParams.put("riskunit", "1");
		bizParams.put("poleffdate",
				dateText.getText().toString().replace("年", "").replace("月", "").replace("日", ""));
		bizParams.put("applemail", emailEdit.getText().toString());
		bizParams.put("", postAddressText.getText().toString());
		// Invoice fields are added only while the invoice section is expanded, and bCacheBean's
		// bill info must then be non-null. With the section collapsed, only invflag "0" is sent.
		if (collapseArrow.getVisibility() == View.VISIBLE) {
			bizParams.put("invflag", "1");
			bizParams.put("invtitle", bCacheBean.getBillInfo().getCompany());
			bizParams.put("invaddr", bCacheBean.getBillInfo().getPostAdd());
			bizParams.put("invzipcode", bCacheBean.getBillInfo().getPostCode());
			bizParams.put("invname", bCacheBean.getBillInfo().getReceiverName());
			bizParams.put("invphone", bCacheBean.getBillInfo().getPhone());
			if (!TextUtils.isEmpty(bCacheBean.getBillInfo().getRemark())) {
				bizParams.put("remark", bCacheBean.getBillInfo().getRemark());
			} else {
				bizParams.put("remark", "");
			}
		} else {
			bizParams.put("invflag", "0");
		}

		// prdtypflag房屋信息
		if ("4".equals(bCacheBean.getTemporaryDetail().get("prdtypflag"))
				|| "0".equals(bCacheBean.getTemporaryDetail().get("prdtypflag"))) {
			if ("钢结构".equals(houseTypeText.getText().toString().trim())) {
				bizParams.put("housestutype", "0001");
			} else if ("混合结构".equals(houseTypeText.getText().toString().trim())) {
				bizParams.put("housestutype", "0003");
			} else {
				bizParams.put("housestutype", "0004");
			}

			bizParams.put("provincehouseaddr", houseProvince);

			// 三级联动，二级联动的判断
			if (houseDistrict == null || "".equals(houseDistrict)) {
				bizParams.put("cityhouseaddr", houseProvince);
				bizParams.put("districthouseaddr", houseCity);
			} else {
				bizParams.put("cityhouseaddr", houseCity);
				bizParams.put("districthouseaddr", houseDistrict);
			}

			bizParams.put("houseaddr", houseAddressEdit.getText().toString().trim());
			bizParams.put("prdtypflag", "0");
		} else {
			bizParams.put("prdtypflag", "1");
		}
		// 收件人信息
		bizParams.put("applzipcode", bCacheBean.getPostAddInfo().getPostCode());
		bizParams.put("provinceappladdr", bCacheBean.getPostAddInfo().getProvinceAdd());
		bizParams.put("cityappladdr", bCacheBean.getPostAddInfo().getCityAdd());
		bizParams.put("districtappladdr", bCacheBean.getPostAddInfo().getAreaAdd());
		bizParams.put("appladdr", bCacheBean.getPostAddInfo().getDetailPostAdd());
		// 目的地
		bizParams.put("destination", destinationCode);
		bizParams.put("destinationName", destinationText.getText().toString().trim());

		// 添加城市code和名字
		bizParams.put("zoneno", zoneCode.toString() + "");
		bizParams.put("zonename", zoneName.toString() + "");

		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(bizParams), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("https://203.0.113.10/FM/newredirect/my/bxOrderUpdate", HttpRequest.HttpMethod.POST, params, 1,
				this);
	}

	/**
	 * 提交投保，生成新保单
	 */
	private void submitNewOrder() {
		RequestParams params = new RequestParams();
		Map<String, String> bizParams = new HashMap<String, String>();
		// Creates a new order from the product info in bCacheBean; unlike the update, it also
		// sends "insurscode".
		bizParams.put("insuid", (String) bCacheBean.getInsuranceInfo().get("insuid"));
		bizParams.put("riskcode", (String) bCacheBean.getInsuranceInfo().get("riskcode"));
		bizParams.put("insurscode", (String) bCacheBean.getInsuranceInfo().get("insurscode"));
		bizParams.put("riskunit", "1");
		bizParams.put("poleffdate",
				dateText.getText().toString().replace("年", "").replace("月", "").replace("日", ""));
		bizParams.put("applemail", emailEdit.getText().toString());
		if (collapseArrow.getVisibility() == View.VISIBLE) {
			bizParams.put("invflag", "1");
			bizParams.put("invtitle", bCacheBean.getBillInfo().getCompany());
			bizParams.put("invaddr", bCacheBean.getBillInfo().getPostAdd());
			bizParams.put("invzipcode", bCacheBean.getBillInfo().getPostCode());
			bizParams.put("invname", bCacheBean.getBillInfo().getReceiverName());
			bizParams.put("invphone", bCacheBean.getBillInfo().getPhone());
			if (!TextUtils.isEmpty(bCacheBean.getBillInfo().getRemark())) {
				bizParams.put("remark", bCacheBean.getBillInfo().getRemark());
			} else {
				bizParams.put("remark", "");
			}
		} else {
			// Unlike the update request, this one sends an explicit empty "invtitle" when no
			// invoice is wanted.
			bizParams.put("invflag", "0");
			bizParams.put("invtitle", "");
		}

		// House data is included when the product's "risktype" is "4". The update request decides
		// by "prdtypflag" instead.
		if ("4".equals(bCacheBean.getInsuranceInfo().get("risktype"))) {
			if ("钢结构".equals(houseTypeText.getText().toString().trim())) {
				bizParams.put("housestutype", "0001");
			} else if ("混合结构".equals(houseTypeText.getText().toString().trim())) {
				bizParams.put("housestutype", "0003");
			} else {
				bizParams.put("housestutype", "0004");
			}

			bizParams.put("provincehouseaddr", houseProvince);

			// 三级联动，二级联动的判断
			if (houseDistrict == null || "".equals(houseDistrict)) {
				bizParams.put("cityhouseaddr", houseProvince);
				bizParams.put("districthouseaddr", houseCity);
			} else {
				bizParams.put("cityhouseaddr", houseCity);
				bizParams.put("districthouseaddr", houseDistrict);
			}

			bizParams.put("houseaddr", houseAddressEdit.getText().toString().trim());
			bizParams.put("prdtypflag", "0");
		} else {
			bizParams.put("prdtypflag", "1");
		}

		bizParams.put("applzipcode", bCacheBean.getPostAddInfo().getPostCode());
		bizParams.put("provinceappladdr", bCacheBean.getPostAddInfo().getProvinceAdd());
		bizParams.put("cityappladdr", bCacheBean.getPostAddInfo().getCityAdd());
		bizParams.put("districtappladdr", bCacheBean.getPostAddInfo().getAreaAdd());
		bizParams.put("appladdr", bCacheBean.getPostAddInfo().getDetailPostAdd());
		bizParams.put("destination", destinationCode);

		bizParams.put("zoneno", zoneCode.toString() + "");
		bizParams.put("zonename", zoneName.toString() + "");
		// The picker's placeholder text counts as no destination and is sent as an empty name.
		if ("请选择".equals(destinationText.getText().toString().trim())
				|| TextUtils.isEmpty(destinationText.getText().toString().trim())) {
			bizParams.put("destinationName", "");
		} else {
			bizParams.put("destinationName", destinationText.getText().toString().trim());
		}

		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(bizParams), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		sendRequest("https://203.0.113.10/FM/newredirect/my/bxOrderCreate", HttpRequest.HttpMethod.POST, params, 1,
				this);

	}

	private void updateDistrictList() {
		// Reads the city wheel's index within the current province's city array. houseCity becomes
		// "" when the province has no city list.
		int nCity = cityWheel.getCurrentItem();

		houseCity = cityMap.get(houseProvince) == null ? "" : cityMap.get(houseProvince)[nCity];

		String[] districtCityStrings = districtMap.get(houseCity);

		// A city without districts gets a single empty entry, so the wheel always has one row and
		// houseDistrict ends up "".
		if (districtCityStrings == null) {
			districtCityStrings = new String[] { "" };
		}

		districtWheel.setWheelAdapter(new AreaWheelAdapter(this, districtCityStrings));
		// Resets the district wheel to its first row. houseDistrict itself is set by onChanged,
		// not here.
		districtWheel.setCurrentItem(0);
	}

	private void updateCityList() {
		int nPro = provinceWheel.getCurrentItem();

		// Takes the province from the wheel index, then resets the city wheel to its first entry
		// and cascades into the district list. Any previously restored houseProvince and houseCity
		// are overwritten.
		houseProvince = provinces[nPro];

		String[] cityArray = cityMap.get(houseProvince);
		if (cityArray == null) {
			cityArray = new String[] { "" };
		}
		cityWheel.setWheelAdapter(new AreaWheelAdapter(this, cityArray));
		cityWheel.setCurrentItem(0);

		updateDistrictList();
	}

	private void loadCityData() {
		InputStream is = null;
		StringBuffer sb = new StringBuffer();
		try {
			is = getAssets().open("city.json");
			byte[] buffer = new byte[1024];
			int len = -1;
			// 先读完全部字节再按gbk解码，避免多字节字符被拆开
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			while ((len = is.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			sb.append(new String(bytes.toByteArray(), "gbk"));

			cityJson = new JSONObject(sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void parseCityData() {
		try {
			// Expected layout: "citylist" holds provinces with name "p" and cities "c"; each city
			// has name "n" and districts "a", each district with name "s".
			JSONArray provinceArray = cityJson.getJSONArray("citylist");

			provinces = new String[provinceArray.length()];

			for (int i = 0; i < provinceArray.length(); i++) {
				JSONObject pro = provinceArray.getJSONObject(i);

				String proName = pro.getString("p");
				provinces[i] = proName;

				JSONArray cityArray = null;

				try {
					cityArray = pro.getJSONArray("c");
				} catch (Exception e1) {
					// A province without "c" keeps its name in provinces but gets no cityMap
					// entry. updateCityList then shows a single empty city for it.
					continue;
				}

				String[] cities = new String[cityArray.length()];

				for (int j = 0; j < cityArray.length(); j++) {
					JSONObject city = cityArray.getJSONObject(j);

					String cityName = city.getString("n");
					cities[j] = cityName;

					JSONArray districtArray = null;

					try {
						districtArray = city.getJSONArray("a");
					} catch (Exception e) {
						// A city without "a" stays in its province's array but gets no districtMap
						// entry; the remaining cities are still read.
						continue;
					}

					String[] districts = new String[districtArray.length()];

					for (int k = 0; k < districtArray.length(); k++) {
						JSONObject district = districtArray.getJSONObject(k);
						districts[k] = district.getString("s");
					}

					// Districts are keyed by city name alone, so a later city with the same name
					// replaces the earlier entry.
					districtMap.put(cityName, districts);
				}

				cityMap.put(proName, cities);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Drops the raw document once the tables are built, so this can run only once per load.
		cityJson = null;
	}

	/**
	 * 初始化房屋地区选择弹窗
	 */
	public void showAreaPopup() {
		View popHouse = LayoutInflater.from(this).inflate(R.layout.popwindow_insurance_area, null);
		provinceWheel = (WheelView) popHouse.findViewById(R.id.id_province);
		cityWheel = (WheelView) popHouse.findViewById(R.id.id_city);
		districtWheel = (WheelView) popHouse.findViewById(R.id.id_district);
		// Built once in initData and reused for every later show.
		areaPopup = new PopupWindow(popHouse, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);

		// A background drawable is what lets the PopupWindow close on outside touches, together
		// with setOutsideTouchable.
		areaPopup.setBackgroundDrawable(new BitmapDrawable());
		areaPopup.setOutsideTouchable(true);
		// Both here and in the dismiss listener the alpha is 1, so this code leaves the window
		// fully opaque.
		setWindowAlpha(1f);
		areaPopup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1f);
			}
		});// 设置弹窗关闭时的监听
		areaPopup.setFocusable(true);
	}

	/**
	 * 设置窗口透明度
	 */
	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Changes the whole activity window's opacity through its layout attributes, not just the
		// popup's.
		params.alpha = alpha;
		getWindow().setAttributes(params);
	}

	/**
	 * 回调方法，滚轮选择省市区
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		// Changing the province or city rebuilds the lower wheels and selects the first district.
		// Picking a district takes the row at newValue from the current city's list. With no list,
		// houseDistrict is "", which the submit methods treat as a two-level area.
		if (wheel == provinceWheel) {
			updateCityList();

			houseDistrict = districtMap.get(houseCity) == null ? "" : districtMap.get(houseCity)[0];
		} else if (wheel == cityWheel) {
			updateDistrictList();

			houseDistrict = districtMap.get(houseCity) == null ? "" : districtMap.get(houseCity)[0];
		} else if (wheel == districtWheel) {
			houseDistrict = districtMap.get(houseCity) == null ? "" : districtMap.get(houseCity)[newValue];
		}
	}

	/**
	 * Upload and download progress is ignored on this screen.
	 */
	@Override
	public void callBackLoading(long count, long current, boolean isUpLoading, String url) {
	}

	/**
	 * 回调结果处理
	 */
	@Override
	public void callBackSuccess(String result, String url) {
		// The reply is parsed into a map before any branch runs.
		Map<String, Object> map = JsonUtils.parseObjectMap(result);

		// An expired session is handled inside the helper, and the reply is not processed further.
		if (ApiRequestHelper.handleSessionExpired(this, map, true)) {
			return;
		}
		// 条款查询
		if (url.equals("https://203.0.113.10/FM/redirect/open/public/query_product_interface")) {

			// Both texts present shows the connector and the occupation link; notes missing but
			// occupation present hides the notice and connector. When occupation is empty,
			// visibility is left as it was.
			if (!TextUtils.isEmpty((String) map.get("appnotes")) && !TextUtils.isEmpty((String) map.get("occupation"))) {
				connectorText.setVisibility(View.VISIBLE);
				occupationLink.setVisibility(View.VISIBLE);
			} else if (TextUtils.isEmpty((String) map.get("appnotes"))
					&& !TextUtils.isEmpty((String) map.get("occupation"))) {
				noticeLink.setVisibility(View.GONE);
				connectorText.setVisibility(View.GONE);
				occupationLink.setVisibility(View.VISIBLE);
			}
			bCacheBean.setInsuranceInfo(map);
		} else if (url.equals("https://203.0.113.10/FM/newredirect/my/bxTemporaryDetail")) {
			// Stores the temporary order detail and then fills the form from it, in the same way
			// initData's temp branch does.
			bCacheBean.setTemporaryDetail(map);
			try {
				// 生效日期早于当前日期时，设为当前日期
				if (DateUtil.isEarlierDate((String) map.get("poleffdate"), CommonUtils.currentDate())) {
					dateText.setText(DateUtil.formatChineseDate(DateUtil.parseCompactDate(CommonUtils.currentDate())));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			emailEdit.setText((String) map.get("applemail"));

			// 房屋信息
			if ("4".equals((String) map.get("prdtypflag"))) {
				houseTypeText.setText((String) map.get("housestutype"));
				houseAreaText.setText((String) map.get("provincehouseaddr") + (String) map.get("cityhouseaddr")
						+ (String) map.get("districthouseaddr"));
				houseAddressEdit.setText((String) map.get("houseaddr"));

				houseProvince = (String) map.get("provincehouseaddr");
				houseCity = (String) map.get("cityhouseaddr");
				houseDistrict = (String) map.get("districthouseaddr");
			} else {
				houseAddressLayout.setVisibility(View.GONE);
				houseAreaLayout.setVisibility(View.GONE);
				houseTypeLayout.setVisibility(View.GONE);
			}

			// 发票信息
			if ("1".equals((String) map.get("invflag"))) {
				collapseArrow.setVisibility(View.VISIBLE);
				expandArrow.setVisibility(View.GONE);
				billLayout.setVisibility(View.VISIBLE);
				invoiceTitleText.setText((String) map.get("invtitle"));
				// 更新Bean
				BillInfoBean billInfoBean = new BillInfoBean();
				billInfoBean.setCompany((String) map.get("invtitle"));
				billInfoBean.setPostAdd((String) map.get("invaddr"));
				billInfoBean.setPostCode((String) map.get("invzipcode"));
				billInfoBean.setReceiverName((String) map.get("invname"));
				billInfoBean.setPhone((String) map.get("invphone"));
				billInfoBean.setRemark((String) map.get("remark"));
				bCacheBean.setBillInfo(billInfoBean);
			}

		} else if (url.equals("https://203.0.113.10/FM/redirect/open/appfindusrinfo")) {

			// Rows are shown if this is a follow-up page or the first page reports a positive
			// "rcdcnt". Otherwise the empty-state layout is shown.
			if (pageNo > 1 || Integer.parseInt((String) map.get("rcdcnt")) > 0) {
				listLayout.setVisibility(View.VISIBLE);
				listFooterLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				// Any "pageno" other than "000000" means more pages: pageNo grows, for example
				// from 1 to 2, and page "2" is requested. The terminal reply stores the full list,
				// shows the destination row for travel products, hides the house and bill
				// sections, and starts the product query.
				if (!"000000".equals((String) map.get("pageno"))) {
					pageNo = pageNo + 1;
					insuList.addAll((List<Map<String, String>>) map.get("saplist"));
					loadPage(pageNo + "");
				} else {
					insuList.addAll((List<Map<String, String>>) map.get("saplist"));
					bCacheBean.setOptionList(insuList);
					if (((String) bCacheBean.getHoldInsuDetail().get("riskchnnm")).startsWith("旅行无忧")) {
						destinationLayout.setVisibility(View.VISIBLE);
					}
					houseAddressLayout.setVisibility(View.GONE);
					houseAreaLayout.setVisibility(View.GONE);
					houseTypeLayout.setVisibility(View.GONE);
					billLayout.setVisibility(View.GONE);
					queryProductInfo();
				}

			} else {
				listLayout.setVisibility(View.GONE);
				listFooterLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// Every URL not matched above lands here, which covers the create and update order
			// replies. A new request type needs its own branch, or its reply would open the
			// confirm screen.
			bCacheBean.setOrderInfo(map);
			Intent i = new Intent(this, InsuConfirmActivity.class);
			i.putExtra("date", dateText.getText().toString());
			i.putExtra("proName", productNameText.getText().toString());
			i.putExtra("money", getIntent().getStringExtra("money"));
			i.putExtra("housetype", houseTypeText.getText().toString().trim());
			i.putExtra("areaName", zoneName.toString().trim());
			startActivity(i);
		}
	}

	/**
	 * Failed requests get no handling on this screen.
	 */
	@Override
	public void callBackFailure(String result, String url) {
	}

	/**
	 * 页面初始化方法
	 */
	@Override
	public void initData() {

		// 初始化popHouse
		showAreaPopup();

		SharedPreferences pres = getSharedPreferences("CITYINFO", Context.MODE_PRIVATE);
		// The coverage area is restored from the last saved selection. The placeholder text is
		// shown when no name is stored.
		zoneCode = pres.getString("CITYKEY", "");
		// 这里获取的是城市名
		zoneName = pres.getString("CITYNAME", "").toString();
		if (!"".equals(zoneName) && zoneName != null) {
			areaText.setText(zoneName + "");
		} else {
			areaText.setText("请选择承保地区");
		}
		insuList = new ArrayList<Map<String, String>>();
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int currentYear = calendar.get(Calendar.YEAR);
		int currentMonth = calendar.get(Calendar.MONTH);
		int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		currentDay += 1;
		// 保单初始生效日期
		calendar.add(Calendar.DATE, 1);
		datePicker = new DatePickerDialog(this, new InsuDateSetListener(this, 2), currentYear, currentMonth, currentDay);
		Date date2 = calendar.getTime();
		dateText.setText(DateUtil.formatChineseDate(date2));
		// Renewal mode shows the renew button and fetches the paged user list; the product query
		// follows once the last page arrives.
		if (getIntent() != null && "HoldInsuDetailActivity".equals(getIntent().getStringExtra("from"))) {
			titleText.setText("续保");
			renewButton.setVisibility(View.VISIBLE);
			productNameText.setText((String) bCacheBean.getHoldInsuDetail().get("riskchnnm"));
			showInvoiceInfo();
			loadPage(pageNo + "");
		} else if (getIntent() != null && "temp".equals(getIntent().getStringExtra("from"))) {
			titleText.setText("投保");
			submitButton.setVisibility(View.VISIBLE);
			productNameText.setText((String) bCacheBean.getTemporaryDetail().get("riskchnnm"));
			if (((String) bCacheBean.getTemporaryDetail().get("riskchnnm")).startsWith("旅行无忧")) {
				// Resets the shared destination codes to the stored order's destination, so the
				// destination picker starts from it.
				if (bCacheBean.destinationCodes != null && bCacheBean.destinationCodes.length() > 0) {
					bCacheBean.destinationCodes.delete(0, bCacheBean.destinationCodes.length());
				} else {
					bCacheBean.destinationCodes = new StringBuffer();
				}
				bCacheBean.destinationCodes.append((String) bCacheBean.getTemporaryDetail().get("destination"));
				destinationCode = (String) bCacheBean.getTemporaryDetail().get("destination");
				destinationLayout.setVisibility(View.VISIBLE);
				destinationText.setText((String) bCacheBean.getTemporaryDetail().get("destinationName"));
			}
			try {
				// 上次的生效日期早于当前日期时，设为当前日期
				if (DateUtil.isEarlierDate((String) bCacheBean.getTemporaryDetail().get("poleffdate"),
						CommonUtils.currentDate())) {
					dateText.setText(DateUtil.formatChineseDate(DateUtil.parseCompactDate(CommonUtils.currentDate())));
				} else {
					dateText.setText(DateUtil.formatChineseDate(
							DateUtil.parseCompactDate((String) bCacheBean.getTemporaryDetail().get("poleffdate"))));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			emailEdit.setText((String) bCacheBean.getTemporaryDetail().get("applemail"));
			// 收货地址信息
			PostAddInfoBean postAddInfoBean = new PostAddInfoBean();
			postAddInfoBean.setProvinceAdd((String) bCacheBean.getTemporaryDetail().get("provinceappladdr"));
			postAddInfoBean.setCityAdd((String) bCacheBean.getTemporaryDetail().get("cityappladdr"));
			postAddInfoBean.setAreaAdd((String) bCacheBean.getTemporaryDetail().get("districtappladdr"));
			postAddInfoBean.setDetailPostAdd((String) bCacheBean.getTemporaryDetail().get("appladdr"));
			postAddInfoBean.setPostCode((String) bCacheBean.getTemporaryDetail().get("applzipcode"));
			// When province and city are equal, the city is left out of the display. For example,
			// province X, city X and district D show "XD".
			if (((String) bCacheBean.getTemporaryDetail().get("provinceappladdr"))
					.equals((String) bCacheBean.getTemporaryDetail().get("cityappladdr"))) {
				postAddInfoBean.setPostAdd((String) bCacheBean.getTemporaryDetail().get("provinceappladdr")
						+ (String) bCacheBean.getTemporaryDetail().get("districtappladdr"));
			} else {
				postAddInfoBean.setPostAdd((String) bCacheBean.getTemporaryDetail().get("provinceappladdr")
						+ (String) bCacheBean.getTemporaryDetail().get("cityappladdr")
						+ (String) bCacheBean.getTemporaryDetail().get("districtappladdr"));
			}
			bCacheBean.setPostAddInfo(postAddInfoBean);
			postAddressText.setText(postAddInfoBean.getPostAdd() + postAddInfoBean.getDetailPostAdd());

			// 房屋信息
			if ("0".equals((String) bCacheBean.getTemporaryDetail().get("prdtypflag"))
					|| "4".equals((String) bCacheBean.getTemporaryDetail().get("prdtypflag"))) {
				// Maps the stored house code back to the label that the submit methods map
				// forward; any code other than the first two shows the third label.
				setHouseTypeOptions();
				if ("0001".equals((String) bCacheBean.getTemporaryDetail().get("housestutype"))) {
					houseTypeText.setText("钢结构");
				} else if ("0003".equals((String) bCacheBean.getTemporaryDetail().get("housestutype"))) {
					houseTypeText.setText("混合结构");
				} else {
					houseTypeText.setText("砖木结构");
				}
				if (((String) bCacheBean.getTemporaryDetail().get("provincehouseaddr"))
						.equals((String) bCacheBean.getTemporaryDetail().get("cityhouseaddr"))) {
					houseAreaText.setText((String) bCacheBean.getTemporaryDetail().get("provincehouseaddr")
							+ (String) bCacheBean.getTemporaryDetail().get("districthouseaddr"));
				} else {
					houseAreaText.setText((String) bCacheBean.getTemporaryDetail().get("provincehouseaddr")
							+ (String) bCacheBean.getTemporaryDetail().get("cityhouseaddr")
							+ (String) bCacheBean.getTemporaryDetail().get("districthouseaddr"));
				}

				houseAddressEdit.setText((String) bCacheBean.getTemporaryDetail().get("houseaddr"));

				// These values are saved in onCreate before the wheel setup overwrites them, so an
				// unchanged house area is resubmitted as it was stored.
				houseProvince = (String) bCacheBean.getTemporaryDetail().get("provincehouseaddr");
				houseCity = (String) bCacheBean.getTemporaryDetail().get("cityhouseaddr");
				houseDistrict = (String) bCacheBean.getTemporaryDetail().get("districthouseaddr");
			} else {
				houseTypeLayout.setVisibility(View.GONE);
				houseAreaLayout.setVisibility(View.GONE);
				houseAddressLayout.setVisibility(View.GONE);
			}

			// 发票信息
			if ("1".equals((String) bCacheBean.getTemporaryDetail().get("invflag"))) {
				collapseArrow.setVisibility(View.VISIBLE);
				expandArrow.setVisibility(View.GONE);
				billLayout.setVisibility(View.VISIBLE);
				invoiceLayout.setVisibility(View.VISIBLE);
				invoiceLabel.setVisibility(View.VISIBLE);
				invoiceTitleText.setText((String) bCacheBean.getTemporaryDetail().get("invtitle"));
				// 新的bean
				BillInfoBean billInfoBean = new BillInfoBean();
				billInfoBean.setCompany((String) bCacheBean.getTemporaryDetail().get("invtitle"));
				billInfoBean.setPostAdd((String) bCacheBean.getTemporaryDetail().get("invaddr"));
				billInfoBean.setPostCode((String) bCacheBean.getTemporaryDetail().get("invzipcode"));
				billInfoBean.setReceiverName((String) bCacheBean.getTemporaryDetail().get("invname"));
				billInfoBean.setPhone((String) bCacheBean.getTemporaryDetail().get("invphone"));
				billInfoBean.setRemark((String) bCacheBean.getTemporaryDetail().get("remark"));
				bCacheBean.setBillInfo(billInfoBean);
			}

			queryProductInfo();
		} else {
			titleText.setText("投保");
			submitButton.setVisibility(View.VISIBLE);
			// Product info may be missing here; the exception is only logged and the form
			// continues without the name.
			try {
				productNameText.setText((String) bCacheBean.getInsuranceInfo().get("riskchnnm"));
			} catch (Exception e) {
				Log.i("WriteInsuInfoActivity---403", "e = " + e.toString());
			}

			showInvoiceInfo();
			if ((String) bCacheBean.getInsuranceInfo().get("riskchnnm") != null
					&& ((String) bCacheBean.getInsuranceInfo().get("riskchnnm")).startsWith("旅行无忧")) {
				destinationLayout.setVisibility(View.VISIBLE);
				if (bCacheBean.destinationNames != null) {
					// Destination names are joined with a full-width comma, so a leading one is
					// cut off before display.
					if (bCacheBean.destinationNames.toString().startsWith("，")) {
						destinationText.setText(bCacheBean.destinationNames.toString().substring(1));
					} else {
						destinationText.setText(bCacheBean.destinationNames.toString());
					}
				}
			}
			if (!TextUtils.isEmpty((String) bCacheBean.getInsuranceInfo().get("appnotes"))
					&& !TextUtils.isEmpty((String) bCacheBean.getInsuranceInfo().get("occupation"))) {
				connectorText.setVisibility(View.VISIBLE);
				occupationLink.setVisibility(View.VISIBLE);
			} else if (TextUtils.isEmpty((String) bCacheBean.getInsuranceInfo().get("appnotes"))
					&& !TextUtils.isEmpty((String) bCacheBean.getInsuranceInfo().get("occupation"))) {
				noticeLink.setVisibility(View.GONE);
				connectorText.setVisibility(View.GONE);
				occupationLink.setVisibility(View.VISIBLE);
			}
			// House rows stay visible only for risktype "4", the only case that loads the house
			// type labels.
			if (!"4".equals(bCacheBean.getInsuranceInfo().get("risktype"))) {
				houseTypeLayout.setVisibility(View.GONE);
				houseAreaLayout.setVisibility(View.GONE);
				houseAddressLayout.setVisibility(View.GONE);
			} else {
				setHouseTypeOptions();
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 处理返回的地区
		if (requestCode == 101) {
			SharedPreferences pres1 = getSharedPreferences("CITYINFO", Context.MODE_PRIVATE);
			// 这里获取的是城市名
			zoneName = pres1.getString("CITYNAME", "");
			zoneCode = pres1.getString("CITYKEY", "");
			areaText.setText(zoneName + "");
		} else if (resultCode != RESULT_CANCELED) {
			if (resultCode == 1) {
				invoiceLabel.setVisibility(View.VISIBLE);
				invoiceTitleText.setText(bCacheBean.getBillInfo().getCompany());
			} else if (resultCode == 2) {
				postAddressText.setText(bCacheBean.getPostAddInfo().getPostAdd() + bCacheBean.getPostAddInfo().getDetailPostAdd());
			} else if (resultCode == 3) {
				if (bCacheBean.destinationNames != null) {
					if (bCacheBean.destinationNames.toString().startsWith("，")) {
						destinationText.setText(bCacheBean.destinationNames.toString().substring(1));
					} else if (TextUtils.isEmpty(bCacheBean.destinationNames.toString())) {
						destinationText.setHint("请选择");
					} else {
						destinationText.setText(bCacheBean.destinationNames.toString());
					}
				}
				if (bCacheBean.destinationCodes != null) {
					// Codes use an ASCII comma as separator, unlike the full-width comma in the
					// names, so a different leading character is stripped.
					if (bCacheBean.destinationCodes.toString().startsWith(",")) {
						destinationCode = bCacheBean.destinationCodes.toString().substring(1);
					} else {
						destinationCode = bCacheBean.destinationCodes.toString();
					}
				}
			} else {
				loadPage(pageNo + "");
			}
		}

	}

	@OnClick({ R.id.back_img, R.id.submit_order, R.id.date_layout, R.id.expand_info_layout, R.id.expand_html_arrow,
			R.id.collapse_html_arrow, R.id.agree_html, R.id.house_type_layout, R.id.house_area_layout,
			R.id.renew_submit, R.id.popwindow_cancel_text, R.id.popwindow_confirm_text, R.id.notice_text,
			R.id.occupation_text, R.id.postaddress_layout, R.id.destination_layout, R.id.bind_card, R.id.area_layout })
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.submit_order:
			// 新生成保单
			if (houseAreaLayout.getVisibility() == View.VISIBLE) {
				if ("请选择".equals(houseAreaText.getText().toString().trim())) {
					showToast("请选择房屋所在地区");
					return;
				}
			}
			if (houseAddressLayout.getVisibility() == View.VISIBLE) {
				if (TextUtils.isEmpty(houseAddressEdit.getText().toString().trim())) {
					showToast("请填写详细地址");
					return;
				}
			}

			// 电子邮件非空验证
			if (TextUtils.isEmpty(emailEdit.getText().toString().trim())) {
				showToast("请填写邮箱");
				return;
			}
			// 邮箱格式的验证
			if (!CommonUtils.isValidEmail(emailEdit.getText().toString().trim())) {
				showToast("请填写正确的邮箱");
				return;
			}
			if ("请填写".equals(postAddressText.getText().toString().trim())) {
				showToast("请填写保单邮寄地址");
				return;
			}
			if (destinationLayout.getVisibility() == View.VISIBLE) {
				if (TextUtils.isEmpty(destinationText.getText().toString().trim())
						|| "请选择".equals(destinationText.getText().toString().trim())) {
					showToast("请选择目的地");
					return;
				}
			}
			// 发票输入非空验证
			if (invoiceLayout.getVisibility() == View.VISIBLE) {
				if ("请填写发票信息".equals(invoiceTitleText.getText().toString().trim())) {
					showToast("请完善发票信息");
					return;
				}
			}
			// 是否同意条款
			if (!agreeCheckBox.isChecked()) {
				if (occupationLink.getVisibility() == View.VISIBLE && noticeLink.getVisibility() == View.VISIBLE) {
					showToast("请勾选并同意《投保须知》和《除外职业》");
				} else if (occupationLink.getVisibility() == View.GONE && noticeLink.getVisibility() == View.VISIBLE) {
					showToast("请勾选并同意《投保须知》");
				} else {
					showToast("请勾选并同意《除外职业》");
				}
				return;
			}
			// 承保地区非空验证
			if ("请选择承保地区".equals(areaText.getText().toString().trim())) {
				showToast("请选择承保地区");
			} else {
				if ("temp".equals(getIntent().getStringExtra("from"))) {
					submitOrderUpdate();
				} else {
					submitNewOrder();
				}
			}
			break;
		case R.id.date_layout:
			datePicker.show();
			break;

		case R.id.expand_info_layout:
			// Request 1 opens the bill screen; its result code 1 refreshes the invoice title in
			// onActivityResult.
			startActivityForResult(new Intent(this, WriteBillInfoActivity.class), 1);
			break;
		case R.id.expand_html_arrow:
			// The arrows toggle only the invoice section. The collapse arrow's visibility is what
			// the submit methods read to decide whether to send invoice fields.
			expandArrow.setVisibility(View.GONE);
			collapseArrow.setVisibility(View.VISIBLE);
			invoiceLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.collapse_html_arrow:
			expandArrow.setVisibility(View.VISIBLE);
			collapseArrow.setVisibility(View.GONE);
			invoiceLayout.setVisibility(View.GONE);
			break;
		case R.id.postaddress_layout:
			// The same bill screen, opened with the "postaddress" extra; its result code 2
			// refreshes the address text.
			Intent bill = new Intent(this, WriteBillInfoActivity.class);
			bill.putExtra("from", "postaddress");
			startActivityForResult(bill, 2);
			break;
		case R.id.renew_submit:
			// 续保更新数据保险产品填写验证
			if (TextUtils.isEmpty(emailEdit.getText().toString().trim())) {
				showToast("请填写邮箱");
				return;
			}
			if (!agreeCheckBox.isChecked()) {
				if (occupationLink.getVisibility() == View.VISIBLE) {
					showToast("请勾选并同意《投保须知》和《除外职业》");
				} else {
					showToast("请勾选并同意《投保须知》");
				}
			} else {
				Intent renewSubmit = new Intent(this, HoldInsuConfirmActivity.class);
				renewSubmit.putExtra("from", "continue");
				// The confirm screen gets the date in its compact digit form, along with the email
				// and the order id passed in with this screen's intent.
				renewSubmit.putExtra("date",
						dateText.getText().toString().replace("年", "").replace("月", "").replace("日", ""));
				renewSubmit.putExtra("email", emailEdit.getText().toString().trim());
				renewSubmit.putExtra("orderid", getIntent().getStringExtra("orderid"));
				startActivity(renewSubmit);
			}
			break;
		case R.id.notice_text:
			// The notice text and the occupation text both come from the product info stored by
			// the product query. Only the notice screen receives a "type" extra.
			Intent notice = new Intent(this, ShowInsuNoticesActivity.class);
			notice.putExtra("info", (String) bCacheBean.getInsuranceInfo().get("appnotes"));
			notice.putExtra("type", "notice");
			startActivity(notice);
			break;
		case R.id.occupation_text:

			Intent occupation = new Intent(this, ShowInsuNoticesActivity.class);
			occupation.putExtra("info", (String) bCacheBean.getInsuranceInfo().get("occupation"));
			startActivity(occupation);
			break;
		case R.id.bind_card:

			// Request 0 has no branch of its own, so a non-cancel result falls through to the list
			// reload in onActivityResult.
			Intent bindCard = new Intent(this, SettingWebViewActivity.class);
			bindCard.putExtra("type", "bindCard");
			startActivityForResult(bindCard, 0);
			break;
		case R.id.house_area_layout:
			if (!areaPopup.isShowing()) {
				areaPopup.showAsDropDown(houseAddressEdit);
			}
			areaPopup.showAtLocation(houseAddressEdit, Gravity.CENTER, 0, 0);
			break;
		case R.id.house_type_layout:
			showHouseTypeDialog();
			break;
		case R.id.popwindow_cancel_text:
			areaPopup.dismiss();
			break;
		case R.id.popwindow_confirm_text:
			// Writes the current selection but, unlike popConfirm, leaves the popup open.
			houseAreaText.setText(houseProvince + houseCity + houseDistrict);
			break;
		case R.id.destination_layout:
			Intent destination = new Intent(this, SelectCountryActivity.class);

			startActivityForResult(destination, 3);
			break;
		case R.id.area_layout://保险产品承保地区
			// Request 101 rereads the area that the picker saved to preferences.
			startActivityForResult(new Intent(this, InsurancesAreaActivity.class), 101);
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_insu_info);
		// Injection fills every annotated view field and must come before any of them is used.
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);
		// Start empty so the wheel cascade and the two-level check in the submit methods see ""
		// rather than null.
		houseCity = "";
		houseDistrict = "";

		// 初始化数据
		loadCityData();
		initData();
		// Saves any house area that initData restored, because updateCityList below resets
		// province and city to the wheels' first entries.
		String keptProvince = houseProvince, keptCity = houseCity;
		parseCityData();

		provinceWheel.setWheelAdapter(new AreaWheelAdapter(this, provinces));
		provinceWheel.addChangeListener(this);
		cityWheel.addChangeListener(this);
		districtWheel.addChangeListener(this);

		// Each wheel shows five rows at a time.
		provinceWheel.setVisibleItems(5);
		cityWheel.setVisibleItems(5);
		districtWheel.setVisibleItems(5);

		updateCityList();
		updateDistrictList();
		// keptProvince is non-null only when a temporary order with house data was restored. In
		// that case the wheels show their first entries, but the stored province and city are kept
		// for submit.
		if (keptProvince != null) {
			houseProvince = keptProvince;
			houseCity = keptCity;
		}

	}

	/**
	 * Closes the area popup without touching the shown selection.
	 */
	public void popCancel(View view) {
		areaPopup.dismiss();
	}

	public void popConfirm(View view) {
		// Shows the concatenated selection and closes the popup; province P, city C and an empty
		// district show "PC".
		houseAreaText.setText(houseProvince + houseCity + houseDistrict);
		areaPopup.dismiss();
	}

}
