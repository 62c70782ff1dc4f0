/*
 * Prepares a game's first resource package before its page loads, and also fetches a few loader
 * scripts ahead of time. loadFirstPacket parses the game URL into a base URL, game id, version and
 * zip name. It then checks a per-game folder under the app data directory for the current version,
 * deleting other entries along the way. If the version is absent, it unzips a matching archive
 * bundled in assets, or else reports a start action and downloads the archive. The public fields
 * hold per-load state that parseUrl sets and loadFirstPacket reads, and the download listener
 * receives it through this instance, so each new load overwrites the last one's state.
 */
package com.cmcm.cmgame.utils;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.Keep;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import unnamed.BaseReport;
import unnamed.CubeConfig;
import unnamed.Downloader;
import unnamed.FileListFilter;
import unnamed.FileUtils;
import unnamed.FirstPacketDownloadListener;
import unnamed.FirstPacketReport;
import unnamed.GameSdkUtils;
import unnamed.Logger;
import unnamed.StorageUtils;

public class FirstPacketManager {
    public String baseUrl;
    public String gameId;
    public String version;
    public String zipName = "";
    public String dataDir;
    public String firstDir;
    public AssetManager assetManager;
    public int progress = 0;
    public boolean unzipSuccess;
    public OnLoadFinishCallback callback;
    public String url;

    public String firstZipUrl;//拼接得到的zip url
    public String firstZipAssetPath;//assets中zip路径

    /**
     * Copied from CubeConfig when the class initialises; later changes to CubeConfig do not reach
     * it unless this public field is reassigned.
     */
    public static Boolean enabled = CubeConfig.firstPacketEnabled;

    @Keep
    public interface OnLoadFinishCallback {
        void finish(boolean isSuccess);
        void onProgress(int pro);
    }

    /**
     * Packages unpack under a first folder inside the app's private data directory.
     */
    public FirstPacketManager(Context context) {
        dataDir = context.getApplicationInfo().dataDir;
        firstDir = dataDir + "/" + "first";
        assetManager = context.getAssets();
    }

    /**
     * Maps each script URL to the file name it is saved under in the first folder, filled by an
     * anonymous HashMap subclass initialiser.
     */
    public static HashMap<String,String> loaderScriptUrls = new HashMap<String, String>(){
        {
            put("https://cdn.example/gamesdk/loader.js", "loader.js");
            put("https://cdn.example/gamesdk2/loader.js", "loader2.js");
            put("https://cdn.example/gamesdk2/funnygame/cmplay.2e834.js", "cmplay.2e834.js");
        }
    };
    /**
     * Starts one download per map entry with no listener, so no result is observed here; a null
     * context or application context skips all of them.
     */
    public static void preloadLoaderScripts(Context context) {
        if(context == null || context.getApplicationContext() == null) {
            return;
        }

        final String firstDir = context.getApplicationInfo().dataDir + "/" + "first";
        for(Map.Entry<String, String> entry : loaderScriptUrls.entrySet()) {
            Downloader downloader = new Downloader();
            downloader.download(entry.getKey(), firstDir, entry.getValue(), null);
        }
    }

