/*
 * Stand-in for the Baidu map SDK's place search, which asks Baidu's search server: it searches
 * the place list pois.json beside it instead. A nearby search keeps the places whose name or tag
 * holds the keyword and that lie within the radius of the location, nearest first when asked,
 * and answers one page of them; a detail search answers the place with the uid. Answers reach
 * the listener on the main looper, as a server's would arrive later.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    /** One line of pois.json. */
    private static class Place {
        String uid;
        String name;
        String tag;
        double lat;
        double lng;
    }

    private static List<Place> places;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    private static synchronized List<Place> places() {
        if (places == null) {
            try {
                Reader reader = new InputStreamReader(PoiSearch.class.getResourceAsStream("pois.json"), "UTF-8");
                places = Arrays.asList(new Gson().fromJson(reader, Place[].class));
                reader.close();
            } catch (Exception e) {
                // A missing or unreadable pois.json ends the search call with this exception; the
                // SDK reports its failures to the listener as an error code in the result instead.
                throw new IllegalStateException("pois.json", e);
            }
        }
        return places;
    }

    /** Great-circle distance in metres. */
    private static double distance(LatLng from, Place to) {
        double lat1 = Math.toRadians(from.latitude), lat2 = Math.toRadians(to.lat);
        double dLat = lat2 - lat1, dLng = Math.toRadians(to.lng - from.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        final LatLng center = option.location;
        List<Place> found = new ArrayList<Place>();
        for (Place place : places()) {
            if ((place.name.contains(option.keyword) || place.tag.contains(option.keyword))
                    && distance(center, place) <= option.radius) {
                found.add(place);
            }
        }
        if (option.sortType == PoiSortType.distance_from_near_to_far) {
            Collections.sort(found, new Comparator<Place>() {
                @Override
                public int compare(Place a, Place b) {
                    return Double.compare(distance(center, a), distance(center, b));
                }
            });
        }
        final PoiResult result = new PoiResult();
        int from = option.pageNum * option.pageCapacity;
        for (int i = from; i < found.size() && i < from + option.pageCapacity; i++) {
            Place place = found.get(i);
            PoiInfo info = new PoiInfo();
            info.uid = place.uid;
            info.name = place.name;
            info.location = new LatLng(place.lat, place.lng);
            result.pois.add(info);
        }
        result.error = result.pois.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        // Always true, as no request can fail to start here; the SDK returns false when it cannot
        // send the search.
        return true;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        final PoiDetailResult result = new PoiDetailResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        for (Place place : places()) {
            if (place.uid.equals(option.uid)) {
                result.uid = place.uid;
                result.name = place.name;
                result.location = new LatLng(place.lat, place.lng);
                result.error = SearchResult.ERRORNO.NO_ERROR;
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiDetailResult(result);
                }
            }
        });
        // Likewise always true.
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
