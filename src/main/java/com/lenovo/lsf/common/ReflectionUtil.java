package com.lenovo.lsf.common;

import java.lang.reflect.Method;

/**
 * Calls hidden platform methods by name; any failure gives null.
 */
public final class ReflectionUtil {
    private ReflectionUtil() {
    }

    public static Object invokeStatic(String className, String methodName, Class[] argTypes, Object[] args) {
        try {
            Method m = Class.forName(className).getMethod(methodName, argTypes);
            // args is passed as given to a static method. A void method also gives null, the same
            // as a failure.
            return m.invoke(null, args);
        } catch (Exception e) {
            return null;
        } catch (LinkageError e) {
            return null;
        }
    }

    public static Object invokeStaticMethod(String className, String methodName, Class[] argTypes, Object[] args) {
        return invokeStatic(className, methodName, argTypes, args);
    }

    public static Object invokeMethod(Object owner, String methodName, Class[] argTypes, Object... args) {
        if (owner == null) {
            return null;
        }
        try {
            // getMethod finds only public methods, inherited ones included. LinkageError is not
            // caught here.
            Method m = owner.getClass().getMethod(methodName, argTypes);
            return m.invoke(owner, args);
        } catch (Exception e) {
            return null;
        }
    }
}
