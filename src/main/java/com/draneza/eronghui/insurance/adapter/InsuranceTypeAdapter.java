/*
 * Renders insurance type maps as rows with a name, a risk type, a remotely loaded icon and a fixed
 * tagline. getView reuses an InsuranceTypeViewHolder and reads bxTypeName, riskTypeName and
 * bxTypeImage from the row's map. It loads the icon through xUtils BitmapUtils and picks the
 * tagline by exact match on the type name. setTypes replaces the list and redraws.
 */
package com.draneza.eronghui.insurance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draneza.eronghui.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;
import java.util.Map;

public class InsuranceTypeAdapter extends BaseAdapter {

	private List<Map<String, Object>> types;
	private Context context;

	public InsuranceTypeAdapter(List<Map<String, Object>> types, Context context) {
		super();
		this.types = types;
		this.context = context;
	}

	public void setTypes(List<Map<String, Object>> types) {
		this.types = types;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public Object getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InsuranceTypeViewHolder holder = null;
		if (convertView == null) {
			holder = new InsuranceTypeViewHolder();
			convertView = View.inflate(context, R.layout.item_insurance_type, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_riskName);
			holder.riskText = (TextView) convertView.findViewById(R.id.tv_risk);
			holder.iconImage = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			holder.descriptionText = (TextView) convertView
					.findViewById(R.id.tv_description);
			convertView.setTag(holder);
		} else {
			holder = (InsuranceTypeViewHolder) convertView.getTag();
		}
		Map<String,Object> typeMap=types.get(position);
		// Concatenating "" turns a missing name into the text "null" instead of a null reference,
		// so the label and the checks below never see null.
		String bxTypeName=(String)typeMap.get("bxTypeName")+"";
		holder.nameText.setText(""+bxTypeName);
		// riskTypeName must be a String or absent, because any other type fails the cast.
		holder.riskText.setText((String)typeMap.get("riskTypeName"));
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		if (!TextUtils.isEmpty(bxTypeName)) {
			// Clears any background left by a recycled row before the new icon is loaded into it.
			holder.iconImage.setBackgroundDrawable(null);
			// The image path from the map is appended to a fixed server prefix, and BitmapUtils
			// loads the result into the icon view.
			bitmapUtils.display(holder.iconImage, "http://203.0.113.1/FM"+typeMap.get("bxTypeImage"));
			// Exact matches against eight known names choose the tagline. Any other name clears
			// it, so a recycled row does not keep an old tagline.
			if("乘机无忧".equals(bxTypeName))
				holder.descriptionText.setText("安全出行，一路畅通");
			else if("家人无忧".equals(bxTypeName))
				holder.descriptionText.setText("守护家人，守护幸福");
			else if("畅行无忧".equals(bxTypeName))
				holder.descriptionText.setText("急难援助，关爱备至");
			else if("成长无忧".equals(bxTypeName))
				holder.descriptionText.setText("服务周全，高额保障");
			else if("护理无忧".equals(bxTypeName))
				holder.descriptionText.setText("一次投保，拥有安心");
			else if("旅行无忧".equals(bxTypeName))
				holder.descriptionText.setText("快乐出行，一路平安");
			else if("居家无忧".equals(bxTypeName))
				holder.descriptionText.setText("保障全面，四季平安");
			else if("车险".equals(bxTypeName))
				holder.descriptionText.setText("快捷投保，权威可信");
			else
				holder.descriptionText.setText("");
		}
		return convertView;
	}

}
