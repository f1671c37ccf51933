// Stand-in for the Baidu location SDK client: fixes from the platform GPS provider, address from Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final LocationManager locationManager;
    private final Geocoder geocoder;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final LocationListener gpsListener = this::onFix;

    public LocationClient(Context context) {
        Context app = context.getApplicationContext();
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(app);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        // Every platform GPS update is requested, with no time or distance floor; the SDK client
        // uses network positioning and the options passed to setLocOption.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f,
                gpsListener, Looper.getMainLooper());
    }

    public void stop() {
        locationManager.removeUpdates(gpsListener);
    }

    private void onFix(Location location) {
        String addrStr = null;
        String city = null;
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    if (address.getMaxAddressLineIndex() >= 0) {
                        addrStr = address.getAddressLine(0);
                    }
                    city = address.getLocality();
                }
            } catch (IOException e) {
                // no address service: the fix goes out without an address
            }
        }
        // Coordinates go out as the platform reports them, without conversion to Baidu coordinate
        // types.
        BDLocation bdLocation = new BDLocation(location.getLatitude(), location.getLongitude(), addrStr, city);
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(bdLocation);
        }
    }
}
