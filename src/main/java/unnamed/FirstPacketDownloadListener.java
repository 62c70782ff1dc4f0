/*
 * Ends the first-packet download. On success it unpacks the zip into the manager's first folder
 * and reports action 2, or action 4 if unpacking threw. On failure it reports action 3. Either way
 * unzipSuccess is set before the manager's callback gets finish.
 */
package unnamed;

import com.cmcm.cmgame.utils.FirstPacketManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/** Unpacks a downloaded first packet into the first folder, reports it and ends the flow. */
public class FirstPacketDownloadListener {
    public final FirstPacketManager manager;
    public final long startTime;

    public FirstPacketDownloadListener(FirstPacketManager manager, long startTime) {
        this.manager = manager;
        this.startTime = startTime;
    }

    public void onSuccess(File zip) {
        // This splits the timings: download time runs from startTime to now, and unzip time from
        // now to the report.
        long downloaded = System.currentTimeMillis();
        String err = "";
        try (InputStream in = new FileInputStream(zip)) {
            FileUtils.prepareDir(manager.firstDir);
            GameSdkUtils.unzip(in, manager.firstDir);
            manager.unzipSuccess = true;
        } catch (Exception e) {
            manager.unzipSuccess = false;
            err = String.valueOf(e.getMessage());
        }
        new FirstPacketReport().reportAction(manager.unzipSuccess ? 2 : 4, manager.firstZipUrl, downloaded - startTime,
                System.currentTimeMillis() - downloaded, err, zip.length(), "", "");
        // The zip is deleted only after the report, which reads zip.length(); a missing file would
        // report size 0.
        zip.delete();
        manager.callback.finish(manager.unzipSuccess);
    }

    public void onFailure(Exception e) {
        new FirstPacketReport().reportAction(3, manager.firstZipUrl, System.currentTimeMillis() - startTime, 0,
                String.valueOf(e.getMessage()), 0, "", "");
        manager.unzipSuccess = false;
        manager.callback.finish(false);
    }
}
