/*
 * Static helpers shared by the physical metal screens. They cover great-circle distance, lookups
 * for code and certificate-type names, and credentials for request headers or query parameters
 * read from the "userinfo" preferences. They also interpret response status, keep favourites in
 * Collection.db under product type "6", and finish every activity in a shared list. All state is
 * static: that activities list and a lazily created DbUtils.
 */
package com.draneza.eronghui.physicalmetal.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.draneza.commons.util.DialogHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.collect_products.status.CollectionDao;
import com.draneza.eronghui.physicalmetal.CollectionBean;
import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressWarnings({"rawtypes", "unchecked"})
public class AppHelper {

    // finishAllActivities finishes the activities in this list; nothing in this class adds or
    // removes them.
    public static List<Activity> activities = new ArrayList<Activity>();
    // Set once by initDb. The collection methods here go through CollectionDao, not through this
    // field.
    private static DbUtils dbUtils;

    // Earth's equatorial radius in metres, so getDistance returns metres.
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * 转化为弧度(rad)
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * 计算两经纬度之间的距离
     *
     * @param lat1 第一点的纬度
     * @param lng1 第一点的经度
     * @param lat2 第二点的纬度
     * @param lng2 第二点的经度
     * @return 返回的距离，单位m
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        // Haversine formula. a is the latitude difference and b the longitude difference, both in
        // radians, and s is the central angle. For example, two points on the equator one degree
        // of longitude apart give about 111319.4908 m.
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);

        double a = radLat1 - radLat2;
        double b = rad(lng1 - lng2);
        double s = 2 * Math.asin(
                Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimal places, which is a tenth of a millimetre.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    public static String generateUuid() {
        // A random UUID written as 32 hex characters, with the hyphens removed.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    // Strips the leading zero from the codes "01" to "09" and returns "10", "11", "47", "48" and
    // "49" unchanged. Empty input or any other code gives null, so "05" gives "5" but "5" gives
    // null.
    public static String normalizeCode(String code) {
        Map<String, String> normalizeMap = new HashMap<String, String>();
        normalizeMap.put("01", "1");
        normalizeMap.put("02", "2");
        normalizeMap.put("03", "3");
        normalizeMap.put("04", "4");
        normalizeMap.put("05", "5");
        normalizeMap.put("06", "6");
        normalizeMap.put("07", "7");
        normalizeMap.put("08", "8");
        normalizeMap.put("09", "9");
        normalizeMap.put("10", "10");
        normalizeMap.put("11", "11");
        normalizeMap.put("47", "47");
        normalizeMap.put("48", "48");
        normalizeMap.put("49", "49");
        return TextUtils.isEmpty(code) ? null : normalizeMap.get(code);
    }

    // Creates the DbUtils only on the first call; later context and userId arguments are ignored.
    public static void initDb(Context context, String userId) {
        if (dbUtils == null) {
            dbUtils = DbUtils.create(context, "Collection.db");
        }
    }

    // 实物贵金属的收藏与收藏夹同存于 Collection.db（商品类型 "6"），商品详情页的收藏按钮也写在那里
    public static void saveCollection(Context context, String userId, CollectionBean bean) {
        // userId isn't used. The favourite is stored under its goods id with type "6", together
        // with its bank id and city.
        CollectionDao.addCollectionWithCity(context, bean.getGoodsId(), bean.getGoodsName(), "6", bean.getBankId(), bean.getCityName());
    }

    public static void deleteCollectionByGoodsId(Context context, String userId, String goodsId) {
        // Removes every type-"6" entry with this goods id; userId isn't used.
        CollectionDao.deleteByProduct(context, "Collection.db", goodsId, "6");
    }

    // needDetedIndexs holds positions in allCollections. Each selected row is deleted by its goods
    // id, so every index must be valid for that list.
    public static void deleteCollections(Context context, String userId, List<Integer> needDetedIndexs, List<CollectionBean> allCollections) {
        //对选择的收藏删除
        for (int i = 0; i < needDetedIndexs.size(); i++) {
            deleteCollection(context, userId, allCollections.get(needDetedIndexs.get(i)));
        }
    }

    public static void addAuthHeaders(RequestParams params, Context context) {
        // Sends the client id and the stored user id and token as headers. A missing preference is
        // sent as null.
        params.addHeader("clentid", "YOUR_CLIENT_ID");
        params.addHeader("userid", context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userid", null));
        params.addHeader("acton", context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("token", null));
        params.addHeader("clientType", "1");
    }

    public static void addQueryParams(RequestParams params, Context context) {
        // Does nothing for a null context. Otherwise it sends the same credentials as query
        // parameters and adds a chnflg header.
        if (context != null) {
            params.addQueryStringParameter("clientKey", "YOUR_CLIENT_ID");
            params.addQueryStringParameter("userId", context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userid", null));
            params.addQueryStringParameter("accessToken", context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("token", null));
            params.addQueryStringParameter("clientType", "1");
            params.addHeader("chnflg","1");
        }
    }

    // Returns true for any stat other than "00", including a missing stat. "98" resets the
    // activity's bCacheBean and opens the login page, which needs context to be a BaseActivity.
    // "01" and unknown codes show the server's result text, and "99" shows a fixed retry message,
    // in each case only when showAlert is set.
    public static boolean handleResultStatus(Context context, Map<String, ?> resultMap, boolean showAlert) {
        boolean hasError = false;
        if (!"00".equals(resultMap.get("stat"))) {
            if ("98".equals(resultMap.get("stat"))) {
                ((BaseActivity) context).bCacheBean.reset();
                context.startActivity(new Intent(context, LoginUtilsWebViewActivity.class));
                hasError = true;
            } else if ("01".equals(resultMap.get("stat"))) {
                if (showAlert) {
                    DialogHelper.showAlert(context, (String) resultMap.get("result"));
                }
                hasError = true;
            } else if ("99".equals(resultMap.get("stat"))) {
                if (showAlert) {
                    DialogHelper.showAlert(context, "请求失败，请稍后重试");
                }
                hasError = true;
            } else {
                if (showAlert) {
                    DialogHelper.showAlert(context, (String) resultMap.get("result"));
                }
                hasError = true;
            }
        }
        return hasError;
    }

    public static boolean handleResponseError(Context context, Map<String, Object> resultMap, boolean showAlert) {
        boolean hasError = false;
        // An error is recognised only when both msgcde and rtnmsg are present. In that case the
        // method returns true whatever the code is.
        if (resultMap.containsKey("msgcde") && resultMap.containsKey("rtnmsg")) {
            // The three token codes always show a dialog that can finish the screen, even when
            // showAlert is false.
            if ("Invalid access token".equals(resultMap.get("msgcde"))
                    || "Access token expired".equals(resultMap.get("msgcde"))
                    || "invalid_token".equals(resultMap.get("msgcde"))) { //访问令牌无效或已过期
                DialogHelper.showFinishableAlert(context, (String) resultMap.get("rtnmsg"));
            } else {
                if (showAlert) {
                    // A non-cancelable alert whose only button does nothing beyond closing it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(false);
                    builder.setMessage((String) resultMap.get("rtnmsg"));
                    builder.setPositiveButton("确定", new NoOpDialogListener());
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
            hasError = true;
        }
        return hasError;
    }

    // Turns certificate-type codes into display names, and gives null for empty or unknown codes.
    // The keys are the same strings that normalizeCode returns.
    public static String getCertTypeName(String certType) {
        Map<String, String> certTypeMap = new HashMap<String, String>();
        certTypeMap.put("1", "身份证");
        certTypeMap.put("2", "临时身份证");
        certTypeMap.put("3", "外国护照");
        certTypeMap.put("4", "户口簿");
        certTypeMap.put("5", "军人身份证");
        certTypeMap.put("6", "武装警察身份证");
        certTypeMap.put("7", "港澳台居民往来内地通行证");
        certTypeMap.put("8", "外交人员身份证");
        certTypeMap.put("9", "外国人居留许可证");
        certTypeMap.put("10", "边民出入境通行证");
        certTypeMap.put("11", "其它");
        certTypeMap.put("47", "港澳居民来往内地通行证（香港）");
        certTypeMap.put("48", "港澳居民来往内地通行证（澳门）");
        certTypeMap.put("49", "台湾居民来往大陆通行证");

        return TextUtils.isEmpty(certType) ? null : certTypeMap.get(certType);
    }

    public static void deleteCollection(Context context, String userId, CollectionBean bean) {
        // The delete goes by goods id, so every type-"6" entry with that id is removed, not only
        // the bean's own row.
        CollectionDao.deleteByProduct(context, "Collection.db", bean.getGoodsId(), "6");
    }

    public static List<CollectionBean> queryAllCollections(Context context, String userId) {
        List<CollectionBean> all = new ArrayList<CollectionBean>();
        // Loads every row in Collection.db and keeps only product type "6", copying the fields
        // into this package's CollectionBean. A null result gives an empty list.
        List<com.draneza.eronghui.collect_products.bean.CollectionBean> rows = CollectionDao.loadAll(context, "Collection.db");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            if ("6".equals(rows.get(i).getProductType())) {
                CollectionBean bean = new CollectionBean();
                bean.setId(rows.get(i).getId());
                bean.setGoodsId(rows.get(i).getProductid());
                bean.setGoodsName(rows.get(i).getProductName());
                bean.setBankId(rows.get(i).getPMBankId());
                bean.setCityName(rows.get(i).getPMcityName());
                all.add(bean);
            }
        }
        return all;
    }

    public static void finishAllActivities() {
        // Finishes each listed activity that isn't already finishing; the list itself is not
        // cleared.
        if (activities.size() > 0) {
            for (Activity a : activities) {
                if (!a.isFinishing()) {
                    a.finish();
                }
            }
        }
    }
}
