/*
 * Shows a recommended-app list. On creation it builds the list, registers a package-added receiver
 * and starts loading apps on a worker thread: first from the local source, then from the app-list
 * server. Each result is posted to the main thread, dropped if the page is already destroyed,
 * merged by TaskLoader and shown through NecessaryAdapter. Tapping a row's download button stores
 * its task in currentTask and asks the subclass to confirm. startTask then downloads the APK to
 * the app's external download folder, opens the installer through a FileProvider URI and remembers
 * the task so the receiver can report its install.
 */
package com.talrobex.function.necessary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.power.talrobex.R;
import com.talrobex.framework.base.BaseFrameActivity;
import com.talrobex.framework.view.HintView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;
import unnamed.AppEnvironment;
import unnamed.AppItem;
import unnamed.AppTask;
import unnamed.AppTaskBase;
import unnamed.AppUtils;
import unnamed.AtomicDisposable;
import unnamed.DataObservable;
import unnamed.Disposable;
import unnamed.DisposableUtil;
import unnamed.Downloader;

import unnamed.EventObserver;
import unnamed.HttpClientProvider;
import unnamed.ImpressionTracker;
import unnamed.LogUtils;
import unnamed.TaskSource;
import unnamed.ThreadHelper;

/**
 * Recommended-app list page: a title, an optional header, then the apps of the local source (the
 * cloud store) followed by those of the app-list server, merged. A row's button asks for
 * confirmation, then its APK is downloaded to storage and its install started.
 */
public abstract class BaseAppNecessaryActivity extends BaseFrameActivity {

    /**
     * Switches between the loading, hidden and empty states as loads finish.
     */
    public HintView hintView;
    /**
     * Holds its own copy of the rows, rebuilt from taskLoader.getAllItems() on each onDataReady.
     */
    public final NecessaryAdapter adapter = new NecessaryAdapter();
    /**
     * Holds the raw results of the two sources, which the adapter's rows are merged from.
     */
    public final TaskLoader taskLoader = new TaskLoader();
    /** The task whose download waits for the user's confirmation. */
    public AppTaskBase currentTask;
    /**
     * Assigned before the adapter is attached, so the adapter's header offset is right from the
     * first layout.
     */
    public View headerView;
    /** The running load; disposed with the page. */
    public final AtomicDisposable subscription = new AtomicDisposable();
    /** Started downloads by package, to report their install. */
    public final Map<String, AppTaskBase> startedTasks = new HashMap<>();

