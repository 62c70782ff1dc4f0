/*
 * Builds the APK clean page: a list backed by entries, a status text and a delete button. Creation
 * starts a background walk of external storage that makes one entry per ".apk" file. The walk then
 * posts its results to the main thread, where they are added to the list unless the page was
 * destroyed. The delete button removes the checked entries whose files could be deleted and
 * reports the count and the size freed. entries is changed only on the main thread.
 */
package com.talrobex.battery.business.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.power.talrobex.R;
import com.talrobex.battery.business.app.adapter.InstallPkgAdapter;
import com.talrobex.framework.base.BaseFrameActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppEnvironment;
import unnamed.AppUtils;
import unnamed.PackageInfoEntry;
import unnamed.ThreadHelper;

/**
 * APK clean: the APK files on external storage, each marked installed or not; the checked ones
 * are deleted.
 */
public class InstallPkgCleanActivity extends BaseFrameActivity {

    /**
     * The adapter is built over this same list, so the list view changes by editing this list and
     * then calling notifyDataSetChanged.
     */
    public final List<PackageInfoEntry> entries = new ArrayList<>();
    public InstallPkgAdapter adapter;
    public TextView emptyView;

    public static Intent createIntent(Context context) {
        return new Intent(context, InstallPkgCleanActivity.class);
    }

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        setContentView(R.layout.install_pkg_activity);
        ((TextView) findViewById(R.id.appm_title_text)).setText(R.string.apk_clean);
        findViewById(R.id.appm_title_back).setOnClickListener(finishOnClick);
        emptyView = findViewById(R.id.pkg_empty);
        // The scanning text stays until showEmpty replaces it when the scan has finished.
        emptyView.setText(R.string.apk_scanning);
        RecyclerView list = findViewById(R.id.pkg_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InstallPkgAdapter(entries);
        list.setAdapter(adapter);
        findViewById(R.id.pkg_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteChecked();
            }
        });
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                // The scan fills this local list off the main thread; entries, which the adapter
                // reads, changes only in the runnable posted below.
                final List<PackageInfoEntry> found = new ArrayList<>();
                scan(Environment.getExternalStorageDirectory(), found);
                ThreadHelper.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The page may be closed during a long scan; the results are then dropped
                        // instead of being written into a finished page.
                        if (destroyed) {
                            return;
                        }
                        entries.addAll(found);
                        adapter.notifyDataSetChanged();
                        showEmpty();
                    }
                });
            }
        });
    }

    /**
     * Walks dir depth first, recursing into every subfolder. It adds an entry for each file whose
     * name ends in ".apk" in any letter case, such as "Game.APK". listFiles gives null for a
     * folder it cannot read, which ends that branch without an error.
     */
    void scan(File dir, List<PackageInfoEntry> found) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file, found);
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                found.add(readEntry(file));
            }
        }
    }

    /**
     * Starts with the file name as the label. When the package manager can parse the archive, it
     * fills in the package name, version, label, icon and installed state. A file it cannot parse
     * keeps only the file and its name.
     */
    PackageInfoEntry readEntry(File file) {
        PackageInfoEntry entry = new PackageInfoEntry();
        entry.file = file;
        entry.label = file.getName();
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), 0);
        if (archive != null) {
            entry.packageName = archive.packageName;
            entry.versionName = archive.versionName;
            ApplicationInfo app = archive.applicationInfo;
            if (app != null) {
                // Pointing both source paths at the archive makes loadLabel and loadIcon read the
                // label and the icon from this APK file.
                app.sourceDir = file.getPath();
                app.publicSourceDir = file.getPath();
                entry.label = String.valueOf(app.loadLabel(pm));
                entry.icon = app.loadIcon(pm);
            }
            entry.installed = AppUtils.isInstalled(archive.packageName);
        }
        return entry;
    }

    /**
     * Removing through the iterator keeps the loop valid while entries shrinks. The size is read
     * before the delete, since a deleted file reports length 0. An entry whose delete fails stays
     * in the list and is not counted. Example: checked files of 2 MB and 3 MB plus one that fails
     * give count 2 and freed 5 MB.
     */
    void deleteChecked() {
        int count = 0;
        long freed = 0;
        for (Iterator<PackageInfoEntry> it = entries.iterator(); it.hasNext(); ) {
            PackageInfoEntry entry = it.next();
            if (!entry.checked) {
                continue;
            }
            long size = entry.file.length();
            if (entry.file.delete()) {
                it.remove();
                count++;
                freed += size;
            }
        }
        // Count 0 covers two cases: nothing was checked, or every checked delete failed. Either
        // way the same toast shows and the list is not refreshed.
        if (count == 0) {
            AppEnvironment.showToast(R.string.apk_none_checked);
            return;
        }
        adapter.notifyDataSetChanged();
        showEmpty();
        AppEnvironment.showToast(getString(R.string.apk_deleted, count, AppUtils.formatSize(freed, true)));
    }

    /**
     * Runs after the scan and after each delete; it swaps the scanning text for the empty text and
     * shows it only when no entries remain.
     */
    void showEmpty() {
        emptyView.setText(R.string.apk_empty);
        emptyView.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
