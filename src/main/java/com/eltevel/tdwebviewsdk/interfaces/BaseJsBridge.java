package com.eltevel.tdwebviewsdk.interfaces;

/**
 * Base class for JavaScript bridges.
 */
public class BaseJsBridge implements JsBridgeMethods {
    /**
     * Declares no methods itself; subclasses get JsBridgeMethods through this class.
     */
    private static final String TAG = BaseJsBridge.class.getSimpleName();

}
