package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/** Downloads a file into a folder through the game SDK's HTTP client. */
public class Downloader {

    /** Saves url as dir/fileName; listener (may be null) hears the outcome on a background thread. */
    public void download(String url, final String dir, final String fileName, final FirstPacketDownloadListener listener) {
        HttpUtils.client.newCall(new Request.Builder().url(HttpUtils.resolve(url)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(dir, fileName);
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    save(r.body().byteStream(), file);
                } catch (IOException e) {
                    file.delete();
                    onFailure(call, e);
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(file);
                }
            }
        });
    }

    /** Writes the stream to the file, making its folder first. */
    public static void save(InputStream in, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        }
    }
}
