/*
 * Stand-in for the Baidu Map SDK's geocoder (a map server, not rebuilt). It answers from its own small table of
 * places in Nanchuan, Chongqing: an address is found when it names a place of the table (or a place's address
 * holds it); a point gets the address of the nearest place and the places of the table, nearest first. Answers
 * come later on the main thread, as the SDK's do.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {

    /** name, province, city, district, street, address, latitude, longitude */
    static final String[][] PLACES = {
            {"南川大酒店", "重庆市", "重庆市", "南川区", "南城大道", "重庆市南川区东城街道南城大道18号", "29.1571", "107.0990"},
            {"金佛山温泉宾馆", "重庆市", "重庆市", "南川区", "金佛山路", "重庆市南川区金山镇金佛山路6号", "29.0302", "107.1896"},
            {"保利影院", "重庆市", "重庆市", "南川区", "北固大道", "重庆市南川区西城街道北固大道66号", "29.1642", "107.0871"},
            {"欢乐童年儿童乐园", "重庆市", "重庆市", "南川区", "银湖路", "重庆市南川区东城街道银湖路8号", "29.1558", "107.1049"},
            {"K歌之王KTV", "重庆市", "重庆市", "南川区", "金佛大道", "重庆市南川区南城街道金佛大道120号", "29.1503", "107.0962"},
            {"大观园农家乐", "重庆市", "重庆市", "南川区", "大观路", "重庆市南川区大观镇大观路3号", "29.2701", "107.2203"},
            {"南川区汽车站", "重庆市", "重庆市", "南川区", "渝南大道", "重庆市南川区东城街道渝南大道2号", "29.1613", "107.1102"},
    };

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        for (String[] place : PLACES) {
            String asked = option.address.trim();
            boolean named = !asked.isEmpty() && (asked.contains(place[0]) || asked.contains(place[5]) || place[5].contains(asked));
            if (named && (place[2].contains(option.city) || place[5].contains(option.city))) {
                result.error = SearchResult.ERRORNO.NO_ERROR;
                result.location = location(place);
                break;
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng point = option.location;
        List<String[]> near = new ArrayList<>(Arrays.asList(PLACES));
        // Any point gets a table place, however far; the SDK answers with what lies there.
        near.sort(Comparator.comparingDouble(place -> distance(point, location(place))));
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        String[] nearest = near.get(0);
        result.detail = new ReverseGeoCodeResult.AddressComponent();
        result.detail.province = nearest[1];
        result.detail.city = nearest[2];
        result.detail.district = nearest[3];
        result.detail.street = nearest[4];
        result.pois = new ArrayList<>();
        for (String[] place : near) {
            PoiInfo poi = new PoiInfo();
            poi.name = place[0];
            poi.address = place[5];
            poi.location = location(place);
            result.pois.add(poi);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    private static LatLng location(String[] place) {
        return new LatLng(Double.parseDouble(place[6]), Double.parseDouble(place[7]));
    }

    private static double distance(LatLng a, LatLng b) {
        return Math.hypot(a.latitude - b.latitude, (a.longitude - b.longitude) * Math.cos(Math.toRadians(a.latitude)));
    }
}
