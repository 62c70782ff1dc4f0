package com.clean.sdk.deep;

import android.os.Bundle;
import android.view.View;

import com.clean.sdk.base.BaseCleanActivity;
import com.power.talrobex.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the cleaning SDK's deep clean page (the SDK cannot be had). It walks external
 * storage and groups the files by kind: videos, audio, images, archives, APKs, and other files of
 * 10 MB or more. The user ticks files; "delete" removes them and reports the freed bytes to
 * onCleanFinished. Back goes to onExit.
 */
public abstract class BaseDeepClearActivity extends BaseCleanActivity {

    private static final int[] KINDS = {R.string.clean_sdk_kind_video, R.string.clean_sdk_kind_audio,
            R.string.clean_sdk_kind_image, R.string.clean_sdk_kind_archive, R.string.clean_sdk_kind_apk,
            R.string.clean_sdk_kind_other};
    private static final String[][] EXTENSIONS = {
            {".mp4", ".mkv", ".avi", ".3gp", ".mov", ".wmv", ".flv", ".rmvb"},
            {".mp3", ".aac", ".wav", ".flac", ".amr", ".m4a", ".ogg"},
            {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp", ".heic"},
            {".zip", ".rar", ".7z", ".tar", ".gz"},
            {".apk"}};
    private static final long LARGE = 10L * 1024 * 1024;

    /** The files listed, in the order of the rows. */
    private final List<File> listed = new ArrayList<>();

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        titleView.setText(R.string.clean_sdk_deep_title);
        scanWhenShown();

    }

    public void onExit() {
        finish();
    }

    public abstract void onCleanFinished(long size);

    @Override
    public void onBackPressed() {
        onExit();
    }

    @Override
    protected void scan() {
        statusView.setText(R.string.clean_sdk_scan_start);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<File> files = new ArrayList<>();
                walk(storageRoot(), files);
                final List<List<File>> kinds = new ArrayList<>();
                for (int i = 0; i < KINDS.length; i++) {
                    kinds.add(new ArrayList<File>());
                }
                for (File file : files) {
                    int kind = kind(file);
                    if (kind >= 0) {
                        kinds.get(kind).add(file);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show(kinds);
                    }
                });
            }
        }).start();
    }

    /** The kind's index, or -1 for a small file of no listed kind. */
    private static int kind(File file) {
        String name = file.getName().toLowerCase(Locale.US);
        for (int kind = 0; kind < EXTENSIONS.length; kind++) {
            for (String extension : EXTENSIONS[kind]) {
                if (name.endsWith(extension)) {
                    return kind;
                }
            }
        }
        return file.length() >= LARGE ? EXTENSIONS.length : -1;
    }

    private void show(List<List<File>> kinds) {
        StringBuilder totals = new StringBuilder();
        List<String> rows = new ArrayList<>();
        for (int kind = 0; kind < KINDS.length; kind++) {
            List<File> files = kinds.get(kind);
            totals.append(categoryRow(KINDS[kind], files.size(), totalSize(files))).append('\n');
            for (File file : files) {
                listed.add(file);
                rows.add(getString(R.string.clean_sdk_item, getString(KINDS[kind]) + " · " + file.getName(),
                        sizeText(file.length())));
            }
        }
        statusView.setText(totals.toString().trim());
        showRows(rows, true, false);
        showAction(R.string.clean_sdk_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<File> chosen = new ArrayList<>();
                for (int row : checkedRows()) {
                    chosen.add(listed.get(row));
                }
                actionButton.setEnabled(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final long freed = delete(chosen);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onCleanFinished(freed);
                            }
                        });
                    }
                }).start();
            }
        });
    }
}
