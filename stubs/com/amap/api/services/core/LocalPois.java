// Stand-in for AMap's search SDK (com.amap.api.services; its server cannot be reached from here): the
// small list of places that the POI search, reverse geocoding and route stand-ins work on, with the
// rules they share. Not part of AMap's API.
package com.amap.api.services.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class LocalPois {
    /** AMap's result code for a search that was answered. */
    public static final int SUCCESS = 1000;
    /** AMap's result code for a request with a missing or empty parameter. */
    public static final int INVALID_PARAMETER = 1901;
    private static final double EARTH_RADIUS = 6371000;

    public static final List<PoiItem> POIS = Collections.unmodifiableList(Arrays.asList(
            poi("天安门广场", "东长安街", "北京市", "北京市", "东城区", "110101", 39.903179, 116.397755),
            poi("王府井百货大楼", "王府井大街255号", "北京市", "北京市", "东城区", "110101", 39.914100, 116.411200),
            poi("北京南站", "永外大街车站路12号", "北京市", "北京市", "丰台区", "110106", 39.865000, 116.378900),
            poi("外滩", "中山东一路", "上海市", "上海市", "黄浦区", "310101", 31.240000, 121.490000),
            poi("上海虹桥站", "申贵路1500号", "上海市", "上海市", "闵行区", "310112", 31.194500, 121.320400),
            poi("西湖风景名胜区", "龙井路1号", "浙江省", "杭州市", "西湖区", "330106", 30.246000, 120.150000),
            poi("杭州东站", "天城路1号", "浙江省", "杭州市", "上城区", "330102", 30.290700, 120.213000),
            poi("广州塔", "阅江西路222号", "广东省", "广州市", "海珠区", "440105", 23.106600, 113.324500),
            poi("深圳北站", "致远中路28号", "广东省", "深圳市", "龙华区", "440309", 22.609600, 114.029200),
            poi("春熙路", "春熙路步行街", "四川省", "成都市", "锦江区", "510104", 30.657000, 104.081000),
            poi("成都东站", "邛崃山路333号", "四川省", "成都市", "成华区", "510108", 30.629600, 104.141300),
            poi("武汉站", "白云路9号", "湖北省", "武汉市", "洪山区", "420111", 30.607900, 114.424400)));

    private LocalPois() {
    }

    private static PoiItem poi(String title, String snippet, String province, String city, String district,
                               String adCode, double lat, double lng) {
        return new PoiItem(title, snippet, province, city, district, adCode, new LatLonPoint(lat, lng));
    }

    /** Province, city (once for a municipality) and district, e.g. "浙江省杭州市西湖区". */
    public static String area(PoiItem poi) {
        return poi.getProvinceName() + (poi.getProvinceName().equals(poi.getCityName()) ? "" : poi.getCityName())
                + poi.getAdName();
    }

    /** Metres between two positions along a sphere of the earth's mean radius (haversine). */
    public static float distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * EARTH_RADIUS * Math.asin(Math.sqrt(h)));
    }

    /** The place nearest to the position, or null when the list is empty. */
    public static PoiItem nearest(LatLonPoint point) {
        PoiItem nearest = null;
        for (PoiItem poi : POIS) {
            if (nearest == null || distance(point, poi.getLatLonPoint()) < distance(point, nearest.getLatLonPoint())) {
                nearest = poi;
            }
        }
        return nearest;
    }
}
