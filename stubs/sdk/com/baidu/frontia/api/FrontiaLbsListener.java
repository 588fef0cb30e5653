/*
 * Stand-in for Baidu Frontia's location listeners (a discontinued cloud service): the answers
 * FrontiaLbs hands on, and the wrapped results.
 */
package com.baidu.frontia.api;

import com.baidu.frontia.module.lbs.Location;
import com.baidu.frontia.module.lbs.NearUser;
import com.baidu.frontia.module.lbs.POI;

import java.util.List;

public class FrontiaLbsListener {

    public interface GetCurrentLocationListener {
        void onSuccess(FrontiaLocation location);

        void onFailure(int status, String errDesc);
    }

    public interface GetNearPOIsListener {
        void onSuccess(List<FrontiaPOI> pois);

        void onFailure(int status, String errDesc);
    }

    public interface GetNearUsersListener {
        void onSuccess(List<FrontiaNearUser> users);

        void onFailure(int status, String errDesc);
    }

    public static class FrontiaLocation {
        private final Location location;

        public FrontiaLocation(Location location) {
            this.location = location;
        }

        public double getLatitude() {
            return location.getLatitude();
        }

        public double getLongitude() {
            return location.getLongitude();
        }
    }

    /**
     * Both wrappers below drop the object they are given and hold nothing, whereas Frontia's
     * exposed the place's or user's details.
     */
    public static class FrontiaPOI {
        public FrontiaPOI(POI poi) {
        }
    }

    public static class FrontiaNearUser {
        public FrontiaNearUser(NearUser user) {
        }
    }
}
