// Stand-in for the Reflection B4A library (anywheresoftware.b4a.agraham.reflection): reads fields and calls
// methods of the object in Target by name.
package anywheresoftware.b4a.agraham.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import anywheresoftware.b4a.BA;

public class Reflection {
    public Object Target;

    public Object GetActivity(BA ba) {
        return ba.getActivity();
    }

    public Object GetContext(BA ba) {
        return ba.context;
    }

    public Object GetField(String name) {
        for (Class<?> c = Target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(Target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new RuntimeException("Field not found: " + name);
    }

    public Object RunMethod(String name) {
        return call(name, new Object[0], new Class<?>[0]);
    }

    /** One argument given as text, converted to the named type ("java.lang.int" is the primitive int). */
    public Object RunMethod2(String name, String arg, String type) {
        Class<?> t = typeOf(type);
        Object v = arg;
        if (t == int.class)
            v = Integer.parseInt(arg);
        else if (t == long.class)
            v = Long.parseLong(arg);
        else if (t == boolean.class)
            v = Boolean.parseBoolean(arg);
        else if (t == float.class)
            v = Float.parseFloat(arg);
        else if (t == double.class)
            v = Double.parseDouble(arg);
        return call(name, new Object[] { v }, new Class<?>[] { t });
    }

    public Object RunMethod4(String name, Object[] args, String[] types) {
        Class<?>[] t = new Class<?>[types.length];
        for (int i = 0; i < types.length; i++)
            t[i] = typeOf(types[i]);
        return call(name, args, t);
    }

    private Object call(String name, Object[] args, Class<?>[] types) {
        for (Class<?> c = Target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m.invoke(Target, args);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new RuntimeException("Method not found: " + name);
    }

    private static Class<?> typeOf(String name) {
        switch (name) {
            case "java.lang.int": return int.class;
            case "java.lang.long": return long.class;
            case "java.lang.boolean": return boolean.class;
            case "java.lang.float": return float.class;
            case "java.lang.double": return double.class;
            case "java.lang.byte": return byte.class;
            case "java.lang.char": return char.class;
            case "java.lang.short": return short.class;
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
