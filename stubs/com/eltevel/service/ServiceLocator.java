package com.eltevel.service;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host app's service registry: the host sets the app context and registers one
 * implementation of each service; the SDK looks them up by type.
 */
public class ServiceLocator {

    public static Context context;

    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }

    public static <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }
}
