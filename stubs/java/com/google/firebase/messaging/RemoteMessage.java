// Stand-in for Firebase's RemoteMessage: the data map and notification body of a push, read from its extras Bundle.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    /** String extras are the data map; "gcm.notification.body" is the notification body. */
    public RemoteMessage(Bundle extras) {
        String body = null;
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (key.equals("gcm.notification.body")) body = String.valueOf(value);
                else if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")) data.put(key, (String) value);
            }
        }
        notification = body == null ? null : new Notification(body);
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
