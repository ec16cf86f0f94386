// Stand-in for the B4A RuntimePermissions library (anywheresoftware.b4a.objects): checks a permission and,
// when missing, asks the user through the activity; the answer comes back as activity_permissionresult.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    public final String PERMISSION_ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    public final String PERMISSION_ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    public final String PERMISSION_BLUETOOTH_CONNECT = "android.permission.BLUETOOTH_CONNECT";
    public final String PERMISSION_BLUETOOTH_SCAN = "android.permission.BLUETOOTH_SCAN";

    /** Granted: raises activity_permissionresult(permission, true) at once (posted); else the activity asks. */
    public void CheckAndRequest(BA ba, String permission) {
        Activity a = ba.getActivity();
        boolean granted = BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        if (granted || a == null) {
            ba.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", false, new Object[] { permission, granted });
            return;
        }
        a.requestPermissions(new String[] { permission }, 1);
    }

    public String GetSafeDirDefaultExternal(String subFolder) {
        java.io.File dir = new java.io.File(BA.applicationContext.getExternalFilesDir(null), subFolder);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
