/*
 * Base activity for the screens that extend it. onCreate binds the application object and its
 * session cache, registers the activity with the application, and looks up the input method
 * service. Both sendRequest overloads check connectivity, stamp session fields onto the request
 * through addHeader, log it, hand it to xUtils HttpUtils with a callback object, and show a
 * progress dialog whose cancel listener holds the request handler. Subclasses supply the abstract
 * callBack hooks. onPause and onResume work with LoginSession and the static flag to send
 * logged-in users who have a saved pattern to LockActivity.
 */
package com.draneza.eronghui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.draneza.commons.util.DialogHelper;
import com.draneza.commons.util.LoginSession;
import com.draneza.commons.util.NetworkUtil;
import com.draneza.eronghui.activity.LoadingActivity;
import com.draneza.eronghui.setting.LockActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.IOException;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Application object, cast from getApplication in onCreate; it is null until then.
     */
    public AppBean appBean;
    /**
     * Session cache taken from appBean. addHeader, addGetHeader and onResume dereference it, so
     * calling them before onCreate throws a NullPointerException.
     */
    public AppSession bCacheBean;
    private InputMethodManager manager;
    /**
     * Dialog for the latest sendRequest call. Each overload resets it to null first, so every call
     * builds a new dialog.
     */
    Dialog waitDialog;

    /**
     * Request code used when LockActivity is started for a result; onActivityResult compares
     * against it.
     */
    public int requestUnlock=879;

    /**
     * Shared by all instances. It starts true when the class loads, and onPause of any
     * BaseActivity other than LoadingActivity sets it false. While it is true, onResume opens
     * LockActivity without the five-minute check.
     */
    public static boolean flag = true;

    /**
     * 获取信息
     * @param params
     */
    public void addGetHeader(RequestParams params) {
        // Carries the same fields as addHeader, but as query-string parameters. userid and acton
        // are added only when the session holds them.
        params.addQueryStringParameter("clentid", "CLIENT_ID_PLACEHOLDER");
        if (bCacheBean.getUserId() != null) {
            params.addQueryStringParameter("userid",
                    bCacheBean.getUserId());
        }
        if (bCacheBean.getAccessToken() != null) {
            params.addQueryStringParameter("acton",
                    bCacheBean.getAccessToken());
        }
        params.addQueryStringParameter("chnflg", "1");
        params.addQueryStringParameter("clientType", "1");
    }

    /**
     * 统一添加header项
     * @param params
     */
    public void addHeader(RequestParams params) {
        // Both sendRequest overloads apply this to every outgoing request. The two fixed values
        // are sent whether or not the user is logged in.
        params.addHeader("clentid", "CLIENT_ID_PLACEHOLDER");
        if (bCacheBean.getUserId() != null) {
            params.addHeader("userid",
                    bCacheBean.getUserId());
        }
        if (bCacheBean.getAccessToken() != null) {
            params.addHeader("acton",
                    bCacheBean.getAccessToken());
        }
        params.addHeader("chnflg", "1");
        params.addHeader("clientType", "1");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled unlock finishes this activity. RESULT_OK and any other result code
        // leave it running.
        if (requestUnlock== requestCode) {
            if(resultCode!= RESULT_OK) {
                if(resultCode== RESULT_CANCELED) {
                    finish();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the application class is AppBean; otherwise the cast throws ClassCastException.
        this.appBean = (AppBean) getApplication();
        this.bCacheBean = this.appBean.getCacheBean();

        this.appBean.addActivity(this);
        this.manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Log.d("saf", "打开："+this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("course", "onDestroy" + this.getClass());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back finishes the activity directly. super.onKeyDown is never called, and false is
        // returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // LoadingActivity is excluded, so its pauses neither update the stored background time nor
        // clear flag.
        if(! (this instanceof LoadingActivity)){
            //记录下切换后台的时间
            LoginSession.saveLoginTime(this);
            BaseActivity.flag=false;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("course", "onResume" + this.getClass());

        //bCacheBean.getUserId()!=null 登陆后出现手势,
        // !(this instanceof LockActivity),!(this instanceof LoadingActivity) 登录页面和手势登录页面不验证
        if(bCacheBean.getUserId()!=null&& LoginSession.hasPattern(this)&&!(this instanceof LockActivity)&&!(this instanceof LoadingActivity)) {
            //与最后一次退出时间比较
            long time= LoginSession.getLoginTime(this);
            //退出时间与当前时间过期，登录手势密码
            long reduce=System.currentTimeMillis()-time;
            // flag stays true from class loading until a non-loading activity pauses. In that
            // state, every qualifying resume opens the lock screen with plain startActivity, so
            // onActivityResult never sees its result.
            if(flag){
                Intent intent=new Intent(this,LockActivity.class);
                startActivity(intent);
            }else{
                // Otherwise the lock appears only after more than 300000 ms since the time saved
                // in onPause. For example, resuming 299 s after a pause skips it, while resuming
                // 301 s after opens LockActivity for a result, so cancelling it finishes this
                // activity.
                if(reduce>5*60*1000){
                    BaseActivity.this.startActivityForResult(new Intent(this,LockActivity.class), requestUnlock);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // An Activity receives this only for touches no view consumed. A press on such an area
        // hides the soft keyboard when a focused view has a window token.
        if(event.getAction()==MotionEvent.ACTION_DOWN) {
            if(getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 发送网络请求
     * @param url Url地址
     * @param httpMethod GET POST
     * @param params 参数类
     * @param dialogMode 为1时请求失败弹出提示
     * @param context 上下文
     */
    public void sendRequest(String url, HttpMethod httpMethod, RequestParams params,
                            int dialogMode, Context context) {

        // 如果网络是断开的，直接给出提醒，并返回
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // When offline, the toast is skipped for one fixed URL, but callBackFailure still runs
            // synchronously before any dialog or request exists.
            if (!url.equals("https://203.0.113.5/FM/newredirect/my/queryBCard")) {
                Toast.makeText(context, R.string.no_network,
                        Toast.LENGTH_LONG).show();
            }
            this.callBackFailure("网络异常！", url);
            return;
        }

        waitDialog = null;

        // The constructor argument is the connection timeout in milliseconds, and responses are
        // cached for 3000 ms.
        HttpUtils httpUtils = new HttpUtils(35000);
        httpUtils.configCurrentHttpCacheExpiry(3000);

        // Mutates the caller's params, so the session headers are in place before logging and
        // sending.
        this.addHeader(params);

        Log.d("saf", "URL：" + url);
        // Logs the query parameters if any were set. Otherwise it reads the body entity into a
        // buffer sized from its content length and logs that.
        if (params.getQueryStringParams() != null) {
            Log.d("saf",
                    "Request："
                            + params.getQueryStringParams()
                            .toString());
        } else {
            try {
                byte[] buffer = new byte[(int) params.getEntity()
                        .getContentLength()];
                params.getEntity().getContent().read(buffer);
                Log.d("saf", "Request：" + new String(buffer));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        HttpHandler handler;
        // send starts the request asynchronously and returns its handler. The callback receives
        // this activity, the url, the context and dialogMode, and the handler goes to the dialog's
        // cancel listener.
        handler = httpUtils.send(httpMethod, url, params,
                new ActivityRequestCallback(this, url,
                context, dialogMode));

        // 创建等待dialog并显示
        if (waitDialog == null) {
            // dialogMode is passed to DialogHelper. Every later step checks for null, so a null
            // return means no dialog and no cancel listener.
            waitDialog = DialogHelper.createProgressDialog(
                    context, dialogMode);
        }
        if (waitDialog != null) {
            waitDialog
                    .setOnCancelListener(new ActivityFinishCancelListener(
                            this, handler, context));
        }

        if (waitDialog != null && !waitDialog.isShowing())
            waitDialog.show();

    }

    /**
     * 发送网络请求
     * @param url Url地址
     * @param httpMethod GET POST
     * @param params 参数类
     * @param dialogMode 为1时请求失败弹出提示
     * @param context 上下文
     * @param cancelable 可否被返回键取消
     * @param isFinsih 取消后是否结束当前活动
     */
    public void sendRequest(String url, HttpMethod httpMethod, RequestParams params,
                            int dialogMode, Context context,
                            boolean cancelable, boolean isFinsih) {

        // 如果网络是断开的，直接给出提醒，并返回
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // Offline handling matches the other overload. The two differ in the callback class, a
            // dialog factory that takes cancelable, and a cancel listener that also receives
            // cancelable and isFinsih.
            if (!url.equals("https://203.0.113.5/FM/newredirect/my/queryBCard")) {
                Toast.makeText(context, R.string.no_network,
                        Toast.LENGTH_LONG).show();
            }
            this.callBackFailure("网络异常！", url);
            return;
        }

        waitDialog = null;

        HttpUtils httpUtils = new HttpUtils(35000);
        httpUtils.configCurrentHttpCacheExpiry(3000);

        this.addHeader(params);

        Log.d("saf", "URL：" + url);
        if (params.getQueryStringParams() != null) {
            Log.d("saf",
                    "Request："
                            + params.getQueryStringParams()
                            .toString());
        } else {
            try {
                byte[] buffer = new byte[(int) params.getEntity()
                        .getContentLength()];
                params.getEntity().getContent().read(buffer);
                Log.d("saf", "Request：" + new String(buffer));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        HttpHandler handler;
        handler = httpUtils.send(httpMethod, url, params,
                new ActivityResetRequestCallback(this, url, context, dialogMode));

        // 创建等待dialog并显示
        if (waitDialog == null) {
            // cancelable is passed to the factory; the cancel listener is attached either way.
            waitDialog = DialogHelper.createProgressDialogCancelable(
                    context, dialogMode, cancelable);
        }
        if (waitDialog != null) {
            waitDialog
                    .setOnCancelListener(new ConditionalFinishCancelListener(this, handler, cancelable, isFinsih, context));
        }

        if (waitDialog != null && !waitDialog.isShowing())
            waitDialog.show();

    }

    public abstract void initData();

    /**
     * sendRequest calls callBackFailure itself, with a fixed message, when the network is
     * unavailable.
     */
    public abstract void callBackSuccess(String result, String url);

    public abstract void callBackFailure(String result, String url);

    /**
     * Progress hook receiving total and current counts, whether the transfer is an upload, and the
     * request url.
     */
    public abstract void callBackLoading(long total, long current,
                                         boolean isUploading, String url);

}
