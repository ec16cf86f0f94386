// Stand-in for Android's system side and for the user: under Robolectric it plays the activity manager
// (creates the activities and services the app starts, delivers results, finishes and returns), runs
// the main looper in real time, and takes simple user steps from a script (only on what the screen shows). It also
// plays the phone: its network (Network), the browser engine (Browser), push delivery, notifications, toasts, the
// document picker, and the crash of the app's process. Used by AppLauncher and tests.
package it.dalbenia.distributori.automatici;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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
    /** The server stand-in's data folder (a new one for each host unless set before start; null: no server answers). */
    public File serverData = new File("target/servers/" + System.nanoTime());
    /** The phone: no mobile data and no Wi-Fi; its GPS switched off. */
    public boolean offline, gpsOff;
    /** The fixed outside hosts that the app names, sent to the server stand-in (comma-separated). */
    public String outside = "downloads.example,upload.example";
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
    /** the app's process: a new one each time Android starts it; ending while it ends */
    private int process;
    private boolean ending;
    private Object askedPermission;
    private Dialog shownModal;
    private Activity launching;
    private int toasts;
    private final java.util.Set<Object> notified = java.util.Collections.newSetFromMap(new IdentityHashMap<>());
    /** lines of the phone's other parts (page, printer) to show with the host's output */
    private static final java.util.Queue<String> printed = new java.util.concurrent.ConcurrentLinkedQueue<>();
    /** app classes hosts have created in this JVM */
    private static final java.util.Set<String> created = new java.util.HashSet<>();

    /** Starts the server stand-in, places the settings and identity files and starts the app (its main screen). */
    public Host start() throws Exception {
        String version = app.getPackageManager().getPackageInfo(pkg, 0).versionName;
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { // Android's own handler: the app's process ends
            int of = process;
            // Android's default handler ends the process at once, from whichever thread crashed.
            // Here a crash off the main thread only takes effect when the main looper next runs,
            // and it is dropped if a new process has begun by then.
            if (t == Looper.getMainLooper().getThread()) crashed(e);
            else new android.os.Handler(Looper.getMainLooper()).post(() -> { if (of == process) crashed(e); });
        });
        CameraDevice.plugIn();
        // public folders (Download, ...) under the storage root, as on a device
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        it.dalbenia.distributori.automatici.apps.ExternalApps.plugIn(this);
        it.dalbenia.distributori.automatici.apps.CameraApp.plugIn(this);
        shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE))
                .setDataState(offline ? android.telephony.TelephonyManager.DATA_DISCONNECTED : android.telephony.TelephonyManager.DATA_CONNECTED);
        if (offline) shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                        android.net.NetworkInfo.DetailedState.DISCONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.DISCONNECTED));
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, !gpsOff);
        Network.install();
        System.setProperty("phone.offline", String.valueOf(offline));
        apps.put(Intent.ACTION_CREATE_DOCUMENT, this::createDocument);
        String url;
        if (serverData != null) {
            server = new CompanyServer(serverData, version);
            url = server.start();
        } else { // no company server: an address where nothing answers
            try (java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
                url = "http://127.0.0.1:" + closed.getLocalPort();
            }
        }
        Network.route(outside, url);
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
        log(server != null ? "company server at " + url + " (data " + serverData + ")" : "no company server (" + url + " does not answer)");
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, pkg + ".main"), -1);
        run(500);
        return this;
    }

    public void stop() {
        for (int i = stack.size() - 1; i >= 0; i--) stack.get(i).get().finish();
        android();
        for (ServiceController<? extends Service> sc : new ArrayList<>(services.values())) destroyService(sc.get().getClass().getName());
        if (server != null) server.stop();
        Network.route(outside, null);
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
        // A real new process loads every class afresh. Here only these named static fields (and
        // the two starter flags below) go back to their first values; any other static of a module
        // keeps what the ended process left in it.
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
        // the threads of an ended process end with it on a phone: here an error of one of them reaches no later process
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t != Looper.getMainLooper().getThread() && t != Thread.currentThread() && t.getUncaughtExceptionHandler() == t.getThreadGroup())
                t.setUncaughtExceptionHandler((th, e) -> log("a thread of an ended process stopped: " + e));
        process++;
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
        say("[host] " + s);
    }

    private void say(String s) {
        if (!quiet) System.out.println(s);
    }

    /** A line of the phone's other parts (the page, the printer), shown with the host's output. */
    public static void print(String line) {
        printed.add(line);
    }

    /** The activity in the foreground, or null when the app has closed. */
    public Activity current() {
        if (launching != null) return launching;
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
            try {
                looper.idleFor(Duration.ofNanos(now - lastIdle));
                lastIdle = now;
                while (android()) looper.idle();
            } catch (Refused e) {
                throw e;
            } catch (RuntimeException e) { // uncaught on the main thread: the thread's handler takes it
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
            CameraDevice.tick(current());
            report();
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
            throw new Refused("a modal dialog waits for an answer: add a 'dialog <button>' step");
        } else {
            run(100);
        }
    }

    /** Runs one step; a step the user cannot do is refused: in a test it fails, from the launcher it is told and skipped. */
    public void step(String step) {
        try {
            act(step);
        } catch (Refused e) {
            if (quiet) throw e;
            log("refused: " + e.getMessage());
        }
    }

    private void act(String step) {
        log("step: " + step);
        String[] p = step.split(" ", 3);
        String arg = step.indexOf(' ') < 0 ? "" : step.substring(step.indexOf(' ') + 1).trim();
        Dialog dialog = dialog();
        if (p.length < (p[0].equals("put") ? 3 : 2) && !p[0].matches("back|recents|barcode|crash"))
            throw new Refused("'" + p[0] + "' needs more: see the README's steps");
        if (p[0].matches("menu|page") && current() != null) reachable(current().findViewById(android.R.id.content));
        switch (p[0]) {
            case "click": click(arg); break;
            case "type": { // into a shown, enabled field: a named view (or the field in it), or "dialog": the field of the dialog shown
                View field;
                if (p[1].equals("dialog")) {
                    View screen = current() == null ? null : current().findViewById(android.R.id.content);
                    field = dialog != null ? field(dialog.getWindow().getDecorView()) // else a dialog drawn in the screen, whose field has the focus
                            : screen != null && screen.findFocus() instanceof EditText ? screen.findFocus() : null;
                } else {
                    View v = named(p[1]);
                    if (v == null) throw new Refused("no view '" + p[1] + "' on the screen");
                    reachable(v);
                    field = v instanceof EditText ? v : field(v);
                }
                if (!(field instanceof EditText) || !field.isShown() || !field.isEnabled())
                    throw new Refused("'" + p[1] + "' is no field the user can type into");
                ((EditText) field).setText(p.length > 2 ? p[2] : "");
                break;
            }
            case "page": page(p[1], p.length > 2 ? p[2] : null); break;
            case "recents": recents(); break;
            case "push": push(arg); break;
            case "notification": notification(arg); break;
            case "crash": // an app fault: an uncaught error on the main thread
                new android.os.Handler(Looper.getMainLooper()).post(() -> {
                    throw new RuntimeException(arg);
                });
                break;
            case "file": file(arg); break;
            case "put": { // a file of this machine copied onto the phone's storage (as adb push): put <file> <path on the phone>
                File root = android.os.Environment.getExternalStorageDirectory(), to = new File(root, p[2]);
                try {
                    if (new File(p[2]).isAbsolute() || !to.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator))
                        throw new Refused("'" + p[2] + "' is not on the phone's shared storage");
                    to.getParentFile().mkdirs();
                    Files.copy(new File(p[1]).toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                } catch (java.io.IOException e) {
                    throw new Refused("cannot copy " + p[1] + ": " + e);
                }
                break;
            }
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
            case "start": // the app (main), or a screen from behind the home screen
                if (!arg.equals("main") && (current() == null || current() instanceof main))
                    throw new Refused("'" + arg + "' opens only from behind the home screen, not from " + (current() == null ? "a closed app" : "main"));
                launch(new Intent().setClassName(app, pkg + "." + arg), -1);
                break;
            default: throw new Refused("unknown step: " + step);
        }
        run(300);
        if (!quiet) System.out.print(screen());
    }

    // ---- Android's part -------------------------------------------------------------------------

    private void launch(Intent intent, int requestCode) {
        Class<? extends Activity> cls = appClass(intent, Activity.class);
        if (cls == null) {
            if (android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) return; // the system's question: answered in android()
            outgoing.add(intent);
            log("outgoing intent " + intent + (intent.getData() != null ? "\n    data: " + intent.getDataString() : "") + extras(intent));
            String key = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage() != null ? intent.getPackage() : intent.getAction();
            // An outside app that is not in apps, or a start without a request code, never answers
            // here, so the app's onActivityResult is not called. On Android, an activity started
            // for a result always returns one to its caller when it finishes, RESULT_CANCELED at
            // the least.
            if (requestCode >= 0 && apps.containsKey(key)) {
                android.app.Instrumentation.ActivityResult r = apps.get(key).apply(intent);
                log("the outside app answers " + r.getResultCode());
                shadowOf(current()).callOnActivityResult(requestCode, r.getResultCode(), r.getResultData());
            }
            return;
        }
        log("start activity " + cls.getSimpleName() + (requestCode >= 0 ? " for result " + requestCode : ""));
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) below.pause();
        created.add(cls.getName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        Activity outer = launching;
        launching = c.get(); // in front while it starts (a dialog it shows then is answered on it)
        try {
            c.setup();
        } finally {
            launching = outer;
        }
        stack.add(c);
        requestCodes.add(requestCode);
        if (below != null && stack.contains(below)) below.stop();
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
            // The flags are always 0. The start id comes from one counter shared by all services,
            // so one service sees gaps such as 1, 3, 4, unlike Android, which counts start ids 1,
            // 2, 3 for each service on its own.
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
        // Every permission the front screen asks for is granted. The all-zero results array means
        // PERMISSION_GRANTED for each one. On Android the user sees the system's dialog and may
        // deny any of them.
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

    /** Views of the foreground activity by B4A name (its module fields _name holding a view wrapper or a custom view). */
    public Map<View, String> names() {
        Map<View, String> m = new IdentityHashMap<>();
        Activity a = current();
        if (a == null) return m;
        for (Field f : a.getClass().getDeclaredFields()) {
            if (!f.getName().startsWith("_") || f.getType().isPrimitive()) continue;
            try {
                f.setAccessible(true);
                Object w = f.get(Modifier.isStatic(f.getModifiers()) ? null : a);
                Object v = viewOf(w);
                if (v instanceof View) m.put((View) v, f.getName().substring(1));
            } catch (ReflectiveOperationException | RuntimeException e) {
                // not a view wrapper, or not initialized
            }
        }
        return m;
    }

    private static Object viewOf(Object wrapper) throws ReflectiveOperationException {
        if (wrapper == null) return null;
        try {
            return wrapper.getClass().getMethod("getObject").invoke(wrapper);
        } catch (NoSuchMethodException e) { // a custom view (a B4X class): its base panel
            return viewOf(wrapper.getClass().getField("_mbase").get(wrapper));
        }
    }

    public View view(String name) {
        View v = named(name);
        if (v == null) throw new Refused("no view '" + name + "' on " + (current() == null ? "(the app has closed)" : current()));
        return v;
    }

    private View named(String name) {
        for (Map.Entry<View, String> e : names().entrySet()) if (e.getValue().equals(name)) return e.getKey();
        return null;
    }

    /** A step the user cannot do (or the host cannot understand): refused, never taken as an app fault. */
    public static class Refused extends IllegalArgumentException {
        Refused(String why) {
            super(why);
        }
    }

    /** A named view that is shown and enabled, else a shown text (a tab, a list item, a button drawn by the app). */
    private void click(String name) {
        View v = named(name);
        if (v != null && (!v.isShown() || !v.isEnabled()))
            throw new Refused("'" + name + "' is " + (v.isShown() ? "disabled" : "hidden") + ": the user cannot click it");
        if (current() != null) reachable(v != null ? v : current().findViewById(android.R.id.content));
        if (v != null) v.performClick();
        else if (current() == null || !clickText(current().findViewById(android.R.id.content), name))
            throw new Refused("no view or shown text '" + name + "' on the screen");
    }

    /** A view under a shown dialog is refused: the dialog takes the user's touches until it is answered. */
    private void reachable(View v) {
        Dialog d = dialog();
        if (d != null && v.getRootView() != d.getWindow().getDecorView())
            throw new Refused("a dialog covers the screen: it waits for its answer (dialog …, type dialog …, back)");
    }

    /** What a button of the page shown does: its script calls the app's JavaScript interface, <object>.CallSub(sub, true[, argument]). */
    private void page(String sub, String argument) {
        WebView web = null;
        for (View v : names().keySet()) if (v instanceof WebView && v.isShown()) web = (WebView) v;
        if (web == null) throw new Refused("no web page is shown");
        if (!(org.robolectric.shadow.api.Shadow.extract(web) instanceof Browser)) throw new Refused("no browser: Browser is not among the shadows");
        Browser page = (Browser) org.robolectric.shadow.api.Shadow.extract(web);
        String[] call = page.call(sub);
        if (call == null) throw new Refused("the page shown has no button calling '" + sub + "'");
        Object bridge = page.getJavascriptInterface(call[0]);
        if (argument != null && argument.startsWith("/")) argument = java.net.URI.create(page.url).resolve(argument).toString(); // a link of the page
        boolean withArgument = call[1].equals(",");
        log("the page calls " + call[0] + ".CallSub('" + sub + "', true" + (withArgument ? ", " + (argument == null ? "''" : argument) : "") + ")");
        try {
            if (withArgument) bridge.getClass().getMethod("CallSub", String.class, boolean.class, String.class).invoke(bridge, sub, true, argument == null ? "" : argument);
            else bridge.getClass().getMethod("CallSub", String.class, boolean.class).invoke(bridge, sub, true);
        } catch (java.lang.reflect.InvocationTargetException e) { // an error in the app's sub: the app's fault path
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new Refused("the page's object " + call[0] + " has no CallSub: " + e);
        }
    }

    /** The user swipes the app away from the recent tasks: its screens close, its services get onTaskRemoved. */
    private void recents() {
        Intent root = stack.isEmpty() ? new Intent() : stack.get(0).getIntent();
        log("the user removes the app from the recent tasks");
        for (int i = stack.size() - 1; i >= 0; i--) stack.get(i).get().finish();
        android();
        for (ServiceController<? extends Service> sc : new ArrayList<>(services.values())) sc.get().onTaskRemoved(root);
    }

    /** A push message as Firebase's service delivers it: its data (key=value|key=value…) to the receiver the manifest declares. */
    private void push(String data) {
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(pkg);
        for (String kv : data.split("\\|"))
            if (kv.indexOf('=') > 0) push.putExtra(kv.substring(0, kv.indexOf('=')).trim(), kv.substring(kv.indexOf('=') + 1).trim());
        List<android.content.pm.ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(push, 0);
        if (receivers.isEmpty()) throw new Refused("no receiver of the app takes push messages");
        log("push to " + receivers.get(0).activityInfo.name + extras(push));
        created.add(receivers.get(0).activityInfo.name);
        app.sendBroadcast(push);
    }

    /** The user taps the notification with that title. */
    private void notification(String title) {
        for (android.app.Notification n : notifications())
            if (title.equals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)))) {
                try {
                    // The notification stays listed after the tap, even when it was built with
                    // auto-cancel, which Android would remove when tapped.
                    n.contentIntent.send();
                } catch (android.app.PendingIntent.CanceledException e) {
                    throw new Refused("the notification's action is cancelled");
                }
                return;
            }
        throw new Refused("no notification '" + title + "'");
    }

    private List<android.app.Notification> notifications() {
        return shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** A file (or a folder's list) of the app's internal storage, as a file manager shows it. */
    private void file(String name) {
        File f = new File(app.getFilesDir(), name);
        StringBuilder sb = new StringBuilder("[file] " + name);
        try {
            if (f.isDirectory()) {
                String[] list = f.list();
                java.util.Arrays.sort(list);
                sb.append(" (folder, ").append(list.length).append(" files)");
                for (String n : list) sb.append("\n  ").append(n).append(" ").append(new File(f, n).length()).append(" bytes");
            } else if (f.isFile()) {
                byte[] b = Files.readAllBytes(f.toPath());
                sb.append(" (").append(b.length).append(" bytes)");
                if (new String(b, "ISO-8859-1").indexOf(0) < 0)
                    for (String line : new String(b, "UTF-8").split("\r?\n")) sb.append("\n  ").append(line);
            } else {
                sb.append(": no such file");
            }
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        say(sb.toString());
    }

    /** The system's document picker (ACTION_CREATE_DOCUMENT): the user saves under the given title in the app's Documents folder. */
    private android.app.Instrumentation.ActivityResult createDocument(Intent request) {
        // The picker here answers with a file: URI in the app's own files folder. Android's
        // document picker returns a content: URI from a documents provider, in a place the user
        // chooses.
        File f = new File(app.getFilesDir(), "Documents/" + request.getStringExtra(Intent.EXTRA_TITLE));
        f.getParentFile().mkdirs();
        android.net.Uri uri = android.net.Uri.fromFile(f);
        shadowOf(app.getContentResolver()).registerOutputStreamSupplier(uri, () -> {
            try {
                return new FileOutputStream(f);
            } catch (java.io.FileNotFoundException e) {
                throw new RuntimeException(e);
            }
        });
        log("the user saves the document as " + uri);
        return new android.app.Instrumentation.ActivityResult(Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Android's handler of an uncaught error: the app's process ends (its screens and services go). */
    private void crashed(Throwable e) {
        if (ending) { // the process is already ending
            log("while the process ends: " + e);
            return;
        }
        ending = true;
        System.err.println("[host] FATAL EXCEPTION: the app has stopped, Android ends its process");
        e.printStackTrace();
        android(); // what the app started before it ended (e.g. a crash report)
        // The screens and services get their finish, stop and destroy calls here. Android ends a
        // crashed process without calling onDestroy on its activities or services.
        for (int i = stack.size() - 1; i >= 0; i--) stack.get(i).get().finish();
        android();
        for (ServiceController<? extends Service> sc : new ArrayList<>(services.values())) destroyService(sc.get().getClass().getName());
        try {
            newProcess();
        } catch (Exception x) {
            throw new RuntimeException(x);
        } finally {
            ending = false;
        }
    }

    /** Prints what the phone showed or the other parts printed since the last time: toasts, notifications, page and printer lines. */
    private void report() {
        List<android.widget.Toast> shown = shadowOf(app).getShownToasts();
        for (; toasts < shown.size(); toasts++) say("[toast] " + toast(shown.get(toasts)));
        for (android.app.Notification n : notifications())
            if (notified.add(n)) say("[notification] " + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + ": "
                    + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
        for (String line; (line = printed.poll()) != null;) say(line);
    }

    private static String toast(android.widget.Toast t) {
        try { // a text toast keeps its text in the shadow; a toast of its own view shows it there
            Field f = org.robolectric.shadows.ShadowToast.class.getDeclaredField("text");
            f.setAccessible(true);
            Object text = f.get(shadowOf(t));
            if (text != null) return text.toString().replace("\n", " / ");
        } catch (ReflectiveOperationException e) {
            // no text field in this Robolectric: the view shows it
        }
        return texts(t.getView());
    }

    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString().replace("\n", " / ");
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    private static String extras(Intent i) {
        if (i.getExtras() == null) return "";
        StringBuilder sb = new StringBuilder();
        for (String k : new java.util.TreeSet<>(i.getExtras().keySet())) {
            Object v = i.getExtras().get(k);
            sb.append("\n    ").append(k).append(": ").append((v instanceof Object[] ? java.util.Arrays.toString((Object[]) v) : String.valueOf(v)).replace("\n", "\n      "));
        }
        return sb.toString();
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
        // The options menu is built anew for each step, calling onCreateOptionsMenu then
        // onPrepareOptionsMenu. Android calls onCreateOptionsMenu once, keeps the menu, and only
        // calls onPrepareOptionsMenu again before each showing.
        a.onCreateOptionsMenu(menu);
        a.onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().trim().equalsIgnoreCase(title.trim())) {
                ((RoboMenuItem) menu.getItem(i)).click();
                return;
            }
        }
        throw new Refused("no menu item '" + title + "'");
    }

    private void answer(Dialog d, String which) {
        if (d == null) {
            // a dialog drawn in the screen itself (b4xdialog): its buttons by text or by role (content description)
            if (current() == null || !clickText(current().findViewById(android.R.id.content), which))
                throw new Refused("no dialog is showing");
            return;
        }
        int button = which.equals("positive") ? DialogInterface.BUTTON_POSITIVE : which.equals("negative") ? DialogInterface.BUTTON_NEGATIVE
                : which.equals("neutral") ? DialogInterface.BUTTON_NEUTRAL : 0;
        if (button != 0) {
            try {
                ((View) d.getClass().getMethod("getButton", int.class).invoke(d, button)).performClick();
                return;
            } catch (ReflectiveOperationException e) {
                throw new Refused("not an AlertDialog: " + d);
            }
        }
        if (!clickText(d.getWindow().getDecorView(), which))
            throw new Refused("no '" + which + "' on the dialog");
    }

    private static boolean clickText(View v, String text) {
        if (v instanceof ListView && v.isShown() && v.isEnabled()) {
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
                    if (!c.isEnabled()) return false;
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
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : v instanceof WebView ? ((WebView) v).getTitle() : null;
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
