package com.bytedance.ttgame.module.database;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Forwards each call on a DAO proxy to the DAO it wraps; the DAO's own exception reaches the caller.
 */
public class DbInvocationHandler implements InvocationHandler {
    private final Object target;

    public DbInvocationHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
