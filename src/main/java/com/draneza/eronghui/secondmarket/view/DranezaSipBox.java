/*
 * Wraps the SipBox secure input field with fixed settings and an internal delegate that moves an
 * optional scroll view around the keyboard. A caller's delegator is stored rather than installed.
 * The internal adapter therefore stays registered and forwards each event on.
 */
package com.draneza.eronghui.secondmarket.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import cfca.mobile.sip.CFCASipDelegator;
import cfca.mobile.sip.SipBox;

public class DranezaSipBox extends SipBox {
    
    CFCASipDelegator delegate;
    
    View scrollView;
    
    /**
     * Field initializers run after the super constructor returns, so this adapter exists by the
     * time init() installs it.
     */
    private CFCASipDelegator delegateAdapter = new  DranezaSipBoxDelegate(this);

    public DranezaSipBox(Activity activity) {
        super(activity);
        init();
    }
    public DranezaSipBox(Context context, AttributeSet attrs) {
        super(context,attrs);
        init();
    }
    /**
     * Full default display height in pixels, used by the delegate to measure the room left below
     * the field.
     */
    int getScreenHeight(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metric);
        return metric.heightPixels;
    }
    private void init(){
        //输入法
        setKeyBoardType(0);
        //设置文字颜色
        setTextColor(getResources().getColor(android.R.color.black));
        //设置密码最小长度
        setPasswordMinLength(6);
        //设置密码最大长度
        setPasswordMaxLength(15);
        //结果值类型
        setOutputValueType(2);
        // 设置输入规则：[\\W\\w]*
        setPasswordRegularExpression("[\\W\\w]*");
        // 注意SipBox的初始化
        hideSecurityKeyBoard();
        //设置委托
        super.setSipDelegator(delegateAdapter);
    }
    /**
     * May stay null, in which case keyboard events cause no scrolling.
     */
    public void setScrollView(View scrollView) {
        this.scrollView = scrollView;
    }
    /**
     * The adapter stays installed; the given delegator gets calls only through
     * DranezaSipBoxDelegate, and passing null stops forwarding.
     */
    @Override
    public void setSipDelegator(CFCASipDelegator delegator) {
        this.delegate = delegator;
    }
}
