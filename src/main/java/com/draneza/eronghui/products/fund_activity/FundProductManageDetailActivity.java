/*
 * Shows one scheduled fund plan, either a fixed redemption (requestFlag "1") or a fixed investment
 * (any other value), and lets the user pause or resume it, cancel it, modify it or open the fund's
 * details. initData reads the plan fields from the launching Intent, fills the labels, calls
 * refreshStatus and then posts a detail query; that reply sets the permission flags and greys out
 * disallowed buttons. Each request is sent through sendRequest with this activity as the callback,
 * and callBackSuccess picks its branch by comparing the reply URL. Pause and resume need
 * bCacheBean.branchNo; when it is empty, a card query runs first and its reply stores the branch
 * and calls toggleSuspendState again. resultChanged records a successful operation so that leaving
 * returns RESULT_OK.
 */
package com.draneza.eronghui.products.fund_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class FundProductManageDetailActivity extends BaseActivity{
	/**
	 * The view fields below are null until ViewUtils.inject(this) in onCreate fills them, so any
	 * method touching them must run after that call.
	 */
	@ViewInject(R.id.txt_productManage_detail_title)
	private TextView titleText;//标题
	@ViewInject(R.id.amcode)
	private TextView fundCodeText;//基金账号
	@ViewInject(R.id.text_productmanage_detail_code)
	private TextView fundNameText;//基金名称
	/**
	 * Shows shares with " 份" for a redemption plan, or an amount with " 元" for an investment plan.
	 */
	@ViewInject(R.id.amname)
	private TextView amountText;//每期定赎份额/定投金额
	@ViewInject(R.id.txt_period)
	private TextView periodLabel;//每期定赎标签
	@ViewInject(R.id.txt_cycle)
	private TextView cycleLabel;//定赎周期标签
	@ViewInject(R.id.txt_cycle_value)
	private TextView cycleValue;//周期（每月/每周）
	@ViewInject(R.id.txt_date)
	private TextView dateLabel;//定赎日期标签
	@ViewInject(R.id.txt_date_value)
	private TextView dateValue;//每期日期
	@ViewInject(R.id.text_productmanage_detail_date)
	private TextView startDateText;//申请日期
	@ViewInject(R.id.ds_final_condition)
	private TextView endConditionText;//结束条件
	@ViewInject(R.id.layout_product_detail_state)
	private LinearLayout statusLayout;
	@ViewInject(R.id.row_repeat)
	private LinearLayout repeatLayout;//是否重复定赎布局
	@ViewInject(R.id.txt_is_again_ransom)
	private TextView repeatText;//是否重复定赎
	/**
	 * Disabled in initData and used only as a label; it becomes visible, replacing statusLayout,
	 * only when status is neither "0" nor "1".
	 */
	@ViewInject(R.id.layout_fund_productmanage_statebtn)
	private Button statusButton;//状态按钮
	/**
	 * Enabled only when the launching Intent's mFrom extra is "alterFUND".
	 */
	@ViewInject(R.id.layout_fund_productmanage_detail)
	private LinearLayout productDetailLayout;//基金详情入口
	@ViewInject(R.id.layout_modify_sale)
	private LinearLayout modifySaleLayout;//修改按钮
	@ViewInject(R.id.layout_pause)
	private LinearLayout pauseLayout;//暂停/恢复按钮
	@ViewInject(R.id.layout_delete_sale)
	private LinearLayout deleteSaleLayout;//取消按钮
	@ViewInject(R.id.divider)
	private View divider;//分割线
	@ViewInject(R.id.text_state)
	private TextView stateText;//状态
	@ViewInject(R.id.fengxian)
	private TextView riskText;//风险等级
	@ViewInject(R.id.image_modify_sale)
	private ImageView modifySaleIcon;//修改图标
	@ViewInject(R.id.txt_modify_sale)
	private TextView modifySaleText;//修改文字
	@ViewInject(R.id.image_pause)
	private ImageView pauseIcon;//暂停或恢复图标
	@ViewInject(R.id.txt_pause)
	private TextView pauseText;//暂停或恢复文字
	@ViewInject(R.id.image_delete_sale)
	private ImageView deleteSaleIcon;//取消图标
	@ViewInject(R.id.txt_delete_sale)
	private TextView deleteSaleText;//取消文字

	/**
	 * Also used as the key that callBackSuccess compares against. The other endpoints are string
	 * literals repeated in both the request method and callBackSuccess, so changing one copy
	 * without the other stops its reply from being handled.
	 */
	private String queryDetailUrl="https://203.0.113.10/FM/redirect/fund/query_singel_detial";//基金详情查询
	/**
	 * A missing extra leaves this null; "1".equals(null) is false, so the screen then behaves as
	 * an investment plan.
	 */
	private String requestFlag = "";//"1"为定赎，否则为定投
	/**
	 * The four permission flags are filled from the detail reply, where "Y" allows the action.
	 * Until that reply arrives they stay "", which applyButtonStates treats as allowed.
	 */
	private String fixedModifyFlag="";//是否允许修改定投
	private String fixedDeleteFlag="";//是否允许删除定投
	private String saleModifyFlag="";//是否允许修改定赎
	private String saleDeleteFlag="";//是否允许删除定赎
	private String fixedAddFlag="";//是否允许添加定投
	private String saleAddFlag="";//是否允许添加定赎
	private String fundName="";//基金名称
	private String sumAmount="";//每期份额或金额
	private String dtFlag="";//周期标志（0每月，否则每周）
	private String subDay="";//每期日期
	private String applyDate="";//申请日期
	private String endFlag="";//结束条件（0无，1指定日期，2累计次数，3累计份额/金额）
	private String endFlagDate="";//结束日期
	private String endNum="";//累计次数
	private String endAmount="";//累计份额/金额
	/**
	 * Replaced by the status field of each pause, resume or cancel reply; values other than "0"
	 * and "1" switch the view to the status button.
	 */
	private String status="";//状态（1暂停，0正常）
	private String repeatFlag="";//是否重复定赎标志
	private String dtSeq="";//序号
	final String[] weekDays={"周一","周二","周三","周四","周五"};//周几
	private String riskLevel="";//风险
	private String fundCode="";
	private String signFlag="";//是否签约
	private String operationName="";//基金操作名称
	private String fromPage="";//从哪个页面进入
	/**
	 * Set only after a successful operation reply; both the back image and onBackPressed read it.
	 */
	private boolean resultChanged=false;//操作结果是否改变
	@OnClick({R.id.img_back,R.id.layout_modify_sale,R.id.layout_pause,R.id.layout_delete_sale,R.id.layout_fund_productmanage_detail})
	public void onClick(View v){
		switch(v.getId()){
		case R.id.img_back:
			// setResult must come before finish for the caller to receive RESULT_OK.
			if(resultChanged){
				setResult(RESULT_OK);
			}
			this.finish();
			break;
		case R.id.layout_fund_productmanage_detail://基金详情
			// detailMap stays null until the detail reply has been stored, and that value is what
			// gets handed to the next screen.
			bCacheBean.setProductInfo(detailMap);
			startActivity(new Intent(FundProductManageDetailActivity.this,FundProductDetailsActivity.class));
			break;
		case R.id.layout_modify_sale://修改定赎/定投
			openChangeActivity();
			break;
		case R.id.layout_pause://暂停/恢复 定赎/定投
			toggleSuspendState();
			break;
		case R.id.layout_delete_sale://取消定赎/定投
			// operationName is set before the request so the success toast can show which
			// operation finished.
			if("1".equals(requestFlag)){//定赎
				operationName="定赎取消";
				cancelFixedRedemption();
			}else{//定投
				operationName="定投取消";
				cancelFixedTransaction();
			}
			break;
		}
	}
	/**
	 * 打开修改页面
	 */
	private void openChangeActivity(){
		// Forwards the current plan values as extras, including the add-permission flags and the
		// risk and sign values taken from the detail reply.
		Intent i=new Intent(this,FundInvestChangeActivity.class);
		i.putExtra("requestFlag", requestFlag);
		i.putExtra("isadddt", fixedAddFlag);
		i.putExtra("isaddsale", saleAddFlag);
		i.putExtra("fnname", fundName);
		i.putExtra("fncode", fundCode);
		i.putExtra("fnrisklv", riskLevel);
		i.putExtra("issign", signFlag);
		i.putExtra("sum", sumAmount);
		i.putExtra("dtFlag", dtFlag);
		i.putExtra("applyDate", applyDate);
		i.putExtra("subday", subDay);
		i.putExtra("endflg", endFlag);
		// If endFlagDate cannot be parsed, the exception is caught and the endflgDate extra is
		// left out entirely.
		try {
			i.putExtra("endflgDate",DateUtil.normalizeDateString(endFlagDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		i.putExtra("endnum", endNum);
		i.putExtra("endamt", endAmount);
		i.putExtra("status", status);
		i.putExtra("dtseq", dtSeq);
		// Passes the displayed text ("是" or "否"), not the raw isAgainRansom flag from the incoming
		// bundle.
		if("1".equals(requestFlag)){
			i.putExtra("isAgainRansom", ""+repeatText.getText());
		}
		startActivity(i);
	}
	/**
	 * 暂停/恢复 定赎/定投
	 */
	private void toggleSuspendState() {
		// A status of "1" (paused) makes this a resume that sends switch "0"; any other status
		// sends switch "1" to pause.
		if("1".equals(requestFlag)){//定赎暂停/定赎恢复
			if("1".equals(status)){//恢复请求
				operationName="定赎恢复";
				// Without a cached branch, the card query runs instead. Its reply calls this
				// method again, which sets the same operationName and then sends the request.
				if("".equals(bCacheBean.branchNo)){
					queryCardInfo();//查询卡片信息
				}else{
					toggleRedeemPause("0");
				}
			}else{//暂停请求
				operationName="定赎暂停";
				if("".equals(bCacheBean.branchNo)){
					queryCardInfo();//查询卡片信息
				}else{
					toggleRedeemPause("1");
				}
			}
		}else{//定投暂停/定投恢复
			if("1".equals(status)){//恢复请求
				operationName="定投恢复";
				if("".equals(bCacheBean.branchNo)){
					queryCardInfo();//查询卡片信息
				}else{
					toggleInvestPause("0");
				}
			}else{//暂停请求
				operationName="定投暂停";
				if("".equals(bCacheBean.branchNo)){
					queryCardInfo();//查询卡片信息
				}else{
					toggleInvestPause("1");
				}
			}
		}
	}
	/**
	 * 查询基金详情
	 */
	private void queryDetail() {
		// Posts a JSON body with userid, accrem and fncode. accrem is built by string
		// concatenation, so a missing key is sent as the text "null".
		RequestParams params = new RequestParams();
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("userid", bCacheBean.getUserId());
		requestParams.put("accrem", ""+bCacheBean.getFundAccount().get("accrem"));
		requestParams.put("fncode", fundCode);
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(requestParams),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest(queryDetailUrl,HttpRequest.HttpMethod.POST,
                params,
                1,
                FundProductManageDetailActivity.this);
	}
	/**
	 * 取消定赎
	 */
	private void cancelFixedRedemption() {
		// Identifies the plan by its apply date and sequence number under ds-prefixed keys,
		// together with jycode 6034 and the fund account number.
		RequestParams params = new RequestParams();
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("userid", bCacheBean.getUserId());
		requestParams.put("accrem", ""+bCacheBean.getFundAccount().get("accrem"));
		requestParams.put("jycode", "6034");
		requestParams.put("fnacno", bCacheBean.getFundAccount().get("fnacno"));
		requestParams.put("dsdate", applyDate);
		requestParams.put("dsseq", dtSeq);
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(requestParams),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("https://203.0.113.10/FM/redirect/fund/fixed_redemption_cancellation",HttpRequest.HttpMethod.POST,
                params,
                1,
                FundProductManageDetailActivity.this);
	}
	/**
	 * 取消定投
	 */
	private void cancelFixedTransaction() {
		// Mirrors the redemption cancel but uses dt-prefixed keys and sends no jycode.
		RequestParams params = new RequestParams();
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("userid", bCacheBean.getUserId());
		requestParams.put("accrem", ""+bCacheBean.getFundAccount().get("accrem"));
		requestParams.put("fnacno", bCacheBean.getFundAccount().get("fnacno"));
		requestParams.put("dtdate", applyDate);
		requestParams.put("dtseq", dtSeq);
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(requestParams),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("https://203.0.113.10/FM/redirect/fund/cancel_fixed_transaction",HttpRequest.HttpMethod.POST,
                params,
                1,
                FundProductManageDetailActivity.this);
	}
	/**
	 * 查询卡片信息
	 */
	private void queryCardInfo() {
		// Looks up the card using the user id as custNo and the accrem value as cardSeq, with an
		// empty cardNo and isAllCardNo "0".
		RequestParams params = new RequestParams();
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("custNo", bCacheBean.getUserId());
		requestParams.put("cardSeq",   ""+bCacheBean.getFundAccount().get("accrem"));
		requestParams.put("cardNo","");
		requestParams.put("isAllCardNo","0");
		
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(requestParams),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("https://203.0.113.10/FM/redirect/base/asr/v2/querycardinfo",HttpRequest.HttpMethod.POST,
                params,
                1,
                FundProductManageDetailActivity.this);
		
	}
	/**
	 * The whole parsed detail reply, kept so the fund detail screen can receive it through the
	 * cache bean.
	 */
	private Map<String, Object> detailMap;
	@Override
	public void callBackSuccess(String result, String url) {
		Map<String, Object> map;
		try {
			// Any exception in this block is swallowed, leaving the screen unchanged. This covers
			// a parse failure, a non-String flag cast or a missing cardServiceDTO.
			map = JsonUtils.parseObjectMap(result);
			
			// The pause/resume and cancel endpoints share one handler: toast, mark the result
			// changed, then re-render from the returned status.
			if(url.equals("https://203.0.113.10/FM/redirect/fund/redemingPauseOrGoing")
					|| url.equals("https://203.0.113.10/FM/redirect/fund/investPauseOrGoing")
					|| url.equals("https://203.0.113.10/FM/redirect/fund/cancel_fixed_transaction")
					|| url.equals("https://203.0.113.10/FM/redirect/fund/fixed_redemption_cancellation")){
				// When this helper reports true for the reply, nothing else in it is processed.
				if(ApiRequestHelper.handleSessionExpired(this, map, true)){
					return;
				}
				Toast.makeText(FundProductManageDetailActivity.this, operationName, Toast.LENGTH_LONG).show();
				resultChanged=true;
				// If the returned status is empty, refreshStatus leaves the display as it was.
				status=DateUtil.toStringSafe(map.get("status"));
				refreshStatus();
				
			}else if(url.equals(queryDetailUrl)){
				//查询基金详情
				if(ApiRequestHelper.handleSessionExpired(this, map, true)){
					return;
				}
				detailMap=map;
				
				// The (String) casts throw if the reply holds another type; the outer catch then
				// skips the rest of this branch.
				fixedAddFlag = (String) map
						.get("isadddt");//是否允许添加定投
				saleAddFlag=(String) map.get("isaddsale");//是否允许添加定赎
				fixedModifyFlag=(String) map.get("ismoddt");
				fixedDeleteFlag=(String) map.get("isdeldt");
				saleModifyFlag=(String) map.get("ismodsale");
				saleDeleteFlag=(String) map.get("isdelsale");
				
				signFlag = DateUtil.toStringSafe(map.get("issign")); 
				riskLevel=DateUtil.toStringSafe(map.get("risklv"));
				// Dictionary.toFundFengXian supplies the risk text shown for the returned level.
				riskText.setText(Dictionary.toFundFengXian(riskLevel));
				
				if("1".equals(requestFlag)){//定赎按钮操作
					// This branch only disables buttons, and it does so for any value other than
					// "Y", including a missing key. applyButtonStates disables only on "N".
					if(!"Y".equals(saleDeleteFlag)){
						deleteSaleText.setTextColor(getResources().getColor(R.color.gray_bottom));
						deleteSaleIcon.setImageResource(R.drawable.fund_manage_gray);
						deleteSaleLayout.setEnabled(false);
					}
					if(!"Y".equals(saleModifyFlag)){
						modifySaleText.setTextColor(getResources().getColor(R.color.gray_bottom));
						modifySaleIcon.setImageResource(R.drawable.fund_manage_gray);
						modifySaleLayout.setEnabled(false);
					}
				}else{//定投按钮操作
					if(!"Y".equals(fixedDeleteFlag)){
						deleteSaleText.setTextColor(getResources().getColor(R.color.gray_bottom));
						deleteSaleIcon.setImageResource(R.drawable.fund_manage_gray);
						deleteSaleLayout.setEnabled(false);
					}
					if(!"Y".equals(fixedModifyFlag)){
						modifySaleText.setTextColor(getResources().getColor(R.color.gray_bottom));
						modifySaleIcon.setImageResource(R.drawable.fund_manage_gray);
						modifySaleLayout.setEnabled(false);
					}
				}
			}else if(url.equals("https://203.0.113.10/FM/redirect/base/asr/v2/querycardinfo")){//查询卡片
				if(ApiRequestHelper.handleSessionExpired(this, map, true)){
					return;
				}
				
				@SuppressWarnings("unchecked")
				Map<String,Object> cardServiceMap=(Map<String,Object>)map.get("cardServiceDTO");
				// The branch number prefers orgId and falls back to parOrgId; proOrgId is cached
				// as bankNo.
				String branchNo=DateUtil.toStringSafe(cardServiceMap.get("orgId"));
				if(TextUtils.isEmpty(branchNo)){
					branchNo=DateUtil.toStringSafe(cardServiceMap.get("parOrgId"));
				}
				String brokerNo=DateUtil.toStringSafe(cardServiceMap.get("proOrgId"));
				bCacheBean.branchNo=branchNo;
				bCacheBean.bankNo=brokerNo;
				// Retrying with an empty branch would call queryCardInfo again and repeat the
				// query, so in that case the pause or resume is dropped until the user taps again.
				if(!"".equals(branchNo)){//没有网点时不再重复查询卡片
					toggleSuspendState();//取得网点信息后重新发起暂停/恢复
				}
				
			}
		} catch (Exception e) {
			// 解析失败时忽略
		}		
	}
	
	/**
	 * Failures are ignored: no message is shown and the buttons stay as they were.
	 */
	@Override
	public void callBackFailure(String result, String url) {
	}
	
	@Override
	public void callBackLoading(long total, long current, boolean isUploading, String url) {
		
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void initData() {
		statusButton.setEnabled(false);
		// The fund account number comes from the shared cache bean, not from the Intent.
		fundCodeText.setText((String) bCacheBean.getFundAccount().get("fnacno"));
		Bundle bundle=getIntent().getExtras();
		// With no extras, only the detail query runs, with fundCode still "".
		if(bundle!=null){
			requestFlag = bundle.getString("requestFlag");//"1"为定赎，否则为定投
			// Passing the extra through toStringSafe keeps the equals call below from receiving a
			// null receiver.
			fromPage=DateUtil.toStringSafe(bundle.getString("mFrom"));
			fundName=bundle.getString("fnname");
			fundCode=bundle.getString("fncode");
			sumAmount=bundle.getString("sum");
			dtFlag=bundle.getString("dtFlag");
			applyDate=bundle.getString("dtDate");
			subDay=bundle.getString("subday");
			endFlag=bundle.getString("endflg");
			endFlagDate=bundle.getString("endflgDate");
			endNum=bundle.getString("endnum");
			endAmount=bundle.getString("endamt");
			status=bundle.getString("status");
			dtSeq=bundle.getString("dtseq");
				
			if(fromPage.equals("alterFUND")){
				productDetailLayout.setEnabled(true);
			}else{
				productDetailLayout.setEnabled(false);
			}
			
			// A dtFlag of "0" means monthly; for example, subday "15" gives "每月15日". Any other
			// value is weekly, with the day text looked up in Dictionary.
			if("0".equals(dtFlag)){
				cycleValue.setText("每月");
				dateValue.setText("每月"+subDay+"日");

			}else{
				cycleValue.setText("每周");
				dateValue.setText("每"+Dictionary.toFundDtOrDsSubday(subDay));
			}
			try {
				startDateText.setText(DateUtil.normalizeDateString(applyDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			fundNameText.setText(fundName);
			
			// This runs before the detail reply, so a normal status enables both buttons at first.
			// The reply later disables any that are not allowed.
			refreshStatus();
			
			if("1".equals(requestFlag)){
				titleText.setText("定赎详情");
				periodLabel.setText("每期定赎");
				cycleLabel.setText("定赎周期");
				dateLabel.setText("定赎日期");
				repeatLayout.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);
				// Only "1" shows "是"; a missing or other value shows "否".
				repeatFlag = bundle.getString("isAgainRansom");
				if("1".equals(repeatFlag)){
					repeatText.setText("是");
				}else{
					repeatText.setText("否");
				}
				// Redemption sums go through formatCentsWithCommas and are labelled as shares; the
				// investment branch uses formatCentsAmount and 元.
				amountText.setText(AmountFormatter.formatCentsWithCommas(sumAmount)+" 份");
				// endFlag "0" to "3" choose none, end date, count or total. Any other value leaves
				// the layout's default text.
				if("0".equals(endFlag)){
					endConditionText.setText("无");
				}else if("1".equals(endFlag)){
					try {
						endConditionText.setText(DateUtil.normalizeDateString(endFlagDate)+"结束定赎");
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}else if("2".equals(endFlag)){
					// normalizeAmount receives the count string together with its own length as
					// the second argument.
					endConditionText.setText("累计定赎"+AmountFormatter.normalizeAmount(endNum,endNum.length())+"次，结束定赎");
				}else if("3".equals(endFlag)){
					endConditionText.setText("累计定赎"+AmountFormatter.formatCentsWithCommas(endAmount)+"份，结束定赎");
				}
			}else{
				titleText.setText("定投详情");
				amountText.setText(AmountFormatter.formatCentsAmount(sumAmount)+" 元");
				if("0".equals(endFlag)){
					endConditionText.setText("无");
				}else if("1".equals(endFlag)){
					try {
						endConditionText.setText(DateUtil.normalizeDateString(endFlagDate)+"结束定投");
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}else if("2".equals(endFlag)){
					endConditionText.setText("累计定投"+AmountFormatter.normalizeAmount(endNum,endNum.length())+"次，结束定投");
				}else if("3".equals(endFlag)){
					endConditionText.setText("累计定投"+AmountFormatter.formatCentsAmount(endAmount)+"元，结束定投");
				}
			}
		}
		// The detail query runs whether or not extras were present.
		queryDetail();//请求基金详情
	}
	@Override
	public void onBackPressed() {
		// Same result handling as the back image, so both exits report a changed plan.
		if(resultChanged){
			setResult(RESULT_OK);
		}
		super.onBackPressed();
		FundProductManageDetailActivity.this.finish();
	}
	/**
	 *  刷新状态
	 */
	private void refreshStatus() {
		// An empty or null status leaves every view untouched.
		if(!TextUtils.isEmpty(status)){
			if("1".equals(requestFlag)){//定赎
				stateText.setText(Dictionary.toFundDsState(status));
			}else{//定投
				stateText.setText(Dictionary.toFundDtState(status));
			}
			// While paused, the pause button turns into resume and modify is disabled whatever the
			// flags say; delete is not changed here.
			if("1".equals(status)){//暂停状态
				pauseText.setText("恢复");
				pauseText.setTextColor(getResources().getColor(R.color.orange_bottom));
				pauseIcon.setImageResource(R.drawable.fund_manage_play);
				
				//禁用修改按钮
				modifySaleText.setTextColor(getResources().getColor(R.color.gray_bottom));
				modifySaleIcon.setImageResource(R.drawable.fund_manage_gray);
				modifySaleLayout.setEnabled(false);
			}else if("0".equals(status)){//正常状态
				if("1".equals(requestFlag)){//定赎
					stateText.setText(Dictionary.toFundDsState(status));
				}else{//定投
					stateText.setText(Dictionary.toFundDtState(status));
				}
				// Only the normal state re-enables buttons, so a resume reply restores them from
				// the current flags.
				applyButtonStates();
			}else if(!"0".equals(status) && !"1".equals(status)){
				statusLayout.setVisibility(View.GONE);
				if("1".equals(requestFlag)){//定赎
					statusButton.setText(Dictionary.toFundDsState(status));
				}else{//定投
					statusButton.setText(Dictionary.toFundDtState(status));
				}
				statusButton.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * 应用状态到按钮
	 */
	private void applyButtonStates() {
		// Only an explicit "N" disables a button here; "", null or "Y" enable it with the orange
		// style.
		if("1".equals(requestFlag)){//定赎
			if("N".equals(saleDeleteFlag)){//不允许时禁用
				deleteSaleText.setTextColor(getResources().getColor(R.color.gray_bottom));
				deleteSaleIcon.setImageResource(R.drawable.fund_manage_gray);
				deleteSaleLayout.setEnabled(false);
			}else{
				deleteSaleText.setTextColor(getResources().getColor(R.color.orange_bottom));
				deleteSaleIcon.setImageResource(R.drawable.fund_manage_delete);
				deleteSaleLayout.setEnabled(true);
			}
			if("N".equals(saleModifyFlag)){//不允许时禁用
				modifySaleText.setTextColor(getResources().getColor(R.color.gray_bottom));
				modifySaleIcon.setImageResource(R.drawable.fund_manage_gray);
				modifySaleLayout.setEnabled(false);
			}else{
				modifySaleText.setTextColor(getResources().getColor(R.color.orange_bottom));
				modifySaleIcon.setImageResource(R.drawable.fund_manage_modify);
				modifySaleLayout.setEnabled(true);
			}
		}else{
			if("N".equals(fixedDeleteFlag)){//不允许时禁用
				deleteSaleText.setTextColor(getResources().getColor(R.color.gray_bottom));
				deleteSaleIcon.setImageResource(R.drawable.fund_manage_gray);
				deleteSaleLayout.setEnabled(false);
			}else{
				deleteSaleText.setTextColor(getResources().getColor(R.color.orange_bottom));
				deleteSaleIcon.setImageResource(R.drawable.fund_manage_delete);
				deleteSaleLayout.setEnabled(true);
			}
			if("N".equals(fixedModifyFlag)){//不允许时禁用
				modifySaleText.setTextColor(getResources().getColor(R.color.gray_bottom));
				modifySaleIcon.setImageResource(R.drawable.fund_manage_gray);
				modifySaleLayout.setEnabled(false);
			}else{
				modifySaleText.setTextColor(getResources().getColor(R.color.orange_bottom));
				modifySaleIcon.setImageResource(R.drawable.fund_manage_modify);
				modifySaleLayout.setEnabled(true);
			}
		}
		// Pause is always reset to an enabled "暂停", undoing the resume look set for the paused
		// state.
		pauseText.setText("暂停");
		pauseText.setTextColor(getResources().getColor(R.color.orange_bottom));
		pauseIcon.setImageResource(R.drawable.fund_manage_pause);
		pauseLayout.setEnabled(true);
	}
	
	/**
	 * 定赎暂停/恢复
	 */
	private void toggleRedeemPause(String type) {//type:1为暂停请求，type:0 为恢复请求
		// Sends the cached branch and bank numbers with jyCode 6039, the account and card numbers,
		// the plan's date and sequence number, and switch set to type.
		RequestParams params = new RequestParams();
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("branchNo", bCacheBean.branchNo);
		requestParams.put("bankNo",  bCacheBean.bankNo);
		requestParams.put("jyCode","6039");
		requestParams.put("fnacNo", bCacheBean.getFundAccount().get("fnacno"));
		requestParams.put("cardNo", bCacheBean.getFundAccount().get("cardno"));
		requestParams.put("dsDate",  applyDate);
		requestParams.put("dsSeq",  dtSeq);
		requestParams.put("switch",  type);
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(requestParams),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("https://203.0.113.10/FM/redirect/fund/redemingPauseOrGoing",
	                HttpRequest.HttpMethod.POST,
	                params,
	                1,
	                this);
	}
	
	/**
	 * 定投暂停/恢复
	 */
	private void toggleInvestPause(String type) {//type:1为暂停请求，type:0 为恢复请求
		// Same body as the redemption toggle, but with jyCode 6038 and dt-prefixed date and
		// sequence keys.
		RequestParams params = new RequestParams();
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("branchNo",  bCacheBean.branchNo);
		requestParams.put("bankNo",  bCacheBean.bankNo);
		requestParams.put("jyCode",  "6038");
		requestParams.put("fnacNo",  bCacheBean.getFundAccount().get("fnacno"));
		requestParams.put("cardNo",  bCacheBean.getFundAccount().get("cardno"));
		requestParams.put("dtDate",  applyDate);
		requestParams.put("dtSeq",  dtSeq);
		requestParams.put("switch",  type);
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(requestParams),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("https://203.0.113.10/FM/redirect/fund/investPauseOrGoing",HttpRequest.HttpMethod.POST,
                params,
                1,
                FundProductManageDetailActivity.this);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: the layout must be set before injection, and initData needs the
		// injected views. The activity is also added to the shared activity stack.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_productmanage_detail);
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);
		initData();
	}
}
