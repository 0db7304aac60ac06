/*
 * Orders MarketCollectionBean objects by id, largest first, for sorting collections. The raw
 * compare casts both arguments and delegates to compareById.
 */
package com.draneza.eronghui.secondmarket.activity;

import com.draneza.eronghui.secondmarket.bean.MarketCollectionBean;

import java.util.Comparator;

/**
 * 收藏夹比较器
 */
class MarketCollectionComparator implements Comparator {

    /**
     * 外层类对象
     */
    final SM_CollectActivity collectActivity;

    /**
     * 构造函数
     *
     * @param collectActivity 外层类对象
     */
    MarketCollectionComparator(SM_CollectActivity collectActivity) {
        this.collectActivity = collectActivity;
    }

    /**
     * 比较函数
     *
     * @param first 第一个收藏
     * @param second 第二个收藏
     * @return 前者id较大时返回-1，否则返回1
     */
    public int compareById(MarketCollectionBean first, MarketCollectionBean second) {
        // For example, ids 5 and 3 give -1, so 5 sorts first, and ids 3 and 5 give 1.
        if (first.getId() > second.getId()) { // 按id的降序
            return -1;
        }
        return 1;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // An argument that is not a MarketCollectionBean fails here with a ClassCastException.
        return compareById((MarketCollectionBean) o1, (MarketCollectionBean) o2);
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

}
