package com.clean.sdk.base;

import android.app.ActivityManager;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.power.talrobex.R;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppEnvironment;

/**
 * Stand-in for the cleaning SDK's page base (the SDK cannot be had): every clean page of the
 * stand-in extends it. Its creation hook is onCreateActivity, which shows one plain page (title,
 * status line, list, action button and a banner container) under a status bar in a colour
 * resource; the helpers below are what the scan pages share.
 */
public abstract class BaseCleanActivity extends FragmentActivity {

    public ViewGroup bannerContainer;
    protected TextView titleView;
    protected TextView statusView;
    protected ListView listView;
    protected Button actionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateActivity(savedInstanceState);
    }

    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.clean_sdk_page);
        setStatusBarColor(R.color.colorPrimary);
        titleView = findViewById(R.id.clean_sdk_title);
        statusView = findViewById(R.id.clean_sdk_status);
        listView = findViewById(R.id.clean_sdk_list);
        actionButton = findViewById(R.id.clean_sdk_action);
        bannerContainer = findViewById(R.id.clean_sdk_banner);
    }

    public void setStatusBarColor(int colorRes) {
        AppEnvironment.setStatusBarColor(this, ContextCompat.getColor(this, colorRes));
    }

    /** Runs scan on the main thread once the page is up, unless the page is closing by then. */
    protected void scanWhenShown() {
        listView.post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    scan();
                }
            }
        });
    }

    /** The page's scan; none by default. */
    protected void scan() {
    }

    protected void showAction(int textRes, View.OnClickListener listener) {
        actionButton.setText(textRes);
        actionButton.setOnClickListener(listener);
        actionButton.setVisibility(View.VISIBLE);
    }

    /** One row per text; choosable rows get a check box, ticked at first when checked is true. */
    protected void showRows(List<String> rows, boolean choosable, boolean checked) {
        listView.setChoiceMode(choosable ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        listView.setAdapter(new ArrayAdapter<>(this, choosable
                ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, rows));
        for (int i = 0; choosable && i < rows.size(); i++) {
            listView.setItemChecked(i, checked);
        }
    }

    protected List<Integer> checkedRows() {
        List<Integer> rows = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; checked != null && i < listView.getCount(); i++) {
            if (checked.get(i)) {
                rows.add(i);
            }
        }
        return rows;
    }

    /** The running app processes other than this app's. */
    protected List<ActivityManager.RunningAppProcessInfo> otherRunningApps() {
        List<ActivityManager.RunningAppProcessInfo> apps = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> running = activityManager().getRunningAppProcesses();
        for (int i = 0; running != null && i < running.size(); i++) {
            if (!running.get(i).processName.startsWith(getPackageName())) {
                apps.add(running.get(i));
            }
        }
        return apps;
    }

    protected ActivityManager activityManager() {
        return (ActivityManager) getSystemService(ACTIVITY_SERVICE);
    }

    /** Stops the app's background processes. */
    protected void stop(ActivityManager.RunningAppProcessInfo app) {
        String[] packages = app.pkgList != null && app.pkgList.length > 0 ? app.pkgList : new String[]{app.processName};
        for (String packageName : packages) {
            activityManager().killBackgroundProcesses(packageName);
        }
    }

    /** The app's label, or the process name when the package is not installed. */
    protected String appLabel(ActivityManager.RunningAppProcessInfo app) {
        PackageManager pm = getPackageManager();
        try {
            String packageName = app.pkgList != null && app.pkgList.length > 0 ? app.pkgList[0] : app.processName;
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return app.processName;
        }
    }

    protected static File storageRoot() {
        return Environment.getExternalStorageDirectory();
    }

    /** Adds every file under dir (or dir itself when it is a file); unreadable folders are skipped. */
    protected static void walk(File dir, List<File> out) {
        if (dir.isFile()) {
            out.add(dir);
            return;
        }
        File[] children = dir.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            walk(children[i], out);
        }
    }

    protected static long totalSize(List<File> files) {
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        return size;
    }

    /** Deletes the files and returns the bytes of those that are gone. */
    protected static long delete(List<File> files) {
        long freed = 0;
        for (File file : files) {
            long length = file.length();
            if (file.delete()) {
                freed += length;
            }
        }
        return freed;
    }

    protected static String sizeText(long size) {
        String[] text = FormatUtils.getFormatSizeSource(size);
        return text[0] + " " + text[1];
    }

    /** Text of a category row: its name, file count and size. */
    protected String categoryRow(int nameRes, int count, long size) {
        return getString(R.string.clean_sdk_row, getString(nameRes), count, sizeText(size));
    }
}
