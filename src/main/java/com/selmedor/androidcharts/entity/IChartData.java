package com.selmedor.androidcharts.entity;

/**
 * 图表数据源
 */
public interface IChartData<T> {

    /**
     * 根据特定序号获取数据
     */
    public T get(int index);

    /**
     * 数据总数
     */
    public int size();

    /**
     * 添加数据
     */
    public void add(T data);

    /**
     * 是否有数据
     */
    public boolean hasData();

    /**
     * 是否没有数据
     */
    public boolean hasNoData();
}
