/*
 * Checks under Robolectric that FrontiaLbs reports the device's last known GPS fix as the current
 * location, and that the nearby points-of-interest query ends in failure. Both listeners append to
 * one shared buffer, so the final assertion checks both outcomes and their order in a single
 * string.
 */
package com.baidu.frontia.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrontiaLbsTest {

    private final StringBuilder answers = new StringBuilder();

    @Test
    public void theCurrentLocationIsTheOneTheDeviceKnows() {
        Context context = RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.82);
        here.setLongitude(117.23);
        // Shadows the location service so that the last known GPS fix is this fixed point, with no
        // real provider involved.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        FrontiaLbs lbs = FrontiaLbs.newInstance(context);
        lbs.init("api-key");
        lbs.getCurrentLocation(new FrontiaLbsListener.GetCurrentLocationListener() {
            @Override
            public void onSuccess(FrontiaLbsListener.FrontiaLocation location) {
                answers.append(location.getLatitude()).append(',').append(location.getLongitude());
            }

            @Override
            public void onFailure(int status, String errDesc) {
                answers.append("failure ").append(errDesc);
            }
        });
        lbs.getNearPOIs(new FrontiaLbsListener.GetNearPOIsListener() {
            @Override
            public void onSuccess(List<FrontiaLbsListener.FrontiaPOI> pois) {
                answers.append(" pois");
            }

            @Override
            public void onFailure(int status, String errDesc) {
                answers.append(" no pois");
            }
        });
        // The exact string also requires both callbacks to have run before this line, in call
        // order.
        assertEquals("31.82,117.23 no pois", answers.toString());
    }
}
