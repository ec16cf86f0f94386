// Stand-in for the B4A runtime (anywheresoftware.b4a.objects.collections): List over a java.util.List.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class List extends AbsObjectWrapper<java.util.List> implements BA.IterableList {
    public void Initialize() {
        setObject(new ArrayList<Object>());
    }

    public void Add(Object item) {
        getObject().add(item);
    }

    public void AddAll(List other) {
        getObject().addAll(other.getObject());
    }

    public void Clear() {
        getObject().clear();
    }

    public Object Get(int index) {
        return getObject().get(index);
    }

    public int getSize() {
        return getObject().size();
    }

    public void RemoveAt(int index) {
        getObject().remove(index);
    }

    public int IndexOf(Object item) {
        return getObject().indexOf(item);
    }

    /** Sorts B4A Type objects by their field _<name> (by its name as given, lower-cased). */
    public void SortType(String field, final boolean ascending) {
        final String name = "_" + field.toLowerCase(BA.cul);
        Collections.sort(getObject(), new Comparator<Object>() {
            public int compare(Object a, Object b) {
                try {
                    Comparable va = (Comparable) a.getClass().getField(name).get(a);
                    Object vb = b.getClass().getField(name).get(b);
                    int c = va.compareTo(vb);
                    return ascending ? c : -c;
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
