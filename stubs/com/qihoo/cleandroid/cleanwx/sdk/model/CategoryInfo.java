package com.qihoo.cleandroid.cleanwx.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stand-in for the cleaning SDK's WeChat category (the SDK cannot be had): the files found in
 * one category. Serializable, as the detail page's intent carries it.
 */
public class CategoryInfo implements Serializable {

    public final ArrayList<TrashInfo> trashInfoList = new ArrayList<>();

    public long totalSize() {
        long size = 0;
        for (TrashInfo trash : trashInfoList) {
            size += trash.size;
        }
        return size;
    }
}
