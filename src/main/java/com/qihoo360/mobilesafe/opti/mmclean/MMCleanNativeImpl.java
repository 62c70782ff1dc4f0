/*
 * Bridges a native cleaning engine to Java. Static helpers load the native library once and decode
 * thumbnails. An instance starts an engine session from its own config path and app type, and
 * OnCallback receives each engine event as a big-endian byte message. Each message begins with a
 * 2-byte command and a 4-byte int that is skipped; the command selects a payload layout, which is
 * parsed field by field and routed to whichever callback object is set. Category and trash records
 * update the category map in each callback's CleanContext, and results are passed on by posting
 * task objects to that context's callbackHandler under its callbackToken. Query results for one
 * category key come in a fixed order of start, batches and finish, and report messages become a
 * delimited text record when reportTime is set.
 */
package com.qihoo360.mobilesafe.opti.mmclean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.util.Log;

import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.qihoo.cleandroid.cleanwx.sdk.model.TrashInfo;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ClusterNotifier;
import unnamed.ClusterDeleteTask;
import unnamed.QueryStartTask;
import unnamed.DebugLog;
import unnamed.StringFormatter;
import unnamed.QueryFinishTask;
import unnamed.QueryResultTask;
import unnamed.QueryCallbackImpl;
import unnamed.ScanCallbackImpl;
import unnamed.DebugConfig;
import unnamed.ShowListTask;
import unnamed.CategoryKeys;
import unnamed.CleanContext;
import unnamed.ScanFinishTask;
import unnamed.SnapShotResultTask;
import unnamed.SnapshotCallbackImpl;
import unnamed.SubQueryCallback;
import unnamed.ScanProgress;
import unnamed.DeleteCallback;
import unnamed.LoaderImpl;
import unnamed.QueryCallback;
import unnamed.DeleteResult;
import unnamed.ScanCallback;
import unnamed.Loader;
import unnamed.SnapshotCallback;
import unnamed.QueryResult;
import unnamed.SizeCallback;
import unnamed.ScanResult;
import unnamed.Helper;
import unnamed.DeleteCallbackImpl;
import unnamed.DeleteCategoryTask;
import unnamed.DeleteAllStartTask;
import unnamed.Logger2;
import unnamed.DeleteAllFinishTask;

public class MMCleanNativeImpl {
    /**
     * Appended after the "|ver:" marker to the config path handed to native code, both in start
     * and in getTranslatedStrings.
     */
    public static String versionSuffix;
    /**
     * Must stay a LoaderImpl, since loadLibrary casts it to that class.
     */
    public static Loader loader = new LoaderImpl();
    /**
     * Set only inside loadLibrary under the class lock; it stays false after a failed load, so the
     * next call tries again.
     */
    public static volatile boolean initialized = false;
    /**
     * Pixel bound for both sides of a bitmap decoded by HelpDecodeBitmap; larger images are
     * subsampled toward it.
     */
    public static int maxBitmapSize = 300;
    public Helper helper;
    /**
     * Except for sizeCallback, OnCallback casts these callback fields to their concrete Impl
     * classes, so any other implementation fails with ClassCastException when its message arrives;
     * a null field means the matching message is parsed and then dropped.
     */
    public ScanCallback scanCallback;
    public QueryCallback queryCallback;
    public SnapshotCallback categoryCallback;
    public DeleteCallback deleteCallback;
    public SizeCallback sizeCallback;
    public SubQueryCallback subQueryCallback;
    /**
     * Written into the report record as "key-value" pairs joined by commas.
     */
    public Map<String, String> extraParams;
    /**
     * Zero means there is no engine session; start resets it before loading and then keeps the
     * native result, and the request methods refuse to call native code while it is zero.
     */
    public int nativeHandle;
    public int appType;
    /**
     * Passed unchanged as the last argument of nativeStartWithType.
     */
    public int flags;
    /**
     * Must be true, along with a nonzero handle, before querySelectInfo or deleteItems will call
     * native code.
     */
    public boolean started;
    public int nativeSession;
    /**
     * When greater than zero, the next report message (8201) builds and sends a record stamped
     * with this value and then resets it to zero, so one setting yields one report.
     */
    public long reportTime;
    /**
     * Written into the report header; the local variable named totalSize in the cluster delete
     * branch shadows it and leaves it untouched.
     */
    public long totalSize;
    public Context context;
    /**
     * Taken relative to the app's files directory when start builds the native config path.
     */
    public String configPath;

