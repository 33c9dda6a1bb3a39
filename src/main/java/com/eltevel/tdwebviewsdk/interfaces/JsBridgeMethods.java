/*
 * Declares the bridge interface and MethodDispatcher, a table from each method name declared
 * directly on JsBridgeMethods to its handler object. The constructor points every name at one
 * shared BaseJsBridge placeholder, and registerHandlers then replaces entries with the given
 * objects.
 */
package com.eltevel.tdwebviewsdk.interfaces;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Interface for JavaScript bridge methods.
 */
public interface JsBridgeMethods {

    /**
     * Maps each method name of this interface to the object that handles it.
     */
    final class MethodDispatcher implements JsBridgeMethods {
        private static final Object placeholder = new BaseJsBridge();
        private Map<String, Object> handlers;

        public MethodDispatcher() {
            handlers = new HashMap<String, Object>();
            for (Method method : JsBridgeMethods.class.getDeclaredMethods()) {
                handlers.put(method.getName(), placeholder);
            }
        }

        public void registerHandlers(Object[] handlerObjects) {
            for (Object object : handlerObjects) {
                for (Method method : object.getClass().getDeclaredMethods()) {
                    String name = method.getName();
                    // Names missing from the table are ignored, so no new entries are ever added;
                    // if two objects declare the same name, the later one wins.
                    if (handlers.get(name) != null) {
                        handlers.put(name, object);
                    }
                }
            }
        }
    }
}
