package com.app.config;

/**
 * Stand-in for the host app's build configuration.
 */
public class DebugConfig {
    public static boolean isDebug = false;
}
