/*
 * Translates currency identifiers through three static lookup tables that the static initializer
 * fills once, when the class loads. getCurrencyByNumeric turns a three-digit code into a letter
 * code and Chinese name. getCurrencyByAlpha turns a letter code into a numeric code and name.
 * lookupCurrency chooses between those two by testing whether the input is all letters.
 * getCodeAlias separately maps one five-digit code string to another, and every lookup returns
 * empty strings rather than null when the input is null, empty or not in its table.
 */
package com.draneza.commons.util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 币种代码和名称转换器
 */
public class CurrencyCodes {

    /**
     * Maps a five-digit code string to another five-digit code string; several keys may share one
     * target, and keys are matched exactly, so leading zeros must be present in the input.
     */
    public static Map<String, String> codeAliases = new HashMap<String, String>();
    /**
     * Keyed by the three-digit numeric currency code as a string, each value is a two-element
     * array holding the letter code and then the Chinese name; it is assigned in the static block
     * before any lookup can run.
     */
    public static Map<String, String[]> numericToCurrency;
    /**
     * Reverse direction of numericToCurrency: keyed by the uppercase letter code, each value is a
     * two-element array holding the numeric code and then the Chinese name. The two tables are
     * filled separately by hand, so a currency added to one is not found through the other unless
     * it is added there too.
     */
    public static Map<String, String[]> alphaToCurrency;

