// Stand-in for the phone's camera app (action android.media.action.IMAGE_CAPTURE): it takes a 1600x1200 photo
// (a plain blue picture) into the content URI given in the extra "output" and answers RESULT_OK. Robolectric cannot
// open a provider's file descriptor here, so the URI is resolved as the app's provider_paths.xml maps it
// (files-path "shared" = the app's files/shared folder).
package it.dalbenia.distributori.automatici.apps;

import android.app.Activity;
import android.app.Instrumentation.ActivityResult;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import it.dalbenia.distributori.automatici.Host;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import org.robolectric.RuntimeEnvironment;

public final class CameraApp {
    /** Installs the camera app on the host's phone. */
    public static void plugIn(Host h) {
        h.apps.put("android.media.action.IMAGE_CAPTURE", CameraApp::shoot);
    }

    private static ActivityResult shoot(Intent request) {
        Bitmap photo = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3362AE);
        // With no "output" extra this is null and the write below fails, unlike Android camera
        // apps, which then return a small bitmap in the extra "data".
        Uri output = request.getParcelableExtra("output");
        try (OutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), output.getPath()))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return new ActivityResult(Activity.RESULT_CANCELED, null);
        }
        return new ActivityResult(Activity.RESULT_OK, new Intent());
    }
}
