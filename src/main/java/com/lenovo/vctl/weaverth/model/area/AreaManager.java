package com.lenovo.vctl.weaverth.model.area;

import java.util.ArrayList;
import java.util.List;

/**
 * Names of the area codes a profile or group carries (six digits, administrative division code:
 * "110000" a province, "110100" a city of it). Holds the provinces and their capital cities.
 */
public class AreaManager {
    public enum LANGUAGE { ZH }

    /**
     * Row order is the order getProvinceList returns.
     */
    private static final String[][] PROVINCES = {
            {"110000", "北京"}, {"120000", "天津"}, {"130000", "河北"}, {"140000", "山西"},
            {"150000", "内蒙古"}, {"210000", "辽宁"}, {"220000", "吉林"}, {"230000", "黑龙江"},
            {"310000", "上海"}, {"320000", "江苏"}, {"330000", "浙江"}, {"340000", "安徽"},
            {"350000", "福建"}, {"360000", "江西"}, {"370000", "山东"}, {"410000", "河南"},
            {"420000", "湖北"}, {"430000", "湖南"}, {"440000", "广东"}, {"450000", "广西"},
            {"460000", "海南"}, {"500000", "重庆"}, {"510000", "四川"}, {"520000", "贵州"},
            {"530000", "云南"}, {"540000", "西藏"}, {"610000", "陕西"}, {"620000", "甘肃"},
            {"630000", "青海"}, {"640000", "宁夏"}, {"650000", "新疆"}, {"710000", "台湾"},
            {"810000", "香港"}, {"820000", "澳门"}};

    private static final String[][] CITIES = {
            {"110100", "北京"}, {"120100", "天津"}, {"130100", "石家庄"}, {"140100", "太原"},
            {"150100", "呼和浩特"}, {"210100", "沈阳"}, {"210200", "大连"}, {"220100", "长春"},
            {"230100", "哈尔滨"}, {"310100", "上海"}, {"320100", "南京"}, {"320500", "苏州"},
            {"330100", "杭州"}, {"340100", "合肥"}, {"350100", "福州"}, {"350200", "厦门"},
            {"360100", "南昌"}, {"370100", "济南"}, {"370200", "青岛"}, {"410100", "郑州"},
            {"420100", "武汉"}, {"430100", "长沙"}, {"440100", "广州"}, {"440300", "深圳"},
            {"450100", "南宁"}, {"460100", "海口"}, {"500100", "重庆"}, {"510100", "成都"},
            {"520100", "贵阳"}, {"530100", "昆明"}, {"540100", "拉萨"}, {"610100", "西安"},
            {"620100", "兰州"}, {"630100", "西宁"}, {"640100", "银川"}, {"650100", "乌鲁木齐"},
            {"710100", "台北"}, {"810100", "香港"}, {"820100", "澳门"}};

    /**
     * Linear scan with an exact, case- and space-sensitive match; the first matching row wins and
     * null means not found.
     */
    private static String find(String[][] table, String code) {
        for (String[] row : table) {
            if (row[0].equals(code)) {
                return row[1];
            }
        }
        return null;
    }

    /** "province city" for a city code, the province for a province code, null if unknown. */
    public static String readArea(String code, LANGUAGE language) {
        // A province is found from the first two digits, so null or one-character codes have no
        // answer.
        if (code == null || code.length() < 2) {
            return null;
        }
        // Pads the two-digit prefix to a province code: "440300" looks up "440000", 广东. The city
        // is looked up by the full code.
        String province = find(PROVINCES, code.substring(0, 2) + "0000");
        String city = find(CITIES, code);
        // An unknown prefix gives null even when the full code is a known city.
        if (province == null) {
            return null;
        }
        // A code missing from CITIES, such as "440500", or a province code gives only the
        // province. Where the city shares the province's name, as with "110100" (北京), the name
        // appears once.
        if (city == null || city.equals(province)) {
            return province;
        }
        // Example: "440300" gives "广东 深圳".
        return province + " " + city;
    }

    /**
     * Builds a new list on each call, so callers may change it freely.
     */
    public static List<AreaModel> getProvinceList(LANGUAGE language) {
        List<AreaModel> list = new ArrayList<AreaModel>();
        for (String[] row : PROVINCES) {
            list.add(new AreaModel(row[0], row[1]));
        }
        return list;
    }

    public static List<AreaModel> getCityList(String provinceCode, LANGUAGE language) {
        List<AreaModel> list = new ArrayList<AreaModel>();
        // Never returns null; a bad code gives an empty list.
        if (provinceCode == null || provinceCode.length() < 2) {
            return list;
        }
        String prefix = provinceCode.substring(0, 2);
        for (String[] row : CITIES) {
            // Matches on the first two digits only: "440000" or "440300" both give 广州 and 深圳.
            if (row[0].startsWith(prefix)) {
                list.add(new AreaModel(row[0], row[1]));
            }
        }
        return list;
    }

    /** The known name a located place name stands for ("深圳市" gives "深圳"), else the name itself. */
    public static String getAreaName(LANGUAGE language, String name) {
        if (name == null) {
            return null;
        }
        // Prefix match, so suffixes are dropped: "大连市" gives "大连". Cities are tried before
        // provinces, and the first matching row in table order wins.
        for (String[] row : CITIES) {
            if (name.startsWith(row[1])) {
                return row[1];
            }
        }
        for (String[] row : PROVINCES) {
            if (name.startsWith(row[1])) {
                return row[1];
            }
        }
        // Names matching no row are returned unchanged.
        return name;
    }
}
