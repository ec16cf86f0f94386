// Stand-in for the B4A runtime (anywheresoftware.b4a.objects): per-service helper, and StarterHelper, which
// makes sure the starter service is created before any activity lays out or any other service is created:
// the other modules' start-up runnables wait in a queue until the starter's onCreate runs them. init() hands uncaught
// errors to the starter's Application_Error.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    private final Service service;

    public ServiceHelper(Service service) {
        this.service = service;
        BA.useApplication(service);
    }

    /** Hands uncaught errors to the starter's Application_Error (see ApplicationError). */
    public static void init() {
        Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
        if (!(system instanceof ApplicationError))
            Thread.setDefaultUncaughtExceptionHandler(new ApplicationError(system));
    }

    /**
     * An uncaught error raises the starter service's Application_Error(error, stacktrace); when the sub returns True,
     * or there is no such sub, the handler in place before (the system's: the app crashes) takes the error.
     */
    static final class ApplicationError implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler system;

        ApplicationError(Thread.UncaughtExceptionHandler system) {
            this.system = system;
        }

        public void uncaughtException(Thread t, Throwable e) {
            BA starter = null;
            try {
                starter = (BA) Class.forName(BA.packageName + ".starter").getField("processBA").get(null);
            } catch (ReflectiveOperationException ex) {
                // no starter module
            }
            if (starter != null && starter.subExists("application_error")) {
                B4AException error = new B4AException();
                error.setObject(e instanceof Exception ? (Exception) e : new Exception(e));
                java.io.StringWriter trace = new java.io.StringWriter();
                e.printStackTrace(new java.io.PrintWriter(trace));
                if (!Boolean.TRUE.equals(starter.raiseEvent2(null, true, "application_error", false, error, trace.toString())))
                    return;
            }
            if (system != null)
                system.uncaughtException(t, e);
        }
    }

    public void StopAutomaticForeground() {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }

    public static class StarterHelper {
        private static boolean starterCreated;
        private static boolean starterRequested;
        private static final ArrayList<Runnable> waiting = new ArrayList<Runnable>();

        private static Class<?> starterClass(Context ctx) {
            try {
                return Class.forName(ctx.getPackageName() + ".starter");
            } catch (ClassNotFoundException e) {
                return null;
            }
        }

        /** true when the starter has been created; otherwise starts it (once) and returns false. */
        private static boolean starterReady(Context ctx) {
            if (starterCreated)
                return true;
            Class<?> cls = starterClass(ctx);
            if (cls == null) {
                starterCreated = true;
                return true;
            }
            if (!starterRequested) {
                starterRequested = true;
                ctx.startService(new Intent(ctx, cls));
            }
            return false;
        }

        public static boolean startFromActivity(Activity activity, BA ba, Runnable waitForLayout, boolean b) {
            if (starterReady(activity))
                return true;
            waiting.add(waitForLayout);
            return false;
        }

        public static boolean startFromServiceCreate(BA ba, boolean b) {
            return starterReady(ba.context);
        }

        /** Starter onCreate: the queued runnables run next on the main thread. */
        public static boolean runWaitForLayouts() {
            starterCreated = true;
            for (Runnable r : waiting)
                BA.handler.post(r);
            waiting.clear();
            return true;
        }

        /** Runs the start now (true) when the starter is created and this service's create event was raised. */
        public static boolean onStartCommand(BA ba, Runnable handleStart) {
            if (!starterCreated || ba.isActivityPaused())
                return false;
            handleStart.run();
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
            if (starterReady(BA.applicationContext))
                BA.handler.post(r);
            else
                waiting.add(r);
        }

        public static void removeWaitForLayout() {
        }

        /** The intent the service was started with; a receiver's original intent is in "b4a_internal_intent". */
        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA ba) {
            IntentWrapper iw = new IntentWrapper();
            if (intent != null && intent.hasExtra("b4a_internal_intent"))
                iw.setObject((Intent) intent.getParcelableExtra("b4a_internal_intent"));
            else
                iw.setObject(intent);
            return iw;
        }

        public static void startServiceFromReceiver(Context context, Intent intent, boolean b, Class<?> baClass) {
            Class<?> starter = starterClass(context);
            if (starter == null || intent.getComponent() == null
                    || !intent.getComponent().getClassName().equals(starter.getName()))
                starterReady(context);
            context.startService(intent);
        }
    }
}
