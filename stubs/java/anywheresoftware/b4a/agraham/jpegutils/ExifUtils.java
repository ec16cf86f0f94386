// Stand-in for the JpegUtils B4A library (anywheresoftware.b4a.agraham.jpegutils): reads the EXIF tags of a
// JPEG file.
package anywheresoftware.b4a.agraham.jpegutils;

import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public class ExifUtils {
    private ExifInterface exif;

    public void Initialize(String dir, String fileName) {
        try {
            exif = new ExifInterface(new File(dir, fileName).getPath());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The tag's value as text, or null if the file has no such tag. */
    public String getAttribute(String tag) {
        return exif.getAttribute(tag);
    }
}
