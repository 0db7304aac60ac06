/*
 * Applies a pick from a list dialog on the input page. The row id given at construction decides
 * whether the chosen text becomes charCode or tradeWay. For trade ways it also shows only the
 * input rows that way needs.
 */
package com.draneza.eronghui.products.gjs_activity;

import android.content.DialogInterface;
import android.view.View;

import com.draneza.eronghui.R;

/**
 * 币种与交易方式，选项事件
 */
class OrderTypeSelectListener implements DialogInterface.OnClickListener {
	final GjsProductInputInfoActivity activity;
	private final int selectId;
	/**
	 * This must be the same array the dialog listed, because which is used as an index into it.
	 */
	private final String[] options;

	OrderTypeSelectListener(GjsProductInputInfoActivity activity, int id,
			String[] options) {
		this.activity = activity;
		this.selectId = id;
		this.options = options;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		// For any other id the dialog is only dismissed.
		switch (selectId) {
		case R.id.gjs_input_metal_unit_row:
			activity.currencyNameText.setText(options[which]);
			activity.charCode = options[which];
			break;

		case R.id.gjs_input_order_type:
			activity.currencyUnitText.setText(options[which]);
			activity.tradeWay = options[which];
			// All four optional rows are hidden first so rows from an earlier choice never linger;
			// for example, switching from 二选一委托 to 限价即时 leaves only limitRow visible.
			activity.limitRow.setVisibility(View.GONE);
			activity.profitRow.setVisibility(View.GONE);
			activity.stopRow.setVisibility(View.GONE);
			activity.timeRow.setVisibility(View.GONE);

			if ("限价即时".equals(options[which])) {
				activity.limitRow.setVisibility(View.VISIBLE);
			} else if ("市价即时".equals(options[which])) {
				// 市价即时无需额外输入项
			} else if ("获利委托".equals(options[which])) {
				activity.profitRow.setVisibility(View.VISIBLE);
				activity.timeRow.setVisibility(View.VISIBLE);
			} else if ("止损委托".equals(options[which])) {
				activity.timeRow.setVisibility(View.VISIBLE);
				activity.stopRow.setVisibility(View.VISIBLE);
			} else if ("追击止损委托".equals(options[which])) {
				activity.timeRow.setVisibility(View.VISIBLE);
				activity.stopRow.setVisibility(View.VISIBLE);
			} else if ("二选一委托".equals(options[which])) {
				activity.timeRow.setVisibility(View.VISIBLE);
				activity.stopRow.setVisibility(View.VISIBLE);
				activity.profitRow.setVisibility(View.VISIBLE);
			}

			break;

		default:
			break;
		}

	}
}
