// Stand-in for the Mywifi B4A library (vb.connect.Mywifi): tells whether the device is connected through Wi-Fi.
package vb.connect.Mywifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import anywheresoftware.b4a.BA;

public class Mywifi {
    /** "YES" when a Wi-Fi network is connected, else "NO". */
    @SuppressWarnings("deprecation")
    public String weconnected() {
        ConnectivityManager cm = (ConnectivityManager) BA.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi != null && wifi.isConnected() ? "YES" : "NO";
    }
}
