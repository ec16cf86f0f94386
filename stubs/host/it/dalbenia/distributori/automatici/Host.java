// Stand-in for Android's system side and for the user: under Robolectric it plays the activity manager
// (creates the activities and services the app starts, delivers results, finishes and returns), runs
// the main looper in real time, and takes simple user steps from a script. Used by AppLauncher and tests.
package it.dalbenia.distributori.automatici;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import it.dalbenia.distributori.automatici.devices.CameraDevice;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    public final String pkg = app.getPackageName();
    /** Identity placed as the device's registration would (null: the file is not placed). */
    public String imei = "356938035643809", seriale = "1", codiceazienda = "AZ001";
    /** The server stand-in's data folder (a new one for each host unless set before start). */
    public File serverData = new File("target/servers/" + System.nanoTime());
    public CompanyServer server;
    /** Intents the app sent outside itself (other apps, browser, ...). */
    public final List<Intent> outgoing = new ArrayList<>();
    /** Outside apps that answer a request for a result, by the intent's package (else its action): intent -> result. */
    public final Map<String, java.util.function.Function<Intent, android.app.Instrumentation.ActivityResult>> apps = new HashMap<>();
    public boolean quiet;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Deque<String> steps = new ArrayDeque<>();
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    private long lastIdle = System.nanoTime();
    private int startId, modalWait;
    private Object askedPermission;
    private Dialog shownModal;
    /** app classes hosts have created in this JVM */
    private static final java.util.Set<String> created = new java.util.HashSet<>();

    /** Starts the server stand-in, places the settings and identity files and starts the activity. */
    public Host start(String activity) throws Exception {
        String version = app.getPackageManager().getPackageInfo(pkg, 0).versionName;
        server = new CompanyServer(serverData, version);
        CameraDevice.plugIn();
        // public folders (Download, ...) under the storage root, as on a device
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        it.dalbenia.distributori.automatici.apps.ExternalApps.plugIn(this);
        it.dalbenia.distributori.automatici.apps.CameraApp.plugIn(this);
        shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE))
                .setDataState(android.telephony.TelephonyManager.DATA_CONNECTED);
        String url = server.start();
        File dir = app.getFilesDir();
        new File(android.os.Environment.getExternalStorageDirectory(), "Download").mkdirs(); // the phone's public Download folder
        write(dir, "vendingmanagerserver.ini", "serverhost=" + url + "\nservervmanager=" + url + "\n");
        write(dir, "imei.vmg", imei);
        write(dir, "seriale.vmg", seriale);
        write(dir, "codiceazienda.ini", codiceazienda);
        try {
            Class.forName("anywheresoftware.b4a.Msgbox").getField("modalStep").set(null, (Runnable) this::modalStep);
        } catch (ReflectiveOperationException e) {
            log("no modal-dialog hook: " + e);
        }
        newProcess();
        log("company server at " + url + " (data " + serverData + ")");
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, pkg + "." + activity), -1);
        run(500);
        return this;
    }

    public void stop() {
        for (int i = stack.size() - 1; i >= 0; i--) stack.get(i).get().finish();
        android();
        for (ServiceController<? extends Service> s : services.values()) s.destroy();
        if (server != null) server.stop();
        try {
            newProcess(); // the process ends: later tests in this JVM start from a clean state
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Android starts the app in a new process: the modules' process state (kept by the JVM between hosts) starts again. */
    private void newProcess() throws Exception {
        android.content.pm.PackageInfo pi = app.getPackageManager().getPackageInfo(pkg,
                android.content.pm.PackageManager.GET_ACTIVITIES | android.content.pm.PackageManager.GET_SERVICES
                        | android.content.pm.PackageManager.GET_RECEIVERS);
        List<String> modules = new ArrayList<>();
        if (pi.activities != null) for (android.content.pm.ActivityInfo a : pi.activities) modules.add(a.name);
        if (pi.services != null) for (android.content.pm.ServiceInfo a : pi.services) modules.add(a.name);
        if (pi.receivers != null) for (android.content.pm.ActivityInfo a : pi.receivers) modules.add(a.name);
        modules.addAll(created);
        for (String m : modules) {
            try {
                Class<?> c = Class.forName(m);
                for (String f : new String[] {"processBA", "mostCurrent", "previousOne"}) reset(c, f, null);
                reset(c, "isFirst", true);
                reset(c, "firstTime", true); // receivers
                reset(c, "afterFirstLayout", false);
                reset(c, "processGlobalsRun", false);
            } catch (ClassNotFoundException e) {
                // declared but not in the build
            }
        }
        Class<?> starter = Class.forName("anywheresoftware.b4a.objects.ServiceHelper$StarterHelper");
        reset(starter, "starterCreated", false);
        reset(starter, "starterRequested", false);
    }

    private static void reset(Class<?> c, String name, Object value) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            if (Modifier.isStatic(f.getModifiers())) f.set(null, value);
        } catch (ReflectiveOperationException e) {
            // the module has no such field
        }
    }

    private static void write(File dir, String name, String text) throws Exception {
        if (text != null) Files.write(new File(dir, name).toPath(), text.getBytes("UTF-8"));
    }

    private void log(String s) {
        if (!quiet) System.out.println("[host] " + s);
    }

    /** The activity in the foreground, or null when the app has closed. */
    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper in real time for ms milliseconds, playing Android's part meanwhile. */
    public void run(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            long now = System.nanoTime();
            looper.idleFor(Duration.ofNanos(now - lastIdle));
            lastIdle = now;
            while (android()) looper.idle();
            CameraDevice.tick(current());
        } while (System.currentTimeMillis() < end);
    }

    /** Runs steps separated by ';' or new lines, printing the screen after each. */
    public void script(String script) {
        for (String s : script.split("[;\n]")) if (!s.trim().isEmpty()) steps.add(s.trim());
        while (!steps.isEmpty()) step(steps.poll());
    }

    /** Called by a modal Msgbox2/InputList while it waits: runs the next script step, or lets time pass. */
    private void modalStep() {
        if (dialog() != shownModal && !quiet) System.out.print(screen());
        shownModal = dialog();
        if (!steps.isEmpty()) {
            modalWait = 0;
            step(steps.poll());
        } else if (++modalWait > 100) {
            throw new IllegalStateException("a modal dialog waits for an answer: add a 'dialog <button>' step");
        } else {
            run(100);
        }
    }

    public void step(String step) {
        log("step: " + step);
        String[] p = step.split(" ", 3);
        String arg = step.indexOf(' ') < 0 ? "" : step.substring(step.indexOf(' ') + 1).trim();
        Dialog dialog = dialog();
        switch (p[0]) {
            case "click": // a named view, else a shown text (a tab, a button drawn by the app)
                if (new ArrayList<>(names().values()).contains(arg) || current() == null || !clickText(current().findViewById(android.R.id.content), arg))
                    view(arg).performClick();
                break;
            case "type": // into the named view, else into the field that has the focus (or the first shown one) of a shown dialog or the screen
                ((EditText) (new ArrayList<>(names().values()).contains(p[1]) ? (view(p[1]) instanceof EditText ? view(p[1]) : field(view(p[1])))
                        : field(dialog != null ? dialog.getWindow().getDecorView() : current().findViewById(android.R.id.content))))
                        .setText(p.length > 2 ? p[2] : "");
                break;
            case "barcode": CameraDevice.show(arg.isEmpty() ? null : arg); break;
            case "gps": { // the phone's GPS reports a fix: gps <lat> <long> <accuracy in m>
                android.location.Location l = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
                l.setLatitude(Double.parseDouble(p[1]));
                l.setLongitude(Double.parseDouble(p[2].split(" ")[0]));
                l.setAccuracy(Float.parseFloat(p[2].split(" ")[1]));
                l.setTime(System.currentTimeMillis());
                l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
                shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(l);
                break;
            }
            case "back":
                if (dialog != null) dialog.onBackPressed();
                else {
                    current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                break;
            case "menu": menu(arg); break;
            case "dialog": answer(dialog, arg); break;
            case "wait": run((long) (Double.parseDouble(arg) * 1000)); break;
            case "shot": shot(new File(arg)); break;
            case "start": launch(new Intent().setClassName(app, pkg + "." + arg), -1); break;
            default: throw new IllegalArgumentException("unknown step: " + step);
        }
        run(300);
        if (!quiet) System.out.print(screen());
    }

    // ---- Android's part -------------------------------------------------------------------------

    private void launch(Intent intent, int requestCode) {
        Class<? extends Activity> cls = appClass(intent, Activity.class);
        if (cls == null) {
            outgoing.add(intent);
            log("outgoing intent " + intent + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
            String key = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage() != null ? intent.getPackage() : intent.getAction();
            if (requestCode >= 0 && apps.containsKey(key)) {
                android.app.Instrumentation.ActivityResult r = apps.get(key).apply(intent);
                log("the outside app answers " + r.getResultCode());
                shadowOf(current()).callOnActivityResult(requestCode, r.getResultCode(), r.getResultData());
            }
            return;
        }
        log("start activity " + cls.getSimpleName() + (requestCode >= 0 ? " for result " + requestCode : ""));
        Activity top = current();
        if (top != null) stack.get(stack.size() - 1).pause();
        created.add(cls.getName());
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        requestCodes.add(requestCode);
        if (top != null) stack.get(stack.size() - 2).stop();
    }

    private <T> Class<? extends T> appClass(Intent intent, Class<T> base) {
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(pkg)) return null;
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(base);
        } catch (ClassNotFoundException | ClassCastException e) {
            return null;
        }
    }

    /** One pass of the system's work; true if something happened. */
    private boolean android() {
        boolean changed = false;
        ShadowApplication sa = shadowOf(app);
        for (Intent i; (i = sa.getNextStartedService()) != null; changed = true) {
            Class<? extends Service> cls = appClass(i, Service.class);
            if (cls == null) {
                outgoing.add(i);
                continue;
            }
            ServiceController<? extends Service> sc = services.get(cls.getName());
            if (sc == null) {
                log("create service " + cls.getSimpleName());
                created.add(cls.getName());
                services.put(cls.getName(), sc = Robolectric.buildService(cls, i).create());
            }
            sc.withIntent(i).startCommand(0, ++startId);
        }
        for (Intent i; (i = sa.getNextStoppedService()) != null; changed = true) destroyService(i.getComponent().getClassName());
        for (ServiceController<? extends Service> sc : new ArrayList<>(services.values())) {
            if (shadowOf(sc.get()).isStoppedBySelf()) {
                destroyService(sc.get().getClass().getName());
                changed = true;
            }
        }
        Activity front = current();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = front == null ? null : shadowOf(front).getLastRequestedPermission();
        if (asked != null && asked != askedPermission) {
            // the user allows what the screen asks
            askedPermission = asked;
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            front.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            changed = true;
        }
        for (IntentForResult r; (r = sa.getNextStartedActivityForResult()) != null; changed = true) {
            sa.getNextStartedActivity();
            launch(r.intent, r.requestCode);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) continue;
            changed = true;
            boolean top = i == stack.size() - 1;
            int code = requestCodes.remove(i);
            stack.remove(i);
            log("finish activity " + c.get().getClass().getSimpleName());
            if (top) {
                c.pause();
                Activity prev = current();
                if (prev != null) {
                    if (code >= 0) shadowOf(prev).callOnActivityResult(code, shadowOf(c.get()).getResultCode(),
                            shadowOf(c.get()).getResultIntent());
                    stack.get(stack.size() - 1).restart().resume();
                }
            }
            c.stop().destroy();
            if (stack.isEmpty()) log("no activity left: the app has closed");
        }
        return changed;
    }

    private void destroyService(String name) {
        ServiceController<? extends Service> sc = services.remove(name);
        if (sc == null) return;
        log("destroy service " + sc.get().getClass().getSimpleName());
        sc.destroy();
    }

    // ---- the user's part ------------------------------------------------------------------------

    /** Views of the foreground activity by B4A name (its module fields _name holding a view wrapper). */
    public Map<View, String> names() {
        Map<View, String> m = new IdentityHashMap<>();
        Activity a = current();
        if (a == null) return m;
        for (Field f : a.getClass().getDeclaredFields()) {
            if (!f.getName().startsWith("_") || f.getType().isPrimitive()) continue;
            try {
                f.setAccessible(true);
                Object w = f.get(Modifier.isStatic(f.getModifiers()) ? null : a);
                Object v = w == null ? null : w.getClass().getMethod("getObject").invoke(w);
                if (v instanceof View) m.put((View) v, f.getName().substring(1));
            } catch (ReflectiveOperationException | RuntimeException e) {
                // not a view wrapper, or not initialized
            }
        }
        return m;
    }

    public View view(String name) {
        for (Map.Entry<View, String> e : names().entrySet()) if (e.getValue().equals(name)) return e.getKey();
        throw new IllegalArgumentException("no view '" + name + "' on " + (current() == null ? "(the app has closed)" : current()));
    }

    private View field(View v) {
        if (v.hasFocus() && v.findFocus() instanceof EditText) return v.findFocus();
        if (v instanceof EditText && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = field(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        return null;
    }

    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing() && inFront(shown.get(i))) return shown.get(i);
        return null;
    }

    /** A dialog is not seen once another activity is in front of its own, or its activity is gone. */
    private boolean inFront(Dialog d) {
        android.content.Context c = d.getContext();
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
        for (int i = 0; i < stack.size() - 1; i++) if (stack.get(i).get() == c) return false;
        return !(c instanceof Activity && ((Activity) c).isDestroyed());
    }

    private void menu(String title) {
        Activity a = current();
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        a.onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equalsIgnoreCase(title)) {
                ((RoboMenuItem) menu.getItem(i)).click();
                return;
            }
        }
        throw new IllegalArgumentException("no menu item '" + title + "'");
    }

    private void answer(Dialog d, String which) {
        if (d == null) {
            // a dialog drawn in the screen itself (b4xdialog): its buttons by text or by role (content description)
            if (current() == null || !clickText(current().findViewById(android.R.id.content), which))
                throw new IllegalStateException("no dialog is showing");
            return;
        }
        int button = which.equals("positive") ? -1 : which.equals("negative") ? -2 : which.equals("neutral") ? -3 : 0;
        if (button != 0) {
            try {
                ((View) d.getClass().getMethod("getButton", int.class).invoke(d, button)).performClick();
                return;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("not an AlertDialog: " + d);
            }
        }
        if (!clickText(d.getWindow().getDecorView(), which))
            throw new IllegalArgumentException("no '" + which + "' on the dialog");
    }

    private static boolean clickText(View v, String text) {
        if (v instanceof ListView) {
            ListView lv = (ListView) v;
            for (int i = 0; i < lv.getCount(); i++) {
                if (String.valueOf(lv.getItemAtPosition(i)).equalsIgnoreCase(text)) {
                    lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getItemIdAtPosition(i));
                    return true;
                }
            }
        }
        if (v.isShown() && (v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(text)
                || text.equalsIgnoreCase(String.valueOf(v.getContentDescription())))) {
            for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null)
                if (c.isClickable()) {
                    c.performClick(); // false when no listener, as for a check box: the click still happened
                    return true;
                }
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** The foreground screen: each named view (name, type, text, visible), unnamed texts, and a shown dialog. */
    public String screen() {
        Activity a = current();
        if (a == null) return "[screen] (no activity)\n";
        CharSequence title = a instanceof androidx.appcompat.app.AppCompatActivity
                && ((androidx.appcompat.app.AppCompatActivity) a).getSupportActionBar() != null
                ? ((androidx.appcompat.app.AppCompatActivity) a).getSupportActionBar().getTitle() : a.getTitle();
        StringBuilder sb = new StringBuilder("[screen] " + a.getClass().getSimpleName() + " \"" + title + "\"\n");
        tree(sb, a.findViewById(android.R.id.content), names(), 1);
        Dialog d = dialog();
        if (d != null) {
            sb.append("[dialog]\n");
            tree(sb, d.getWindow().getDecorView(), new HashMap<>(), 1);
        }
        return sb.toString();
    }

    private static void tree(StringBuilder sb, View v, Map<View, String> names, int depth) {
        String name = names.get(v);
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        boolean show = name != null || (text != null && text.length() > 0);
        if (show) {
            sb.append("  ".repeat(depth)).append(name == null ? "-" : name).append(' ').append(v.getClass().getSimpleName());
            if (text != null) sb.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
            if (v instanceof android.widget.CompoundButton) sb.append(((android.widget.CompoundButton) v).isChecked() ? " checked" : " unchecked");
            sb.append(v.isShown() ? " visible" : " hidden").append('\n');
        }
        if (v instanceof ListView) {
            ListView lv = (ListView) v;
            for (int i = 0; i < lv.getCount(); i++) sb.append("  ".repeat(depth + 1)).append("item ").append(lv.getItemAtPosition(i)).append('\n');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tree(sb, ((ViewGroup) v).getChildAt(i), names, show ? depth + 1 : depth);
        }
    }

    /** Draws the foreground activity (and a shown dialog over it) into a PNG. */
    public void shot(File file) {
        View decor = current().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        decor.draw(canvas);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            canvas.drawARGB(128, 0, 0, 0);
            canvas.translate((bmp.getWidth() - dv.getWidth()) / 2f, (bmp.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        log("saved " + file.getAbsolutePath());
    }
}
