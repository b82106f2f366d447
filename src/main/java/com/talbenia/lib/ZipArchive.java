package com.talbenia.lib;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

/**
 * A ZIP archive unpacked into the cache folder. A zip URL such as "zip://index.html" names a file
 * inside it. Unpacking runs in an AsyncTask; progress, errors and the result reach the Callback on
 * the main thread.
 */
public class ZipArchive {
    private static final String SCHEME = "zip://";

    private final File folder;

    private ZipArchive(File folder) {
        this.folder = folder;
    }

    public interface Callback {
        void onError(Exception e);

        void onProgress(int percent);

        void onSuccess(ZipArchive archive);
    }

    public static void clone(Context context, File file, Callback callback) {
        try {
            // If the file cannot be opened, onError is called before clone returns and no task
            // starts.
            new UnzipTask(new FileInputStream(file), folder(context, file.getName()), callback).execute();
        } catch (FileNotFoundException e) {
            callback.onError(e);
        }
    }

    public static void clone(Context context, int resid, Callback callback) {
        new UnzipTask(new RawStream(context, resid),
                folder(context, context.getResources().getResourceEntryName(resid)), callback).execute();
    }

    private static File folder(Context context, String name) {
        // Two sources with the same name share one folder; each unpacking deletes it first.
        return new File(context.getCacheDir(), "zip/" + name);
    }

    public static boolean isZipUrl(String url) {
        return url != null && url.startsWith(SCHEME);
    }

    /**
     * A zip URL becomes the file URL of the unpacked file; any other URL is returned as it is.
     */
    public String translateZipUrl(String url) {
        if (!isZipUrl(url))
            return url;
        return Uri.fromFile(new File(folder, url.substring(SCHEME.length()))).toString();
    }

    private static class UnzipTask extends AsyncTask<Void, Object, ZipArchive> {
        private final InputStream stream;
        private final File folder;
        private final Callback callback;

        UnzipTask(InputStream stream, File folder, Callback callback) {
            this.stream = stream;
            this.folder = folder;
            this.callback = callback;
        }

        /**
         * An archive with no entry, such as a file that is no ZIP at all, fails with a
         * ZipException.
         */
        @Override
        protected ZipArchive doInBackground(Void... voids) {
            try {
                if (stream instanceof RawStream)
                    ((RawStream) stream).initialize();
                // Read before any data is consumed, so it is the full size. Later calls give the
                // bytes left, and the difference gives the percentage.
                final int max = stream.available();

                FileUtils.delete(folder);
                ZipInputStream zip = new ZipInputStream(stream);
                int entries = 0;
                byte[] buffer = new byte[4096];
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; entries++) {
                    File file = new File(folder, entry.getName());
                    if (entry.isDirectory()) {
                        file.mkdirs();
                    } else {
                        file.getParentFile().mkdirs();
                        OutputStream output = new FileOutputStream(file);
                        int read;
                        while ((read = zip.read(buffer)) != -1)
                            output.write(buffer, 0, read);
                        output.close();
                    }
                    // Percent of bytes consumed: with max 2000 and 500 left, (1500*100)/2000 = 75.
                    // The long product keeps large archives from overflowing int.
                    publishProgress((int) ((max - stream.available()) * 100L / max));
                }
                zip.close();

                if (entries == 0)
                    throw new ZipException("No entry in the archive");
                publishProgress(100);
                return new ZipArchive(folder);
            } catch (Exception e) {
                // The exception goes through the progress channel so onError runs on the main
                // thread; the null result then stops onSuccess.
                publishProgress(e);
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            // Each update holds either one Exception or one Integer percent.
            if (values[0] instanceof Exception)
                callback.onError((Exception) values[0]);
            else
                callback.onProgress((int) values[0]);
        }

        @Override
        protected void onPostExecute(ZipArchive archive) {
            if (archive != null)
                callback.onSuccess(archive);
        }
    }
}
