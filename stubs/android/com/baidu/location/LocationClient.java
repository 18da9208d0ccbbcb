// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): start() reports
// Android's last known fix (LocationManager, the most recent of all providers) to the listeners
// on the main thread; the fix's extras "city" and "adCode" stand for the SDK's reverse geocoding.
// Without a fix (or without the location permission) the listeners get an invalid location.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        BDLocation result = new BDLocation();
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best != null) {
                Bundle extras = best.getExtras();
                boolean address = option.isNeedAddress && extras != null;
                result = new BDLocation(best.getLatitude(), best.getLongitude(),
                        address ? extras.getString("city") : null, address ? extras.getString("adCode") : null);
            }
        } catch (SecurityException e) {
            // 无定位权限：返回无效位置
        }
        final BDLocation location = result;
        started = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started) {
                return;
            }
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    /** Stops locating: a fix not yet delivered reaches no listener. */
    public void stop() {
        started = false;
    }
}
