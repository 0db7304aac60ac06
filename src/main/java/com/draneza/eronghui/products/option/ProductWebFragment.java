/*
 * Shows a web page for the signed-in user, or a login prompt when no user is cached. After the
 * layout is inflated, onViewCreated injects the annotated views and calls initData, which reads
 * the user id from the shared cacheBean. With a user id it builds a per-user URL and passes it to
 * loadUrl, which configures the WebView, attaches client objects bound to this fragment and starts
 * loading. Without one, the WebView is hidden and the login hint shown; tapping the login button
 * then starts the login activity. The network callbacks are left empty.
 */
package com.draneza.eronghui.products.option;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.draneza.eronghui.BaseFragment;
import com.draneza.eronghui.R;
import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ProductWebFragment extends BaseFragment {
    /**
     * These view fields are filled by ViewUtils.inject in onViewCreated and stay null until then.
     */
    @ViewInject(R.id.products_webview)
	private WebView webView;
    @ViewInject(R.id.progressbar_web_loading)
    ProgressBar progressBar;
    @ViewInject(R.id.login_hint)
	private View loginHint;
    Context context = getActivity();
    /**
     * Placed in the cacheBean before the login activity starts, so this fragment's handler can be
     * reached from there.
     */
    Handler handler = new WebFragmentHandler(this);

    @Override
    public void callBackLoading(long total, long current, boolean isUploading, String serviceId) {

    }

    @OnClick(R.id.products_login)
    public void  onLoginClick(View view){
        // Acts only when no user id is cached, so the click does nothing for a user who is already
        // logged in.
        if (this.cacheBean.getUserId() == null) {
			this.cacheBean.setHandler(handler);
            startActivity(new Intent(this.getActivity(), LoginUtilsWebViewActivity.class));
        } 
    }

    public void loadUrl(String url){
        // A maximum of 100 matches the 0 to 100 scale that WebView uses for page load progress.
        progressBar.setMax(100);
        webView.getSettings().setDomStorageEnabled(false);
        webView.getSettings().setAppCacheEnabled(false);
        // Passing true also clears cached files on disk, so every call fetches the page again.
        webView.clearCache(true);
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置可以访问文件
        webSettings.setAllowFileAccess(true);
        webView.getSettings().setBuiltInZoomControls(false);

        webSettings.setDatabaseEnabled(true);
        // A private app directory named "database" is created if it is absent, and its path is
        // used below as the geolocation database location.
        String dir = this.getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setGeolocationEnabled(true);

        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.getSettings().setDomStorageEnabled(true);
        // Both clients receive this fragment so that page events can reach its views.
        webView.setWebViewClient(new WebFragmentViewClient(this));
        webView.setWebChromeClient(new WebFragmentChromeClient(this));
        Log.d("saf","loadUrl");
        webView.loadUrl(url);
    }

    @Override
    public void callBackSuccess(final String result, String serviceId) {

    }

    @Override
    public void callBackFailure(String result, String serviceId) {

    }

    @Override
    public void initData() {
        if (this.cacheBean.getUserId() != null) {
            // The user id and access token become path segments after the '#'; for user id 42 and
            // token abc the URL ends in "#/yd/42/abc/local".
            final String url = "https://203.0.113.10/FM/index.jsp#/yd/" + this.cacheBean.getUserId() + "/" + this.cacheBean.getAccessToken() + "/local";
            webView.setVisibility(View.VISIBLE);
            loginHint.setVisibility(View.GONE);
            loadUrl(url);
        }else{
            webView.setVisibility(View.GONE);
            loginHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_web, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initData, because initData uses webView and loginHint, which stay null
        // until injection.
        ViewUtils.inject(this, view);
		initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
