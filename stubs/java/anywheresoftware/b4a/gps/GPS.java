// Stand-in for the B4A GPS library (anywheresoftware.b4a.gps): whether the GPS provider is on, the intent of the
// location settings, and the GPS's fixes (<event>_locationchanged(LocationWrapper)) and satellites
// (<event>_gpsstatus(List), one entry per satellite in view: its number) between Start and Stop.
package anywheresoftware.b4a.gps;

import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import anywheresoftware.b4a.BA;

public class GPS {
    private LocationManager lm;
    private BA ba;
    private String eventName;
    /**
     * Provider changes are not overridden, so no <event>_userenabled is ever raised; the B4A
     * library raises UserEnabled when the GPS is switched on or off.
     */
    private final LocationListener listener = new LocationListener() {
        public void onLocationChanged(Location location) {
            LocationWrapper w = new LocationWrapper();
            w.setObject(location);
            ba.raiseEvent(GPS.this, eventName + "_locationchanged", w);
        }
    };
    private final GnssStatus.Callback status = new GnssStatus.Callback() {
        public void onSatelliteStatusChanged(GnssStatus s) {
            anywheresoftware.b4a.objects.collections.List satellites = new anywheresoftware.b4a.objects.collections.List();
            satellites.Initialize();
            for (int i = 0; i < s.getSatelliteCount(); i++)
                satellites.Add(s.getSvid(i));
            // Entries are only satellite numbers from getSvid; the B4A library's list holds
            // GPSSatellite objects with more data for each satellite.
            ba.raiseEvent(GPS.this, eventName + "_gpsstatus", satellites);
        }
    };

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
        lm = (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean getGPSEnabled() {
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public Intent getLocationSettingsIntent() {
        return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    /** Listens to the GPS: a fix at most every minimumTime ms and minimumDistance m. Needs the location permission. */
    public void Start(BA ba, long minimumTime, float minimumDistance) {
        this.ba = ba;
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, minimumTime, minimumDistance, listener, Looper.getMainLooper());
        lm.registerGnssStatusCallback(status, new Handler(Looper.getMainLooper()));
    }

    public void Stop() {
        lm.removeUpdates(listener);
        lm.unregisterGnssStatusCallback(status);
    }
}
