package com.selmedor.androidcharts.entity;

/**
 * 数据项必须实现本接口<br>
 */
public interface IMeasurable {

    /**
     * 获得最大值
     */
    double getHigh();

    /**
     * 获得最小值
     */
    double getLow();

    /**
     * 获得最后一个值
     */
    double getClose();

    /**
     * 获得起始值
     */
    double getOpen();

    /**
     * 获得标志量
     */
    boolean isFlag();
}
