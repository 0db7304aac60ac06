/*
 * Holds one candlestick entry: open, highest, lowest and close prices plus a timestamp, all stored
 * as strings. The numeric getters parse those strings into doubles on every call, so the entity
 * can be measured for chart scaling.
 */
package com.selmedor.androidcharts.entity;

/**
 * K线数据源
 */
public class KListEntity implements IStickEntity {
    private String openPrice;
    private String closePrice;
    private String maxPrice;
    private String minPrice;
    private String timestamp;

    public KListEntity() {
    }

    /**
     * The argument order is open, max, min, close, timestamp, which differs from the order in
     * which the fields are declared.
     */
    public KListEntity(String openPrice, String maxPrice, String minPrice, String closePrice, String timestamp) {
        this.openPrice = openPrice;
        this.maxPrice = maxPrice;
        this.minPrice = minPrice;
        this.closePrice = closePrice;
        this.timestamp = timestamp;
    }

    public String getOpenPrice() {
        return openPrice;
    }

    public String getClosePrice() {
        return closePrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    @Override
    public void setDate(String date) {
        // String.valueOf turns a null date into the text "null", while setTimestamp stores null as
        // is.
        this.timestamp = String.valueOf(date);
    }

    @Override
    public String getDate() {
        return timestamp;
    }

    @Override
    public boolean isFlag() {
        // Always false for this entity.
        return false;
    }

    public void setOpenPrice(String openPrice) {
        this.openPrice = openPrice;
    }

    public void setClosePrice(String closePrice) {
        this.closePrice = closePrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "kList [openPrice=" + openPrice + ", closePrice=" + closePrice
                + ", MaxPrice=" + maxPrice + ", minPrice=" + minPrice
                + ", timestamp=" + timestamp + "]";
    }

    @Override
    public double getHigh() {
        // The string is parsed on each call, so a null price throws NullPointerException and a
        // non-numeric one throws NumberFormatException. The same holds for getLow, getClose and
        // getOpen.
        return Double.parseDouble(maxPrice);
    }

    @Override
    public double getLow() {
        return Double.parseDouble(minPrice);
    }

    @Override
    public double getClose() {
        return Double.parseDouble(closePrice);
    }

    @Override
    public double getOpen() {
        return Double.parseDouble(openPrice);
    }
}
