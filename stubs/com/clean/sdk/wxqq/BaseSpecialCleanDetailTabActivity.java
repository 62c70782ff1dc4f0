package com.clean.sdk.wxqq;

import android.os.Bundle;
import android.view.View;

import com.clean.sdk.base.BaseCleanActivity;
import com.power.talrobex.R;
import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.qihoo.cleandroid.cleanwx.sdk.model.TrashInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the cleaning SDK's WeChat category detail page (the SDK cannot be had): it lists
 * the files of the category in the extras (type: its index in BaseCleanWeixinActivity.CATEGORIES,
 * data: the CategoryInfo) and deletes the ticked ones.
 */
public abstract class BaseSpecialCleanDetailTabActivity extends BaseCleanActivity {

    private CategoryInfo category;
    private int nameRes;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        nameRes = BaseCleanWeixinActivity.CATEGORIES[getIntent().getIntExtra("type", 0)];
        category = (CategoryInfo) getIntent().getSerializableExtra("data");
        titleView.setText(nameRes);
        showAction(R.string.clean_sdk_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteChosen();
            }
        });
        show();
    }

    private void show() {
        List<String> rows = new ArrayList<>();
        for (TrashInfo trash : category.trashInfoList) {
            rows.add(getString(R.string.clean_sdk_item, new File(trash.path).getName(), sizeText(trash.size)));
        }
        statusView.setText(categoryRow(nameRes, rows.size(), category.totalSize()));
        showRows(rows, true, false);
        actionButton.setEnabled(true);
    }

    private void deleteChosen() {
        List<File> chosen = new ArrayList<>();
        for (int row : checkedRows()) {
            chosen.add(new File(category.trashInfoList.get(row).path));
        }
        actionButton.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                delete(chosen);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (Iterator<TrashInfo> it = category.trashInfoList.iterator(); it.hasNext(); ) {
                            if (!new File(it.next().path).exists()) {
                                it.remove();
                            }
                        }
                        show();
                    }
                });
            }
        }).start();
    }
}
