package com.brilario.clasmanage.base.instant.click;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Backs a listener proxy: a call of a listener method registered with addMethod (e.g. "onClick")
 * runs the mapped method on the target with the same arguments.
 */
public class DynamicHandler implements InvocationHandler {
    /**
     * Weak, so a listener left on a view does not keep a finished activity alive.
     */
    private final WeakReference<Object> handlerRef;
    private final HashMap<String, Method> methodMap = new HashMap<>(1);

    public DynamicHandler(Object handler) {
        this.handlerRef = new WeakReference<>(handler);
    }

    public void addMethod(String name, Method method) {
        methodMap.put(name, method);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        Method target = methodMap.get(name);
        Object handler = handlerRef.get();
        if (target != null) {
            if (handler == null) {
                return null;
            }
            target.setAccessible(true);
            return target.invoke(handler, args);
        }
        // Object's own methods, which the proxy also routes here.
        if ("hashCode".equals(name)) {
            return System.identityHashCode(proxy);
        }
        if ("equals".equals(name)) {
            return args != null && args.length == 1 && proxy == args[0];
        }
        if ("toString".equals(name)) {
            return "DynamicHandler" + methodMap.keySet();
        }
        return null;
    }
}
