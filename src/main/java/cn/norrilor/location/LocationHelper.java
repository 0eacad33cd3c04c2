/*
 * Starts a location client as soon as the helper is constructed and hands every fix to the
 * callback together with the client, so the callback can stop it. The client is built on the
 * application context, asks for address data and GPS, and repeats at a one-second interval until
 * stopped.
 */
package cn.norrilor.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：创建即开始定位，每次结果交给回调，由回调决定何时 stop().
 */
public class LocationHelper {

    public interface LocationCallback {
        void onLocationResult(LocationClient locationClient, BDLocation location);
    }

    private final LocationClient locationClient;

    public LocationHelper(Context context, final LocationCallback callback) {
        locationClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null callback is allowed; fixes are then dropped while the client keeps
                // running.
                if (callback != null) callback.onLocationResult(locationClient, location);
            }
        });
        locationClient.start();
    }
}
