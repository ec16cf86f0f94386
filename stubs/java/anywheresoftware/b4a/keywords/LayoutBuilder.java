// Stand-in for the B4A runtime (anywheresoftware.b4a.keywords): loads a layout file and runs its designer script.
// A layout is the asset "<name>.bal", a JSON text {"views":[{"name","type","parent","left","top","width","height",
// "text","hint","image","textSize","color","textColor","visible","checked","event","props"}...]} with places in dip, in add order.
// Each view is created, placed, bound to the loading module's field "_<name>" and its events go to
// "_<event>_<action>" subs; then designerscripts.LS_<name>.LS_general runs with the container's size.
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.FloatLabeledEditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.TabStripViewPager;
import anywheresoftware.b4a.objects.ViewWrapper;

public class LayoutBuilder {
    private static double scaleRate = 0.3;
    /** size of the screen the layout being loaded is shown on, for scaleAll */
    private static int screenWidth, screenHeight;
    private static float screenScale = 1;

    /**
     * Holds only the view; the B4A class also carries the view's designer anchors, which this stub
     * never records or applies.
     */
    public static class ViewWrapperAndAnchor {
        public ViewWrapper<?> vw;

        public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** Designer AutoScaleAll: grows or shrinks every view (place, size, text) by 1 + rate * (screen / 320x430 dip - 1). */
    public static void scaleAll(Map<String, ViewWrapperAndAnchor> views) {
        double f = 1 + scaleRate * ((screenWidth + screenHeight) / (750.0 * screenScale) - 1);
        for (ViewWrapperAndAnchor v : views.values()) {
            ViewWrapper<?> w = v.vw;
            w.setLeft((int) Math.round(w.getLeft() * f));
            w.setTop((int) Math.round(w.getTop() * f));
            w.setWidth((int) Math.round(w.getWidth() * f));
            w.setHeight((int) Math.round(w.getHeight() * f));
            if (w.getObject() instanceof TextView) {
                TextView t = (TextView) w.getObject();
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (t.getTextSize() * f));
            }
        }
    }

    public static LayoutValues loadLayout(String layoutFile, BA ba, ViewGroup parent, int width, int height) {
        try {
            Context c = ba.context;
            String name = layoutFile.toLowerCase(BA.cul);
            if (name.endsWith(".bal"))
                name = name.substring(0, name.length() - 4);
            // The layout is read as JSON text with a single list of views; B4A's .bal files are
            // binary and hold layout variants, from which the runtime picks the one that best fits
            // the screen.
            JSONArray list = new JSONObject(readAsset(c, name + ".bal")).getJSONArray("views");
            float scale = c.getResources().getDisplayMetrics().density;
            Class<?> module = Class.forName(ba.className);
            Object target = ba.eventsTarget != null ? ba.eventsTarget : module.isInstance(ba.activity) ? ba.activity : null;
            LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject v = list.getJSONObject(i);
                String vname = v.getString("name").toLowerCase(BA.cul);
                String event = v.optString("event", vname).toLowerCase(BA.cul);
                ViewGroup into = parent;
                if (v.has("parent")) {
                    ViewWrapper<?> p = views.get(v.getString("parent").toLowerCase(BA.cul)).vw;
                    into = (ViewGroup) (p instanceof ScrollViewWrapper ? ((ScrollViewWrapper) p).getPanel() : p).getObject();
                }
                BALayout.LayoutParams lp = new BALayout.LayoutParams(dip(v, "left", scale), dip(v, "top", scale),
                        dip(v, "width", scale), dip(v, "height", scale));
                Field field = field(module, "_" + vname, target);
                String type = v.getString("type");
                ViewWrapper<?> vw;
                if (type.indexOf('.') >= 0) {
                    vw = customView(type, ba, target, field, event, into, lp, v);
                } else {
                    vw = (ViewWrapper<?>) wrapperClass(type).getDeclaredConstructor().newInstance();
                    vw.Initialize(ba, event);
                    into.addView(vw.getObject(), lp);
                    setProperties(vw.getObject(), v);
                    if (field != null) {
                        @SuppressWarnings("unchecked")
                        AbsObjectWrapper<Object> w = (AbsObjectWrapper<Object>) field.get(target);
                        if (w == null) {
                            w = (AbsObjectWrapper<Object>) field.getType().getDeclaredConstructor().newInstance();
                            field.set(target, w);
                        }
                        w.setObject(vw.getObject());
                    }
                }
                views.put(vname, new ViewWrapperAndAnchor(vw));
            }
            View screen = ba.vg != null && ba.vg.getWidth() > 0 ? ba.vg : parent;
            screenWidth = screen.getWidth() > 0 ? screen.getWidth() : width;
            screenHeight = screen.getHeight() > 0 ? screen.getHeight() : height;
            screenScale = scale;
            LayoutValues lv = LayoutValues.of(c.getResources().getDisplayMetrics());
            String pkg = module.getName().substring(0, module.getName().lastIndexOf('.'));
            Class<?> script;
            try {
                script = Class.forName(pkg + ".designerscripts.LS_" + name);
            } catch (ClassNotFoundException e) {
                return lv;
            }
            // Only the general script runs here; B4A then also runs the script of the chosen
            // layout variant.
            Method m = script.getMethod("LS_general", BA.class, View.class, LayoutValues.class, Map.class, Map.class,
                    int.class, int.class, float.class);
            m.invoke(null, ba, parent, lv, new HashMap<String, Object>(), views, width, height, scale);
            return lv;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (Exception e) {
            throw new RuntimeException("LoadLayout " + layoutFile + ": " + e, e);
        }
    }

