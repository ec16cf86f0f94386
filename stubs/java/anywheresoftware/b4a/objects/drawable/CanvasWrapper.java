// Stand-in for the B4A runtime (anywheresoftware.b4a.objects.drawable): CanvasWrapper.BitmapWrapper, a bitmap loaded
// from a file or stream, with cropped, scaled and rotated copies.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.InputStream;
import java.io.OutputStream;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class CanvasWrapper {
    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
        public void Initialize(String dir, String fileName) {
            File.InputStreamWrapper in = File.OpenInput(dir, fileName);
            Initialize2(in.getObject());
            in.Close();
        }

        public void Initialize2(InputStream in) {
            Bitmap b = BitmapFactory.decodeStream(in);
            if (b == null)
                throw new RuntimeException("Error loading bitmap.");
            setObject(b);
        }

        private static BitmapWrapper of(Bitmap b) {
            BitmapWrapper w = new BitmapWrapper();
            w.setObject(b);
            return w;
        }

        public int getWidth() {
            return getObject().getWidth();
        }

        public int getHeight() {
            return getObject().getHeight();
        }

        public BitmapWrapper Crop(int left, int top, int width, int height) {
            return of(Bitmap.createBitmap(getObject(), left, top, width, height));
        }

        public BitmapWrapper Resize(float width, float height, boolean keepAspectRatio) {
            if (keepAspectRatio) {
                float r = Math.min(width / getWidth(), height / getHeight());
                width = getWidth() * r;
                height = getHeight() * r;
            }
            return of(Bitmap.createScaledBitmap(getObject(), Math.max(1, (int) width), Math.max(1, (int) height), true));
        }

        public BitmapWrapper Rotate(float degrees) {
            Matrix m = new Matrix();
            m.postRotate(degrees);
            return of(Bitmap.createBitmap(getObject(), 0, 0, getWidth(), getHeight(), m, true));
        }

        public void WriteToStream(OutputStream out, int quality, Bitmap.CompressFormat format) {
            getObject().compress(format, quality, out);
        }
    }
}
