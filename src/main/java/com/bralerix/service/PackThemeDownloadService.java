/*
 * Fetches a theme pack in the background, unpacks it into the folder the local theme manager names
 * for the package, and reports the outcome by local broadcast. startDownload records the theme,
 * then starts the service. Each start command hands one request to a single worker thread, which
 * reads the whole zip into memory, broadcasting a percentage as bytes arrive. It then unzips the
 * pack, asks the theme manager to refresh, and sends exactly one status. Requests run one after
 * another. Each task stops the service only for its own start id.
 */
package com.bralerix.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import prefs.PrefsHelper;
import repository.StoreClient;
import theme.LocalThemeManager;

/**
 * Downloads a theme pack (a zip of theme.json and its pictures) from the store into the app's
 * files and registers it, so the theme store finds it as a downloaded theme. Progress (0–100) and
 * the end (status 1 done, 3 failed with show_tip) go out as local broadcasts with the pack's url.
 */
public class PackThemeDownloadService extends Service {
    /**
     * Receivers filter on these two action strings and match a request by its "url" extra, so the
     * strings and the extra names must stay in step with them.
     */
    public static final String ACTION_PROGRESS = "com.kikatech.action.PACK_THEME_DOWNLOAD_PROGRESS_CHANGED";
    public static final String ACTION_STATUS = "com.kikatech.action.PACK_THEME_DOWNLOAD_STATUS_CHANGED";
    public static final int STATUS_DONE = 1;
    public static final int STATUS_FAILED = 3;

    /**
     * With one thread, downloads run strictly in arrival order and never at once, so two requests
     * for the same folder cannot interleave their writes.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** The store knows the theme by its name from now on; its pack follows. */
    public static void startDownload(Context context, String name, String url, String packageName) {
        PrefsHelper.Holder.INSTANCE.addOnlineTheme(name, packageName);
        context.startService(new Intent(context, PackThemeDownloadService.class)
                .putExtra("url", url).putExtra("package_name", packageName));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent.getStringExtra("url");
        String packageName = intent.getStringExtra("package_name");
        executor.execute(() -> {
            boolean done = download(url, packageName);
            // One status per request whatever happened; show_tip is true only on failure.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_STATUS).putExtra("url", url)
                    .putExtra("status", done ? STATUS_DONE : STATUS_FAILED).putExtra("show_tip", !done));
            // stopSelf(startId) stops the service only when no later start has arrived, so a
            // download still queued keeps it running.
            stopSelf(startId);
        });
        // Not sticky: if the process dies mid-download the request is not redelivered, and no
        // status is broadcast for it.
        return START_NOT_STICKY;
    }

    /** True when the pack is in the files and registered. */
    private boolean download(String url, String packageName) {
        LocalThemeManager localThemes = LocalThemeManager.Holder.INSTANCE;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(StoreClient.url(url)).openConnection();
            try {
                // Any response other than 200 fails the request before the body is read, so
                // nothing is written.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                // The zip is unpacked only after it has been read completely, so an interrupted
                // transfer writes nothing into the folder.
                unzip(read(connection, url), localThemes.getFolder(packageName));
            } finally {
                // Runs on the early non-200 return and on the unzip path alike.
                connection.disconnect();
            }
        } catch (IOException e) {
            // Failures while connecting, reading or writing files all end here as a failed
            // request; files already written by unzip stay in the folder.
            return false;
        }
        // Success is judged by the theme manager after its refresh, not by the unzip finishing, so
        // the status reflects whether the manager now counts the package as downloaded.
        localThemes.refresh();
        return localThemes.isDownloaded(packageName);
    }

    private byte[] read(HttpURLConnection connection, String url) throws IOException {
        // This is -1 when the server sends no length; then every chunk reports 0, and only the
        // closing 100 follows.
        int length = connection.getContentLength();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int progress = -1;
        try (InputStream in = connection.getInputStream()) {
            for (int read; (read = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, read);
                // Multiplying in long keeps bytes*100 from overflowing int on packs over about 21
                // MB; for example, 4096 of 8192 bytes gives 50. A broadcast goes out only when the
                // whole percent changes, so there are at most 101 of them plus the final one.
                int now = length > 0 ? (int) (bytes.size() * 100L / length) : 0;
                if (now != progress) {
                    progress = now;
                    sendProgress(url, progress);
                }
            }
        }
        // Ensures listeners always see 100, also when the length was unknown or the stream ended
        // short, for example at 97.
        if (progress != 100) {
            sendProgress(url, 100);
        }
        return bytes.toByteArray();
    }

    private void sendProgress(String url, int progress) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent(ACTION_PROGRESS).putExtra("url", url).putExtra("progress", progress));
    }

    /** Writes each file of the zip into the folder, by its bare name. */
    private static void unzip(byte[] zip, File folder) throws IOException {
        // If the folder cannot be made, the FileOutputStream below throws and the request fails.
        folder.mkdirs();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            byte[] buffer = new byte[8192];
            // Directory entries are skipped, because every file is flattened into the one folder
            // anyway.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.isDirectory()) {
                    continue;
                }
                // Only the last path segment is kept, so "img/bg.png" lands as folder/bg.png, and
                // two entries with the same bare name overwrite each other: the later one wins.
                try (OutputStream out = new FileOutputStream(new File(folder, new File(entry.getName()).getName()))) {
                    // Inside a ZipInputStream, read returns -1 at the end of the current entry,
                    // not of the whole archive.
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Shutting down lets tasks already submitted finish but accepts no new ones.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
