package com.qihoo.cleandroid.cleanwx.sdk.model;

import java.io.Serializable;

/** Stand-in for the cleaning SDK's WeChat trash item (the SDK cannot be had): one file and its size. */
public class TrashInfo implements Serializable {

    public String path;
    public long size;
}
