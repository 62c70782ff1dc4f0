// Stand-in for the X5 web engine (com.tencent.smtt), which cannot be had: the files an installed
// X5 core shares with apps. No core is installed here, so such a file exists only if one was put
// in the app's "tbs" folder.
package com.tencent.smtt.sdk;

import android.content.Context;

import java.io.File;

/** Finds the files a shared X5 core publishes. */
public class TbsShareManager {

    /** Returns the shared file of that name, or null when there is none. */
    public static File getTbsShareFile(Context context, String name) {
        File file = new File(context.getDir("tbs", Context.MODE_PRIVATE), name);
        return file.exists() ? file : null;
    }
}
