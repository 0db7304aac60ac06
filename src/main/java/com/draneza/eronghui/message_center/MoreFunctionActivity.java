/*
 * Menu screen whose seven rows each open WebViewActivity, passing this screen's name and a page
 * index from 0 to 6 that follows row order. onCreate inflates the layout, injects views and click
 * bindings through xUtils, then runs initData. initData sets the title, optionally hides the first
 * two rows and builds the single Intent every row click reuses. Only an isShow extra exactly equal
 * to "No" hides rows; hidden (GONE) rows cannot be clicked, so indexes 0 and 1 are then never
 * sent.
 */
package com.draneza.eronghui.message_center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.web_view.WebViewActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 更多界面
 */
public class MoreFunctionActivity extends BaseActivity {

    @ViewInject(R.id.tv_title_top)
    private TextView titleView;
    //isShow为"No"时隐藏前两项
    @ViewInject(R.id.layout_first)
    private LinearLayout firstLayout;
    @ViewInject(R.id.layout_second)
    private LinearLayout secondLayout;
    @ViewInject(R.id.layout_third)
    private LinearLayout thirdLayout;
    @ViewInject(R.id.layout_fourth)
    private LinearLayout fourthLayout;
    @ViewInject(R.id.layout_fifth)
    private LinearLayout fifthLayout;
    @ViewInject(R.id.layout_sixth)
    private LinearLayout sixthLayout;
    @ViewInject(R.id.layout_seventh)
    private LinearLayout seventhLayout;

    private Context context = this;
    /**
     * Created once in initData and reused by every row click, so onClick depends on initData
     * having run. Each click overwrites the same "from" and "index" extras before starting the
     * activity.
     */
    private Intent intent;
    /**
     * Set on each click before being put into the Intent. For example, tapping layout_fifth sends
     * index 4.
     */
    private int selectedIndex = 0; //传给WebViewActivity的页面序号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_function);
        ViewUtils.inject(this);
        initData();
    }

    @Override
    public void initData() {
        titleView.setText("更多");
        String isShow = getIntent().getStringExtra("isShow");
        // The null check comes first because getStringExtra returns null when the caller passed no
        // isShow extra. Any value other than "No", including "no", leaves all rows visible.
        if (isShow!=null&&isShow.equals("No")) {
            firstLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.GONE);
        }
        intent=new Intent(this, WebViewActivity.class);
    }

    /**
     * The annotation lists ids out of order, but the indexes come from the cases below: first
     * through seventh map to 0 through 6.
     */
    @OnClick(value = {R.id.btn_back,R.id.layout_first,R.id.layout_second,R.id.layout_third,R.id.layout_sixth,R.id.layout_fourth,R.id.layout_seventh,R.id.layout_fifth})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.layout_first:
                selectedIndex=0;
                intent.putExtra("from","MoreFunctionActivity");
                intent.putExtra("index",selectedIndex);
                startActivity(intent);
                break;
            case R.id.layout_second:
                // Same extras as the other rows, just put in a different order; the order has no
                // effect because each is keyed by name.
                intent.putExtra("from","MoreFunctionActivity");
                selectedIndex=1;
                intent.putExtra("index",selectedIndex);
                startActivity(intent);
                break;
            case R.id.layout_third:
                selectedIndex=2;
                intent.putExtra("from","MoreFunctionActivity");
                intent.putExtra("index",selectedIndex);
                startActivity(intent);
                break;
            case R.id.layout_fourth:
                selectedIndex=3;
                intent.putExtra("from","MoreFunctionActivity");
                intent.putExtra("index",selectedIndex);
                startActivity(intent);
                break;
            case R.id.layout_fifth:
                selectedIndex=4;
                intent.putExtra("from","MoreFunctionActivity");
                intent.putExtra("index",selectedIndex);
                startActivity(intent);
                break;
            case R.id.layout_sixth:
                selectedIndex=5;
                intent.putExtra("from","MoreFunctionActivity");
                intent.putExtra("index",selectedIndex);
                startActivity(intent);
                break;
            case R.id.layout_seventh:
                selectedIndex=6;
                intent.putExtra("from","MoreFunctionActivity");
                intent.putExtra("index",selectedIndex);
                startActivity(intent);
                break;


        }
    }

    /**
     * BaseActivity requires these network callbacks. This screen sends no requests of its own, so
     * they are left empty.
     */
    @Override
    public void callBackLoading(long count, long current, boolean isUploading, String methodName) {

    }

    @Override
    public void callBackSuccess(String result, String methodName) {

    }

    @Override
    public void callBackFailure(String msg, String url) {

    }
}
