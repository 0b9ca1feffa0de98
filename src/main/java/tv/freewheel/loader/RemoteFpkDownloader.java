package tv.freewheel.loader;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import tv.freewheel.loader.utils.Logger;

/**
 * The thread that downloads the latest .fpk file to a temporary file in the loader's folder and
 * tells the loader's handler with the keys CODE ("OK" or "ERROR"), MSG, FILENAME (the temporary
 * file) and ADMANAGER_URL. One runs at a time; a url updated while it runs is downloaded next.
 */
public class RemoteFpkDownloader extends Thread {
    private static RemoteFpkDownloader instance = null;

    /**
     * Volatile because updateFpkUrl writes it from other threads while run() reads it.
     */
    private volatile String fpkUrl;
    private final String saveDir;
    private final Handler handler;
    private Logger logger = Logger.getLogger(this);

    private RemoteFpkDownloader(String fpkUrl, String saveDir, Handler handler) {
        this.fpkUrl = fpkUrl;
        this.saveDir = saveDir;
        this.handler = handler;
    }

    /** The downloader still running, or a new one. */
    public static synchronized RemoteFpkDownloader getInstance(String fpkUrl, String saveDir, Handler handler) {
        // A finished thread cannot be started again, so a dead instance is replaced. A live one
        // keeps its first url, saveDir and handler, so callers pass a newer url through
        // updateFpkUrl.
        if (instance == null || !instance.isAlive()) {
            instance = new RemoteFpkDownloader(fpkUrl, saveDir, handler);
        }
        return instance;
    }

    public void updateFpkUrl(String fpkUrl) {
        this.fpkUrl = fpkUrl;
    }

    @Override
    public void run() {
        String url;
        do {
            // The url is read once per pass, so the download, the bundle and the loop check all
            // use the same value.
            url = fpkUrl;
            Bundle bundle = new Bundle();
            bundle.putString("ADMANAGER_URL", url);
            try {
                File tmpFile = download(url, saveDir);
                bundle.putString("CODE", "OK");
                bundle.putString("MSG", "downloaded " + url);
                bundle.putString("FILENAME", tmpFile.getAbsolutePath());
            } catch (IOException e) {
                logger.warn("download " + url + " failed: " + e);
                bundle.putString("CODE", "ERROR");
                bundle.putString("MSG", "download " + url + " failed: " + e);
            }
            Message msg = handler.obtainMessage();
            msg.setData(bundle);
            handler.sendMessage(msg);
        } while (!url.equals(fpkUrl));
    }

    /** Downloads url to a new temporary file in dir. */
    public static File download(String url, String dir) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // A connection waits at most 15 s, and each read waits at most 30 s.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        File tmpFile = null;
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            // The file is created only after a 200 reply, so an error status leaves nothing on
            // disk.
            tmpFile = File.createTempFile("download", ".fpk.tmp", new File(dir));
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmpFile);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }
            return tmpFile;
        } catch (IOException e) {
            // A partly written file is removed before the error goes up.
            if (tmpFile != null) tmpFile.delete();
            throw e;
        } finally {
            conn.disconnect();
        }
    }
}
