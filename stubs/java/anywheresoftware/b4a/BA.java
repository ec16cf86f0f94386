// Stand-in for the B4A runtime (anywheresoftware.b4a): the per-module BA object. It finds a module's subs
// (loadHtSubs), raises events by calling them, holds the resumable subs that wait for an event, and the
// value conversions the generated code calls.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class BA {
    public static Application applicationContext;
    public static String packageName;
    public static final Locale cul = Locale.US;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
    /** the activity in front (kept by activity life-cycle callbacks), for dialogs raised from any module */
    static WeakReference<Activity> resumedActivity = new WeakReference<Activity>(null);

    public final Context context;
    public final Activity activity;
    public final BALayout vg;
    public Service service;
    public final SharedProcessBA sharedProcessBA;
    public HashMap<String, Method> htSubs;
    public final String className;
    /** the object whose subs are called: null for static modules, the instance for classes */
    public final Object eventsTarget;

    public BA(Context context, BALayout vg, BA processBA, Object notUsed, String className) {
        if (context != null)
            useApplication(context);
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.vg = vg;
        this.className = className;
        this.eventsTarget = null;
        if (processBA == null) {
            sharedProcessBA = new SharedProcessBA();
        } else {
            sharedProcessBA = processBA.sharedProcessBA;
            htSubs = processBA.htSubs;
        }
    }

    /** BA of a class instance: events go to the instance's subs. */
    public BA(BA parent, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
        this.context = parent.context;
        this.activity = parent.activity;
        this.vg = parent.vg;
        this.service = parent.service;
        this.sharedProcessBA = parent.sharedProcessBA;
        this.htSubs = htSubs;
        this.className = className;
        this.eventsTarget = eventsTarget;
    }

    /** Keeps applicationContext on the application of ctx (a new one when a test host starts another). */
    public static void useApplication(Context ctx) {
        Application app = (Application) ctx.getApplicationContext();
        if (app != applicationContext)
            setApplication(app);
    }

    private static void setApplication(Application app) {
        applicationContext = app;
        packageName = app.getPackageName();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) { resumedActivity = new WeakReference<Activity>(a); }
            public void onActivityCreated(Activity a, android.os.Bundle b) { resumedActivity = new WeakReference<Activity>(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, android.os.Bundle b) { }
            public void onActivityDestroyed(Activity a) {
                if (resumedActivity.get() == a)
                    resumedActivity = new WeakReference<Activity>(null);
            }
        });
    }

    /** An activity to show dialogs on: this module's, else the activity in front. */
    public Activity getActivity() {
        if (activity != null)
            return activity;
        BA a = sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
        if (a != null && a.activity != null && !a.activity.isFinishing())
            return a.activity;
        return resumedActivity.get();
    }

    /** A context that can start activities: the activity in front, else the application. */
    public Context getContextForStart() {
        Activity a = getActivity();
        return a != null ? a : applicationContext;
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<String, Method>();
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_")) {
                m.setAccessible(true);
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    public boolean subExists(String sub) {
        return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
            Object... params) {
        event = event.toLowerCase(cul);
        if (resumeWaiters(this, event, sender, params))
            return null;
        Method m = htSubs == null ? null : htSubs.get(event);
        if (m == null) {
            if (throwErrorIfMissingSub)
                throw new RuntimeException("Sub " + event + " was not found.");
            return null;
        }
        if (sharedProcessBA.isActivityPaused && !allowDuringPause) {
            Log.i("B4A", "ignoring event: " + event);
            return null;
        }
        Object prev = senderHolder.get();
        senderHolder.set(sender);
        try {
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : eventsTarget, params == null ? new Object[0] : params);
        } catch (InvocationTargetException e) {
            Throwable c = e.getCause();
            if (c instanceof RuntimeException)
                throw (RuntimeException) c;
            if (c instanceof Error)
                throw (Error) c;
            throw new RuntimeException(c);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            senderHolder.set(prev);
        }
    }

    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, false, event, false, params);
            }
        });
    }

    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
            final boolean throwErrorIfMissingSub, final Object[] params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, true, event, throwErrorIfMissingSub, params);
            }
        });
    }

    /** Hooks are optional subs named after the Android call; true = consumed. */
    public boolean runHook(String hook, Object target, Object[] args) {
        Method m = htSubs == null ? null : htSubs.get(hook);
        if (m == null || m.getParameterTypes().length != (args == null ? 0 : args.length))
            return false;
        if (!Modifier.isStatic(m.getModifiers())) { // a hook in the module's own Java code: a method of the instance
            try {
                return Boolean.TRUE.equals(m.invoke(target, args == null ? new Object[0] : args));
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return Boolean.TRUE.equals(raiseEvent2(null, true, hook, false, args));
    }

    public void setActivityPaused(boolean value) {
        sharedProcessBA.isActivityPaused = value;
        if (!value) {
            for (Runnable r : sharedProcessBA.onResume)
                handler.post(r);
            sharedProcessBA.onResume.clear();
        }
    }

    public boolean isActivityPaused() {
        return sharedProcessBA.isActivityPaused;
    }

    public void setLastException(Exception e) {
        sharedProcessBA.lastException = e;
    }

    public Exception getLastException() {
        return sharedProcessBA.lastException;
    }

    // ---- activity results (JavaObject: RunMethod("startActivityForResult", ion, intent) on processBA)
    public void startActivityForResult(IOnActivityResult callback, Intent intent) {
        Activity a = getActivity();
        int code = sharedProcessBA.nextRequestCode++;
        sharedProcessBA.results.put(code, callback);
        a.startActivityForResult(intent, code);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IOnActivityResult r = sharedProcessBA.results.remove(requestCode);
        if (r != null)
            r.ResultArrived(resultCode, data);
    }

    // ---- resumable subs waiting for an event (Common.WaitFor)
    static final class Waiter {
        String event;
        BA ba;
        ResumableSub rs;
        Object filter;
    }

    static final ArrayList<Waiter> waiters = new ArrayList<Waiter>();

    public void waitFor(String event, ResumableSub rs, Object senderFilter) {
        Waiter w = new Waiter();
        w.event = event.toLowerCase(cul);
        w.ba = this;
        w.rs = rs;
        w.filter = senderFilter;
        waiters.add(w);
    }

    /** Resumes the first sub waiting for this event (same module, or matching sender filter). */
    static boolean resumeWaiters(BA raiser, String event, Object sender, Object[] params) {
        for (Iterator<Waiter> it = waiters.iterator(); it.hasNext();) {
            Waiter w = it.next();
            if (!w.event.equals(event))
                continue;
            boolean match = w.filter == null
                    ? raiser != null && (raiser == w.ba || (w.ba.eventsTarget == null && raiser.eventsTarget == null
                            && raiser.sharedProcessBA == w.ba.sharedProcessBA))
                    : sameObject(w.filter, sender);
            if (match) {
                it.remove();
                resume(w.ba, w.rs, params);
                return true;
            }
        }
        return false;
    }

    /** Called by Common.ReturnFromResumableSub: resumes the sub that waits for "complete" of rs. */
    public static void raiseComplete(ResumableSub rs, Object value) {
        resumeWaiters(null, "complete", rs, new Object[] { value });
    }

    private static boolean sameObject(Object filter, Object sender) {
        if (filter == sender)
            return true;
        if (filter instanceof AbsObjectWrapper && ((AbsObjectWrapper<?>) filter).getObject() == sender)
            return true;
        return sender instanceof AbsObjectWrapper && ((AbsObjectWrapper<?>) sender).getObject() == filter;
    }

    public static void resume(BA ba, ResumableSub rs, Object[] result) {
        try {
            rs.resume(ba, result);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // ---- logging
    public static void Log(String s) {
        LogInfo(s);
    }

    public static void LogInfo(String s) {
        Log.i("B4A", String.valueOf(s));
        anywheresoftware.b4a.phone.Phone.LogCat.log("B4A", 'I', String.valueOf(s));
    }

    public static void LogError(String s) {
        Log.e("B4A", String.valueOf(s));
        anywheresoftware.b4a.phone.Phone.LogCat.log("B4A", 'E', String.valueOf(s));
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    // ---- conversions
    public static String NumberToString(int v) {
        return Integer.toString(v);
    }

    public static String NumberToString(long v) {
        return Long.toString(v);
    }

    public static String NumberToString(float v) {
        return NumberToString((double) v);
    }

    public static String NumberToString(double v) {
        if (v == Math.rint(v) && Math.abs(v) < 1e15)
            return Long.toString((long) v);
        String s = new java.math.BigDecimal(v).round(new java.math.MathContext(15)).stripTrailingZeros().toPlainString();
        return s;
    }

    public static String ObjectToString(Object o) {
        if (o instanceof Double || o instanceof Float)
            return NumberToString(((Number) o).doubleValue());
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : ObjectToString(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        if (o instanceof Character)
            return (Character) o;
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean)
            return (Boolean) o;
        return Boolean.parseBoolean(String.valueOf(o));
    }

    public static char ObjectToChar(Object o) {
        if (o instanceof Character)
            return (Character) o;
        if (o instanceof Number)
            return (char) ((Number) o).intValue();
        return String.valueOf(o).charAt(0);
    }

    /** B4A Select Case: index of the first value equal to test, -1 if none. */
    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (test instanceof Number && v instanceof Number) {
                if (((Number) test).doubleValue() == ((Number) v).doubleValue())
                    return i;
            } else if (test == null ? v == null : test.equals(v)) {
                return i;
            }
        }
        return -1;
    }

    /** "[field=value, ...]" of a B4A Type object (its public fields). */
    public static String TypeToString(Object o, boolean isClass) {
        StringBuilder sb = new StringBuilder("[");
        for (Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()))
                continue;
            try {
                if (sb.length() > 1)
                    sb.append(", ");
                String n = f.getName();
                sb.append(n.startsWith("_") ? n.substring(1) : n).append('=').append(ObjectToString(f.get(o)));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return sb.append(']').toString();
    }

    public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
        return Enum.valueOf(cls, name);
    }

    // ---- nested types
    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        public boolean isActivityPaused = true;
        public Exception lastException;
        public final java.util.ArrayList<Runnable> onResume = new java.util.ArrayList<Runnable>();
        final HashMap<Integer, IOnActivityResult> results = new HashMap<Integer, IOnActivityResult>();
        int nextRequestCode = 1;

        public enum ModuleType {
            ACTIVITY, CLASS, SERVICE, RECEIVER
        }
    }

    public abstract static class ResumableSub {
        public int state;
        public int catchState;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public interface IterableList {
        Object Get(int index);

        int getSize();
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String method, Object sender, Object[] args) throws Exception;
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface ShortName {
        String value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Author {
        String value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Version {
        float value();
    }
}
