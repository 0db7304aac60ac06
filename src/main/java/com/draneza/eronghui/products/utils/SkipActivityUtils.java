/*
 * Static helpers that each build and show a modal alert dialog about account, bank card or risk
 * assessment state, wiring each button to a listener object that carries the context and any type,
 * tag or flag it needs. Every dialog ignores taps outside it; openFundAcc, openFundAccInfo and the
 * message-taking openLCAcc also ignore the back key through setCancelable(false). The context must
 * be able to show a dialog window, such as an Activity.
 */
package com.draneza.eronghui.products.utils;

import android.app.AlertDialog;
import android.content.Context;

public class SkipActivityUtils {

	public static void ShowBindCardDialog(Context context, String accName) {
		// 创建对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// accName is put in front of the fixed text as is; a null name would print as "null".
		builder.setMessage(accName+"交易账户对应的银行卡已被解绑，请重新绑定该银行卡。");
		builder.setPositiveButton("绑定", new BindCardClickListener(context));
		builder.setNegativeButton("取消", new DialogHideListener());
		// 显示提示窗口
		AlertDialog dialog = builder.create();
		
		// Outside taps cannot close it, but the back key still can since the dialog stays
		// cancelable.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}


	public static void fengXianPG(Context context, String type) {
		// 创建对话框
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setMessage("您的风险等级与产品风险等级不匹配");
		// type is handed to the reassessment listener unchanged.
		builder.setPositiveButton("重新评估", new RiskAssessmentTypeListener(context, type));
		builder.setNegativeButton("取消", new DialogCancelListener());
		// 显示提示窗口
		AlertDialog dialog = builder.create();
		
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public static void openFundAcc(Context context, String message) {
		// 创建对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setMessage(message);
		builder.setPositiveButton("登记", new FundRegisterAccountListener(context));
		// The neutral button gives this dialog three choices alongside the positive and negative
		// ones.
		builder.setNeutralButton("开通", new FundOpenAccountListener(context));
		builder.setNegativeButton("取消", new DismissClickListener());
		// 显示提示窗口
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		// With back and outside taps both disabled, the dialog closes only through one of its
		// buttons.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Same layout as openFundAcc, but every button here finishes the host screen too, through the
	 * Info listeners and DismissAndFinishListener, so the context must be an Activity.
	 */
	public static void openFundAccInfo(Context context, String message) {
		// 创建对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setMessage(message);
		builder.setPositiveButton("登记", new FundRegisterAccountInfoListener(context));
		builder.setNeutralButton("开通", new FundOpenAccountInfoListener(context));
		builder.setNegativeButton("取消", new DismissAndFinishListener(context));
		// 显示提示窗口
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void openLCAcc(Context context,String message) {
		// 创建对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setMessage(message);
		builder.setPositiveButton("绑定", new CardListLaunchListener(context));
		builder.setNeutralButton("登记", new LcFundAccountLaunchListener(context));
		// Not cancelable below, so leaving this dialog always goes through one of its three
		// buttons.
		builder.setNegativeButton("取消", new DialogAckListener());
		// 显示提示窗口
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * forLc picks both the message and the button label, and the listener gets the same flag.
	 */
	public static void openLCAcc(Context context, boolean forLc) {
		// 创建对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Defaults to the opening label; the forLc branch switches it, e.g. forLc false keeps this
		// label with the no-account message.
		String sureStr = "开通";
		if(forLc){
			builder.setMessage("您已开通理财业务，请先登记");
			sureStr = "登记";
		}else{
			builder.setMessage("您没有贵金属交易账户，请先开通。");
		}
		builder.setPositiveButton(sureStr, new LcGjsAccountClickListener(context,forLc));
		// Unlike the message overload, this dialog stays cancelable by the back key.
		builder.setNegativeButton("取消", new DialogDismissListener());
		// 显示提示窗口
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public static void regiterFundAcc(Context context) {
		// 创建对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		// The message is fixed; the positive listener gets only the context.
		builder.setMessage("您已开通过基金交易账户，请先登记。");
		
		builder.setPositiveButton("登记", new FundRegisterLaunchListener(context));
		builder.setNegativeButton("取消", new DialogExitListener());
		
		// 显示提示窗口
		AlertDialog dialog = builder.create();
		
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public static void riskAssess(Context context, String tag, String type) {

		// 创建对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The label is used for the negative button below and changes only when tag is "GuoQi".
		String riskAssessStr = "确定";
		
		// tag must be non-null, since equals is called on it.
		if(tag.equals("GuoQi")){
			builder.setMessage("您的风险评估已过期，请重新进行风险评估后进行购买。");
			riskAssessStr = "重新评估";
			
			// Only this branch adds a positive button, so the other case shows a single button.
			builder.setPositiveButton("取消", new DialogClearListener());
		}else{
			builder.setMessage("您尚未做过风险评估，请到示例机构营业网点柜台完成风险评估后再进行购买。");
		}
		
		// The main action sits in the negative slot and its listener receives the tag as well as
		// context and type.
		builder.setNegativeButton(riskAssessStr, new GuoQiRiskAssessmentListener(tag,context,type));
		AlertDialog dialog = builder.create();
		
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
	
	}

	public static void riskAssessFund(Context context, String tag, String type) {

		// 创建对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Unlike riskAssess, both branches here show two buttons and the action listener does not
		// receive the tag.
		String riskAssessStr = "确定";
		
		// tag must be non-null, since equals is called on it.
		if(tag.equals("GuoQi")){
			String DialogMsg = "您的风险评估已过期，请重新进行风险评估后进行购买。";
			builder.setMessage(DialogMsg);
			riskAssessStr = "重新评估";
		}else{
			builder.setMessage("您没有有效的风险评估记录，请先评估。");
		}
		
		builder.setPositiveButton("取消", new DialogCloseListener());
		builder.setNegativeButton(riskAssessStr, new RiskAssessmentLaunchListener(context,type));
		AlertDialog dialog = builder.create();
		
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
	}

	public static void toSXBcK(Context context, String data) {
		// 创建对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setMessage(data);
		
		builder.setPositiveButton("取消", new DialogDenyListener());
		
		// The action again sits in the negative slot with the cancel label in the positive one, as
		// in the risk dialogs.
		builder.setNegativeButton("存入", new SxbSaveAccountListener(context));
		AlertDialog dialog = builder.create();
		
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

}
