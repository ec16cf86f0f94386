// Stand-in for the FusedLocationProvider B4A library (uk.co.martinpearman.b4a.fusedlocationprovider): location
// updates from the platform LocationManager (GPS for high accuracy, else network), raising
// <event>_connectionsuccess / _connectionfailed(code) and <event>_locationchanged(LocationWrapper).
package uk.co.martinpearman.b4a.fusedlocationprovider;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gps.LocationWrapper;

public class FusedLocationProviderWrapper {
    private BA ba;
    private String eventName;
    private LocationManager manager;
    private final LocationListener listener = new LocationListener() {
        public void onLocationChanged(Location location) {
            LocationWrapper w = new LocationWrapper();
            w.setObject(location);
            ba.raiseEvent(FusedLocationProviderWrapper.this, eventName + "_locationchanged", w);
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    /** Raises connectionsuccess, or connectionfailed(1 = service missing) when the device has no location service. */
    public void Connect() {
        manager = (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null)
            ba.raiseEventFromUI(this, eventName + "_connectionfailed", 1);
        else
            ba.raiseEventFromUI(this, eventName + "_connectionsuccess");
    }

    public void Disconnect() {
        if (manager != null)
            manager.removeUpdates(listener);
        manager = null;
    }

    public void RequestLocationUpdates(Object request) {
        LocationRequest.Request r = (LocationRequest.Request) request;
        // Play Services mixes location sources for each priority on its own. In this stub, 100 and
        // below use GPS alone, 101 to 104 the network provider, and 105 and above the passive
        // provider.
        String provider = r.priority <= 100 ? LocationManager.GPS_PROVIDER
                : r.priority >= 105 ? LocationManager.PASSIVE_PROVIDER : LocationManager.NETWORK_PROVIDER;
        manager.requestLocationUpdates(provider, r.interval, r.displacement, listener, Looper.getMainLooper());
    }
}
