// Stand-in for Baidu location SDK's com.baidu.location.LocationClient: start() posts one location built from the
// system properties location.latitude / location.longitude (+ location.city, location.street, location.address,
// location.type); without them it delivers a failure (TypeServerError). A scan span of 1000 ms or more repeats it
// until stop(), as the SDK does.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    /**
     * The context is ignored in this stub, unlike the SDK, which uses it to reach its location
     * service.
     */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = currentLocation();
                for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                    if (started) {
                        l.onReceiveLocation(location);
                    }
                }
                if (started && option.getScanSpan() >= 1000) {
                    main.postDelayed(this, option.getScanSpan());
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private static BDLocation currentLocation() {
        BDLocation location = new BDLocation();
        String lat = System.getProperty("location.latitude");
        String lon = System.getProperty("location.longitude");
        if (lat == null || lon == null) {
            return location;
        }
        try {
            location.setLatitude(Double.parseDouble(lat));
            location.setLongitude(Double.parseDouble(lon));
            location.setLocType(Integer.parseInt(System.getProperty("location.type", String.valueOf(BDLocation.TypeNetWorkLocation))));
        } catch (NumberFormatException e) {
            location.setLocType(BDLocation.TypeServerError);
            return location;
        }
        location.setCity(System.getProperty("location.city"));
        location.setStreet(System.getProperty("location.street"));
        location.setAddrStr(System.getProperty("location.address"));
        return location;
    }
}
