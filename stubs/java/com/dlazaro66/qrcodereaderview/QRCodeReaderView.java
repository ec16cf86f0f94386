// Stand-in for the QRCodeReaderView widget (com.dlazaro66.qrcodereaderview): a camera preview surface whose
// frames are decoded with ZXing; each QR code found is kept as the scan result and reported to the callback
// and the listener.
package com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.PointF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

@SuppressWarnings("deprecation")
public class QRCodeReaderView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public interface Callback {
        void result_found();
    }

    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);
    }

    private static int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private Camera camera;
    private Callback callback;
    private OnQRCodeReadListener listener;
    private String scanResult = "";

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public static void setCameraId(int id) {
        cameraId = id;
    }

    /** The camera, opened on first use; start/stopPreview start and stop the scan. */
    public Camera getCameraManager() {
        // The stub hands out the android.hardware.Camera itself, opened on first call, unlike the
        // library, whose getCameraManager returns the library's own camera manager.
        if (camera == null) {
            camera = Camera.open(cameraId);
            camera.setPreviewCallback(this);
        }
        return camera;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    public String getScanResult() {
        return scanResult;
    }

    public void setFlash(boolean on) {
        Camera.Parameters p = getCameraManager().getParameters();
        p.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(p);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        try {
            getCameraManager().setPreviewDisplay(holder);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size s = cam.getParameters().getPreviewSize();
        try {
            Result r = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, s.width, s.height, 0, 0, s.width, s.height, false))));
            scanResult = r.getText();
            if (callback != null)
                callback.result_found();
            if (listener != null) {
                // The points passed on are in preview-frame pixels; the library instead turns them
                // into the view's coordinates before calling the listener.
                ResultPoint[] rp = r.getResultPoints();
                PointF[] points = new PointF[rp.length];
                for (int i = 0; i < rp.length; i++)
                    points[i] = new PointF(rp[i].getX(), rp[i].getY());
                listener.onQRCodeRead(scanResult, points);
            }
        } catch (ReaderException e) {
            // no QR code in this frame
        }
    }
}
