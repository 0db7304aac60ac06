/*
 * Read-only review screen shown before paying for an insurance order. It fills its views from
 * intent extras (product, area, date, money, house type) and from the user, order and postal data
 * held in bCacheBean. initData runs in onResume rather than onCreate, so the fields are filled on
 * first display and again each time the user comes back. The next-step button forwards only the
 * money extra to InsuPayActivity. onCreate also registers the activity in
 * bCacheBean.activityStack.
 */
package com.draneza.eronghui.insurance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.commons.util.TextFormatter;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class InsuConfirmActivity extends BaseActivity {

	@ViewInject(R.id.how_yinbao_layout)
	private TextView titleText;
	@ViewInject(R.id.tv_insu_product_name)
	private TextView proName;//产品名称	
	@ViewInject(R.id.tv_insu_copies)
	private TextView copiesText;//份数
	@ViewInject(R.id.tv_insu_area)
	private TextView areaName;//地区
	@ViewInject(R.id.tv_insu_startdate)
	private TextView dateText;//生效日期
	@ViewInject(R.id.tv_money)
	private TextView moneyText;//总金额
	@ViewInject(R.id.tv_insu_insu_name)
	private TextView nameText;//姓名
	@ViewInject(R.id.tv_insu_insu_id)
	private TextView idText;//身份证号码
	@ViewInject(R.id.tv_insu_insu_mobile)
	private TextView mobileText;//手机号码
	@ViewInject(R.id.tv_insu_product_type)
	private TextView productTypeText;
	@ViewInject(R.id.tv_insu_product_label)
	private TextView productTypeLabel;
	@ViewInject(R.id.layout_insu_house_type)
	private LinearLayout houseLayout;//住房类型
	@ViewInject(R.id.tv_insu_house_type)
	private TextView houseType;//住房类型
	@ViewInject(R.id.layout_insu_address)
	private LinearLayout addressLayout;//住房地址
	@ViewInject(R.id.tv_insu_house_address)
	private TextView houseAddress;//住房地址
	@ViewInject(R.id.tv_insu_email)
	private TextView emailText;//电子邮箱
	@ViewInject(R.id.tv_insu_post_address)
	private TextView postAddress;//接收地址
	@ViewInject(R.id.tv_insu_post_zipcode)
	private TextView postZipcode;//邮编
	@ViewInject(R.id.tv_insu_invoice_type)
	private TextView invoiceTypeText;
	@ViewInject(R.id.tv_insu_invoice_title)
	private TextView invoiceTitle;//发票抬头
	@ViewInject(R.id.tv_insu_invoice_address)
	private TextView invoiceAddress;//发票寄送地址
	@ViewInject(R.id.tv_insu_invoice_zipcode)
	private TextView invoiceZipcode;//发票邮编
	@ViewInject(R.id.tv_insu_invoice_name)
	private TextView invoiceName;//发票收件人
	@ViewInject(R.id.tv_insu_invoice_mobile)
	private TextView invoicePhone;//发票收件人手机号码
	@ViewInject(R.id.layout_insu_remark)
	private LinearLayout remarkLayout;//发票备注
	@ViewInject(R.id.tv_insu_remark)
	private TextView remarkText;//发票备注

	@ViewInject(R.id.layout_area)
	private LinearLayout areaLayout;

	@ViewInject(R.id.layout_insu_invoice)
	private LinearLayout invoiceLayout;

	@ViewInject(R.id.layout_insu_destination)
	private LinearLayout destinationLayout;

	@ViewInject(R.id.tv_insu_destination)
	private TextView destinationText;

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String tag) {

	}

	@Override
	public void callBackSuccess(String result, String tag) {

	}

	@Override
	public void callBackFailure(String msg, String tag) {

	}

	@Override
	public void initData() {
		titleText.setText("投保确认");
		proName.setText(getIntent().getStringExtra("proName"));
		// The copy count is always shown as one.
		copiesText.setText("1份");
		areaName.setText(getIntent().getStringExtra("areaName"));
		dateText.setText(getIntent().getStringExtra("date"));
		moneyText.setText("￥" + getIntent().getStringExtra("money")); 
		nameText.setText(bCacheBean.getUserInfo().get("cusname")+"");
		
		// Appending "" turns the map value into a String before the empty check.
		String id = bCacheBean.getUserInfo().get("idno")+"";
		if(!TextUtils.isEmpty(id)){
			// Keeps the first 6 and everything from index 14 on, with 8 stars in between. An
			// 18-character ID "110101199001011234" shows as "110101********1234". An ID shorter
			// than 14 characters would throw here.
			idText.setText(id.substring(0,6)+"********"+id.substring(14));
		}
		
		mobileText.setText(TextFormatter.maskMobileNumber(bCacheBean.getUserInfo().get("mobileno")));
		// prdtypflag "0" marks an order with a house: house type and address are shown. For any
		// other value both rows are hidden.
		if ("0".equals(bCacheBean.getOrderInfo().get("prdtypflag"))) {
			houseType.setText( getIntent().getStringExtra("housetype"));
			
			// When the province and city values are equal, the city is left out so the same name
			// is not printed twice. Otherwise the address is province + city + district + street.
			if (bCacheBean.getOrderInfo().get("provincehouseaddr").equals(bCacheBean.getOrderInfo().get("cityhouseaddr"))) {
				houseAddress.setText(bCacheBean.getOrderInfo().get("provincehouseaddr")
								+ "" + bCacheBean.getOrderInfo().get("districthouseaddr")+bCacheBean.getOrderInfo().get("houseaddr"));
			} else {
				houseAddress.setText(bCacheBean.getOrderInfo().get("provincehouseaddr")
						+ "" + bCacheBean.getOrderInfo().get("cityhouseaddr")
						+ bCacheBean.getOrderInfo().get("districthouseaddr")
						+bCacheBean.getOrderInfo().get("houseaddr"));
			}
			
		} else {
			houseLayout.setVisibility(View.GONE);
			addressLayout.setVisibility(View.GONE);
		}
		
		emailText.setText((String) bCacheBean.getOrderInfo().get("applemail"));
		// The postal address joins the region part and the detail part with no separator.
		postAddress.setText(bCacheBean.getPostAddInfo().getPostAdd()+""+bCacheBean.getPostAddInfo().getDetailPostAdd());
		postZipcode.setText((String) bCacheBean.getOrderInfo().get("applzipcode"));
		// The invoice block is only made visible and filled when invflag is "1". Inside it, the
		// remark row is hidden when the remark is empty.
		if ("1".equals(bCacheBean.getOrderInfo().get("invflag"))) {
			invoiceLayout.setVisibility(View.VISIBLE);
			
			invoiceTitle.setText((String) bCacheBean.getOrderInfo().get("invtitle"));
			invoiceAddress.setText((String) bCacheBean.getOrderInfo().get("invaddr"));
			invoiceZipcode.setText((String) bCacheBean.getOrderInfo().get("invzipcode"));
			invoiceName.setText((String) bCacheBean.getOrderInfo().get("invname"));
			invoicePhone.setText(TextFormatter.maskMobileNumber((String) bCacheBean.getOrderInfo().get("invphone")));
			
			if (!TextUtils.isEmpty((String) bCacheBean.getOrderInfo().get("remark"))) {
				remarkText.setText((String) bCacheBean.getOrderInfo().get("remark"));					
			} else {
				remarkLayout.setVisibility(View.GONE);
			}
		}
		
		
		// The row is shown when the destination key is non-empty, but the text displayed comes
		// from destinationName.
		if (!TextUtils.isEmpty((String) bCacheBean.getOrderInfo().get("destination"))) {
			destinationLayout.setVisibility(View.VISIBLE);
			
			destinationText.setText((String) bCacheBean.getOrderInfo().get("destinationName"));
		}
	}

	@OnClick({ R.id.back_icon, R.id.btn_next_step })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_icon:
			finish();
			break;
		case R.id.btn_next_step:

			Intent intent = new Intent(this, InsuPayActivity.class);
			intent.putExtra("money", getIntent().getStringExtra("money"));
			startActivity(intent);
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after onCreate, so this covers the first display as well as every
		// return to this screen.
		initData();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insu_confirm);
		ViewUtils.inject(this);
		// Adds this screen to the shared activity stack kept on bCacheBean.
		bCacheBean.activityStack.add(this);
	}

}