    /** "Button" -> ButtonWrapper, "CheckBox" -> CompoundButtonWrapper.CheckBoxWrapper, "TabStrip" -> TabStripViewPager */
    private static Class<?> wrapperClass(String type) throws ClassNotFoundException {
        String p = "anywheresoftware.b4a.objects.";
        if (type.equals("CheckBox") || type.equals("RadioButton"))
            return Class.forName(p + "CompoundButtonWrapper$" + type + "Wrapper");
        if (type.equals("TabStrip") || type.equals("TabStripViewPager"))
            return TabStripViewPager.class;
        return Class.forName(p + type + "Wrapper");
    }

    private static int dip(JSONObject v, String key, float scale) {
        return (int) Math.round(v.optDouble(key, 0) * scale);
    }

    /** the module's field for a view, or null (no such field, or an instance field without an instance) */
    private static Field field(Class<?> module, String name, Object target) {
        try {
            Field f = module.getField(name);
            return target == null && !Modifier.isStatic(f.getModifiers()) ? null : f;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    private static void setProperties(View view, JSONObject v) throws Exception {
        if (v.has("color"))
            view.setBackgroundColor(Color.parseColor(v.getString("color")));
        if (!v.optBoolean("visible", true))
            view.setVisibility(View.GONE);
        if (view instanceof android.widget.CompoundButton && v.optBoolean("checked"))
            ((android.widget.CompoundButton) view).setChecked(true);
        if (view instanceof android.widget.ImageView && v.has("image"))
            ((android.widget.ImageView) view).setImageBitmap(android.graphics.BitmapFactory.decodeStream(
                    view.getContext().getAssets().open(v.getString("image"))));
        if (view instanceof FloatLabeledEditTextWrapper.FloatLabeled && v.has("hint"))
            ((FloatLabeledEditTextWrapper.FloatLabeled) view).setHint(v.getString("hint"));
        if (!(view instanceof TextView))
            return;
        TextView t = (TextView) view;
        if (v.has("text"))
            t.setText(v.getString("text"));
        if (v.has("hint"))
            t.setHint(v.getString("hint"));
        if (v.has("textSize"))
            t.setTextSize((float) v.getDouble("textSize"));
        if (v.has("textColor"))
            t.setTextColor(Color.parseColor(v.getString("textColor")));
    }

    /**
     * A custom view: its base panel takes the place, then the view is made by the B4A custom-view contract:
     * Common.DesignerCustomView (_initialize + DesignerCreateView) or an app class (_initialize +
     * _designercreateview(base view, label, props)). The module's field gets the custom view's instance.
     */
    private static ViewWrapper<?> customView(String type, BA ba, Object target, Field field, String event, ViewGroup into,
            BALayout.LayoutParams lp, JSONObject v) throws Exception {
        Class<?> cls = Class.forName(type);
        Object cur = field == null ? null : field.get(target);
        Object cv = cls.isInstance(cur) ? cur : cls.getDeclaredConstructor().newInstance();
        PanelWrapper base = new PanelWrapper();
        base.Initialize(ba, "");
        into.addView(base.getObject(), lp);
        if (v.has("color"))
            base.setColor(Color.parseColor(v.getString("color")));
        LabelWrapper lbl = new LabelWrapper();
        lbl.Initialize(ba, "");
        setProperties(lbl.getObject(), v);
        anywheresoftware.b4a.objects.collections.Map props = new anywheresoftware.b4a.objects.collections.Map();
        props.Initialize();
        JSONObject p = v.optJSONObject("props");
        if (p != null)
            for (Iterator<String> k = p.keys(); k.hasNext();) {
                String key = k.next();
                props.Put(key, p.get(key));
            }
        if (cv instanceof Common.DesignerCustomView) {
            ((Common.DesignerCustomView) cv)._initialize(ba, target, event);
            ((Common.DesignerCustomView) cv).DesignerCreateView(base, lbl, props);
        } else {
            for (Method m : cls.getMethods()) {
                if (m.getName().equals("_initialize") && m.getParameterTypes().length == 3)
                    m.invoke(cv, ba, target, event);
            }
            cls.getMethod("_designercreateview", Object.class, LabelWrapper.class,
                    anywheresoftware.b4a.objects.collections.Map.class).invoke(cv, base.getObject(), lbl, props);
        }
        if (field != null && field.getType().isInstance(cv))
            field.set(target, cv);
        return cv instanceof ViewWrapper ? (ViewWrapper<?>) cv : base;
    }

    private static String readAsset(Context c, String file) throws Exception {
        InputStream in = c.getAssets().open(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0;)
                out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
