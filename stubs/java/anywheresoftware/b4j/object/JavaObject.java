// Stand-in for the B4A runtime's JavaObject library (anywheresoftware.b4j.object): reflection on any object
// or class, and dynamic proxies that raise <event>_event(methodName, args) in the module.
package anywheresoftware.b4j.object;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class JavaObject extends AbsObjectWrapper<Object> {

    /** Class by name; nested classes written with '.' are tried with '$'. */
    static Class<?> classForName(String name) {
        String n = name;
        while (true) {
            try {
                return Class.forName(n);
            } catch (ClassNotFoundException e) {
                int dot = n.lastIndexOf('.');
                if (dot < 0)
                    throw new RuntimeException(e);
                n = n.substring(0, dot) + "$" + n.substring(dot + 1);
            }
        }
    }

    public JavaObject InitializeStatic(String className) {
        setObject(classForName(className));
        return this;
    }

    /** The module's context: its activity for an activity module, else its service or application. */
    public JavaObject InitializeContext(BA ba) {
        BA abA = ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
        setObject(ba.activity != null ? ba.activity : abA != null && abA.activity != null ? abA.activity : ba.context);
        return this;
    }

    public JavaObject InitializeNewInstance(String className, Object[] args) {
        Class<?> c = classForName(className);
        Object[] a = args == null ? new Object[0] : args;
        for (int pass = 0; pass < 2; pass++) {
            for (java.lang.reflect.Constructor<?> k : c.getConstructors()) {
                Object[] conv = convert(k.getParameterTypes(), a, pass == 1);
                if (conv != null) {
                    try {
                        setObject(k.newInstance(conv));
                        return this;
                    } catch (InvocationTargetException e) {
                        throw rethrow(e.getCause());
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        throw new RuntimeException("No constructor of " + className + " matches the arguments");
    }

    private Class<?> targetClass() {
        Object o = getObject();
        return o instanceof Class ? (Class<?>) o : o.getClass();
    }

    private Object targetInstance() {
        Object o = getObject();
        return o instanceof Class ? null : o;
    }

    public Object RunMethod(String name, Object[] args) {
        Object[] a = args == null ? new Object[0] : args;
        ArrayList<Method> methods = new ArrayList<Method>();
        for (Method m : targetClass().getMethods())
            if (m.getName().equals(name))
                methods.add(m);
        for (Class<?> c = targetClass(); c != null; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                if (m.getName().equals(name))
                    methods.add(m);
        for (int pass = 0; pass < 2; pass++) {
            for (Method m : methods) {
                Object[] conv = convert(m.getParameterTypes(), a, pass == 1);
                if (conv != null) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(targetInstance(), conv);
                    } catch (InvocationTargetException e) {
                        throw rethrow(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        throw new RuntimeException("Method not found: " + name + " in " + targetClass().getName());
    }

    public JavaObject RunMethodJO(String name, Object[] args) {
        JavaObject jo = new JavaObject();
        jo.setObject(RunMethod(name, args));
        return jo;
    }

    public Object GetField(String name) {
        for (Class<?> c = targetClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(targetInstance());
            } catch (NoSuchFieldException e) {
                // try the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new RuntimeException("Field not found: " + name + " in " + targetClass().getName());
    }

    public JavaObject GetFieldJO(String name) {
        JavaObject jo = new JavaObject();
        jo.setObject(GetField(name));
        return jo;
    }

    public Object CreateEvent(BA ba, String interfaceName, String eventName, Object defaultReturn) {
        return createEvent(ba, interfaceName, eventName, defaultReturn, false);
    }

    public Object CreateEventFromUI(BA ba, String interfaceName, String eventName, Object defaultReturn) {
        return createEvent(ba, interfaceName, eventName, defaultReturn, true);
    }

    private static Object createEvent(final BA ba, String interfaceName, String eventName, final Object defaultReturn,
            final boolean fromUI) {
        final Class<?> iface = classForName(interfaceName);
        final String sub = eventName.toLowerCase(BA.cul) + "_event";
        return Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] { iface }, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) {
                if (m.getDeclaringClass() == Object.class) {
                    if (m.getName().equals("equals"))
                        return proxy == args[0];
                    if (m.getName().equals("hashCode"))
                        return System.identityHashCode(proxy);
                    return iface.getName() + "@" + sub;
                }
                Object[] params = { m.getName(), args == null ? new Object[0] : args };
                Object r = null;
                if (fromUI)
                    ba.raiseEventFromUI(proxy, sub, params);
                else
                    r = ba.raiseEvent2(proxy, true, sub, false, params);
                return result(m.getReturnType(), r != null ? r : defaultReturn);
            }
        });
    }

    private static Object result(Class<?> type, Object r) {
        if (type == void.class)
            return null;
        if (type.isPrimitive() && r == null)
            return type == boolean.class ? Boolean.FALSE : convertNumber(type, 0);
        return type.isPrimitive() && r instanceof Number ? convertNumber(type, (Number) r) : r;
    }

    /** Arguments fitted to the parameter types, or null if they do not fit (loose: numbers converted). */
    private static Object[] convert(Class<?>[] types, Object[] args, boolean loose) {
        if (types.length != args.length)
            return null;
        Object[] out = new Object[args.length];
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            Object a = args[i];
            if (a == null) {
                if (t.isPrimitive())
                    return null;
            } else if (t.isPrimitive()) {
                Class<?> box = box(t);
                if (box.isInstance(a)) {
                    // exact
                } else if (loose && a instanceof Number && box != Boolean.class && box != Character.class) {
                    a = convertNumber(t, (Number) a);
                } else {
                    return null;
                }
            } else if (!t.isInstance(a)) {
                return null;
            }
            out[i] = a;
        }
        return out;
    }

    private static Class<?> box(Class<?> p) {
        if (p == int.class) return Integer.class;
        if (p == long.class) return Long.class;
        if (p == double.class) return Double.class;
        if (p == float.class) return Float.class;
        if (p == short.class) return Short.class;
        if (p == byte.class) return Byte.class;
        if (p == char.class) return Character.class;
        return Boolean.class;
    }

    private static Object convertNumber(Class<?> p, Number n) {
        if (p == int.class) return n.intValue();
        if (p == long.class) return n.longValue();
        if (p == double.class) return n.doubleValue();
        if (p == float.class) return n.floatValue();
        if (p == short.class) return n.shortValue();
        if (p == byte.class) return n.byteValue();
        return (char) n.intValue();
    }

    private static RuntimeException rethrow(Throwable t) {
        if (t instanceof RuntimeException)
            return (RuntimeException) t;
        if (t instanceof Error)
            throw (Error) t;
        return new RuntimeException(t);
    }
}
