/*
 * Keeps the message box's on/off flag and its kept notifications in the "message_box" preference
 * file. The notifications are held as one JSON array string under "messages", in the order they
 * were added. Every add, getAll and clear parses that string again through read(), so nothing is
 * held in memory between calls. Those three are synchronized on the class, so the
 * read-modify-write in add does not interleave with another call; the flag methods are not
 * synchronized.
 */
package com.talrobex.function.messagebox;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.PreferenceHelper;

/**
 * The message box's store: whether the box is on, and the notifications it keeps (app, title,
 * text, time), held in the app's preferences so that they outlive the process.
 */
public final class MessageBoxStore {

    private static final String FILE = "message_box";
    private static final String KEY_ENABLED = "box_enabled";
    private static final String KEY_MESSAGES = "messages";

    /**
     * Not instantiable; every member is static.
     */
    private MessageBoxStore() {
    }

    /** One kept notification. */
    public static class Message {
        public final String appName;
        public final String title;
        public final String text;
        public final long time;

        public Message(String appName, String title, String text, long time) {
            this.appName = appName;
            this.title = title;
            this.text = text;
            this.time = time;
        }
    }

    public static boolean isEnabled() {
        // The box counts as off until setEnabled has been called.
        return PreferenceHelper.getBoolean(KEY_ENABLED, false, FILE);
    }

    public static void setEnabled(boolean enabled) {
        PreferenceHelper.putBoolean(KEY_ENABLED, enabled, FILE);
    }

    public static synchronized void add(Message message) {
        JSONArray messages = read();
        try {
            // Appends at the end, so the stored array runs oldest to newest. If building the JSON
            // fails, the message is dropped and nothing is written.
            messages.put(new JSONObject().put("app", message.appName).put("title", message.title)
                    .put("text", message.text).put("time", message.time));
        } catch (JSONException e) {
            return;
        }
        // The whole array is rewritten on each add.
        PreferenceHelper.putString(KEY_MESSAGES, messages.toString(), FILE);
    }

    /** The kept notifications, newest first. */
    public static synchronized List<Message> getAll() {
        JSONArray messages = read();
        List<Message> list = new ArrayList<>();
        // Walks the array backwards to give newest first: stored [a, b, c] comes out as [c, b, a].
        for (int i = messages.length() - 1; i >= 0; i--) {
            JSONObject json = messages.optJSONObject(i);
            // The opt getters give an empty string, or 0 for the time, when a field is missing.
            list.add(new Message(json.optString("app"), json.optString("title"), json.optString("text"), json.optLong("time")));
        }
        return list;
    }

    /** Removes all kept notifications and returns how many there were. */
    public static synchronized int clear() {
        // The count is read before the overwrite: 3 stored notifications return 3, then "[]"
        // replaces them.
        int count = read().length();
        PreferenceHelper.putString(KEY_MESSAGES, "[]", FILE);
        return count;
    }

    /**
     * A stored string that does not parse counts as no notifications; the next add then overwrites
     * it with a fresh array.
     */
    private static JSONArray read() {
        try {
            return new JSONArray(PreferenceHelper.getString(KEY_MESSAGES, "[]", FILE));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
