package com.eltevel.ripple.log;

import com.ut.mini.c;
import com.ut.mini.e;

import java.util.Map;

/**
 * Stand-in for the host UI library's custom-event report: it sends the event to the analytics
 * tracker stand-in, as the SDK's own clicks are sent.
 */
public class UTReport {

    public static void custom(String pageName, String eventName, Map<String, String> params) {
        e.a builder = new e.a(pageName, eventName);
        builder.aA(params);
        c.aGb().aGe().aO(builder.build());
    }
}
