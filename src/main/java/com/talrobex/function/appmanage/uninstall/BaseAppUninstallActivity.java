/*
 * Shows the user-installed apps and lets the user sort them or ask the system to uninstall one.
 * onSafeCreate wires the views and sort buttons and registers a package-removed receiver. It then
 * runs loadApps on a background thread and posts the result back to the main thread, where it is
 * added and sorted. The apps list is shared by the adapter, the receiver and sort(); sortType is
 * shared by the sort buttons and sort(). Subclasses supply onSortChanged, called after each user
 * sort.
 */
package com.talrobex.function.appmanage.uninstall;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.power.talrobex.R;
import com.talrobex.framework.base.BaseFrameActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.ThreadHelper;

/**
 * Uninstall page: the user's installed apps with name, size, install date and last use, sorted
 * by install date (newest first), last use (longest unused first) or size (largest first). An
 * app's button asks the system to uninstall it; the list drops it when the package is removed.
 */
public abstract class BaseAppUninstallActivity extends BaseFrameActivity {

    /** An installed app as the list shows it. */
    public static class AppEntry {
        public String packageName;
        public String name;
        public Drawable icon;
        /**
         * Only the length of the APK at sourceDir, or 0 when there is none.
         */
        public long size;
        public long installTime;
        /** 0 when the app's last use is not known. */
        public long lastUsed;
    }

    /**
     * Starts empty and is filled once loading finishes; it is changed on the main thread, by the
     * load callback, the receiver and sort().
     */
    public final List<AppEntry> apps = new ArrayList<>();
    /**
     * Any value other than "launch_time" or "size" sorts by install date.
     */
    public String sortType = "date";
    public final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new AppAdapter();
    public TextView[] sortViews;
    public TextView emptyView;