    /**
     * Only stores its arguments; no native work happens until start.
     */
    public MMCleanNativeImpl(Context context, int type, String configPath) {
        this.nativeHandle = 0;
        this.appType = -1;
        this.flags = 4;
        this.started = false;
        this.nativeSession = 0;
        this.reportTime = 0;
        this.totalSize = 0;
        this.context = context;
        this.appType = type;
        this.configPath = configPath;
    }

    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, reads only the size, and the
     * second decodes with a sample size chosen from that size. The sample size is the smaller of
     * the rounded width and height ratios to maxBitmapSize. For example, a 1200x900 image gives
     * round(4.0)=4 and round(3.0)=3, so 3 is requested and the short side stays near the limit.
     * Any Exception or Error, including running out of memory, is printed and null is returned.
     */
    public static Bitmap HelpDecodeBitmap(String imageFile) {
        Bitmap result = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile, options);

            int destWidth = maxBitmapSize, destHeight = maxBitmapSize;
            // If the first pass could not read the file, outWidth and outHeight stay non-positive,
            // so this branch falls through to a sample size of 1.
            if (options.outWidth > destWidth || options.outHeight > destHeight) {
                int widthRatio = Math.round((float) options.outWidth / (float) destWidth);
                int heightRatio = Math.round((float) options.outHeight / (float) destHeight);
                options.inSampleSize = Math.min(widthRatio, heightRatio);
            } else
                options.inSampleSize = 1;

            // Must be cleared again, or the second decodeFile would also read only the bounds and
            // return no pixels.
            options.inJustDecodeBounds = false;
            result = BitmapFactory.decodeFile(imageFile, options);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean loadLibrary(Context context) {
        // Locks on the class so concurrent callers run the loader one at a time; after a success,
        // later calls only return the cached flag.
        synchronized (MMCleanNativeImpl.class) {
            if (!initialized) {
                initialized = ((LoaderImpl) loader).load(context, "mmclean_", "3.3");
            }
            return initialized;
        }
    }

