/*
 * Helpers for card lists held as lists of string maps. One drops cards whose "accno" starts with
 * either of two fixed six-character prefixes. The other rewrites maps keyed cardNo/actName/cardSeq
 * into the accno/alias/lmtamt keys that the filter reads.
 */
package com.draneza.commons.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardUtil {
    /**
     * Compared against the first six characters of "accno". Both prefixes are public and
     * non-final, so callers can change them at runtime.
     */
    public static String EXCLUDED_PREFIX_1 = "621759";
    public static String EXCLUDED_PREFIX_2 = "621665";

    /**
     * Returns a new list and never null; a null input gives an empty list. A missing "accno", or
     * one shorter than six characters, throws inside the try, and the cards kept so far are
     * returned. E.g. "621759..." and "123456..." keep only the second.
     */
    public static List<Map<String, String>> filterExcludedCards(List<Map<String, String>> cardList) {
        List<Map<String, String>> filterExcludedList = new ArrayList<Map<String, String>>();
        try {
            if(cardList!=null) {
                for (int i = 0; i< cardList.size(); i++) {
                    String cardoneNo = cardList.get(i).get("accno").substring(0, 6);
                    //属于以下2个卡BIN 的不需要展示
                    if (!EXCLUDED_PREFIX_1.equals(cardoneNo) && !EXCLUDED_PREFIX_2.equals(cardoneNo)) {
                        //将卡放到需要展示的对象中
                        filterExcludedList.add(cardList.get(i));
                    }
                }
                return filterExcludedList;
            }
        } catch (Exception ex) {

        }
        return filterExcludedList;
    }


    /**
     *  将接口返回的卡数据转化成后台接口返回的格式
     */
    public static List<Map<String, String>> convertCardInfo(List<Map<String, String>>cardList) {
        List<Map<String, String>> mCards = new ArrayList<Map<String, String>>();
        try {
            // Stops at the first map lacking cardNo, actName or cardSeq, so the maps after it are
            // not converted. The other three keys may be absent and then map to null.
            for (Map<String, String> infoMap:
                    cardList) {
                if (!infoMap.containsKey("cardNo") || !infoMap.containsKey("actName") || !infoMap.containsKey("cardSeq")) {
                    break;
                }
                Map<String, String> info = new HashMap<String, String>();
                info.put("accno", infoMap.get("cardNo"));        //卡号
                info.put("alias",infoMap.get("actName")); //别名
                info.put("lmtamt",infoMap.get("cardSeq")); //序列号
                info.put("probank",infoMap.get("proOrgIdName")); //代理网点
                info.put("ifncal",infoMap.get("elecCardFlag")); //是否电子卡
                info.put("time",infoMap.get("bindTime")); // 绑定时间
                mCards.add(info);
            }

            // The input list is replaced in place only when at least one card converted; otherwise
            // it comes back unchanged. A null input is caught and returned as null.
            if (mCards!=null && mCards.size()>0) {
                cardList.clear();
                cardList.addAll(mCards);
            }

            return cardList;
        } catch (Exception ex) {

        }
        return cardList;
    }
}