    /**
     * 初始化币种代码映射表
     */
    static {
        // Entries are plain HashMap.put calls, so when a key appears twice the later put replaces
        // the earlier value, and only that later value is ever returned.
        codeAliases.put("00002", "40142");
        codeAliases.put("00003", "40202");
        codeAliases.put("00036", "40303");
        // Both "00036" and "00010" lead to "40303"; the table is many-to-one, so a result of
        // getCodeAlias cannot be traced back to a single key.
        codeAliases.put("00010", "40303");
        codeAliases.put("00026", "40600");
        codeAliases.put("00004", "40740");
        codeAliases.put("00005", "41041");
        codeAliases.put("00006", "41405");
        codeAliases.put("00007", "41785");
        codeAliases.put("00008", "42208");
        codeAliases.put("00009", "42465");
        codeAliases.put("00027", "43016");
        codeAliases.put("00028", "43251");
        codeAliases.put("00030", "43347");
        codeAliases.put("00029", "43469");
        codeAliases.put("00031", "43600");
        codeAliases.put("00016", "43810");
        codeAliases.put("00011", "44433");
        codeAliases.put("00013", "44899");
        codeAliases.put("00012", "45129");
        codeAliases.put("00023", "45129");
        codeAliases.put("00014", "45481");
        codeAliases.put("00017", "46243");
        codeAliases.put("00018", "46405");
        codeAliases.put("00019", "46955");
        codeAliases.put("00015", "47370");
        codeAliases.put("00020", "47504");
        codeAliases.put("00033", "47669");
        codeAliases.put("00022", "47806");
        codeAliases.put("00021", "48051");
        // "00023" was already put above; this put replaces it, so getCodeAlias("00023") returns
        // "48631".
        codeAliases.put("00023", "48631");
        codeAliases.put("00032", "48642");
        codeAliases.put("00024", "48882");
        codeAliases.put("00025", "49146");

        // Built in the same static block right after codeAliases, so all three tables are complete
        // before any static method of the class can be called from outside.
        numericToCurrency = new HashMap<String, String[]>();
        numericToCurrency.put("156", new String[]{"CNY", "人民币"});
        numericToCurrency.put("826", new String[]{"GBP", "英镑"});
        numericToCurrency.put("840", new String[]{"USD", "美元"});
        numericToCurrency.put("978", new String[]{"EUR", "欧元"});
        numericToCurrency.put("344", new String[]{"HKD", "港币"});
        numericToCurrency.put("392", new String[]{"JPY", "日元"});
        numericToCurrency.put("410", new String[]{"KRW", "韩元"});
        numericToCurrency.put("124", new String[]{"CAD", "加元"});
        // Numeric keys keep their leading zeros, as in "036"; a lookup with "36" finds nothing and
        // yields ["", ""].
        numericToCurrency.put("036", new String[]{"AUD", "澳元"});
        numericToCurrency.put("756", new String[]{"CHF", "瑞郎"});
        numericToCurrency.put("702", new String[]{"SGD", "新加坡元"});
        numericToCurrency.put("458", new String[]{"MYR", "马来西亚币"});
        numericToCurrency.put("360", new String[]{"IDR", "印尼"});
        numericToCurrency.put("554", new String[]{"NZD", "新西兰"});
        numericToCurrency.put("704", new String[]{"VND", "越南盾"});
        numericToCurrency.put("764", new String[]{"THB", "泰铢"});
        numericToCurrency.put("608", new String[]{"PHP", "菲律宾"});
        numericToCurrency.put("724", new String[]{"ESP", "比塞塔"});
        numericToCurrency.put("004", new String[]{"AFA", "阿富汗尼"});
        numericToCurrency.put("008", new String[]{"ALL", "列克"});
        numericToCurrency.put("578", new String[]{"NOK", "挪威克朗"});
        numericToCurrency.put("052", new String[]{"BBD", "巴巴多斯元"});
        numericToCurrency.put("056", new String[]{"BEF", "比利时法郎"});
        numericToCurrency.put("952", new String[]{"XOF", "非共体法郎"});
        numericToCurrency.put("100", new String[]{"BGL", "列弗"});
        numericToCurrency.put("048", new String[]{"BHD", "巴林第纳尔"});
        numericToCurrency.put("108", new String[]{"BIF", "布隆迪法郎"});
        numericToCurrency.put("044", new String[]{"BSD", "巴哈马元"});
        numericToCurrency.put("356", new String[]{"INR", "卢比"});
        numericToCurrency.put("188", new String[]{"CRC", "哥斯达黎加科郎"});
        numericToCurrency.put("203", new String[]{"CZK", "捷克克朗"});
        numericToCurrency.put("192", new String[]{"CUP", "古巴比索"});
        numericToCurrency.put("132", new String[]{"CVE", "佛得角埃斯库多"});
        numericToCurrency.put("196", new String[]{"CYP", "塞浦路斯镑"});
        numericToCurrency.put("280", new String[]{"DEM", "德国马克"});
        numericToCurrency.put("262", new String[]{"DJF", "吉布提法郎"});
        numericToCurrency.put("208", new String[]{"DKK", "丹麦克朗"});
        numericToCurrency.put("214", new String[]{"DOP", "多米尼加比索"});
        numericToCurrency.put("012", new String[]{"DZD", "阿尔及利亚第纳尔"});
        numericToCurrency.put("218", new String[]{"ECS", "苏克雷"});
        numericToCurrency.put("233", new String[]{"EEK", "克鲁恩"});
        numericToCurrency.put("818", new String[]{"EGP", "埃及镑"});
        numericToCurrency.put("504", new String[]{"MAD", "摩洛哥迪拉姆"});
        numericToCurrency.put("230", new String[]{"ETB", "埃塞俄比亚比尔"});
        numericToCurrency.put("246", new String[]{"FIM", "马克"});
        numericToCurrency.put("250", new String[]{"FRF", "法国法郎"});
        numericToCurrency.put("152", new String[]{"CLP", "智利比索"});
        numericToCurrency.put("242", new String[]{"FJD", "斐济元"});
        numericToCurrency.put("624", new String[]{"GWP", "几内亚比绍共和国比索"});
        numericToCurrency.put("328", new String[]{"GYD", "圭亚那元"});
        numericToCurrency.put("340", new String[]{"HNL", "伦皮拉"});
        numericToCurrency.put("388", new String[]{"JMD", "牙买加元"});
        numericToCurrency.put("380", new String[]{"ITL", "意大利里拉"});
        numericToCurrency.put("364", new String[]{"IRR", "伊朗里亚尔"});
        numericToCurrency.put("376", new String[]{"ILS", "谢克尔"});
        numericToCurrency.put("332", new String[]{"HTG", "古德"});
        numericToCurrency.put("566", new String[]{"NGN", "奈拉"});
        numericToCurrency.put("480", new String[]{"MUR", "毛里求斯卢比"});
        numericToCurrency.put("710", new String[]{"ZAR", "兰特"});
        numericToCurrency.put("180", new String[]{"ZRN", "新扎伊尔"});
        numericToCurrency.put("716", new String[]{"ZWD", "津巴布韦元"});
        // Key "180" was already put with ZRN above; this put replaces it, so
        // getCurrencyByNumeric("180") returns {"ZRZ", "扎伊尔"}.
        numericToCurrency.put("180", new String[]{"ZRZ", "扎伊尔"});
        numericToCurrency.put("894", new String[]{"ZMK", "克瓦查"});
        numericToCurrency.put("886", new String[]{"YER", "也门里亚尔"});
        numericToCurrency.put("951", new String[]{"XCD", "东加勒比元"});
        numericToCurrency.put("882", new String[]{"WST", "塔拉"});
        numericToCurrency.put("548", new String[]{"VUV", "瓦努阿图"});
        numericToCurrency.put("862", new String[]{"VEB", "博利瓦"});
        numericToCurrency.put("858", new String[]{"UYP", "乌拉圭比索"});
        numericToCurrency.put("800", new String[]{"UGX", "乌干达先令"});
        numericToCurrency.put("901", new String[]{"TWD", "新台币"});
        numericToCurrency.put("780", new String[]{"TTD", "特立尼达岛和多巴哥元"});
        numericToCurrency.put("792", new String[]{"TRL", "土耳其里拉"});
        numericToCurrency.put("626", new String[]{"TPE", "东帝汶埃库多"});
        numericToCurrency.put("776", new String[]{"TOP", "邦加"});
        numericToCurrency.put("788", new String[]{"TND", "突尼斯第纳尔"});
        numericToCurrency.put("762", new String[]{"TJR", "塔吉克卢布"});
        numericToCurrency.put("748", new String[]{"SZL", "里兰吉尼"});
        numericToCurrency.put("760", new String[]{"SYP", "叙利亚镑"});
        numericToCurrency.put("810", new String[]{"SUR", "卢布"});
        numericToCurrency.put("706", new String[]{"SOS", "索马里先令"});
        numericToCurrency.put("694", new String[]{"SLL", "利昂"});
        numericToCurrency.put("703", new String[]{"SKK", "斯洛伐克克朗"});
        numericToCurrency.put("705", new String[]{"SIT", "托勒"});
        numericToCurrency.put("654", new String[]{"SHP", "圣赫勒拿镑"});
        numericToCurrency.put("752", new String[]{"SEK", "瑞典克郎"});
        numericToCurrency.put("736", new String[]{"SDP", "苏丹镑"});
        numericToCurrency.put("690", new String[]{"SCR", "塞舌尔卢比"});
        numericToCurrency.put("090", new String[]{"SBD", "所罗门群岛元"});
        numericToCurrency.put("646", new String[]{"RWF", "卢旺达法郎"});


        // Entries follow the same order as numericToCurrency, with each pair's letter code moved
        // into the key and its number moved into the first array element.
        alphaToCurrency = new HashMap<String, String[]>();
        alphaToCurrency.put("CNY", new String[]{"156", "人民币"});
        alphaToCurrency.put("GBP", new String[]{"826", "英镑"});
        alphaToCurrency.put("USD", new String[]{"840", "美元"});
        alphaToCurrency.put("EUR", new String[]{"978", "欧元"});
        alphaToCurrency.put("HKD", new String[]{"344", "港币"});
        alphaToCurrency.put("JPY", new String[]{"392", "日元"});
        alphaToCurrency.put("KRW", new String[]{"410", "韩元"});
        alphaToCurrency.put("CAD", new String[]{"124", "加元"});
        alphaToCurrency.put("AUD", new String[]{"036", "澳元"});
        alphaToCurrency.put("CHF", new String[]{"756", "瑞郎"});
        alphaToCurrency.put("SGD", new String[]{"702", "新加坡元"});
        alphaToCurrency.put("MYR", new String[]{"458", "马来西亚币"});
        alphaToCurrency.put("IDR", new String[]{"360", "印尼"});
        alphaToCurrency.put("NZD", new String[]{"554", "新西兰"});
        alphaToCurrency.put("VND", new String[]{"704", "越南盾"});
        alphaToCurrency.put("THB", new String[]{"764", "泰铢"});
        alphaToCurrency.put("PHP", new String[]{"608", "菲律宾"});
        alphaToCurrency.put("ESP", new String[]{"724", "比塞塔"});
        alphaToCurrency.put("AFA", new String[]{"004", "阿富汗尼"});
        alphaToCurrency.put("ALL", new String[]{"008", "列克"});
        alphaToCurrency.put("NOK", new String[]{"578", "挪威克朗"});
        alphaToCurrency.put("BBD", new String[]{"052", "巴巴多斯元"});
        alphaToCurrency.put("BEF", new String[]{"056", "比利时法郎"});
        alphaToCurrency.put("XOF", new String[]{"952", "非共体法郎"});
        alphaToCurrency.put("BGL", new String[]{"100", "列弗"});
        alphaToCurrency.put("BHD", new String[]{"048", "巴林第纳尔"});
        alphaToCurrency.put("BIF", new String[]{"108", "布隆迪法郎"});
        alphaToCurrency.put("BSD", new String[]{"044", "巴哈马元"});
        alphaToCurrency.put("INR", new String[]{"356", "卢比"});
        alphaToCurrency.put("CRC", new String[]{"188", "哥斯达黎加科郎"});
        alphaToCurrency.put("CZK", new String[]{"203", "捷克克朗"});
        alphaToCurrency.put("CUP", new String[]{"192", "古巴比索"});
        alphaToCurrency.put("CVE", new String[]{"132", "佛得角埃斯库多"});
        alphaToCurrency.put("CYP", new String[]{"196", "塞浦路斯镑"});
        alphaToCurrency.put("DEM", new String[]{"280", "德国马克"});
        alphaToCurrency.put("DJF", new String[]{"262", "吉布提法郎"});
        alphaToCurrency.put("DKK", new String[]{"208", "丹麦克朗"});
        alphaToCurrency.put("DOP", new String[]{"214", "多米尼加比索"});
        alphaToCurrency.put("DZD", new String[]{"012", "阿尔及利亚第纳尔"});
        alphaToCurrency.put("ECS", new String[]{"218", "苏克雷"});
        alphaToCurrency.put("EEK", new String[]{"233", "克鲁恩"});
        alphaToCurrency.put("EGP", new String[]{"818", "埃及镑"});
        alphaToCurrency.put("MAD", new String[]{"504", "摩洛哥迪拉姆"});
        alphaToCurrency.put("ETB", new String[]{"230", "埃塞俄比亚比尔"});
        alphaToCurrency.put("FIM", new String[]{"246", "马克"});
        alphaToCurrency.put("FRF", new String[]{"250", "法国法郎"});
        alphaToCurrency.put("CLP", new String[]{"152", "智利比索"});
        alphaToCurrency.put("FJD", new String[]{"242", "斐济元"});
        alphaToCurrency.put("GWP", new String[]{"624", "几内亚比绍共和国比索"});
        alphaToCurrency.put("GYD", new String[]{"328", "圭亚那元"});
        alphaToCurrency.put("HNL", new String[]{"340", "伦皮拉"});
        alphaToCurrency.put("JMD", new String[]{"388", "牙买加元"});
        alphaToCurrency.put("ITL", new String[]{"380", "意大利里拉"});
        alphaToCurrency.put("IRR", new String[]{"364", "伊朗里亚尔"});
        alphaToCurrency.put("ILS", new String[]{"376", "谢克尔"});
        alphaToCurrency.put("HTG", new String[]{"332", "古德"});
        alphaToCurrency.put("NGN", new String[]{"566", "奈拉"});
        alphaToCurrency.put("MUR", new String[]{"480", "毛里求斯卢比"});
        alphaToCurrency.put("ZAR", new String[]{"710", "兰特"});
        alphaToCurrency.put("ZRN", new String[]{"180", "新扎伊尔"});
        alphaToCurrency.put("ZWD", new String[]{"716", "津巴布韦元"});
        // ZRN and ZRZ each keep their own entry here with numeric code "180", so the
        // letter-to-number direction holds two currencies sharing one number, while the
        // number-to-letter direction holds only ZRZ.
        alphaToCurrency.put("ZRZ", new String[]{"180", "扎伊尔"});
        alphaToCurrency.put("ZMK", new String[]{"894", "克瓦查"});
        alphaToCurrency.put("YER", new String[]{"886", "也门里亚尔"});
        alphaToCurrency.put("XCD", new String[]{"951", "东加勒比元"});
        alphaToCurrency.put("WST", new String[]{"882", "塔拉"});
        alphaToCurrency.put("VUV", new String[]{"548", "瓦努阿图"});
        alphaToCurrency.put("VEB", new String[]{"862", "博利瓦"});
        alphaToCurrency.put("UYP", new String[]{"858", "乌拉圭比索"});
        alphaToCurrency.put("UGX", new String[]{"800", "乌干达先令"});
        alphaToCurrency.put("TWD", new String[]{"901", "新台币"});
        alphaToCurrency.put("TTD", new String[]{"780", "特立尼达岛和多巴哥元"});
        alphaToCurrency.put("TRL", new String[]{"792", "土耳其里拉"});
        alphaToCurrency.put("TPE", new String[]{"626", "东帝汶埃库多"});
        alphaToCurrency.put("TOP", new String[]{"776", "邦加"});
        alphaToCurrency.put("TND", new String[]{"788", "突尼斯第纳尔"});
        alphaToCurrency.put("TJR", new String[]{"762", "塔吉克卢布"});
        alphaToCurrency.put("SZL", new String[]{"748", "里兰吉尼"});
        alphaToCurrency.put("SYP", new String[]{"760", "叙利亚镑"});
        alphaToCurrency.put("SUR", new String[]{"810", "卢布"});
        alphaToCurrency.put("SOS", new String[]{"706", "索马里先令"});
        alphaToCurrency.put("SLL", new String[]{"694", "利昂"});
        alphaToCurrency.put("SKK", new String[]{"703", "斯洛伐克克朗"});
        alphaToCurrency.put("SIT", new String[]{"705", "托勒"});
        alphaToCurrency.put("SHP", new String[]{"654", "圣赫勒拿镑"});
        alphaToCurrency.put("SEK", new String[]{"752", "瑞典克郎"});
        alphaToCurrency.put("SDP", new String[]{"736", "苏丹镑"});
        alphaToCurrency.put("SCR", new String[]{"690", "塞舌尔卢比"});
        alphaToCurrency.put("SBD", new String[]{"090", "所罗门群岛元"});
        alphaToCurrency.put("RWF", new String[]{"646", "卢旺达法郎"});
    }

