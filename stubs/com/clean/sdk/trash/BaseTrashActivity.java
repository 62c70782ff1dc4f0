package com.clean.sdk.trash;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.clean.sdk.base.BaseCleanActivity;
import com.power.talrobex.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the cleaning SDK's junk-clean page (the SDK cannot be had). It scans real junk:
 * the contents of this app's cache folders and of the other apps' readable cache folders under
 * external storage (Android/data/<package>/cache), and on external storage the temp files
 * (.tmp, .temp), log files (.log) and leftover .apk files. It shows the progress and the totals by
 * category; Clean deletes them all and reports the freed bytes to onCleanFinished.
 */
public abstract class BaseTrashActivity extends BaseCleanActivity {

    private static final int[] CATEGORIES = {R.string.clean_sdk_cat_cache, R.string.clean_sdk_cat_temp,
            R.string.clean_sdk_cat_log, R.string.clean_sdk_kind_apk};

    /** The junk found, one list per category. */
    private final List<List<File>> junk = new ArrayList<>();

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        titleView.setText(R.string.clean_sdk_trash_title);
        initViews();
        onBannerContainerReady(bannerContainer);
        scanWhenShown();

    }

    public void initViews() {
        showAction(R.string.clean_sdk_trash_clean, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clean();
            }
        });
        actionButton.setEnabled(false);
    }

    public void onBannerContainerReady(ViewGroup bannerContainer) {
    }

    public void onScanStart() {
        statusView.setText(R.string.clean_sdk_scan_start);
    }

    public abstract void onCleanFinished(boolean clean, long size);

    @Override
    protected void scan() {
        onScanStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<List<File>> found = new ArrayList<>();
                for (int i = 0; i < CATEGORIES.length; i++) {
                    found.add(new ArrayList<File>());
                }
                List<File> cacheDirs = cacheDirs();
                for (File dir : cacheDirs) {
                    progress(dir, found);
                    walk(dir, found.get(0));
                }
                File[] tops = storageRoot().listFiles();
                for (int t = 0; tops != null && t < tops.length; t++) {
                    progress(tops[t], found);
                    List<File> files = new ArrayList<>();
                    walk(tops[t], files);
                    for (File file : files) {
                        int category = category(file.getName().toLowerCase(Locale.US));
                        if (category > 0 && !inside(file, cacheDirs)) {
                            found.get(category).add(file);
                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showJunk(found);
                    }
                });
            }
        }).start();
    }

    /** This app's cache folders and every readable Android/data/<package>/cache folder. */
    private List<File> cacheDirs() {
        List<File> dirs = new ArrayList<>();
        dirs.add(getCacheDir());
        if (getExternalCacheDir() != null) {
            dirs.add(getExternalCacheDir());
        }
        File[] packages = new File(storageRoot(), "Android/data").listFiles();
        for (int i = 0; packages != null && i < packages.length; i++) {
            File cache = new File(packages[i], "cache");
            if (cache.canRead() && !dirs.contains(cache)) {
                dirs.add(cache);
            }
        }
        return dirs;
    }

    /** 1 temp, 2 log, 3 apk, else 0 (no junk outside the cache folders). */
    private static int category(String name) {
        if (name.endsWith(".tmp") || name.endsWith(".temp")) {
            return 1;
        }
        if (name.endsWith(".log")) {
            return 2;
        }
        return name.endsWith(".apk") ? 3 : 0;
    }

    private static boolean inside(File file, List<File> dirs) {
        for (File dir : dirs) {
            if (file.getPath().startsWith(dir.getPath() + File.separator)) {
                return true;
            }
        }
        return false;
    }

    private void progress(File folder, List<List<File>> found) {
        long size = 0;
        for (List<File> files : found) {
            size += totalSize(files);
        }
        String text = getString(R.string.clean_sdk_scanning, folder.getName(), sizeText(size));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusView.setText(text);
            }
        });
    }

    private void showJunk(List<List<File>> found) {
        junk.clear();
        junk.addAll(found);
        List<String> rows = new ArrayList<>();
        long size = 0;
        for (int i = 0; i < CATEGORIES.length; i++) {
            long categorySize = totalSize(found.get(i));
            rows.add(categoryRow(CATEGORIES[i], found.get(i).size(), categorySize));
            size += categorySize;
        }
        statusView.setText(getString(R.string.clean_sdk_found, sizeText(size)));
        showRows(rows, false, false);
        actionButton.setEnabled(true);
    }

    private void clean() {
        actionButton.setEnabled(false);
        List<File> files = new ArrayList<>();
        for (List<File> category : junk) {
            files.addAll(category);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long freed = delete(files);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onCleanFinished(true, freed);
                    }
                });
            }
        }).start();
    }
}
