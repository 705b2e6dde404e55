/* Stand-in for the Firebase class of this name: a message read from a Bundle ("from" plus string data). */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final String from;
    private final Map<String, String> data = new HashMap<>();

    @SuppressWarnings("deprecation") // Bundle.get is the one untyped read; typed reads log on other types
    public RemoteMessage(Bundle bundle) {
        String sender = null;
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (!(value instanceof String)) {
                    continue;
                }
                if ("from".equals(key)) {
                    sender = (String) value;
                } else {
                    data.put(key, (String) value);
                }
            }
        }
        from = sender;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }
}
