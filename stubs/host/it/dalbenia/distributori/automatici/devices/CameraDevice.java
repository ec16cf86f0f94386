// Stand-in for the phone's back camera (android.hardware.Camera under Robolectric's ShadowCamera): a sensor
// mounted at 90 degrees that delivers 640x480 NV21 preview frames showing a barcode (a QR code made with
// ZXing's writer) from text the user holds up, placed inside the app's on-screen aiming box.
package it.dalbenia.distributori.automatici.devices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

public class CameraDevice {
    private static final int W = 640, H = 480, FRAME_MS = 100;
    private static final Set<SurfaceView> created = Collections.newSetFromMap(new WeakHashMap<>());
    private static String shown;
    private static byte[] frame;
    private static long lastFrame;

    /** The phone has a back camera. */
    public static void plugIn() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    /** The user holds a barcode with this text in front of the camera (null: nothing). */
    public static void show(String text) {
        shown = text;
        frame = text == null ? null : frame(text);
    }

    /** Android's part, on each pass of the host loop: gives new preview surfaces their surface and feeds frames. */
    public static void tick(Activity a) {
        if (a == null) return;
        surfaces(a.getWindow().getDecorView());
        Camera cam = camera(a);
        // Frames arrive only while the preview runs and show() holds a text, and at most one per
        // 100 ms of wall-clock time between ticks, unlike a real camera, which streams preview
        // frames at its own rate whatever is in front of it.
        if (cam == null || !shadowOf(cam).isPreviewing() || shown == null) return;
        if (System.currentTimeMillis() - lastFrame < FRAME_MS) return;
        lastFrame = System.currentTimeMillis();
        shadowOf(cam).invokePreviewCallback(frame.clone());
    }

    private static void surfaces(View v) {
        if (v instanceof SurfaceView && v.isShown() && created.add((SurfaceView) v)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(v)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback cb : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) cb.surfaceCreated(holder);
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) surfaces(((ViewGroup) v).getChildAt(i));
    }

    /** The camera the screen's camera helper (a module field holding a Camera field) or its QR reader view has open. */
    private static Camera camera(Activity a) {
        com.dlazaro66.qrcodereaderview.QRCodeReaderView reader = reader(a.getWindow().getDecorView());
        if (reader != null) return reader.getCameraManager();
        for (Field f : a.getClass().getDeclaredFields()) {
            try {
                f.setAccessible(true);
                Object o = f.get(java.lang.reflect.Modifier.isStatic(f.getModifiers()) ? null : a);
                if (o == null || o.getClass().getName().startsWith("android")) continue;
                for (Field g : o.getClass().getFields())
                    if (g.getType() == Camera.class && g.get(o) != null) return (Camera) g.get(o);
            } catch (ReflectiveOperationException | RuntimeException e) {
                // not a helper object
            }
        }
        return null;
    }

    private static com.dlazaro66.qrcodereaderview.QRCodeReaderView reader(View v) {
        if (v instanceof com.dlazaro66.qrcodereaderview.QRCodeReaderView && v.isShown()) return (com.dlazaro66.qrcodereaderview.QRCodeReaderView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                com.dlazaro66.qrcodereaderview.QRCodeReaderView r = reader(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        return null;
    }

    /**
     * NV21 frame, white with the code drawn black. The app turns frames 90 degrees to portrait and
     * aims at 30-60 % of the height, 25-75 % of the width: that box's centre is (288, 240) on the sensor.
     */
    private static byte[] frame(String text) {
        // The picture is flat white (luma 235, neutral chroma 128) with the code drawn at luma 16,
        // and has no noise, blur, tilt or lighting change, unlike a real camera image.
        byte[] nv21 = new byte[W * H * 3 / 2];
        java.util.Arrays.fill(nv21, 0, W * H, (byte) 235);
        java.util.Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 160, 160);
            int x0 = 288 - m.getWidth() / 2, y0 = 240 - m.getHeight() / 2;
            for (int y = 0; y < m.getHeight(); y++)
                for (int x = 0; x < m.getWidth(); x++)
                    if (m.get(x, y)) nv21[(y0 + y) * W + x0 + x] = 16;
        } catch (com.google.zxing.WriterException e) {
            throw new RuntimeException(e);
        }
        return nv21;
    }
}