    /**
     * Core回调logic *
     */
    public void OnCallback(byte[] data) {
        // Messages shorter than 6 bytes cannot hold the 2-byte command and the 4-byte int, so they
        // are ignored, as is null.
        if (data == null)
            return;

        if (data.length < 6)
            return;

        // Reading past the end throws BufferUnderflowException; only the loops and branches
        // wrapped in try blocks catch it, and any other short payload lets the exception leave
        // OnCallback.
        ByteBuffer buf = ByteBuffer.wrap(data);
        // Every multi-byte field in every message is read in this order.
        buf.order(ByteOrder.BIG_ENDIAN);

        short cmd = buf.getShort();
        // The 4-byte header int is read only to advance past it.
        buf.getInt();

        switch (cmd) {
            case 8192: {
                // Only scan type 4 ends the scan; the second int is skipped.
                int scanType = buf.getInt();
                buf.getInt();
                if (scanType == 4 && scanCallback != null) {
                    ScanCallbackImpl scan = (ScanCallbackImpl) scanCallback;
                    Logger2.log(1, "----- onScanFinish ---");
                    if (DebugConfig.enabled) {
                        DebugLog.log(scan.cleanContext.contextRef.get());
                    }
                    // The pending timeout is cancelled before progress is marked finished, so it
                    // cannot fire after the result has been built.
                    scan.cleanContext.callbackHandler.removeCallbacks(scan.timeoutRunnable);
                    scan.progress.finished = true;
                    ScanResult scanResult = scan.getScanResult(0);
                    scan.scanState = 0;
                    // Unlike the other results, this one goes to uiHandler after a fixed 100 ms
                    // delay instead of to callbackHandler with the token.
                    scan.cleanContext.uiHandler.postDelayed(new ScanFinishTask(scan, scanResult), 100L);
                }
                break;
            }
            case 8193: {
                int scanType = buf.getInt();
                int dirType = buf.getInt();
                long scanSize = buf.getLong();
                long scanTime = buf.getLong();
                // Types 1 and 2 both report a finished directory and differ only in the final
                // boolean; any other type is ignored.
                if (scanType == 1) {
                    if (scanCallback != null)
                        ((ScanCallbackImpl) scanCallback).onScanFinish(dirType, -1, scanSize, scanTime, false);
                } else if (scanType == 2) {
                    if (scanCallback != null)
                        ((ScanCallbackImpl) scanCallback).onScanFinish(dirType, -1, scanSize, scanTime, true);
                }
                break;
            }
            case 8194: {
                // Each entry holds an id, name, description, parent id, selected flag and display
                // value; a malformed entry is skipped, and the loop goes on from wherever the
                // buffer position stopped.
                int n = buf.getInt();
                for (int i = 0; i < n; i++) {
                    try {
                        CategoryInfo categoryInfo = new CategoryInfo();
                        categoryInfo.id = buf.getInt();
                        categoryInfo.name = readString(buf);
                        categoryInfo.desc = readString(buf);
                        int pi = buf.getInt();
                        // 0xFFFF marks a category without parent
                        if (pi == 0xFFFF)
                            pi = -1;
                        categoryInfo.parentId = pi;
                        // Only the exact value 1 counts as selected; any other value leaves the
                        // category unselected.
                        categoryInfo.selected = buf.getInt() == 1;
                        int dis = buf.getInt();
                        categoryInfo.extras.putInt("display", dis);
                        if (scanCallback != null)
                            ((ScanCallbackImpl) scanCallback).onAddCategory(categoryInfo);
                    } catch (Exception e) {
                        // skip malformed entry
                    }
                }
                if (scanCallback != null) {
                    ScanCallbackImpl scan = (ScanCallbackImpl) scanCallback;
                    Logger2.log(1, " show list");
                    ScanResult scanResult = scan.getScanResult(0);
                    ShowListTask task = new ShowListTask(scan, scanResult);
                    CleanContext ccd = scan.cleanContext;
                    // Posting at the current uptime with callbackToken runs the task as soon as
                    // possible, while letting the handler remove all such tasks by that token.
                    ccd.callbackHandler.postAtTime(task, ccd.callbackToken, SystemClock.uptimeMillis());
                    ScanProgress progress = scan.progress;
                    if (!progress.cleanContext.categoryList.isEmpty()) {
                        // Gives each category an integer share of 100, so 7 categories give a step
                        // of 14; the empty check prevents division by zero.
                        progress.step = 100 / progress.cleanContext.categoryList.size();
                    }
                }
                break;
            }
            case 8195: {
                // State 5 opens a query for the key built from fileType and dirType, and state 6
                // closes it; the fourth int is skipped.
                int queryState = buf.getInt();
                int fileType = buf.getInt();
                int dirType = buf.getInt();
                buf.getInt();
                if (queryState == 5) {
                    if (queryCallback != null) {
                        QueryCallbackImpl query = (QueryCallbackImpl) queryCallback;
                        int categoryKey = CategoryKeys.make(fileType, dirType);
                        CategoryInfo info = query.cleanContext.categoryMap.get(categoryKey);
                        Logger2.log(2, "query start : " + info);
                        // Batches from message 8196 are appended only to a list created here, so
                        // trash records for a key that arrive before this start are dropped.
                        query.pendingResults.put(categoryKey, new ArrayList<>());
                        QueryResult result = query.getResult(categoryKey);
                        QueryStartTask task = new QueryStartTask(query, result, info);
                        CleanContext ccd = query.cleanContext;
                        ccd.callbackHandler.postAtTime(task, ccd.callbackToken, SystemClock.uptimeMillis());
                    }
                } else if (queryState == 6) {
                    if (queryCallback != null) {
                        QueryCallbackImpl query = (QueryCallbackImpl) queryCallback;
                        int categoryKey = CategoryKeys.make(fileType, dirType);
                        CategoryInfo info = query.cleanContext.categoryMap.get(categoryKey);
                        Logger2.log(2, "query finish : " + info);
                        // The list may be null if no start came for this key, and it is passed on
                        // as is; both the pending list and the stored result are removed, so a
                        // later query on the same key starts fresh.
                        List<TrashInfo> list = query.pendingResults.get(categoryKey);
                        query.pendingResults.remove(categoryKey);
                        QueryResult result = query.getResult(categoryKey);
                        query.removeResult(categoryKey);
                        QueryFinishTask task = new QueryFinishTask(query, result, info, list);
                        CleanContext ccd = query.cleanContext;
                        ccd.callbackHandler.postAtTime(task, ccd.callbackToken, SystemClock.uptimeMillis());
                    }
                }
                break;
            }
            case 8196: {
                int fileType5 = buf.getInt();
                int dirType7 = buf.getInt();
                // Only the low 16 bits of the count are used, so 0x00010005 gives 5 records.
                int n7 = buf.getInt() & 0xFFFF;
                ArrayList<TrashInfo> l = new ArrayList<>();
                for (int i = 0; i < n7; i++) {
                    TrashInfo ti = null;
                    try {
                        ti = new TrashInfo();
                        ti.id = buf.getLong();
                        String path = readString(buf);
                        ti.path = path;
                        ti.size = buf.getLong();
                        ti.time = buf.getLong();
                        ti.isDir = buf.getInt() != 0;
                        buf.getInt();
                        int dir = buf.getInt();
                        ti.dirType = dir;
                        // Zero-size records are still parsed to advance the buffer, but they are
                        // not kept.
                        if (ti.size != 0) {
                            l.add(ti);
                        }
                    } catch (Exception e) {
                        // Any parse failure drops the whole batch, including records already read.
                        return;
                    }
                }

                // An empty batch changes nothing.
                if (l.size() == 0)
                    break;

                if (queryCallback != null) {
                    QueryCallbackImpl query = (QueryCallbackImpl) queryCallback;
                    List<TrashInfo> pending = query.pendingResults.get(CategoryKeys.make(fileType5, dirType7));
                    if (pending != null) {
                        pending.addAll(l);
                    }
                }
                break;
            }
            case 8197: {
                int categoryId = buf.getInt();
                int dirType = buf.getInt();
                long size = buf.getLong();
                long selectedSize = buf.getLong();
                // The sub-type picks which callback's category map receives the new totals;
                // categoryId is used directly as the map key, without CategoryKeys.make.
                switch (buf.getInt()) {
                    case 0:
                    case 1:
                        if (categoryCallback != null) {
                            CategoryInfo ci = ((SnapshotCallbackImpl) categoryCallback).cleanContext.categoryMap
                                    .get(categoryId);
                            if (ci != null) {
                                ci.size = size;
                                ci.selectedSize = selectedSize;
                            }
                        }
                        break;
                    case 2:
                    case 3:
                        if (deleteCallback != null) {
                            CategoryInfo ci = ((DeleteCallbackImpl) deleteCallback).cleanContext.categoryMap
                                    .get(categoryId);
                            if (ci != null) {
                                ci.size = size;
                                ci.selectedSize = selectedSize;
                            }
                        }
                        break;
                    case 4:
                    case 5:
                        if (categoryCallback != null) {
                            CategoryInfo ci2 = ((SnapshotCallbackImpl) categoryCallback).cleanContext.categoryMap
                                    .get(categoryId);
                            // For sub-types 4 and 5, only categories with an id below 130 are
                            // updated.
                            if (ci2 != null && ci2.id < 130) {
                                ci2.selectedSize = selectedSize;
                                ci2.size = size;
                            }
                        }
                        break;
                    case 6:
                        if (sizeCallback != null) {
                            // Sub-type 6 is forwarded unchanged to sizeCallback instead of being
                            // written into a map.
                            sizeCallback.onSize(categoryId, dirType, size, selectedSize);
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            case 8198: {
                // The payload is consumed without any action; 8209, 8211 and 8212 below do the
                // same.
                buf.getInt();
                buf.getLong();
                buf.getInt();
                break;
            }
            case 8199: {
                int deleteType = buf.getInt();
                int fileType = buf.getInt();
                int dirType = buf.getInt();
                long deletedSize = buf.getLong();
                // After the delete type, key pair and deleted size, a trailing int is skipped.
                buf.getInt();
                switch (deleteType) {
                    case 10:
                        if (deleteCallback != null) {
                            ((DeleteCallbackImpl) deleteCallback).onDeleteCategoryStart(fileType, dirType);
                        }
                        break;
                    case 11:
                        if (deleteCallback != null) {
                            DeleteCallbackImpl del = (DeleteCallbackImpl) deleteCallback;
                            int categoryKey = CategoryKeys.make(fileType, dirType);
                            CategoryInfo info = del.cleanContext.categoryMap.get(categoryKey);
                            Logger2.log(2, "delete category finish : " + info + " " + deletedSize);
                            if (info != null) {
                                // Child categories of the finished category are removed from the
                                // context before the result is posted.
                                ArrayList<CategoryInfo> children = info.children;
                                if (children != null && !children.isEmpty()) {
                                    for (CategoryInfo child : info.children) {
                                        del.cleanContext.removeCategory(child);
                                    }
                                }
                            }
                            // The result is fetched before removeResult, so the posted task still
                            // holds it, and the key's stored result is then dropped.
                            DeleteResult result = del.getResult(categoryKey);
                            DeleteCategoryTask task = new DeleteCategoryTask(del, result, info, deletedSize);
                            CleanContext ccd = del.cleanContext;
                            ccd.callbackHandler.postAtTime(task, ccd.callbackToken, SystemClock.uptimeMillis());
                            del.removeResult(categoryKey);
                            // Listeners are told of the change with this callback's notifyData;
                            // the delete-all finish below passes null instead.
                            ClusterNotifier.notifyChanged(del.cleanContext.getContext(), del.notifyData);
                        }
                        break;
                    case 12:
                        if (deleteCallback != null) {
                            DeleteCallbackImpl del = (DeleteCallbackImpl) deleteCallback;
                            int categoryKey = CategoryKeys.make(fileType, dirType);
                            // Types 12 and 13 only look the category up, and 13 also sends the
                            // change notice.
                            del.cleanContext.categoryMap.get(categoryKey);
                        }
                        break;
                    case 13:
                        if (deleteCallback != null) {
                            DeleteCallbackImpl del = (DeleteCallbackImpl) deleteCallback;
                            int categoryKey = CategoryKeys.make(fileType, dirType);
                            del.cleanContext.categoryMap.get(categoryKey);
                            ClusterNotifier.notifyChanged(del.cleanContext.getContext(), del.notifyData);
                        }
                        break;
                    case 18:
                        if (deleteCallback != null) {
                            DeleteCallbackImpl del = (DeleteCallbackImpl) deleteCallback;
                            Logger2.log(2, "delete all start");
                            // Delete-all start and finish share the result stored under key -1.
                            DeleteResult result = del.getResult(-1);
                            DeleteAllStartTask task = new DeleteAllStartTask(del, result);
                            CleanContext ccd = del.cleanContext;
                            ccd.callbackHandler.postAtTime(task, ccd.callbackToken, SystemClock.uptimeMillis());
                        }
                        break;
                    case 19:
                        if (deleteCallback != null) {
                            DeleteCallbackImpl del = (DeleteCallbackImpl) deleteCallback;
                            Logger2.log(2, "delete all finish : " + deletedSize);
                            // Clears the children of every category in the context's categoryList
                            // before the final result is sent.
                            for (CategoryInfo info : del.cleanContext.categoryList) {
                                ArrayList<CategoryInfo> children = info.children;
                                if (children != null && !children.isEmpty()) {
                                    for (CategoryInfo child : info.children) {
                                        del.cleanContext.removeCategory(child);
                                    }
                                }
                            }
                            DeleteResult result = del.getResult(-1);
                            DeleteAllFinishTask task = new DeleteAllFinishTask(del, result, deletedSize);
                            CleanContext ccd = del.cleanContext;
                            ccd.callbackHandler.postAtTime(task, ccd.callbackToken, SystemClock.uptimeMillis());
                            del.removeResult(-1);
                            ClusterNotifier.notifyChanged(del.cleanContext.getContext(), null);
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            case 8201: {
                // The count of directory entries that follow; the list below collects one readable
                // line per entry.
                int totalSecs = buf.getInt();
                ArrayList<String> reportFilesList = new ArrayList<String>(totalSecs);
                StringBuilder sbReportNew = new StringBuilder();
                // The record is built only when a report was requested; otherwise the entries are
                // still read to advance through the payload.
                if (reportTime > 0) {
                    // The header is fields joined by "#", ending with a directory literal chosen
                    // by whether appType is 0, followed by ";"-separated fields from
                    // StringFormatter, reportTime and totalSize.
                    sbReportNew.append(1);
                    sbReportNew.append("#");
                    sbReportNew.append("dirwx");
                    sbReportNew.append("#");
                    sbReportNew.append("");
                    sbReportNew.append("#");
                    if (this.appType == 0) {
                        sbReportNew.append("tencent/micromsg");
                    } else {
                        sbReportNew.append("tencent/mobileqq");
                    }
                    StringFormatter.format(sbReportNew, ";", "0", ";");
                    sbReportNew.append(reportTime);
                    sbReportNew.append(";");
                    StringFormatter.formatWith(sbReportNew, totalSize, ";", "0");
                    StringFormatter.format(sbReportNew, ";", "0", ";");
                    try {
                        int i2 = 0;
                        if (extraParams != null) {
                            // Pairs come out as key-value separated by commas, with none after the
                            // last; the ts-<seconds> pair always follows a comma, so with no
                            // extraParams this section starts with ",ts-".
                            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                                sbReportNew.append(entry.getKey()).append("-").append(entry.getValue());
                                i2++;
                                if (i2 < extraParams.entrySet().size()) {
                                    sbReportNew.append(",");
                                }
                            }
                        }
                        sbReportNew.append(",");
                        sbReportNew.append("ts").append("-").append(System.currentTimeMillis() / 1000);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The entries follow inside square brackets.
                    sbReportNew.append(";[");
                }

                for (int j = 0; j < totalSecs; j++) {
                    String path12 = null;
                    int nDir = 0;
                    int nFile = 0;
                    long sizeReport = 0;
                    try {
                        path12 = readString(buf);
                        nDir = buf.getInt();
                        nFile = buf.getInt();
                        sizeReport = buf.getLong();
                        reportFilesList.add("onReport [" + j + "] :  dir: " + path12 + " numDir: " + nDir
                                + " numFile: " + nFile + " scanTime: " + sizeReport + " n:" + totalSecs);
                        if (reportTime > 0) {
                            try {
                                if (appType == 0) {
                                    path12 = path12.replaceFirst(
                                            ".*(?i)tencent/micromsg|.*(?i)tencent_cloned/micromsg", "");
                                    path12 = path12.replaceFirst("/[a-zA-Z0-9]{32}/", "/*/");
                                } else {
                                    path12 = path12.replaceFirst(".*(?i)tencent/|.*(?i)android/data/", "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            sbReportNew.append(path12);
                            sbReportNew.append(";");
                            sbReportNew.append(0);// type
                            sbReportNew.append(";");
                            sbReportNew.append(sizeReport);// sized
                            sbReportNew.append(";");
                            sbReportNew.append("0");// sizef
                            sbReportNew.append(";");
                            sbReportNew.append(nDir);// nDir
                            sbReportNew.append(";");
                            sbReportNew.append(nFile);// nFile
                            // Entries are separated by "|", with none after the last index.
                            if (j < totalSecs - 1) {
                                sbReportNew.append("|");
                            }
                        }

                    } catch (Exception e) {
                        // skip malformed entry
                    }
                }

                if (reportTime > 0) {
                    // Reset before sending, so a repeated report message does not send a second
                    // record.
                    reportTime = 0;
                    sbReportNew.append("]");
                    // The finished record is handed to CategoryKeys.notifyReport together with the
                    // context.
                    CategoryKeys.notifyReport(context, sbReportNew.toString(), 0);
                }
                break;
            }
            case 8208: {
                int state = buf.getInt();
                int flag = buf.getInt();
                // Only state 22 carries a snapshot scan result, with a flag of 0 meaning success;
                // every state is logged.
                if (state == 22) {
                    if (scanCallback != null) {
                        boolean success = flag == 0;
                        ScanCallbackImpl scan = (ScanCallbackImpl) scanCallback;
                        Logger2.log(1, " onSnapShotScanResult: " + success);
                        SnapShotResultTask task = new SnapShotResultTask(scan, success);
                        CleanContext ccd = scan.cleanContext;
                        ccd.callbackHandler.postAtTime(task, ccd.callbackToken, SystemClock.uptimeMillis());
                    }
                }
                Logger2.log(2, "CMD_SNAPSHOT_STATE " + state + " f:" + flag);
                break;
            }
            case 8209: {
                buf.getInt();
                buf.getInt();
                break;
            }
            case 8210:
                // 8210 and 8213 share one parser, and only 8213 delivers its records.
                handleQueryResult(buf, true);
                break;
            case 8211:
                try {
                    buf.getInt();
                    buf.getInt();
                    buf.getLong();
                    buf.getLong();
                } catch (Exception e) {
                    // ignored
                }
                break;
            case 8212:
                try {
                    buf.getInt();
                    buf.getInt();
                    buf.getInt();
                    readString(buf);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 8213:
                handleQueryResult(buf, false);
                break;
            case 8215: {
                // Start types 10 and 18, and finish types 11 and 19, are each handled alike here,
                // unlike 8199, where they differ.
                int srl = buf.getInt(); // delete type
                int pk = buf.getInt(); // parent key
                int src = buf.getInt(); // category id;
                long delsize = buf.getLong();
                buf.getInt();
                if (srl == 10 || srl == 18) {
                    if (deleteCallback != null) {
                        ((DeleteCallbackImpl) deleteCallback).onDeleteCategoryStart(pk, src);
                    }
                } else if (srl == 11 || srl == 19) {
                    if (deleteCallback != null) {
                        DeleteCallbackImpl del = (DeleteCallbackImpl) deleteCallback;
                        CategoryInfo ct = null;
                        int categoryKey;
                        // ids tagged 0x8 in the top nibble address the parent directly
                        if (((0xF0000000 & src) >> 28) == (byte) 0xF8) {
                            // Under the tag test, src 0x80000003 shifts to -8, which equals
                            // (byte)0xF8, so pk is used as the key.
                            categoryKey = pk;
                        } else {
                            categoryKey = CategoryKeys.make(pk, src);
                        }
                        ct = del.cleanContext.categoryMap.get(categoryKey);
                        if (ct != null) {
                            // A category with a parent is one item of a cluster: its deleted items
                            // are removed, and then the parent's children are rebuilt.
                            if (ct.parentId != -1) {
                                // delete whole clusterItem
                                del.removeDeletedItems(ct);
                                CategoryInfo cata = del.cleanContext.categoryMap.get(pk);
                                if (cata != null && cata.children != null) {
                                    ArrayList<CategoryInfo> tmp = new ArrayList<CategoryInfo>(
                                            cata.children);
                                    cata.children.clear();
                                    long size = 0;
                                    long totalSize = 0;
                                    for (CategoryInfo item : tmp) {
                                        // A child keeps its place only if it still holds trash
                                        // records, but the sizes are summed over all former
                                        // children, including the ones dropped.
                                        if (item.trashList != null && item.trashList.size() != 0) {
                                            cata.children.add(item);
                                        }
                                        size += item.selectedSize;
                                        totalSize += item.size;
                                    }
                                    cata.selectedSize = size;
                                    cata.size = totalSize;
                                    tmp.clear();
                                }
                            } else {
                                // delete part of clusterItem
                                ArrayList<CategoryInfo> children2 = new ArrayList<CategoryInfo>(ct.children);
                                ct.children.clear();

                                long totalSize2 = 0;
                                for (CategoryInfo item : children2) {
                                    del.removeDeletedItems(item);
                                    if (item.size != 0) {
                                        ct.children.add(item);
                                    }
                                    totalSize2 += item.size;
                                }
                                // Selection is cleared for the whole cluster after a partial
                                // delete.
                                ct.selectedSize = 0;
                                ct.size = totalSize2;
                                children2.clear();
                            }
                        }

                        // The task is posted even when no category was found, in which case it
                        // carries a null category.
                        DeleteResult result2 = del.getResult(categoryKey);
                        ClusterDeleteTask task = new ClusterDeleteTask(del, result2, ct, delsize);
                        CleanContext ccd = del.cleanContext;
                        ccd.callbackHandler.postAtTime(task, ccd.callbackToken, SystemClock.uptimeMillis());
                        del.removeResult(categoryKey);
                        Logger2.log(2, "ClusterMsg onDeleteClusterCategoryFinish : " + ct + " " + delsize);

                        ClusterNotifier.notifyChanged(del.cleanContext.getContext(), del.notifyData);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    public final boolean start() {
        // Resets the handle first so a failed start leaves it at zero; returns false if the
        // library did not load.
        this.nativeHandle = 0;
        if (!loadLibrary(this.context)) {
            return false;
        }
        // The config path is the files directory plus configPath, followed by the "|ver:" marker
        // and versionSuffix, assembled by StringFormatter.
        String path = StringFormatter.formatWith(StringFormatter.format(
                this.context.getFilesDir().getAbsolutePath() + "/" + this.configPath, "|ver:"))
                .append(versionSuffix).toString();
        try {
            // Native code receives this object together with this class's slash-separated name and
            // the method name OnCallback.
            this.nativeHandle = nativeStartWithType(
                    "com/qihoo360/mobilesafe/opti/mmclean/MMCleanNativeImpl", "OnCallback", this,
                    path, this.appType, this.flags);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            // An UnsatisfiedLinkError from the first call is printed and the identical call is
            // made once more; an error from this second call leaves start by throwing.
            this.nativeHandle = nativeStartWithType(
                    "com/qihoo360/mobilesafe/opti/mmclean/MMCleanNativeImpl", "OnCallback", this,
                    path, this.appType, this.flags);
        }
        // Success means only that native code returned a nonzero handle.
        return this.nativeHandle != 0;
    }

    public boolean querySelectInfo(int req, int res) {
        if (!this.started)
            return false;

        if (nativeHandle == 0)
            return false;

        // Returning true means only that the request was handed to native code with the current
        // session.
        MMCleanNativeImpl.nativeQuerySelectInfo(nativeHandle, nativeSession, req, res);
        return true;
    }

    public boolean deleteItems(int fileType, int dirType, boolean inBox, String temp) {
        if (!this.started)
            return false;

        if (this.nativeHandle == 0)
            return false;

        // inBox and temp are passed through unchanged; true again means only that the request was
        // handed over.
        MMCleanNativeImpl.nativeDelete(nativeHandle, nativeSession, fileType, dirType, inBox, temp);
        return true;
    }

    public static String readString(ByteBuffer buf) throws IOException {
        // A 2-byte signed length comes before the bytes, so the longest string is 32767 bytes; a
        // negative length raises IOException, and a length past the buffer end raises
        // BufferUnderflowException.
        short len = buf.getShort();
        if (len < 0)
            throw new IOException(StringFormatter.format("readString: invalid string len: ", len));

        if (len == 0)
            return "";
        byte[] data = new byte[len];
        buf.get(data);
        // Bytes are decoded with the platform default charset; a length of 3 followed by the bytes
        // of "abc" yields "abc" and moves the position by 5.
        return new String(data);
    }

    public static List<String> getTranslatedStrings(Context context, String configPath) {
        List<String> result = new ArrayList<String>();
        // An unloaded library yields an empty list rather than an error.
        if (!loadLibrary(context)) {
            return result;
        }
        // Unlike start, configPath is used as given and not placed under the files directory.
        String path = configPath;
        path = StringFormatter.formatWith(StringFormatter.format(path, "|ver:")).append(versionSuffix)
                .toString();

        byte[] data = nativeGetLangPack(path);
        ByteBuffer buf = ByteBuffer.wrap(data);
        buf.order(ByteOrder.BIG_ENDIAN);
        // Uses the same 6-byte header as callback messages, followed by a string count; the header
        // values are only logged here.
        short type = buf.getShort();
        int size = buf.getInt();
        int strLangCount = buf.getInt();
        Logger2.log(2, "getTranslatedStrings, configPath: " + configPath
                + " type: " + type + " size: " + size + " strLangCount: " + strLangCount);

        for (int i = 0; i < strLangCount; i++) {
            try {

                String temp = readString(buf);
                // Duplicates are skipped, so the list keeps first-seen order without repeats.
                if (!result.contains(temp)) {
                    result.add(temp);
                }
            } catch (Exception e) {
                // A failing entry is logged, and the loop continues with the next one.
                Log.e("MMCleanNativeImpl", e.getMessage());
            }
        }
        return result;
    }

    public final void handleQueryResult(ByteBuffer buf, boolean isFromCluster) {
        String path;
        // Uses the same record layout as message 8196, but the count is not masked and zero-size
        // records are kept.
        int fileType = buf.getInt();
        int dirType = buf.getInt();
        int n = buf.getInt();
        ArrayList<TrashInfo> l = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            TrashInfo ti = null;
            try {
                ti = new TrashInfo();
                ti.id = buf.getLong();
                path = readString(buf);
                ti.path = path;
                ti.size = buf.getLong();
                ti.time = buf.getLong();
                ti.isDir = buf.getInt() != 0;
                buf.getInt();
                int dir = buf.getInt();
                ti.dirType = dir;
                l.add(ti);

            } catch (Exception e) {
                // Any failed record abandons the whole message without delivering anything.
                return;
            }
        }
        // Cluster results are parsed but not delivered here.
        if (!isFromCluster) {
            if (this.subQueryCallback != null) {
                QueryCallbackImpl.SubQueryCallbackImpl subQuery =
                        (QueryCallbackImpl.SubQueryCallbackImpl) this.subQueryCallback;
                QueryCallbackImpl owner = subQuery.owner;
                int categoryKey = CategoryKeys.make(fileType, dirType);
                CategoryInfo info = owner.cleanContext.categoryMap.get(categoryKey);
                Logger2.log(2, "query finish : " + info);
                if (info != null) {
                    // The records replace the category's trash list, and the category is also
                    // stored under its own id, in addition to the key it was found by.
                    info.trashList = l;
                    owner.cleanContext.categoryMap.put(info.id, info);
                }
                // The stored result is taken and removed before the task is posted, so each query
                // key is delivered once.
                QueryResult result = owner.getResult(categoryKey);
                owner.removeResult(categoryKey);
                QueryResultTask task = new QueryResultTask(subQuery, result, info, l);
                CleanContext ccd = owner.cleanContext;
                ccd.callbackHandler.postAtTime(task, ccd.callbackToken, SystemClock.uptimeMillis());
            }
        }
    }

    /**
     * start passes the slash-separated class name, the method name OnCallback and this object as
     * the first three arguments; a zero return makes start report failure.
     */
    public static native int nativeStartWithType(String path, String obfuscatedMethodClassName,
            Object callback, String configPath, int type, int flag);

    public static native void nativeStop(int handle);

    public static native void nativeStopNotQuit(int handle);

    public static native void nativeQuerySelectInfo(int handle, int sess, int fileType,
            int dirType);

    public static native void nativeDelete(int handle, int sess, int fileType, int dirType,
            boolean inBox, String extra);

    /**
     * The returned array is parsed by getTranslatedStrings as a 6-byte header, a count and
     * length-prefixed strings.
     */
    public static native byte[] nativeGetLangPack(String configPath);

    /**
     * These per-session calls take the handle returned by nativeStartWithType together with
     * nativeSession.
     */
    public static native void nativeQuery(int handle, int sess, String query);

    public static native void nativeClusterQuery(int handle, int sess, String query);

    public static native void nativeSelect(int handle, int sess, int fileType, int dirType,
            boolean select, String extra);

    public static native void nativeGetReport(int handle, int sess);

    public static native void nativeDeleteItem(int handle, int sess, int fileType,
            int dirType, long itemId);

    public static native void nativeDeleteList(int handle, int sess, String list);

    public static native void nativeSelectItem(int handle, int sess, int fileType,
            int dirType, long itemId, boolean select);

    public static native void nativeSetOutTime(int handle, int sess, int outTime);

    public static native void nativeSelectItems(int handle, int ses, int fileType,
            int dirType, boolean select, long[] itemIds);

    public static native void nativeCreateSnapShot(int handle, int sess, String path);

    public static native void nativeClusterGetItems(int handle, int sess, int fileType,
            int dirType);

    public static native void nativeClusterDeleteItem(int handle, int sess, int fileType,
            int dirType, boolean inBox, String extra);

    public static native void nativeClusterStop(int handle, int sess);

    public static native void nativeQuerySnapShot(int handle, int sess, String snapshotPath,
            String extra);

    public static native void nativeGetItems(int handle, int sess, int fileType, int dirType);

    public static native void nativeInsertManualRule(int handle, int sess, String rule);

    public static native void nativeDumpData(int nativeHandle, int sess, String cmd);
}