    public final BroadcastReceiver addedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The data of a package-added broadcast is "package:<name>", whose scheme-specific
            // part is the package name. Packages not started from this page find no task and are
            // ignored.
            AppTaskBase task = intent.getData() == null ? null : startedTasks.remove(intent.getData().getSchemeSpecificPart());
            if (task != null) {
                // Reports the install-finish address from the task's extras once per started
                // download.
                ImpressionTracker.Holder.instance.track(task.extras.get("zlhd_install_finish_url"), "apk安装完成");
            }
        }
    };

    /**
     * Called once at creation with the title bar's text view.
     */
    public abstract void setTitleText(TextView tv);

    /** The apps of the local source (the cloud store, when its config is on). */
    public abstract DataObservable<List<AppItem>> loadFromLocal();

    /** The apps of the app-list server. */
    public abstract DataObservable<List<AppItem>> loadFromNetwork();

    /** A row came on screen. */
    public abstract void onItemShown(AppItem item);

    /** Asks the user to confirm the download of currentTask. */
    public abstract void showConfirmDialog();

    /** A view above the list, or null. */
    public View createHeaderView() {
        // The default has no header, so the list starts at position 0.
        return null;
    }

    @Override
    public void onSafeCreate(Bundle savedInstanceState) {
        // The adapter and the receiver are set up before loadContent, because its posted results
        // use both.
        setContentView(R.layout.app_necessary_activity);
        setTitleText((TextView) findViewById(R.id.appm_title_text));
        findViewById(R.id.appm_title_back).setOnClickListener(finishOnClick);
        hintView = findViewById(R.id.necessary_hint);
        headerView = createHeaderView();
        RecyclerView list = findViewById(R.id.necessary_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Listens for newly added packages; the receiver is exported so the system broadcast can
        // reach it, and onDestroy unregisters it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        ContextCompat.registerReceiver(this, addedReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
        loadContent();
    }

    /** Loads the local apps, then the server's; each failed load counts as no apps. */
    public void loadContent() {
        // The loading hint stays until the server's result is in, unless local apps show first.
        hintView.setState(HintView.State.LOADING, getString(R.string.necessary_loading), "");
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                // Both loads run one after the other on this same worker thread, local first.
                final List<AppItem> local = load(loadFromLocal());
                ThreadHelper.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        // Local apps are shown early only when there are any; that call passes
                        // false because the server's apps are still to come.
                        taskLoader.localItems.addAll(local);
                        if (!local.isEmpty()) {
                            onDataReady(false);
                        }
                    }
                });
                // The server load starts only after the local load has returned.
                final List<AppItem> network = load(loadFromNetwork());
                ThreadHelper.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        taskLoader.networkItems.addAll(network);
                        // The hint is hidden in either case; getAllItems() is empty only when
                        // local gave nothing and the server's list held no app row.
                        hintView.setState(HintView.State.HINDDEN, "", "");
                        if (taskLoader.getAllItems().isEmpty()) {
                            onDataEmpty();
                        } else {
                            onDataReady(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * Collects every batch the source emits into one list. An error is only logged, so a failed
     * load gives what arrived before it, often nothing. Each subscription replaces the previous
     * one in subscription, so disposing the page stops the load in progress.
     */
    List<AppItem> load(DataObservable<List<AppItem>> source) {
        final List<AppItem> result = new ArrayList<>();
        source.subscribe(new EventObserver<List<AppItem>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                DisposableUtil.replace(subscription, disposable);
            }

            @Override
            public void onNext(List<AppItem> data) {
                result.addAll(data);
            }

            @Override
            public void onError(Throwable error) {
                LogUtils.d("necessary", "load failed: " + error);
            }

            @Override
            public void onComplete() {
            }
        });
        return result;
    }

    /**
     * Shown when neither source gave an app row.
     */
    public void onDataEmpty() {
        hintView.setState(HintView.State.EMPTY, getString(R.string.necessary_empty), "");
    }

    /** Shows the apps loaded so far; isCacheData: all sources are in (taskLoader holds them all). */
    public void onDataReady(boolean isCacheData) {
        // Rebuilds the whole list on each call, so the second call replaces the early local-only
        // rows with the merged ones.
        adapter.items.clear();
        adapter.items.addAll(taskLoader.getAllItems());
        adapter.notifyDataSetChanged();
        hintView.setState(HintView.State.HINDDEN, "", "");
    }

    /** Downloads the task's APK to storage, then starts its install. */
    public void startTask(final AppTaskBase task) {
        AppEnvironment.showToast(getString(R.string.necessary_downloading, task.title));
        // The app's own external download folder, read on the main thread before the worker
        // starts.
        final File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                // Reported on the worker, before the request is made.
                ImpressionTracker.Holder.instance.track(task.extras.get("zlhd_download_start_url"), "apk开始下载");
                // Named after the package, so downloading the same app again writes the same file.
                final File apk = new File(dir, task.packageName + ".apk");
                final boolean ok = download(task, apk);
                if (ok) {
                    ImpressionTracker.Holder.instance.track(task.extras.get("zlhd_download_finish_url"), "apk下载完成");
                }
                ThreadHelper.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failure toast shows even after the page is gone; a success is acted on
                        // only while the page is alive.
                        if (!ok) {
                            AppEnvironment.showToast(getString(R.string.necessary_download_failed, task.title));
                        } else if (!destroyed) {
                            startedTasks.put(task.packageName, task);
                            // FileProvider needs a provider declared with this authority that
                            // covers the download folder; otherwise getUriForFile throws.
                            Uri uri = FileProvider.getUriForFile(BaseAppNecessaryActivity.this, getPackageName() + ".necessary", apk);
                            // The read-permission flag lets the installer open the content URI.
                            startActivity(new Intent(Intent.ACTION_VIEW)
                                    .setDataAndType(uri, "application/vnd.android.package-archive")
                                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                        }
                    }
                });
            }
        });
    }

    /** Writes the APK to the file. */
    static boolean download(AppTaskBase task, File apk) {
        // A blocking OkHttp call on the worker thread; try-with-resources closes the response on
        // every path.
        try (Response response = HttpClientProvider.getClient().newCall(new Request.Builder().get().url(task.url).build()).execute()) {
            if (!response.isSuccessful()) {
                return false;
            }
            Downloader.save(response.body().byteStream(), apk);
            return true;
        } catch (Exception e) {
            LogUtils.d("necessary", "download failed: " + e);
            // Any exception, including one thrown while saving, deletes the partly written file.
            apk.delete();
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // The load is disposed and the receiver unregistered before the framework's own teardown.
        subscription.dispose();
        unregisterReceiver(addedReceiver);
        super.onDestroy();
    }

    /**
     * Holds the loaded rows. The server's list is
     * {"data": [{"name", "packageName", "url", "icon", "desc", "summary", "size"}]}.
     */
    public static class TaskLoader {

        /**
         * Both lists are filled on the main thread by loadContent.
         */
        public final List<AppItem> localItems = new ArrayList<>();
        public final List<AppItem> networkItems = new ArrayList<>();

        /** The server's apps that are not installed, at most max, under their group title. */
        public List<AppItem> parse(String json, int max) throws JSONException {
            List<AppItem> items = new ArrayList<>();
            JSONArray data = new JSONObject(json).getJSONArray("data");
            for (int i = 0; i < data.length() && items.size() < max; i++) {
                JSONObject app = data.getJSONObject(i);
                String packageName = app.getString("packageName");
                if (AppUtils.isInstalled(packageName)) {
                    continue;
                }
                AppTask task = new AppTask(app.optString("name"), packageName, app.getString("url"), TaskSource.SELF);
                task.desc = app.optString("desc");
                task.summary = app.optString("summary");
                task.iconUrl = app.optString("icon");
                task.sizeText = AppUtils.formatSize(app.optLong("size"), true);
                task.type = 1;
                items.add(new AppItem(task));
            }
            // The group title row is added only when at least one app made it in.
            if (!items.isEmpty()) {
                AppItem group = new AppItem();
                group.iconRes = R.drawable.necessary_tag_recommend;
                group.title = AppEnvironment.context.getString(R.string.necessary_tag_recommend);
                items.add(0, group);
            }
            return items;
        }

        /** The local rows, then the server's rows for apps the local ones do not hold. */
        public List<AppItem> getAllItems() {
            // Local rows come first, unchanged. Server rows whose package is already present are
            // dropped, and rows without a task, such as group titles, are always kept. Example:
            // local [A, B] and server [group, B, C] give [A, B, group, C]. If the server gave
            // [group, B], no server task would remain, so only [A, B] is returned and a group
            // title never shows alone.
            List<AppItem> all = new ArrayList<>(localItems);
            Set<String> seen = new HashSet<>();
            for (AppItem item : localItems) {
                if (item.task != null) {
                    seen.add(item.task.packageName);
                }
            }
            List<AppItem> rest = new ArrayList<>();
            boolean anyTask = false;
            for (AppItem item : networkItems) {
                // seen.add also drops a package repeated within the server's own list.
                if (item.task == null || seen.add(item.task.packageName)) {
                    rest.add(item);
                    anyTask |= item.task != null;
                }
            }
            if (anyTask) {
                all.addAll(rest);
            }
            return all;
        }
    }

    /** The list: the header view (if any), group titles and app rows. */
    public class NecessaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final List<AppItem> items = new ArrayList<>();

        /**
         * A header shifts every row down by one position.
         */
        int offset() {
            return headerView == null ? 0 : 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The header has view type -1; any other row uses its item's itemType.
            return position < offset() ? -1 : items.get(position - offset()).itemType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The single header view is used directly rather than inflated; type 0 gets the group
            // layout, and any other type the app row layout.
            View view = viewType == -1 ? headerView : LayoutInflater.from(parent.getContext())
                    .inflate(viewType == 0 ? R.layout.app_necessary_group : R.layout.app_necessary_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header needs no binding.
            if (position < offset()) {
                return;
            }
            final AppItem item = items.get(position - offset());
            View view = holder.itemView;
            // Group rows bind only their icon and title and take no clicks.
            if (item.itemType == 0) {
                ((ImageView) view.findViewById(R.id.group_icon)).setImageResource(item.iconRes);
                ((TextView) view.findViewById(R.id.group_title)).setText(item.title);
                return;
            }
            // For an app row, a titled task shows its summary on the second line, or its
            // description when the summary is empty; an untitled task shows its description as the
            // title and its summary beneath.
            ImageView icon = view.findViewById(R.id.app_icon);
            loadIcon(icon, item.task.iconUrl);
            // The cloud store's tasks come without a title: their description names them.
            boolean titled = !TextUtils.isEmpty(item.task.title);
            ((TextView) view.findViewById(R.id.app_title)).setText(titled ? item.task.title : item.task.desc);
            ((TextView) view.findViewById(R.id.app_desc)).setText(
                    titled && TextUtils.isEmpty(item.task.summary) ? item.task.desc : item.task.summary);
            ((TextView) view.findViewById(R.id.app_size)).setText(item.task.sizeText);
            // The listener is set again on each bind because holders are recycled, and it captures
            // this bind's item.
            view.findViewById(R.id.app_download).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentTask = item.task;
                    showConfirmDialog();
                }
            });
            // Runs on every bind, so a row scrolled back into view is reported again.
            onItemShown(item);
        }

        @Override
        public int getItemCount() {
            // The count includes the header position when there is one.
            return offset() + items.size();
        }
    }

    /** Shows the placeholder, then the icon at the address once fetched. */
    void loadIcon(final ImageView view, final String url) {
        // The placeholder and tag are set first, so a recycled view drops its old icon and the tag
        // records which address it now waits for.
        view.setImageResource(R.drawable.appm_icon_placeholder);
        view.setTag(url);
        // With no address, the placeholder stays.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                try (Response response = HttpClientProvider.getClient().newCall(new Request.Builder().get().url(url).build()).execute()) {
                    // A non-success response gives no bitmap, so the placeholder stays.
                    final Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                    ThreadHelper.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // If the view was rebound to another address meanwhile, its tag no
                            // longer matches and the late bitmap is discarded.
                            if (bitmap != null && url.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Failures are only logged; the placeholder stays.
                    LogUtils.d("necessary", "icon failed: " + url);
                }
            }
        });

    }
}
