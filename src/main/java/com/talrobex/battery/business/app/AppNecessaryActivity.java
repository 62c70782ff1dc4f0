/*
 * Supplies a recommended-apps page built on BaseAppNecessaryActivity with two DataObservable
 * sources. The network source fetches a response body and hands it to taskLoader.parse, capped by
 * getMaxCount. The local source, when the shared config allows it, asks CloudDataStore for package
 * names and then app details, drops filtered entries, and maps the rest to AppTask items under a
 * header item. When an item is shown, onItemShown reports it once and fires its impression URLs
 * once. The confirm dialog starts currentTask when accepted. getPageKey, getMaxCount and
 * getTaskType are hooks that subclasses override.
 */
package com.talrobex.battery.business.app;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talrobex.function.necessary.BaseAppNecessaryActivity;
import com.power.talrobex.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import unnamed.AppNecessaryContract;
import unnamed.ConfigManager;
import unnamed.HttpClientProvider;
import unnamed.LogUtils;
import unnamed.DataObservable;
import unnamed.Emitter;
import unnamed.ResumeOnError;
import unnamed.OnSubscribe;
import unnamed.ObservableConverter;
import unnamed.ObjectHelper;
import unnamed.ErrorSource;
import unnamed.Observer;
import unnamed.ResumeFunction;
import unnamed.AppEnvironment;
import unnamed.AppUtils;
import unnamed.CommonUtils;
import unnamed.StatsReporter;
import unnamed.AppInfo;
import unnamed.ConfirmDialog;
import unnamed.TaskSource;
import unnamed.AppItem;
import unnamed.PackageInfoItem;
import unnamed.AppTask;
import unnamed.CloudDataStore;
import unnamed.AppTaskBase;
import unnamed.ImpressionTracker;

public class AppNecessaryActivity extends BaseAppNecessaryActivity implements AppNecessaryContract {
    public static Intent createIntent() {
        Intent intent = new Intent(AppEnvironment.context, AppNecessaryActivity.class);
        return intent;
    }

    @Override
    public void setTitleText(TextView tv) {
        tv.setText(R.string.install_necessary_title);
    }