    /**
     * 根据代码查询映射的代码
     *
     * @param code 代码
     * @return 映射的代码, 或者空字符串(没有查询到)
     */
    public static String getCodeAlias(String code) {
        // A null or empty code short-circuits to "" before the map is touched; otherwise the map
        // is queried once to test for a hit and again to return it, so "00004" gives "40740" and
        // "99999" gives "".
        return (code == null || "".equals(code) || codeAliases.get(code) == null) ? "" : codeAliases.get(code);
    }

    /**
     * 币种数字代码的查询
     * @param code 币种数字代码
     * @return 对应的币种 [代码, 名称], 或者["", ""] (没有查询到)
     */
    public static String[] getCurrencyByNumeric(String code) {
        // Default result for a miss; a new array is made on each call, so a caller that writes
        // into it affects nothing else.
        String[] currency = new String[]{"", ""};
        // Null and empty input are rejected before get is called; a key absent from the table,
        // such as "999", also takes this branch.
        if (code == null || "".equals(code) || numericToCurrency.get(code) == null) {
            currency[0] = "";
            currency[1] = "";
        } else {
            // On a hit the array stored in the table is returned itself, not a copy, so "840"
            // gives {"USD", "美元"}; writes into it by the caller would show up in later lookups of
            // the same code.
            currency = numericToCurrency.get(code);
        }
        return currency;
    }

