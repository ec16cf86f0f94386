// Stand-in for the Threading B4A library (anywheresoftware.b4a.agraham.threading): runs a module's sub on a new
// thread, raising <event>_ended(endedOK, error) on the main thread when it returns.
package anywheresoftware.b4a.agraham.threading;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

import android.os.Looper;

import anywheresoftware.b4a.BA;

public class Threading {
    private BA ba;
    private String eventName;

    public void Initialise(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    /** target Null = the module that owns ba. */
    public boolean Start(final Object target, String sub, final Object[] args) {
        final Method m = ba.htSubs.get(sub.toLowerCase(BA.cul));
        if (m == null)
            throw new RuntimeException("Sub " + sub + " was not found.");
        new Thread(new Runnable() {
            public void run() {
                boolean ok = true;
                String error = "";
                try {
                    m.invoke(target == null ? ba.eventsTarget : target, args == null ? new Object[0] : args);
                } catch (InvocationTargetException e) {
                    ok = false;
                    error = String.valueOf(e.getCause());
                } catch (IllegalAccessException e) {
                    ok = false;
                    error = e.toString();
                }
                final Object[] result = { ok, error };
                BA.handler.post(new Runnable() { // like other library events, not raised into a paused activity
                    public void run() {
                        ba.raiseEvent2(Threading.this, false, eventName + "_ended", false, result);
                    }
                });
            }
        }).start();
        return true;
    }

    /** Runs the sub on the main thread and waits until it has returned. */
    public void RunOnGuiThread(final String sub, final Object[] args) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ba.raiseEvent2(this, true, sub, false, args);
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        BA.handler.post(new Runnable() {
            public void run() {
                try {
                    ba.raiseEvent2(Threading.this, true, sub, false, args);
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void Sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
