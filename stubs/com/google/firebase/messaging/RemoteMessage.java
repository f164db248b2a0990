/*
 * Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging): a pushed
 * message built from the extras it was delivered with. Keys starting with "google." or "gcm." and
 * from, message_type and collapse_key belong to the delivery; the other String extras are the
 * sender's data. A message with "gcm.notification.title" or "gcm.notification.body" has a
 * notification part. Only the members that the app calls.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * A message pushed to this device: its data and, for a notification message, its notification.
 */
public class RemoteMessage {

    private final Bundle extras;
    private Map<String, String> data;
    private Notification notification;

    public RemoteMessage(Bundle extras) {
        this.extras = extras;
    }

    /**
     * The sender's data, read from the extras on first use.
     */
    public Map<String, String> getData() {
        if (data == null) {
            data = new ArrayMap<>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                    data.put(key, (String) value);
                }
            }
        }
        return data;
    }

    /**
     * The notification part, or null for a data-only message.
     */
    public Notification getNotification() {
        if (notification == null
                && (extras.containsKey("gcm.notification.title") || extras.containsKey("gcm.notification.body"))) {
            notification = new Notification(extras.getString("gcm.notification.title"),
                    extras.getString("gcm.notification.body"));
        }
        return notification;
    }

    /**
     * The title and body that the sender gave for display.
     */
    public static class Notification {

        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
