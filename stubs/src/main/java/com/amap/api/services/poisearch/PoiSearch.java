// Stand-in for AMap's PoiSearch (com.amap.api.services.poisearch): searchPOIAsyn hands the keyword on to
// Android's Geocoder (the asynchronous getFromLocationName, at most pageSize addresses) and answers
// onPoiSearched on the main thread: code 1000 with one PoiItem per address, or 1900 when the Geocoder fails.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        try {
            AMapLocationClient.geocoder(context).getFromLocationName(q.keyword, q.pageSize,
                    new Geocoder.GeocodeListener() {
                        @Override
                        public void onGeocode(List<Address> addresses) {
                            ArrayList<PoiItem> items = new ArrayList<>();
                            for (Address a : addresses) {
                                String title = a.getFeatureName() != null ? a.getFeatureName() : q.keyword;
                                String snippet = a.getAddressLine(0) != null ? a.getAddressLine(0) : "";
                                items.add(new PoiItem(String.valueOf(items.size()),
                                        new LatLonPoint(a.getLatitude(), a.getLongitude()), title, snippet));
                            }
                            answer(new PoiResult(q, items), 1000);
                        }

                        @Override
                        public void onError(String errorMessage) {
                            answer(null, 1900);
                        }
                    });
        } catch (RuntimeException e) {
            answer(null, 1900);
        }
    }

    private void answer(final PoiResult result, final int code) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPoiSearched(result, code);
            }
        });
    }

    public static class Query {
        final String keyword;
        int pageSize = 20;

        /**
         * The category and city arguments are dropped, so results are not narrowed by place type
         * or city as they are in AMap's search.
         */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * The page number is ignored: each search returns the same first pageSize geocoder
         * matches, whereas in AMap it chooses which page of results comes back.
         */
        public void setPageNum(int pageNum) {
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
