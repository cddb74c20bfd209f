// Stand-in for AMap's search SDK (com.amap.api.services; its server cannot be reached from here):
// keyword search in the local POI list (LocalPois). A place matches when its name, street address or
// full address holds the keyword, or the keyword holds its name or street address (so a whole address
// finds its place). The city is a name or a code; empty or "100000" means the whole country. An empty
// keyword fails as with the SDK: no result, INVALID_PARAMETER. Answers come on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LocalPois;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Query query;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int errorCode);

        void onPoiItemSearched(PoiItem item, int errorCode);
    }

    public static class Query {
        private final String keyword;
        private final String type;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        /** The type (POI category) is kept; the local places carry none, so it does not filter. */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages start at 1. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final ArrayList<PoiItem> page = new ArrayList<>();
        final int code;
        String keyword = query.keyword == null ? "" : query.keyword.trim();
        if (keyword.isEmpty()) {
            code = LocalPois.INVALID_PARAMETER;
        } else {
            code = LocalPois.SUCCESS;
            List<PoiItem> found = new ArrayList<>();
            for (PoiItem poi : LocalPois.POIS) {
                if (inCity(poi) && matches(poi, keyword)) {
                    found.add(poi);
                }
            }
            int from = Math.max(0, (query.pageNum - 1) * query.pageSize);
            for (int i = from; i < found.size() && i < from + query.pageSize; i++) {
                page.add(found.get(i));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(code == LocalPois.SUCCESS ? new PoiResult(page) : null, code);
                }
            }
        });
    }

    private static boolean matches(PoiItem poi, String keyword) {
        return poi.getTitle().contains(keyword) || poi.getSnippet().contains(keyword)
                || (LocalPois.area(poi) + poi.getSnippet()).contains(keyword)
                || keyword.contains(poi.getTitle()) || keyword.contains(poi.getSnippet());
    }

    private boolean inCity(PoiItem poi) {
        String city = query.city == null ? "" : query.city.trim();
        if (city.isEmpty() || "100000".equals(city)) {
            return true;
        }
        if (city.matches("\\d{6}")) {
            // a district code, or a city code ending in 00
            return city.endsWith("00") ? poi.getAdCode().startsWith(city.substring(0, 4)) : poi.getAdCode().equals(city);
        }
        return poi.getCityName().contains(city) || poi.getProvinceName().contains(city) || poi.getAdName().contains(city);
    }
}
