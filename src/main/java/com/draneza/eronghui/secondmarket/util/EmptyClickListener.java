/*
 * Does nothing on a dialog button press, so pressing only closes the dialog.
 */
package com.draneza.eronghui.secondmarket.util;

import android.content.DialogInterface;

/**
 * 默认点击事件,不予处理
 *
 */
class EmptyClickListener implements DialogInterface.OnClickListener{

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//默认点击,不予处理
	}

}
