// Stand-in for the B4A runtime (anywheresoftware.b4a.keywords): the Common keywords — constants, logging,
// resumable subs (Sleep/WaitFor), calls between modules, starting activities and services, dialogs and toasts.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Random;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static float Density = Resources.getSystem().getDisplayMetrics().density;
    public static final File File = new File();
    public static final Colors Colors = new Colors();
    public static final DateTime DateTime = new DateTime();
    public static final Bit Bit = new Bit();
    public static final Regex Regex = new Regex();
    public static final Gravity Gravity = new Gravity();
    public static final DialogResponse DialogResponse = new DialogResponse();
    public static final TypefaceWrapper Typeface = new TypefaceWrapper();
    public static final B4AApplication Application = new B4AApplication();
    private static final Random random = new Random();
    private static ProgressDialog progressDialog;

    /**
     * The id and color arguments are ignored and every message goes to BA.LogInfo; in B4A the
     * color given to LogColor tints the entry in the IDE's logs.
     */
    public static void LogImpl(String id, String message, int color) {
        BA.LogInfo(message);
    }

    public static char Chr(int c) {
        return (char) c;
    }

    public static boolean Not(boolean b) {
        return !b;
    }

    public static boolean IsNumber(String s) {
        try {
            Double.parseDouble(s.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static double Floor(double d) {
        return Math.floor(d);
    }

    public static double Round2(double d, int places) {
        return new BigDecimal(Double.toString(d)).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    public static String NumberFormat2(double number, int minInts, int maxFractions, int minFractions, boolean grouping) {
        java.text.NumberFormat nf = java.text.NumberFormat.getInstance();
        nf.setMinimumIntegerDigits(minInts);
        nf.setMaximumFractionDigits(maxFractions);
        nf.setMinimumFractionDigits(minFractions);
        nf.setGroupingUsed(grouping);
        return nf.format(number);
    }

    /**
     * The format is ignored and the value always goes through BA.ObjectToString, whereas B4A's
     * smart strings apply the format given, such as a number format or Date and Time.
     */
    public static String SmartStringFormatter(String format, Object value) {
        return BA.ObjectToString(value);
    }

    public static String BytesToString(byte[] data, int start, int length, String charset) {
        try {
            return new String(data, start, length, charset);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static List ArrayToList(Object[] array) {
        List l = new List();
        // The items are copied into a growable ArrayList, so items can be added to or removed from
        // the result; a list the B4A runtime makes from an array has a fixed size.
        l.setObject(new java.util.ArrayList<Object>(Arrays.asList(array)));
        return l;
    }

    public static Map createMap(Object[] keysValues) {
        Map m = new Map();
        m.Initialize();
        for (int i = 0; i < keysValues.length; i += 2)
            m.Put(keysValues[i], keysValues[i + 1]);
        return m;
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * Density + 0.5f);
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * size(ba, true));
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * size(ba, false));
    }

    private static int size(BA ba, boolean width) {
        if (ba.vg != null && ba.vg.getWidth() > 0)
            return width ? ba.vg.getWidth() : ba.vg.getHeight();
        android.util.DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
        return width ? dm.widthPixels : dm.heightPixels;
    }

    public static LayoutValues GetDeviceLayoutValues(BA ba) {
        return LayoutValues.of(BA.applicationContext.getResources().getDisplayMetrics());
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.Initialize(dir, fileName);
        return b;
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmapResize(String dir, String fileName, int width, int height,
            boolean keepAspectRatio) {
        return LoadBitmap(dir, fileName).Resize(width, height, keepAspectRatio);
    }

    /** Loaded with a power-of-two subsampling so that it is not much larger than width x height. */
    public static CanvasWrapper.BitmapWrapper LoadBitmapSample(String dir, String fileName, int width, int height) {
        android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        File.InputStreamWrapper in = File.OpenInput(dir, fileName);
        android.graphics.BitmapFactory.decodeStream(in.getObject(), null, o);
        in.Close();
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        while (o.outWidth / (o.inSampleSize * 2) >= width && o.outHeight / (o.inSampleSize * 2) >= height)
            o.inSampleSize *= 2;
        in = File.OpenInput(dir, fileName);
        Bitmap bmp = android.graphics.BitmapFactory.decodeStream(in.getObject(), null, o);
        in.Close();
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.setObject(bmp);
        return b;
    }

    // ---- resumable subs
    public static void Sleep(final BA ba, final BA.ResumableSub rs, int ms) {
        BA.handler.postDelayed(new Runnable() {
            public void run() {
                // a sub of an activity that has been finished meanwhile is not resumed; one of a paused
                // activity waits until the activity is resumed
                if (ba.activity != null && ba.activity.isFinishing())
                    return;
                if (ba.activity != null && ba.isActivityPaused())
                    ba.sharedProcessBA.onResume.add(this);
                else
                    BA.resume(ba, rs, null);
            }
        }, Math.max(0, ms));
    }

    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object senderFilter) {
        ba.waitFor(event, rs, senderFilter);
    }

    public static void ReturnFromResumableSub(final BA.ResumableSub rs, final Object value) {
        BA.handler.post(new Runnable() {
            public void run() {
                BA.raiseComplete(rs, value);
            }
        });
    }

    public static B4AException LastException(BA ba) {
        B4AException e = new B4AException();
        e.setObject(ba.getLastException());
        return e;
    }

    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    /** A view class a layout can hold (LayoutBuilder calls _initialize, then DesignerCreateView). */
    public interface DesignerCustomView {
        void _initialize(BA ba, Object activityClass, String eventName);

        void DesignerCreateView(anywheresoftware.b4a.objects.PanelWrapper base,
                anywheresoftware.b4a.objects.LabelWrapper lw, Map props);
    }

    // ---- calls between modules
    /** The module class named by o: a Class, a module name, or a module/class instance. */
    static Class<?> moduleClass(Object o) {
        if (o instanceof Class)
            return (Class<?>) o;
        if (o instanceof String) {
            try {
                return Class.forName(BA.packageName + "." + ((String) o).toLowerCase(BA.cul));
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        return o.getClass();
    }

    private static Object staticField(Class<?> cls, String name) {
        try {
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (NoSuchFieldException e) {
            return null;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** The BA whose subs are called for component, or null when that module is not running (or paused). */
    private static BA targetBA(Object component) {
        if (component instanceof B4AClass)
            return ((B4AClass) component).getBA();
        Class<?> cls = moduleClass(component);
        BA pba = (BA) staticField(cls, "processBA");
        if (pba == null || staticField(cls, "mostCurrent") == null || pba.isActivityPaused())
            return null;
        return pba;
    }

    private static Object callSub(BA ba, Object component, String sub, Object... args) {
        BA target = targetBA(component);
        if (target == null)
            return "";
        return target.raiseEvent2(ba.eventsTarget, true, sub, false, args);
    }

    public static Object CallSubNew(BA ba, Object component, String sub) {
        return callSub(ba, component, sub);
    }

    public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) {
        return callSub(ba, component, sub, arg);
    }

    public static Object CallSubNew3(BA ba, Object component, String sub, Object arg1, Object arg2) {
        return callSub(ba, component, sub, arg1, arg2);
    }

    /** Calls the sub later; a module that is not running is started first and the call waits for it. */
    public static void CallSubDelayed(final BA ba, final Object component, final String sub) {
        BA.handler.post(new Runnable() {
            int tries;

            public void run() {
                BA target = targetBA(component);
                if (target != null) {
                    target.raiseEvent2(ba.eventsTarget, true, sub, false);
                    return;
                }
                if (tries++ == 0) {
                    Class<?> cls = moduleClass(component);
                    if (Service.class.isAssignableFrom(cls))
                        StartService(ba, cls);
                    else if (Activity.class.isAssignableFrom(cls))
                        StartActivity(ba, cls);
                    else if (BroadcastReceiver.class.isAssignableFrom(cls))
                        BA.applicationContext.sendBroadcast(new Intent(BA.applicationContext, cls));
                }
                if (tries < 1000)
                    BA.handler.postDelayed(this, 10);
                else
                    Log.w("B4A", "CallSubDelayed: " + sub + " not called, module not running");
            }
        });
    }

    // ---- activities and services
    public static void StartActivity(BA ba, Object o) {
        Context ctx = ba.getContextForStart();
        Intent i = o instanceof Intent ? (Intent) o : new Intent(ctx, moduleClass(o));
        if (!(ctx instanceof Activity))
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(i);
    }

    private static Intent serviceIntent(Object o) {
        return o instanceof Intent ? (Intent) o : new Intent(BA.applicationContext, moduleClass(o));
    }

    public static void StartService(BA ba, Object o) {
        BA.applicationContext.startService(serviceIntent(o));
    }

    public static void StopService(BA ba, Object o) {
        if ("".equals(o) && ba.service != null)
            ba.service.stopSelf();
        else
            BA.applicationContext.stopService(serviceIntent(o));
    }

    private static PendingIntent scheduled(Object o) {
        return PendingIntent.getService(BA.applicationContext, 1, serviceIntent(o),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void StartServiceAt(BA ba, Object o, long time, boolean duringSleep) {
        AlarmManager am = (AlarmManager) BA.applicationContext.getSystemService(Context.ALARM_SERVICE);
        am.set(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, scheduled(o));
    }

    public static void CancelScheduledService(BA ba, Object o) {
        AlarmManager am = (AlarmManager) BA.applicationContext.getSystemService(Context.ALARM_SERVICE);
        am.cancel(scheduled(o));
    }

    // ---- toasts and dialogs
    public static void ToastMessageShow(CharSequence text, boolean longDuration) {
        Toast.makeText(BA.applicationContext, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void ProgressDialogShow(BA ba, CharSequence text) {
        ProgressDialogShow2(ba, text, true);
    }

    public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
        ProgressDialogHide();
        Activity a = ba.getActivity();
        if (a == null)
            return;
        progressDialog = new ProgressDialog(a);
        progressDialog.setMessage(text);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void ProgressDialogHide() {
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = null;
    }

    private static AlertDialog.Builder builder(BA ba, CharSequence message, CharSequence title) {
        return new AlertDialog.Builder(ba.getActivity()).setMessage(message).setTitle(title);
    }

    /** Buttons with empty text are left out; a click stores its DialogResponse in answer[0]. */
    private static AlertDialog.Builder buttons(AlertDialog.Builder b, String positive, String cancel, String negative,
            final int[] answer) {
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                answer[0] = which;
            }
        };
        if (positive.length() > 0)
            b.setPositiveButton(positive, l);
        if (cancel.length() > 0)
            b.setNeutralButton(cancel, l);
        if (negative.length() > 0)
            b.setNegativeButton(negative, l);
        return b;
    }

    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        Msgbox2(message, title, "OK", "", "", null, ba);
    }

    public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel, String negative,
            Bitmap icon, BA ba) {
        int[] answer = { anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL };
        AlertDialog.Builder b = buttons(builder(ba, message, title), positive, cancel, negative, answer);
        if (icon != null)
            b.setIcon(new BitmapDrawable(ba.context.getResources(), icon));
        return Msgbox.showModal(b.create(), answer);
    }

    private static Object showAsync(final AlertDialog.Builder b, final BA ba, final int[] answer, boolean cancelable) {
        final AlertDialog d = b.setCancelable(cancelable).create();
        Msgbox.show(d, new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface di) {
                ba.raiseEvent(d, "msgbox_result", answer[0]);
            }
        });
        return d;
    }

    public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel,
            String negative, CanvasWrapper.BitmapWrapper icon, BA ba, boolean cancelable) {
        int[] answer = { anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL };
        AlertDialog.Builder b = buttons(builder(ba, message, title), positive, cancel, negative, answer);
        if (icon != null && icon.IsInitialized())
            b.setIcon(new BitmapDrawable(ba.context.getResources(), icon.getObject()));
        return showAsync(b, ba, answer, cancelable);
    }

    public static Object MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
        int[] answer = { anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL };
        return showAsync(buttons(builder(ba, message, title), "OK", "", "", answer), ba, answer, true);
    }

    public static int InputList(List items, CharSequence title, int checkedItem, BA ba) {
        final int[] answer = { anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL };
        java.util.List<?> raw = items.getObject();
        CharSequence[] texts = new CharSequence[raw.size()];
        for (int i = 0; i < texts.length; i++)
            texts[i] = BA.ObjectToCharSequence(raw.get(i));
        AlertDialog.Builder b = new AlertDialog.Builder(ba.getActivity()).setTitle(title);
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                answer[0] = which;
                d.dismiss();
            }
        };
        if (checkedItem >= 0)
            b.setSingleChoiceItems(texts, checkedItem, l);
        else
            b.setItems(texts, l);
        return Msgbox.showModal(b.create(), answer);
    }
}
