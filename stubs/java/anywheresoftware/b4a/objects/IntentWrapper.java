// Stand-in for the B4A runtime (anywheresoftware.b4a.objects): Intent wrapper.
package anywheresoftware.b4a.objects;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import java.io.Serializable;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
    public static final String ACTION_VIEW = Intent.ACTION_VIEW;

    public void Initialize(String action, String uri) {
        Intent i = new Intent(action);
        if (uri != null && uri.length() > 0)
            i.setData(Uri.parse(uri));
        setObject(i);
    }

    public void setAction(String action) {
        getObject().setAction(action);
    }

    public void AddCategory(String category) {
        getObject().addCategory(category);
    }

    public String GetData() {
        return getObject().getDataString();
    }

    public void SetType(String type) {
        Intent i = getObject();
        i.setDataAndType(i.getData(), type);
    }

    public void SetComponent(String component) {
        String pkg = component.substring(0, component.indexOf('/'));
        String cls = component.substring(component.indexOf('/') + 1);
        getObject().setComponent(new ComponentName(pkg, cls.startsWith(".") ? pkg + cls : cls));
    }

    public void SetPackage(String pkg) {
        getObject().setPackage(pkg);
    }

    public int getFlags() {
        return getObject().getFlags();
    }

    public void setFlags(int flags) {
        getObject().setFlags(flags);
    }

    public boolean HasExtra(String name) {
        return getObject().hasExtra(name);
    }

    public Object GetExtra(String name) {
        return getObject().getExtras() == null ? null : getObject().getExtras().get(name);
    }

    /** Strings, numbers, booleans and other serializable values; anything else as its text. */
    public void PutExtra(String name, Object value) {
        Intent i = getObject();
        if (value instanceof String)
            i.putExtra(name, (String) value);
        else if (value instanceof Integer)
            i.putExtra(name, (Integer) value);
        else if (value instanceof Long)
            i.putExtra(name, (Long) value);
        else if (value instanceof Double)
            i.putExtra(name, (Double) value);
        else if (value instanceof Boolean)
            i.putExtra(name, (Boolean) value);
        else if (value instanceof android.os.Parcelable)
            i.putExtra(name, (android.os.Parcelable) value);
        else if (value instanceof Serializable)
            i.putExtra(name, (Serializable) value);
        else
            i.putExtra(name, String.valueOf(value));
    }
}