    /**
     * Keeps the entry under first/<gameId> whose name equals the parsed version and deletes every
     * other entry, so older versions are pruned as a side effect of the check. It needs gameId and
     * version from parseUrl first.
     */
    public boolean hasFirstZip() {
        File firstGamePath = FileUtils.getFile(firstDir + "/" + gameId);
        FileListFilter filter = new FileListFilter();
        List<File> files = FileUtils.listFiles(firstGamePath, filter, false);
        boolean isExist = false;
        if (files != null) {
            for (File file : files) {
                if (file.getName().equals(version)) {
                    Logger.INSTANCE.debug("gamesdk_first_packet", "haveFirstZip: " + file.getName());
                    isExist = true;
                    continue;
                }
                FileUtils.delete(file);
            }
        }
        Logger.INSTANCE.debug("gamesdk_first_packet", "haveFirstZip: " + zipName + " " + isExist);
        return isExist;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void loadFirstPacket(String url, OnLoadFinishCallback callback){
        Logger.INSTANCE.debug("gamesdk_first_packet", "url: "+url);

        this.url = url;
        progress = 0;
        unzipSuccess = parseUrl(url);
        this.callback = callback;

        // finish(false) here means nothing was unpacked, whether the URL failed to parse or the
        // version is already on disk.
        if(!unzipSuccess || hasFirstZip()) {
            this.callback.finish(false);
            return;
        }

        if(firstZipAssetPath != null) {
            try {
                long start = System.currentTimeMillis();
                FileUtils.prepareDir(firstDir);
                InputStream inputStream = assetManager.open(firstZipAssetPath,
                        AssetManager.ACCESS_STREAMING);
                GameSdkUtils.unzip(inputStream, firstDir);
                unzipSuccess = true;
                Logger.INSTANCE.debug( "gamesdk_first_packet", "unzipLocalZip " + firstZipAssetPath + " onSuccess: time=" + (System.currentTimeMillis() - start));
            } catch (Exception e) {
                unzipSuccess = false;
                Logger.INSTANCE.error("gamesdk_first_packet", e.getMessage());
            } finally {
                // The callback, if set, is called exactly once on this branch, whether the unzip
                // succeeds or throws.
                if(this.callback!=null) {
                    this.callback.finish(unzipSuccess);
                }
            }
            return;
        }

        // parseUrl sets both values before returning true, so this branch runs whenever no asset
        // archive was found.
        if(firstZipUrl!=null && !zipName.equals("")) {
            //download remote zip
            long leftSpace = StorageUtils.getAvailableSize();
            // Below 40, as returned by StorageUtils.getAvailableSize, the load stops with a report
            // of action 7 and finish(false).
            if (leftSpace < 40) {
                new FirstPacketReport().reportAction(7, firstZipUrl, 0, 0,
                        "no space left:" + leftSpace, 0, "", "");
                unzipSuccess = false;
                if (this.callback != null) {
                    this.callback.finish(false);
                }
                return;
            }

            BaseReport report = new FirstPacketReport();
            report.params.put("action", String.valueOf(1));
            report.put("zip_url", firstZipUrl);
            report.params.put("download_time", String.valueOf(0));
            report.params.put("unzip_time", String.valueOf(0));
            report.put("err", "");
            report.put("download_size", "0");
            report.put("extra1", "");
            report.put("extra2", "");
            report.report();
            final long startTime = System.currentTimeMillis();
            Downloader downloader = new Downloader();
            // The archive goes into dataDir under zipName. This method does not call finish on
            // this path; the listener receives this manager and the start time.
            downloader.download(firstZipUrl, dataDir, zipName, new FirstPacketDownloadListener(this, startTime));
        }
    }

    public final boolean parseUrl(String url) {
        if(url==null) {
            return false;
        }

        String[] urlArr = url.split("/");
        if (urlArr.length > 5) {
            try {
                baseUrl = urlArr[0]+"//"+urlArr[2]+"/"+urlArr[3];
                gameId = urlArr[4];
                version = urlArr[5];
                if(!version.startsWith("v")) {
                    return false;
                }
                zipName = "resource_"+gameId+"_"+version +".zip";
                // Replaces everything after the last '/', so the archive URL shares the page's
                // folder.
                firstZipUrl = url.substring(0, url.lastIndexOf("/") + 1) + zipName;
                firstZipAssetPath = findZipInAssets(zipName);

                Logger.INSTANCE.info("gamesdk_first_packet", "mFirstZipFileUrl = " + firstZipUrl);
                Logger.INSTANCE.info( "gamesdk_first_packet", "mFirstZipInAssetPath:"+ firstZipAssetPath);
                return true;
            } catch (Exception ignore) {

            }
        }
        return false;
    }

    /**
     * Returns the first game_zip asset entry whose name contains zipName, as an assets-relative
     * path. It returns null when nothing matches or listing throws IOException; a null listing
     * throws NullPointerException, which parseUrl's catch turns into false.
     */
    public final String findZipInAssets(String zipName) {
        try {
            for (String zipDirName : Objects.requireNonNull(assetManager.list("game_zip"))) {
                if (zipDirName.contains(zipName)) {
                    return "game_zip" + File.separator + zipDirName;
                }
            }
        } catch (IOException e) {
            Logger.INSTANCE.error("TAG", "context", e);
        }
        return null;
    }
}
