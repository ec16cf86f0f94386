// Stand-in for the B4A runtime (anywheresoftware.b4a.objects.collections): JSON text <-> Map/List (org.json).
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
    private String text;

    public void Initialize(String text) {
        this.text = text;
    }

    public Map NextObject() {
        try {
            Map m = new Map();
            m.setObject((java.util.Map<?, ?>) toJava(new JSONObject(text)));
            return m;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public List NextArray() {
        try {
            List l = new List();
            l.setObject((java.util.List<?>) toJava(new JSONArray(text)));
            return l;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object toJava(Object o) throws JSONException {
        if (o instanceof JSONObject) {
            JSONObject j = (JSONObject) o;
            LinkedHashMap<Object, Object> m = new LinkedHashMap<Object, Object>();
            for (Iterator<String> it = j.keys(); it.hasNext();) {
                String k = it.next();
                m.put(k, toJava(j.get(k)));
            }
            return m;
        }
        if (o instanceof JSONArray) {
            JSONArray a = (JSONArray) o;
            ArrayList<Object> l = new ArrayList<Object>();
            for (int i = 0; i < a.length(); i++)
                l.add(toJava(a.get(i)));
            return l;
        }
        return o == JSONObject.NULL ? null : o;
    }

    public static class JSONGenerator {
        private JSONObject json;

        public void Initialize(Map map) {
            json = new JSONObject(map.getObject());
        }

        public String ToString() {
            return json.toString();
        }
    }
}
