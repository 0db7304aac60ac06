/*
 * Collects the trade details for an option order and hands them to OptionConfirmInfoActivity.
 * onCreate inflates the layout and injects the annotated views. initData then fills the labels
 * from the intent extras and bCacheBean.getProductInfo() and hides panels according to the
 * buyOrhang and optionType extras, and bindWatchers attaches the input watchers. Row clicks open
 * choice dialogs whose listeners receive this activity. The next button validates only the visible
 * panels, pads or cuts amounts to two decimals and forwards every field as extras. Replies to
 * sendRequest come back through the callBack methods of this activity.
 */
package com.draneza.eronghui.products.option_activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.widget.time.DateTimePicker;
import com.draneza.commons.widget.time.DateFormatChecker;
import com.draneza.commons.widget.time.ScreenInfo;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class OptionWriteTradeInfoActivity extends BaseActivity {
	@ViewInject(R.id.title_main)
	private RelativeLayout titleBar;
	@ViewInject(R.id.back_icon)
	private ImageButton backButton;
	@ViewInject(R.id.title_label)
	private TextView titleText;
	@ViewInject(R.id.title_right_tabs)
	private LinearLayout titleRightLayout;
	@ViewInject(R.id.contractDirection)
	private LinearLayout directionLayout;
	@ViewInject(R.id.triggerType)
	private LinearLayout triggerLayout;
	@ViewInject(R.id.preDeadTime)
	private LinearLayout dateLayout;
	@ViewInject(R.id.keepTypeTime)
	private LinearLayout trustTypeLayout;
	@ViewInject(R.id.keepTime)
	private LinearLayout trustPanel;
	@ViewInject(R.id.transactionFeeTime)
	private LinearLayout optionValuePanel;//期权面值
	/**
	 * Package-private views like this one stay reachable from the listener classes that are
	 * constructed with this activity.
	 */
	@ViewInject(R.id.commentCurrencyDeal)
	LinearLayout trustValuePanel;//委托面值
	@ViewInject(R.id.commentCurrencyFee_time)
	LinearLayout trustFeePanel;//委托期权费
	@ViewInject(R.id.keepCashType)
	private LinearLayout cashTypeRowLayout;//交割类型
	@ViewInject(R.id.keeptoleranceTime)
	private LinearLayout cashTypeLayout;//交割类型
	@ViewInject(R.id.con_direction)
	TextView directionText;
	@ViewInject(R.id.option_mianzhi_unit)
	private TextView optionValueUnitText;//期权面值
	@ViewInject(R.id.transactionFee)
	TextView optionFeeText;//期权费
	@ViewInject(R.id.trade_type)
	TextView trustMethodText;//委托方式
	@ViewInject(R.id.keepEndDateText)
	TextView trustEndDateText;//委托到期时间
	@ViewInject(R.id.keepType)
	TextView trustTypeText;//委托类型：汇率 费率
	@ViewInject(R.id.chaohuiText_time)
	TextView chaohuiText;
	@ViewInject(R.id.keepCashTypeText)
	TextView cashTypeText;
	@ViewInject(R.id.commentCurrencyDeal_unit)
	TextView trustValueUnitText;//委托面值
	@ViewInject(R.id.commentCurrencyFee_unit_time)
	TextView trustFeeUnitText;//委托期权费
	@ViewInject(R.id.keepDealIntendPriceInput)
	private EditText trustPriceInput;//委托价格
	@ViewInject(R.id.transactionFeeInput)
	EditText optionValueInput;//期权面值
	@ViewInject(R.id.commentCurrencyDealInput)
	private EditText trustValueInput;//委托面值
	@ViewInject(R.id.commentCurrencyFeeInput_time)
	private EditText trustFeeInput;//委托期权费
	@ViewInject(R.id.keepTolerateInput)
	private EditText toleranceInput;//容忍点差
	/**
	 * Created on the first showToast call and reused afterwards.
	 */
	private Toast toast;
	/**
	 * Filled in initData with two labels built from the currency names; showDirectionDialog lists
	 * them in this order.
	 */
	String[] directionItems;
	String[] triggerItems = {"获利","止损"};
	String[] trustTypeItems = {"费率委托","汇率委托"};
	String[] cashTypeItems = {"现汇","现钞"};
	/**
	 * Set in initData, with the minutes printed as a literal "00"; showDateDialog parses with it,
	 * so initData must run first.
	 */
	private SimpleDateFormat sdf;
	private Date date;
	private String strDate;
	/**
	 * When true, the date picker also receives the hour and minute.
	 */
	private Boolean isSetHour = true;
	/**
	 * Product map from bCacheBean.getProductInfo(); isBeforeExpire expects its "expireDate" value
	 * to be a String of digits.
	 */
	Map<String,Object> optionInfo;
	float unusedRate=0;
	String proCode="";
	/**
	 * Currency names from the "first" and "last" extras, used in the unit labels and direction
	 * items and passed on to the confirm screen.
	 */
	String firstPrice;
	String lastPrice;

	/**
	 * Inflates a new view for every message; centre gravity and short duration are set only when
	 * the Toast is first created, and later calls just replace its view.
	 */
	void showToast(String tip){
		View toastView = LayoutInflater.from(this).inflate(R.layout.toast_layout, null);
		TextView toastTip = ((TextView) toastView.findViewById(R.id.toast_text));
		toastTip.setText(tip);
 		if(toast!=null){
			toast.setView(toastView);
		}else{
			toast = new Toast(this);
			toast.setView(toastView);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}
	/**
	 * The price, fee and trust amount inputs each get a DecimalInputWatcher, while the option
	 * value input gets a PremiumTextWatcher.
	 */
	private void bindWatchers() {
		addAmountWatcher(trustPriceInput);
		addAmountWatcher(trustFeeInput);
		addAmountWatcher(trustValueInput);
		optionValueInput
				.addTextChangedListener(new PremiumTextWatcher(this));
	}

	/**
	 * True above 1000 or when the text does not parse as a float: "1000" gives false, "1000.5"
	 * gives true and "abc" gives true.
	 */
	static boolean isToleranceTooLarge(String tolerance) {
		try {
			return Float.parseFloat(tolerance)>1000;
		} catch (NumberFormatException e) {
			return true;
		}
	}

	/**
	 * Each watcher receives this activity and the field it watches.
	 */
	public void addAmountWatcher(EditText editText) {
		editText.addTextChangedListener(new DecimalInputWatcher(this, editText));
	}
	/**
	 * Builds a JSON body from bCacheBean values and posts it through sendRequest with this
	 * activity as the callback, so the reply arrives in callBackSuccess or callBackFailure.
	 */
	private void querySignedCustomer() {
		String url = "https://203.0.113.10/FM/redirect/draneza/foreigner/query_signed_single_customer";
		int dialogMode = 1;
		RequestParams params = new RequestParams();
		Map bizParams = new HashMap();
		bizParams.put("userid", bCacheBean.getUserId());
		// bCacheBean.getOptionList() must hold at least one map, or get(0) throws.
		bizParams.put("accrem", bCacheBean.getOptionList().get(0).get("lmtamt"));
		bizParams.put("term", "000000");
		bizParams.put("sccyid", bCacheBean.getSxbAccount()
				.get("sccyid"));
		try {
			StringEntity entity = new StringEntity(
					JsonUtils.mapToJsonString(bizParams), "UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest(url, HttpMethod.POST, params,
				dialogMode, this);
	}
	/**
	 * Compares numbers, not dates: the first eight characters of time must be digits and form a
	 * value strictly less than expireDate. Equal values give false, and a shorter or non-numeric
	 * time throws.
	 */
	final boolean isBeforeExpire(String time) {
		return Long.parseLong((String) this.optionInfo.get("expireDate")) > Long
				.parseLong(time.substring(0, 8));
	}
	@Override
	public void initData() {
		titleText.setText("填写交易信息");
		optionInfo=bCacheBean.getProductInfo();
		proCode=getIntent().getStringExtra("pro_code");
		firstPrice=getIntent().getStringExtra("first");
		lastPrice=getIntent().getStringExtra("last");
		// Index 0 pairs 看涨 with firstPrice and 看跌 with lastPrice, index 1 swaps them, and index 0
		// is shown by default.
		directionItems = new String[] { firstPrice+"看涨"+lastPrice+"看跌", firstPrice+"看跌"+lastPrice+"看涨" };
		directionText.setText(directionItems[0]);
		optionValueUnitText.setText(firstPrice);
		trustValueUnitText.setText(firstPrice);
		// The trust fee unit is "美元" whenever either currency is "美元", and firstPrice otherwise.
		if(!("美元").equals(firstPrice)&&!("美元").equals(lastPrice)){
			trustFeeUnitText.setText(firstPrice);
		}else{
			trustFeeUnitText.setText("美元");
		}
		
		// The end time defaults to two hours ahead and is cut to the whole hour by the pattern, so
		// 13:47 shows as 15:00. Date.setHours is lenient, so 22:30 rolls over to 00:00 of the next
		// day.
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:00");
		date = new Date(System.currentTimeMillis());
		date.setHours(date.getHours()+2);
		strDate = sdf.format(date);
		trustEndDateText.setText(strDate);
		// Layout is chosen from the extras, with buyOrhang defaulting to 0. 1 with "B" shows the
		// trust panel in place of option value and cash type; 0 with "C" hides direction; 1 with
		// "C" hides all three and shows the trust panel. Any other pair keeps the inflated layout.
		if(1==getIntent().getIntExtra("buyOrhang", 0)&&"B".equals(getIntent().getStringExtra("optionType"))){
			optionValuePanel.setVisibility(View.GONE);
			cashTypeRowLayout.setVisibility(View.GONE);
			trustPanel.setVisibility(View.VISIBLE);
		}else if(0==getIntent().getIntExtra("buyOrhang", 0)&&"C".equals(getIntent().getStringExtra("optionType"))){
			directionLayout.setVisibility(View.GONE);
		}else if(1==getIntent().getIntExtra("buyOrhang", 0)&&"C".equals(getIntent().getStringExtra("optionType"))){
			cashTypeRowLayout.setVisibility(View.GONE);
			directionLayout.setVisibility(View.GONE);
			optionValuePanel.setVisibility(View.GONE);
			trustPanel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void callBackLoading(long totalSize, long current, boolean isUploading, String tag) {
		
	}

	@Override
	public void callBackSuccess(String result, String tag) {
		// The reply is parsed to a map only for ApiRequestHelper.handleSessionExpired; no other
		// field of the response is read here.
		if (ApiRequestHelper.handleSessionExpired(this, JsonUtils.parseObjectMap(result), true))
			return;
	}

	@Override
	public void callBackFailure(String message, String code) {
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.option_show_keep_time_trade);
		bCacheBean.activityStack.add(this);
		// Injection must come before initData and bindWatchers, which use the annotated view
		// fields and would hit null without it.
		ViewUtils.inject(this);
		initData();
		bindWatchers();
	}

	@OnClick({R.id.contractDirection,R.id.triggerType,R.id.preDeadTime,R.id.keepTypeTime,R.id.keepCashType,R.id.keeptoleranceTime
		,R.id.nextBtn,R.id.back_icon})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_icon://返回
			finish();
			break;
		case R.id.contractDirection:
			showDirectionDialog();
			break;
		case R.id.triggerType:
			showTriggerDialog();
			break;
		case R.id.preDeadTime:
			showDateDialog();
			break;
		case R.id.keepTypeTime://委托类型
			showTrustTypeDialog();
			break;
		// Both the cash type row and the tolerance row open the same cash type dialog.
		case R.id.keepCashType://交割类型
		case R.id.keeptoleranceTime://交割类型
			showCashTypeDialog();
			break;
		case R.id.nextBtn:
			// The option value check runs only when its panel is visible; the text is padded or
			// cut to two decimals before anything is sent.
			if(optionValuePanel.getVisibility()==View.VISIBLE){
			String optionValueType=optionValueInput.getText().toString().trim();
			if("请填写期权面值".equals(optionValueType)||TextUtils.isEmpty(optionValueType)){
				showToast("请填写期权面值");
				return;
			}else if(optionValueType.toString().contains(".")){
				if(optionValueType.length()-1-optionValueType.toString().indexOf(".")>2){
					optionValueType=optionValueType.substring(0,(optionValueType.toString().indexOf(".")+2)+1);
					optionValueInput.setText(optionValueType);
					CharSequence option = optionValueType;
					optionValueInput.setSelection(option.length());
				}else if(optionValueType.length()-1-optionValueType.toString().indexOf(".")==1){
					optionValueType=optionValueType+"0";
					optionValueInput.setText(optionValueType);
					CharSequence option = optionValueType;
					optionValueInput.setSelection(option.length());
				}else if(optionValueType.length()-1-optionValueType.toString().indexOf(".")==0){
					optionValueType=optionValueType+"00";
					optionValueInput.setText(optionValueType);
				}
			}else{
				// Without a dot, text longer than eight characters keeps its first eight plus
				// ".00", so "123456789" becomes "12345678.00"; "500" becomes "500.00".
				if(optionValueType.toString().length()>8){
					optionValueType=optionValueType.toString().substring(0,8)+".00";
					optionValueInput.setText(optionValueType);
				}else{
					optionValueType=optionValueType+".00";
					optionValueInput.setText(optionValueType);
					CharSequence option = optionValueType;
					optionValueInput.setSelection(option.length());
				}
			}
			}
			// With the trust panel shown, method, type and price must be filled, and the fee too
			// when its panel is visible; a field equal to its hint counts as empty.
			if(trustPanel.getVisibility()==View.VISIBLE){
				String trustMethod=trustMethodText.getText().toString().trim();
				String trustType=trustTypeText.getText().toString().trim();
				String trustPrice=trustPriceInput.getText().toString().trim();
				if("请选择".equals(trustMethod)||TextUtils.isEmpty(trustMethod)){
					showToast("请选择委托方式");
					return;
				}else if("请选择".equals(trustType)||TextUtils.isEmpty(trustType)){
					showToast("请选择委托类型");
					return;
				}else if("请填写委托价格".equals(trustPrice)||TextUtils.isEmpty(trustPrice)){
					showToast("请填写委托价格");
					return;
				}else if(trustFeePanel.getVisibility()==View.VISIBLE){
					String trustOptionFee=trustFeeInput.getText().toString().trim();
					if("请填写期权费".equals(trustOptionFee)||TextUtils.isEmpty(trustOptionFee)){
					showToast("请填写期权费");
					return;
					}
				}
			}
			// The trust amount follows the same two-decimal rules as the option value above.
			if(trustPanel.getVisibility()==View.VISIBLE&&trustValuePanel.getVisibility()==View.VISIBLE){
				String optionValueType=trustValueInput.getText().toString().trim();
				if("请填写期权面值".equals(optionValueType)||TextUtils.isEmpty(optionValueType)){
					showToast("请填写期权面值");
					return;
				}else if(optionValueType.toString().contains(".")){
					if(optionValueType.length()-1-optionValueType.toString().indexOf(".")>2){
						optionValueType=optionValueType.substring(0,(optionValueType.toString().indexOf(".")+2)+1);
						trustValueInput.setText(optionValueType);
						CharSequence option = optionValueType;
						trustValueInput.setSelection(option.length());
					}else if(optionValueType.length()-1-optionValueType.toString().indexOf(".")==1){
						optionValueType=optionValueType+"0";
						trustValueInput.setText(optionValueType);
						CharSequence option = optionValueType;
						trustValueInput.setSelection(option.length());
					}else if(optionValueType.length()-1-optionValueType.toString().indexOf(".")==0){
						optionValueType=optionValueType+"00";
						trustValueInput.setText(optionValueType);
					}
				}else{
					if(optionValueType.toString().length()>8){
						optionValueType=optionValueType.toString().substring(0,8)+".00";
						trustValueInput.setText(optionValueType);
						CharSequence option = optionValueType;
						trustValueInput.setSelection(option.length());
					}else{
						optionValueType=optionValueType+".00";
						trustValueInput.setText(optionValueType);
						CharSequence option = optionValueType;
						trustValueInput.setSelection(option.length());
					}
				}
			}
			
			// A blank tolerance or its hint text means 0; any other text must parse as a float no
			// greater than 1000.
			String haveTolerance=toleranceInput.getText().toString().trim();
			if("1个点代表0.01%，不填默认为0".equals(haveTolerance)||TextUtils.isEmpty(haveTolerance)){
				haveTolerance="0";
			}else if(isToleranceTooLarge(haveTolerance)){
				showToast("请输入0~1000之间的容忍点差");
				return;
			}
			// Reached only after every visible check passes; all fields are forwarded, including
			// those of hidden panels.
			Intent i = new Intent(this, OptionConfirmInfoActivity.class);
			i.putExtra("chaohui", chaohuiText.getText().toString());
			i.putExtra("optionType", getIntent().getStringExtra("optionType"));
			i.putExtra("buyOrhang", getIntent().getIntExtra("buyOrhang", 0));
			i.putExtra("first", firstPrice);
			i.putExtra("last", lastPrice);
			i.putExtra("optionValue", optionValueInput.getText().toString().trim());
			i.putExtra("optionValueUnit", optionValueUnitText.getText().toString());
			i.putExtra("trustPrice", trustPriceInput.getText().toString().trim());
			i.putExtra("contractType", directionText.getText().toString());
			i.putExtra("toleratePoor", haveTolerance);
			i.putExtra("trustMethod", trustMethodText.getText().toString());
			i.putExtra("trustEndDate", trustEndDateText.getText().toString());
			i.putExtra("trustType", trustTypeText.getText().toString());
			// optionFeeText must hold at least four characters; the first four are dropped before
			// sending.
			i.putExtra("optionfee", optionFeeText.getText().toString().substring(4));
			i.putExtra("trustoptionvalue", trustValueInput.getText().toString());
			i.putExtra("trustoptionvalueUnit", trustValueUnitText.getText().toString());
			i.putExtra("trustoptionfee", trustFeeInput.getText().toString());
			i.putExtra("trustoptionfeeUnit", trustFeeUnitText.getText().toString());
			startActivity(i);
			break;
		}//switch
	}
	private void showTriggerDialog() {
		// Each dialog is built per click with a listener that receives this activity; tapping
		// outside closes it without a choice.
		AlertDialog directionDialog = new AlertDialog.Builder(this).setItems(this.triggerItems, new ItemSelectListener(this)).create();
		directionDialog.setCanceledOnTouchOutside(true);
		directionDialog.show();
	}
	private void showDirectionDialog() {
		// Uses directionItems, so initData must have filled it first.
		AlertDialog directionDialog = new AlertDialog.Builder(this).setItems(this.directionItems, new DirectionSelectListener(this)).create();
		directionDialog.setCanceledOnTouchOutside(true);
		directionDialog.show();
	}
	private void showCashTypeDialog() {
		AlertDialog cashDialog = new AlertDialog.Builder(this).setItems(this.cashTypeItems, new ContractSelectListener(this)).create();
		cashDialog.setCanceledOnTouchOutside(true);
		cashDialog.show();
	}
	private void showTrustTypeDialog() {
		AlertDialog trustDialog = new AlertDialog.Builder(this).setItems(this.trustTypeItems, new TypeSelectListener(this)).create();
		trustDialog.setCanceledOnTouchOutside(true);
		trustDialog.show();
	}
	/**
	 * The picker starts at the current end date only when the text passes DateFormatChecker and
	 * parses. Otherwise the Calendar keeps the current time.
	 */
	private void showDateDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.datetime_dialog_fragment, null);
		ScreenInfo dateHelper = new ScreenInfo(this);
		DateTimePicker timePicker = new DateTimePicker(view, isSetHour);
		// The screen height from ScreenInfo is handed to the picker before it is initialised.
		timePicker.screenHeight = dateHelper.getHeight();
 		String date =this.trustEndDateText.getText().toString();
 		final Calendar calendar = Calendar.getInstance();
        if (DateFormatChecker.isDateFormat(date, "yyyy-MM-dd HH时")) {
            try {
                calendar.setTime(sdf.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January is passed as 0.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
 
        if (isSetHour)
            timePicker.initDateTimePicker(year, month, day, hour, minute);
        else
            timePicker.initDateTimePicker(year, month, day);
		// The confirm button hands the picker to ExpiryDateConfirmListener along with this
		// activity; the cancel button gets NoOpDialogListener.
		new AlertDialog.Builder(this)
				.setTitle("选择时间").setView(view)
				.setPositiveButton("确定", new ExpiryDateConfirmListener(this,timePicker))
				.setNegativeButton("取消", new NoOpDialogListener(this)).show();
	}
}
