/*
 * Handles the response of the card-list request that LoginSession.queryCardList sends. Each
 * callback closes the shared loading dialog if it is showing. On failure or an expired session,
 * the handler gets message 500. On success, the parsed JSON updates the activity's cache bean and
 * the handler gets 400. The context must be a BaseActivity, and the handler may be null.
 */
package com.draneza.commons.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.BaseActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;
import java.util.Map;

class CardListCallback extends RequestCallBack<String> {
    private final Context context;
    private final boolean showDialog;
    private final Handler handler;

    CardListCallback(Context context, boolean showDialog, Handler handler) {
        this.context = context;
        this.showDialog = showDialog;
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if (handler != null) {
            handler.sendEmptyMessage(500);
        }
        Log.d("saf", "Response：" + s);
        if (LoginSession.loadingDialog != null) {
            if (LoginSession.loadingDialog.isShowing()) {
                LoginSession.loadingDialog.cancel();
            }
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // This closes the dialog at the first progress report rather than when the request
        // completes.
        if(LoginSession.loadingDialog != null )
        {
            if(LoginSession.loadingDialog.isShowing())
                LoginSession.loadingDialog.cancel();
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        if(LoginSession.loadingDialog!=null)
        {
            if(LoginSession.loadingDialog.isShowing())
                LoginSession.loadingDialog.cancel();
        }
        Log.d("saf", "Response：" + responseInfo.result);
        Map<String, Object> result=JsonUtils.parseObjectMap(responseInfo.result);
        // When the session helper reports expiry, the cache is left untouched and only message 500
        // is sent.
        if (ApiRequestHelper.handleSessionExpired(context,result, showDialog)) {
            if (handler != null)
                handler.sendEmptyMessage(500);
            return;
        }
        // "rcdcnt" must be a numeric string, or parsing throws. With a count of 0, the cached card
        // list keeps its old value. "saplist" is then removed, so the remaining fields are saved
        // as user info without the card list.
        if(Integer.parseInt((String) result.get("rcdcnt"))>0){
            //更新缓存的卡列表
            ((BaseActivity)context).bCacheBean.setOptionList((List)result.get("saplist"));
        }
        //更新缓存
        result.remove("saplist");
        ((BaseActivity)context).bCacheBean.setUserInfo(result);
        if (handler != null) {
            handler.sendEmptyMessage(400);
        }
    }
}
