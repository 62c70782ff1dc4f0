package com.clean.sdk.wxqq;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.clean.sdk.base.BaseCleanActivity;
import com.power.talrobex.R;
import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.qihoo.cleandroid.cleanwx.sdk.model.TrashInfo;
import com.talrobex.battery.business.clean.SpecialCleanDetailTabActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the cleaning SDK's WeChat clean page (the SDK cannot be had). It scans WeChat's
 * folders on external storage (tencent/MicroMsg and Android/data/com.tencent.mm) into categories
 * by folder name: cache, images (image, image2), videos (video), voice (voice, voice2) and
 * received files (Download), with their counts and sizes. The cache is cleaned at once with the
 * button; tapping a category opens the app's SpecialCleanDetailTabActivity.createIntent(type,
 * category), and the totals are scanned again on return.
 */
public abstract class BaseCleanWeixinActivity extends BaseCleanActivity {

    /** Category names; a category's index is its type. */
    public static final int[] CATEGORIES = {R.string.clean_sdk_cat_cache, R.string.clean_sdk_kind_image,
            R.string.clean_sdk_kind_video, R.string.clean_sdk_wx_voice, R.string.clean_sdk_wx_files};
    private static final String[][] FOLDERS = {{"cache"}, {"image", "image2"}, {"video"}, {"voice", "voice2"},
            {"download"}};

    private final List<CategoryInfo> categories = new ArrayList<>();

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        titleView.setText(R.string.clean_sdk_wx_title);
        onBannerContainerReady(bannerContainer);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(SpecialCleanDetailTabActivity.createIntent(position, categories.get(position)));
            }
        });
        showAction(R.string.clean_sdk_wx_clean_cache, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanCache();
            }
        });
        scanWhenShown();
    }

    public void onBannerContainerReady(ViewGroup bannerContainer) {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        scan();
    }

    @Override
    protected void scan() {
        statusView.setText(R.string.clean_sdk_scan_start);
        actionButton.setText(R.string.clean_sdk_scan_start);
        actionButton.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<CategoryInfo> found = new ArrayList<>();
                for (int i = 0; i < CATEGORIES.length; i++) {
                    found.add(new CategoryInfo());
                }
                File[] roots = {new File(storageRoot(), "tencent/MicroMsg"), new File(storageRoot(), "Android/data/com.tencent.mm")};
                for (File root : roots) {
                    List<File> files = new ArrayList<>();
                    walk(root, files);
                    for (File file : files) {
                        int category = category(root, file);
                        if (category >= 0) {
                            TrashInfo trash = new TrashInfo();
                            trash.path = file.getPath();
                            trash.size = file.length();
                            found.get(category).trashInfoList.add(trash);
                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show(found);
                    }
                });
            }
        }).start();
    }

    /** The category of the first folder on the file's path below root that names one, else -1. */
    private static int category(File root, File file) {
        String[] folders = file.getPath().substring(root.getPath().length() + 1).split("/");
        for (int i = 0; i < folders.length - 1; i++) {
            for (int category = 0; category < FOLDERS.length; category++) {
                for (String name : FOLDERS[category]) {
                    if (name.equals(folders[i].toLowerCase(Locale.US))) {
                        return category;
                    }
                }
            }
        }
        return -1;
    }

    private void show(List<CategoryInfo> found) {
        categories.clear();
        categories.addAll(found);
        List<String> rows = new ArrayList<>();
        long size = 0;
        for (int i = 0; i < CATEGORIES.length; i++) {
            CategoryInfo category = found.get(i);
            rows.add(categoryRow(CATEGORIES[i], category.trashInfoList.size(), category.totalSize()));
            size += category.totalSize();
        }
        statusView.setText(getString(R.string.clean_sdk_found, sizeText(size)));
        showRows(rows, false, false);
        actionButton.setText(getString(R.string.clean_sdk_wx_clean_cache, sizeText(found.get(0).totalSize())));
        actionButton.setEnabled(!found.get(0).trashInfoList.isEmpty());
    }

    private void cleanCache() {
        actionButton.setEnabled(false);
        List<File> files = new ArrayList<>();
        for (TrashInfo trash : categories.get(0).trashInfoList) {
            files.add(new File(trash.path));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                delete(files);
                scanWhenShown();

            }
        }).start();
    }
}