    @Override
    public DataObservable<List<AppItem>> loadFromNetwork() {
        return DataObservable.create(new OnSubscribe<List<AppItem>>() {
            @Override
            public void subscribe(Emitter<List<AppItem>> emitter) throws Exception {
                LogUtils.d("necessary", "https://sjapi.example/cms/sdw/android/zjbb/app_data.php");
                Request request = new Request.Builder().get()
                        .url("https://sjapi.example/cms/sdw/android/zjbb/app_data.php").build();
                // OkHttp's execute blocks the calling thread until the response arrives.
                Response response = HttpClientProvider.getClient().newCall(request).execute();
                // Only failures after the call returns are caught here: a read or parse error
                // emits an empty list instead, and onComplete follows in either case.
                try {
                    String str = response.body().string();
                    LogUtils.d("necessary", "self data: " + str);
                    // The cap is 1 here and 6 in AppManageActivity, through getMaxCount.
                    List<AppItem> data = taskLoader.parse(str, getMaxCount());
                    emitter.onSuccess(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onSuccess(new ArrayList<AppItem>());
                }
                emitter.onComplete();
            }
        });
    }

    @Override
    public boolean isAdEnabled() {
        return false;
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    @Override
    public DataObservable<List<AppItem>> loadFromLocal() {
        DataObservable<List<AppItem>> zlhdObservable = DataObservable.create(new OnSubscribe<List<AppItem>>() {
            @Override
            public void subscribe(Emitter<List<AppItem>> emitter) throws Exception {
                List<AppItem> data = new ArrayList<>();
                ConfigManager.Config config = ConfigManager.instance.config;
                // A null config, a disabled config or a non-positive limit emits an empty list as
                // a success, so the fallback below is not used.
                if (config == null || config.enabled != 1 || config.limit <= 0) {
                    LogUtils.d("necessary", "配置关闭");
                    emitter.onSuccess(data);
                    emitter.onComplete();
                    return;
                }
                // The limit is clamped to 30: a config limit of 50 gives 30, and 12 stays 12.
                int limit = config.limit > 30 ? 30 : config.limit;
                LogUtils.d("necessary", "limit: " + limit);
                StatsReporter.getInstance().report(getPageKey(), "try_zlhd");

                List<PackageInfoItem> zlhdPkgs = CloudDataStore.queryPackages(limit, "zlhd_key_necessary",
                        "tag_rqe_package_list_necessary");
                // No packages is signalled as an error, which the ResumeOnError built at the end
                // turns into an empty list through errorSource.
                if (zlhdPkgs.isEmpty()) {
                    StatsReporter.getInstance().report(getPageKey(), "show_empty_zlhd");
                    emitter.onError(new Throwable());
                    emitter.onComplete();
                    return;
                }
                List<String> zlhdPkgStrings = new ArrayList<>();
                for (PackageInfoItem pkg : zlhdPkgs) {
                    zlhdPkgStrings.add(pkg.name);
                }
                List<AppInfo> zlhdAppItems = CloudDataStore.queryApps(zlhdPkgStrings, "zlhd_key_necessary",
                        "tag_rqe_app_list_necessary", false);
                // 过滤清理
                if (!CommonUtils.isEmpty(zlhdAppItems)) {
                    // Removing through the iterator lets entries be dropped during traversal
                    // without a ConcurrentModificationException.
                    for (Iterator<AppInfo> iterator = zlhdAppItems.iterator(); iterator.hasNext(); ) {
                        AppInfo info = iterator.next();

                        if (!TextUtils.isEmpty(info.desc) && info.desc.contains("清理")) {
                            iterator.remove();
                            // The continue matters: a second iterator.remove on the same element
                            // would throw IllegalStateException if both desc and name matched.
                            continue;
                        }
                        if (!TextUtils.isEmpty(info.name) && info.name.contains("清理")) {
                            iterator.remove();
                        }
                    }
                }


                // The header item, with itemType 0, is added only when at least one app survived
                // the filter; otherwise the same empty event as for no packages is reported.
                if (!zlhdAppItems.isEmpty()) {
                    AppItem groupItem = new AppItem();
                    groupItem.iconRes = R.drawable.necessary_tag_popular;
                    groupItem.title = AppEnvironment.context.getString(R.string.necessary_tag_popular);
                    groupItem.itemType = 0;
                    data.add(groupItem);
                } else {
                    StatsReporter.getInstance().report(getPageKey(), "show_empty_zlhd");
                }

                for (AppInfo appInfo : zlhdAppItems) {
                    int taskGroup = getTaskType();
                    // Only the first apk entry is used, for the URL, the size and the checksum.
                    AppTask appTask = new AppTask("", appInfo.packageName, appInfo.apks.get(0).download.url,
                            TaskSource.ZJBB);
                    appTask.desc = appInfo.desc;
                    appTask.summary = appInfo.summary;
                    appTask.iconUrl = appInfo.icon.url;
                    appTask.sizeText = AppUtils.formatSize(appInfo.apks.get(0).size, true);
                    appTask.packageName = appInfo.packageName;
                    appTask.checksum = appInfo.apks.get(0).checksum;
                    // The extras are cleared before filling, and missing callback URLs are stored
                    // as empty strings, so readers get a non-null value for each key.
                    appTask.extras.clear();
                    appTask.extras.put("zlhd_download_finish_url",
                            appInfo.downloadFinishUrl == null ? "" : appInfo.downloadFinishUrl);
                    appTask.extras.put("zlhd_download_start_url",
                            appInfo.downloadStartUrl == null ? "" : appInfo.downloadStartUrl);
                    appTask.extras.put("zlhd_install_finish_url",
                            appInfo.installFinishUrl == null ? "" : appInfo.installFinishUrl);
                    if (!CommonUtils.isEmpty(appInfo.imprUrls)) {
                        // 展示上报地址以逗号拼接保存
                        StringBuilder builder = new StringBuilder();
                        // The URLs are joined with no trailing comma: ["a","b","c"] becomes
                        // "a,b,c", which onItemShown splits back on commas.
                        for (int i = 0; i < appInfo.imprUrls.size(); i++) {
                            builder.append(appInfo.imprUrls.get(i));
                            if (i != appInfo.imprUrls.size() - 1) {
                                builder.append(",");
                            }
                        }
                        appTask.extras.put("zlhd_impr_url", builder.toString());
                    } else {
                        // An empty value makes onItemShown skip impression tracking for this item.
                        appTask.extras.put("zlhd_impr_url", "");
                    }
                    // The type comes from getTaskType, so it is 2 here and 4 in AppManageActivity,
                    // which is what onItemShown checks.
                    appTask.type = taskGroup;
                    data.add(new AppItem(appTask));
                }

                LogUtils.d("necessary", "zlhd data: " + data.size());
                emitter.onSuccess(data);
                emitter.onComplete();
            }
        });
        // 出错时回退为空列表
        ErrorSource<List<AppItem>> errorSource = new ErrorSource<List<AppItem>>() {
            @Override
            public void subscribe(Observer<? super List<AppItem>> observer) {
                LogUtils.d("necessary", "zlhd error");
                observer.onSuccess(new ArrayList<AppItem>());
                observer.onComplete();
            }
        };
        ObjectHelper.requireNonNull(errorSource, "next is null");
        ResumeFunction resumeFunction = ObservableConverter.toResumeFunction(errorSource);
        ObjectHelper.requireNonNull(resumeFunction, "resumeFunction is null");
        // The returned observable subscribes to zlhdObservable and switches to errorSource on
        // error, so callers of loadFromLocal receive a list rather than an error.
        return new ResumeOnError<>(zlhdObservable, resumeFunction, false);
    }

    @Override
    public void onItemShown(AppItem item) {
        // Types 2 and 4 are the values that getTaskType stamps onto locally built tasks, so these
        // items get the zlhd reporting.
        if (item.task.type == 2 || item.task.type == 4) {
            // The shown flag limits the stats event to one per item, for example "show_zlhd_"
            // followed by the task desc.
            if (!item.shown) {
                StatsReporter.getInstance().report(getPageKey(),  String.format(Locale.getDefault(),"show_zlhd_%s", item.task.desc));
                item.shown = true;
            }
            AppTaskBase appTask = item.task;
            if (appTask != null && appTask.extras != null && !appTask.extras.isEmpty()) {
                Map<String, String> extras = item.task.extras;
                String imprsUrl = extras.get("zlhd_impr_url");
                if (!TextUtils.isEmpty(imprsUrl)) {
                    String[] imprs = imprsUrl.split(",");
                    if (!AppUtils.isArrayEmpty(imprs)) {
                        for (String impr : imprs) {
                            ImpressionTracker.Holder.instance.track(impr, "apk展示");
                        }
                    }
                    // The key is removed after tracking, so later displays of the same item fire
                    // no impressions, independently of the shown flag.
                    extras.remove("zlhd_impr_url");
                }
            }
        } else {
            if (!item.shown) {
                // All other items report a "show_self_" event, also once per item.
                StatsReporter.getInstance().report(getPageKey(),  String.format(Locale.getDefault(),"show_self_%s", item.task.desc));
                item.shown = true;
            }
        }
    }

    /**
     * Assigned by showConfirmDialog, and both listeners dismiss it, so it must be set before
     * either listener runs.
     */
    public ConfirmDialog dialog;

    /**
     * Starts currentTask if one is set, then closes the dialog in both cases.
     */
    public View.OnClickListener positiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (currentTask != null) {
                startTask(currentTask);
            }
            dialog.dismiss();
        }
    };
    public View.OnClickListener negativeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    };

    @Override
    public void showConfirmDialog() {
        // currentTask must be non-null, because its title is read here, and each call replaces the
        // previous dialog reference.
        dialog = new ConfirmDialog(this, getString(R.string.necessary_download_confirm, currentTask.title),
                positiveClickListener, negativeClickListener);
        dialog.show();
    }

    public String getPageKey() {
        // These three values are defaults that AppManageActivity overrides: page key, item cap 1
        // and task type 2.
        return "needed_apps";
    }

    public int getMaxCount() {
        return 1;
    }

    public int getTaskType() {
        return 2;
    }
}
