package com.ut.mini;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics SDK's entry point, under the names the SDK calls: aGb() is the
 * instance, aGe() its default tracker. The tracker sends nothing; it keeps what it is sent.
 */
public class c {

    private static final c INSTANCE = new c();
    private final Tracker tracker = new Tracker();

    public static c aGb() {
        return INSTANCE;
    }

    public Tracker aGe() {
        return tracker;
    }

    public static class Tracker {
        /** The page each activity shows now. */
        public final Map<Object, String> pages = new HashMap<>();
        /** The properties each activity's page was started with. */
        public final Map<Object, Map<String, String>> pageProperties = new HashMap<>();
        /** Every event, in the order sent. */
        public final List<Map<String, String>> events = new ArrayList<>();
        /** Properties for the next page, as the last spm update gave them. */
        public final Map<String, String> nextPageProperties = new HashMap<>();

        /** Page appear. */
        public void n(Object activity, String pageName) {
            pages.put(activity, pageName);
        }

        /** Page properties. */
        public void a(Object activity, Map<String, String> properties) {
            pageProperties.put(activity, new HashMap<>(properties));
        }

        /** Page disappear. */
        public void dv(Object activity) {
            pages.remove(activity);
        }

        /** Send an event built by e.a. */
        public void aO(Map<String, String> event) {
            events.add(new HashMap<>(event));
        }

        /** Update the next page's properties. */
        public void aJ(Map<String, String> properties) {
            nextPageProperties.putAll(properties);
        }
    }
}
