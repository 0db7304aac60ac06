package com.draneza.eronghui.physicalmetal.view;

import com.draneza.commons.view.XListViewListener;

/**
 * 实物贵金属列表的下拉刷新 / 加载更多回调（onRefresh、onLoadMore），即 XListViewListener。
 */
public interface PullListener extends XListViewListener {
}
