/*
 * Test helpers for Robolectric pages. waitFor alternates main-looper idling with short sleeps so
 * that background threads can finish. The text helpers lay pages out and walk their view trees,
 * and the file and log helpers make sized files and search captured log messages.
 */
package com.talrobex.battery;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Waits for the pages' background work and reads what they show; makes files and reads the log. */
public final class PageHelper {

    private PageHelper() {
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds with a 25 ms sleep each, so about five seconds of waiting before it
        // fails.
        for (int i = 0; i < 200; i++) {
            // The looper is idled before each check, so results that background work posts to the
            // main thread are applied first.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    public static String text(Activity page, int id) {
        // The view with that id must be a TextView, or the cast fails.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** A file of the size under external storage. */
    public static File file(String path, int size) throws IOException {
        return file(Environment.getExternalStorageDirectory(), path, size);
    }

    public static File file(File dir, String path, int size) throws IOException {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        // The file holds size zero bytes, and missing parent directories are made first.
        return Files.write(file.toPath(), new byte[size]).toFile();
    }

    public static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // A substring match against each captured message.
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Lays the page out and returns its visible texts, top to bottom. */
    public static List<String> texts(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // An exact 1080 by 4000 pixel measure and layout give every view a size before the texts
        // are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Both INVISIBLE and GONE views are skipped, along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Texts are gathered parent first, then through the children in child order.
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The row (a direct child of a list) showing the text. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            // A row matches when one of its visible texts equals the text exactly, and the first
            // such row wins.
            if (texts.contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }
}
