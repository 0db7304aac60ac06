/*
 * Serves chart data from an internal ArrayList. Items are added one by one or copied in from a
 * list at construction.
 */
package com.selmedor.androidcharts.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于List的图表数据源
 */
public class ListChartData<T> implements IChartData<T> {

    private List<T> datas = new ArrayList<T>();

    public ListChartData() {
        datas = new ArrayList<T>();
    }

    public ListChartData(List<T> datas) {
        // The elements are copied, so later changes to the argument list are not seen here, and a
        // null argument throws NullPointerException.
        this.datas.addAll(datas);
    }

    @Override
    public void add(T t) {
        // An empty list is swapped for a fresh one, so no data is lost before the add.
        if (datas == null || datas.isEmpty())
            datas = new ArrayList<T>();

        datas.add(t);
    }

    @Override
    public T get(int i) {
        // Throws IndexOutOfBoundsException when i is outside 0 to size() - 1.
        return datas.get(i);
    }

    @Override
    public boolean hasData() {
        return datas != null && !datas.isEmpty();
    }

    @Override
    public boolean hasNoData() {
        return !hasData();
    }

    @Override
    public int size() {
        return datas.size();
    }

}
