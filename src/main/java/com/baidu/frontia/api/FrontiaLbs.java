/*
 * Runs current-location, nearby-POI and nearby-user queries through one shared LocationManagerImpl
 * and converts each result into a Frontia wrapper type before handing it to the caller's listener.
 * Each public query builds a fresh inner handler that holds the caller's listener and exposes an
 * LbsQueryListener. The manager reports to that callback, which wraps the result and forwards
 * successes and failures. newInstance creates the single instance lazily, and init passes the API
 * key to the same manager that the queries use.
 */
package com.baidu.frontia.api;

import android.content.Context;

import com.baidu.frontia.framework.IModule;
import com.baidu.frontia.module.lbs.LbsQueryTask;
import com.baidu.frontia.module.lbs.Location;
import com.baidu.frontia.module.lbs.LocationManagerImpl;
import com.baidu.frontia.module.lbs.NearUser;
import com.baidu.frontia.module.lbs.POI;

import java.util.ArrayList;
import java.util.List;

public class FrontiaLbs implements IModule {
    /**
     * Volatile so that a thread passing the unsynchronized null check in newInstance sees a fully
     * constructed object, which the double-checked locking there relies on.
     */
    private static volatile FrontiaLbs instance = null;
    private static final String LOCATION_TAG = "FrontiaLocation";
    private LocationManagerImpl lbsManager;

    class CurrentLocationHandler {
        /**
         * Wraps the raw Location in a FrontiaLocation before passing it on; failures are forwarded
         * with status and description unchanged.
         */
        private LbsQueryTask.LbsQueryListener<Location> callback = new LbsQueryTask.LbsQueryListener<Location>() {
            public void onSuccess(Location result) {
                FrontiaLbsListener.FrontiaLocation frontiaLocation = new FrontiaLbsListener.FrontiaLocation(result);

                CurrentLocationHandler.this.listener.onSuccess(frontiaLocation);
            }

            public void onFailure(int status, String errDesc) {
                CurrentLocationHandler.this.listener.onFailure(status, errDesc);
            }
        };
        private FrontiaLbsListener.GetCurrentLocationListener listener;

        public CurrentLocationHandler(FrontiaLbsListener.GetCurrentLocationListener listener) {
            this.listener = listener;
        }

        public LbsQueryTask.LbsQueryListener<Location> getCallback() {
            return this.callback;
        }
    }

    class NearPOIsHandler {
        private LbsQueryTask.LbsQueryListener<List<POI>> callback = new LbsQueryTask.LbsQueryListener<List<POI>>() {
            public void onSuccess(List<POI> result) {
                // Converts each POI one by one in list order, so an empty result reaches the
                // listener as an empty list.
                List<FrontiaLbsListener.FrontiaPOI> frontiaPOIs = new ArrayList<>();

                for (POI poi : result) {
                    frontiaPOIs.add(new FrontiaLbsListener.FrontiaPOI(poi));
                }

                FrontiaLbs.NearPOIsHandler.this.listener.onSuccess(frontiaPOIs);
            }

            public void onFailure(int status, String errDesc) {
                FrontiaLbs.NearPOIsHandler.this.listener.onFailure(status, errDesc);
            }
        };
        private FrontiaLbsListener.GetNearPOIsListener listener;

        public NearPOIsHandler(FrontiaLbsListener.GetNearPOIsListener listener) {
            this.listener = listener;
        }

        public LbsQueryTask.LbsQueryListener<List<POI>> getCallback() {
            return this.callback;
        }
    }

    class NearUsersHandler {
        private LbsQueryTask.LbsQueryListener<List<NearUser>> callback = new LbsQueryTask.LbsQueryListener<List<NearUser>>() {
            public void onSuccess(List<NearUser> result) {
                // Same conversion as for POIs: each NearUser is wrapped in a FrontiaNearUser,
                // keeping the order the manager returned.
                List<FrontiaLbsListener.FrontiaNearUser> frontiaNearUsers = new ArrayList<>();

                for (NearUser nearUser : result) {
                    frontiaNearUsers.add(new FrontiaLbsListener.FrontiaNearUser(nearUser));
                }

                NearUsersHandler.this.listener.onSuccess(frontiaNearUsers);
            }

            public void onFailure(int status, String errDesc) {
                NearUsersHandler.this.listener.onFailure(status, errDesc);
            }
        };
        private FrontiaLbsListener.GetNearUsersListener listener;

        public NearUsersHandler(FrontiaLbsListener.GetNearUsersListener listener) {
            this.listener = listener;
        }

        public LbsQueryTask.LbsQueryListener<List<NearUser>> getCallback() {
            return this.callback;
        }
    }

    private FrontiaLbs(Context context) {
        this.lbsManager = new LocationManagerImpl(context);
    }

    /**
     * Returns null for a null context without creating anything; otherwise the first non-null
     * context builds the instance and later contexts are ignored. The lock is held on the interned
     * tag constant, and the second null check inside it stops two racing threads from both
     * constructing.
     */
    public static FrontiaLbs newInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (instance == null) {
            synchronized (LOCATION_TAG) {
                if (instance == null) {
                    instance = new FrontiaLbs(context);
                }
            }
        }

        return instance;
    }

    /**
     * A new handler per call binds this listener to this request only, so concurrent queries with
     * different listeners do not overwrite each other.
     */
    public void getCurrentLocation(FrontiaLbsListener.GetCurrentLocationListener listener) {
        this.lbsManager.getCurrentLocation(new CurrentLocationHandler(listener).getCallback());
    }

    /**
     * range and limit are passed straight to the manager without checks here.
     */
    public void getNearFrontiaUsers(int range, int limit, FrontiaLbsListener.GetNearUsersListener listener) {
        this.lbsManager.getNearUsers(range, limit, new NearUsersHandler(listener).getCallback());
    }

    public void getNearPOIs(FrontiaLbsListener.GetNearPOIsListener listener) {
        this.lbsManager.getNearPOIs(new NearPOIsHandler(listener).getCallback());
    }

    /**
     * Passes the key to the shared manager that every query above goes through.
     */
    @Override
    public void init(String apikey) {
        this.lbsManager.setApiKey(apikey);
    }
}
