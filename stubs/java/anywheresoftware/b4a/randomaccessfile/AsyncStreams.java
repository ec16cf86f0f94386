// Stand-in for the B4A RandomAccessFile library (anywheresoftware.b4a.randomaccessfile): reads a stream on a
// background thread and raises <event>_newdata(bytes) on the main thread for each chunk read.
package anywheresoftware.b4a.randomaccessfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import anywheresoftware.b4a.BA;

public class AsyncStreams {
    private volatile InputStream in;

    /**
     * The out argument is ignored in this stub, and end of stream or a read error raises no _error
     * or _terminated event, unlike B4A's AsyncStreams.
     */
    public void Initialize(final BA ba, final InputStream in, OutputStream out, String eventName) {
        this.in = in;
        final String sub = eventName.toLowerCase(BA.cul) + "_newdata";
        if (in == null)
            return;
        new Thread(new Runnable() {
            public void run() {
                byte[] buf = new byte[8192];
                try {
                    int n;
                    while (AsyncStreams.this.in == in && (n = in.read(buf)) >= 0) {
                        if (n > 0)
                            ba.raiseEventFromDifferentThread(AsyncStreams.this, null, 0, sub, false,
                                    new Object[] { Arrays.copyOf(buf, n) });
                    }
                } catch (IOException e) {
                    // stream closed
                }
            }
        }).start();
    }

    public void Close() {
        InputStream s = in;
        in = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