    public final BroadcastReceiver removedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A removal broadcast carries a URI such as "package:com.example.app", whose
            // scheme-specific part is "com.example.app". Missing data gives null, which equals
            // never matches.
            String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
            for (Iterator<AppEntry> it = apps.iterator(); it.hasNext(); ) {
                if (it.next().packageName.equals(packageName)) {
                    // Removing through the iterator keeps the loop valid; removing from the list
                    // directly would make the next call to next throw
                    // ConcurrentModificationException.
                    it.remove();
                    adapter.notifyDataSetChanged();
                    showEmpty();
                }
            }
        }
    };

    /** Called when the user picks a sort: "date", "launch_time" or "size". */
    public abstract void onSortChanged(String sortType);

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        setContentView(R.layout.app_uninstall_activity);
        ((TextView) findViewById(R.id.appm_title_text)).setText(R.string.app_uninstall_title);
        findViewById(R.id.appm_title_back).setOnClickListener(finishOnClick);
        emptyView = findViewById(R.id.uninstall_empty);
        // The loading text stays until showEmpty first runs and swaps in the empty text.
        emptyView.setText(R.string.necessary_loading);
        sortViews = new TextView[]{findViewById(R.id.sort_date), findViewById(R.id.sort_launch_time),
                findViewById(R.id.sort_size)};
        // Must stay in the same order as sortViews; each view's tag is what sort() compares
        // against sortType to mark the selected one.
        final String[] types = {"date", "launch_time", "size"};
        for (int i = 0; i < sortViews.length; i++) {
            final String type = types[i];
            sortViews[i].setTag(type);
            sortViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sortType = type;
                    // The list is sorted before the callback, so the subclass sees the new order
                    // already applied.
                    sort();
                    onSortChanged(type);
                }
            });
        }
        RecyclerView list = findViewById(R.id.uninstall_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // ACTION_PACKAGE_REMOVED intents carry a package: data URI, and a filter with no data
        // scheme would not match them.
        filter.addDataScheme("package");
        // RECEIVER_EXPORTED lets the receiver get this broadcast, which is sent from outside the
        // app.
        ContextCompat.registerReceiver(this, removedReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
        // loadApps is run off the main thread; only the finished list is handed back to the main
        // thread.
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                final List<AppEntry> found = loadApps();
                ThreadHelper.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the page was destroyed before loading finished, the result is dropped
                        // rather than bound to dead views.
                        if (destroyed) {
                            return;
                        }
                        apps.addAll(found);
                        // sort() also notifies the adapter and updates the empty text, so the list
                        // first appears here.
                        sort();
                    }
                });
            }
        });
    }

    public List<AppEntry> loadApps() {
        PackageManager pm = getPackageManager();
        Map<String, Long> lastUsed = new HashMap<>();
        UsageStatsManager usm = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        List<UsageStats> stats = usm == null ? null
                : usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, now - 365L * 24 * 3600 * 1000, now);
        if (stats != null) {
            for (UsageStats s : stats) {
                // INTERVAL_BEST can return several buckets for one package, so the latest
                // lastTimeUsed across them is kept.
                Long seen = lastUsed.get(s.getPackageName());
                if (seen == null || s.getLastTimeUsed() > seen) {
                    lastUsed.put(s.getPackageName(), s.getLastTimeUsed());
                }
            }
        }
        List<AppEntry> result = new ArrayList<>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            ApplicationInfo app = info.applicationInfo;
            // Skips entries without application info, apps flagged as system, and this app itself.
            if (app == null || (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || info.packageName.equals(getPackageName())) {
                continue;
            }
            AppEntry entry = new AppEntry();
            entry.packageName = info.packageName;
            entry.name = String.valueOf(app.loadLabel(pm));
            entry.icon = app.loadIcon(pm);
            entry.size = app.sourceDir == null ? 0 : new File(app.sourceDir).length();
            entry.installTime = info.firstInstallTime;
            Long used = lastUsed.get(info.packageName);
            // Packages with no usage record get 0, which the row shows as unknown and the
            // launch_time sort puts first.
            entry.lastUsed = used == null ? 0 : used;
            result.add(entry);
        }
        return result;
    }

    public void sort() {
        Collections.sort(apps, new Comparator<AppEntry>() {
            @Override
            public int compare(AppEntry a, AppEntry b) {
                switch (sortType) {
                    case "launch_time":
                        // Ascending, so values 0, 100 and 500 sort as 0, 100, 500: unknown use
                        // first, then the app unused for longest.
                        return Long.compare(a.lastUsed, b.lastUsed);
                    case "size":
                        // b before a gives descending order, largest APK first.
                        return Long.compare(b.size, a.size);
                    default:
                        // Newest install first.
                        return Long.compare(b.installTime, a.installTime);
                }
            }
        });
        for (TextView view : sortViews) {
            boolean selected = sortType.equals(view.getTag());
            view.setSelected(selected);
            view.setTextColor(ContextCompat.getColor(this, selected ? R.color.common_blue : R.color.appm_text_secondary));
        }
        adapter.notifyDataSetChanged();
        // Runs after every sort, so the empty text reflects the current list.
        showEmpty();
    }

    void showEmpty() {
        // The text is always switched from loading to empty; visibility alone decides whether it
        // shows.
        emptyView.setText(R.string.app_uninstall_empty);
        emptyView.setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onSafeCreate.
        unregisterReceiver(removedReceiver);
        super.onDestroy();
    }

    class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_uninstall_item, parent, false);
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the row's
            // views are looked up again on each bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final AppEntry app = apps.get(position);
            View view = holder.itemView;
            ((ImageView) view.findViewById(R.id.uninstall_icon)).setImageDrawable(app.icon);
            ((TextView) view.findViewById(R.id.uninstall_name)).setText(app.name);
            ((TextView) view.findViewById(R.id.uninstall_size)).setText(AppUtils.formatSize(app.size, true));
            String installed = DateFormat.format("yyyy-MM-dd", app.installTime).toString();
            // A lastUsed of 0 means no usage record and shows the unknown text instead of a date.
            String used = app.lastUsed == 0 ? getString(R.string.app_last_use_unknown)
                    : DateFormat.format("yyyy-MM-dd", app.lastUsed).toString();
            ((TextView) view.findViewById(R.id.uninstall_dates)).setText(getString(R.string.app_uninstall_dates, installed, used));
            view.findViewById(R.id.uninstall_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DELETE only opens the system's uninstall prompt; the row disappears
                    // only when the removal broadcast arrives.
                    startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + app.packageName)));
                }
            });

        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }
}
