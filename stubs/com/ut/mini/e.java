package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics SDK's event builders, under the names the SDK calls: e.a builds a
 * control-click event on a page.
 */
public class e {

    public static class a {
        private final Map<String, String> properties = new HashMap<>();

        public a(String pageName, String controlName) {
            properties.put("page", pageName);
            properties.put("control", controlName);
        }

        public a cc(String key, String value) {
            properties.put(key, value);
            return this;
        }

        public a aA(Map<String, String> values) {
            if (values != null) {
                properties.putAll(values);
            }
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(properties);
        }
    }
}