    /**
     * 币种字母代码的查询
     * @param code 币种字母代码，如CNY,EUR
     * @return 对应的币种数组 ["数字代码", "中文名称"], 或者["", ""] (没有查询到)
     */
    public static String[] getCurrencyByAlpha(String code) {
        // Same shape as getCurrencyByNumeric, but the stored arrays hold the numeric code at index
        // 0, so the meaning of index 0 depends on which method answered.
        String[] currency = new String[]{"", ""};
        // Keys are uppercase and matched case-sensitively, so "usd" misses and returns ["", ""],
        // while "USD" gives {"840", "美元"}.
        if (code == null || "".equals(code) || alphaToCurrency.get(code) == null) {
            currency[0] = "";
            currency[1] = "";
        } else {
            // Returns the table's own array, which every other caller that looks up the same
            // letter code also receives.
            currency = alphaToCurrency.get(code);
        }
        return currency;
    }

    /**
     * 币种代码的查询. 全为字母时按字母代码查询, 否则按数字代码查询.
     * @param code 币种字母代码或数字代码
     * @return 对应的币种数组, 或者["", ""] (没有查询到)
     */
    public static String[] lookupCurrency(String code) {
        // Accepts one or more ASCII letters and nothing else; digits, spaces, accented letters and
        // the empty string all fail it. The pattern is compiled anew on every call.
        String pattern = "^[A-Za-z]+$";
        Pattern p = Pattern.compile(pattern);

        // The null check must come first because Pattern.matcher throws on null input; a null code
        // therefore falls through to the numeric branch, which answers ["", ""]. Letter-only input
        // such as "EUR" goes to the alphabetic table and comes back as {"978", "欧元"}, with the
        // number first.
        if (code != null && p.matcher(code).matches()) {
            return getCurrencyByAlpha(code);
        } else {
            // All other input lands here. A digit string like "978" gives {"EUR", "欧元"}, with the
            // letter code first, while mixed input like "US1" and the empty string yield ["", ""].
            // Callers of lookupCurrency must know which kind of code they passed in order to read
            // index 0 correctly.
            return getCurrencyByNumeric(code);
        }
    }
}
