/*
 * Lookup helpers that turn short letter codes into display labels, plus a shared static list of
 * screens that can be finished together. Both lookups rebuild their map on every call and return
 * an empty string for null or empty input.
 */
package com.draneza.eronghui.products.utils;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SxbUtils {
    public static String toSXBMark(String instruType) {
        Map<String, String> sxbInstructTypeMap = new HashMap<String, String>();
        sxbInstructTypeMap.put("C", "柜台");
        sxbInstructTypeMap.put("P", "电话");
        sxbInstructTypeMap.put("N", "网银");
        sxbInstructTypeMap.put("T", "自助终端");
        sxbInstructTypeMap.put("A", "客户端");
        sxbInstructTypeMap.put("S", "系统斩仓");
        sxbInstructTypeMap.put("O", "客户端");
        // An unknown non-empty code returns null from the map rather than an empty string; "A" and
        // "O" both map to the same label.
        if (TextUtils.isEmpty(instruType)) {
            return "";
        } else {
            return sxbInstructTypeMap.get(instruType);
        }

    }

    /**
     * 获取指令类型名称
     */
    public static String toSXBName(String instructType){
        Map<String, String> sxbInstructTypeMap = new HashMap<String, String>();
        sxbInstructTypeMap.put("LI", "限价即时");
        sxbInstructTypeMap.put("MI", "市价即时");
        sxbInstructTypeMap.put("PO", "获利挂单");
        sxbInstructTypeMap.put("SO", "止损挂单");
        sxbInstructTypeMap.put("OO", "二选一挂单");
        sxbInstructTypeMap.put("IO", "条件挂单");
        sxbInstructTypeMap.put("TO", "连环挂单");
        sxbInstructTypeMap.put("FO", "追击止损挂单");


        // Only the two-letter keys above match; any other non-empty code yields null.
        if (TextUtils.isEmpty(instructType)) {
            return "";
        } else {
            return sxbInstructTypeMap.get(instructType);
        }

    }

    /**
     * Static, so one list is shared by every user of the class; shutSxbCacheActivity finishes its
     * entries but does not remove them, so the references remain.
     */
    public static List<Activity> activities = new ArrayList<Activity>();

    /**
     * 关闭实现宝缓存页面
     */
    public  void shutSxbCacheActivity(){
        if (activities.size() > 0) {
            for (Activity activity : activities) {
                // Screens already finishing are skipped so finish is not requested twice.
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }
 

}
