/*
 * Downloads a URL into a file on an AsyncTask. get starts the task. The background step creates
 * missing parent directories and streams the response body into the file. Results come back
 * through Callback on the main thread: onSuccess receives the file, while an IOException reaches
 * onError and onSuccess is then skipped.
 */
package com.talbenia.lib;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
    /**
     * Copies in 4096-byte chunks until read returns -1, then closes both streams, so neither
     * stream can be used afterwards.
     */
    public static void copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[4096];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
        output.close();
        input.close();
    }

    public static void get(String url, File file, Callback callback) {
        // AsyncTask.execute has to be called from the main thread.
        new DownloadTask(url, file, callback).execute();
    }

    public interface Callback {
        void onError(Exception e);

        void onSuccess(File file);
    }

    private static class DownloadTask extends AsyncTask<Void, Exception, File> {
        private String url;
        private File file;
        private Callback callback;

        private DownloadTask(String url, File file, Callback callback) {
            this.url = url;
            this.file = file;
            this.callback = callback;
        }

        protected File download(Void... voids) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();

                File parent = file.getParentFile();
                // The directories are created before connecting, so they exist even if the
                // download then fails.
                if (!parent.exists())
                    parent.mkdirs();

                connection.connect();
                copy(connection.getInputStream(), new FileOutputStream(file));
                connection.disconnect();
            } catch (IOException e) {
                // Publishing the exception as progress moves it to onProgressUpdate on the main
                // thread. Returning null then stops deliverResult from calling onSuccess.
                publishProgress(e);
                return null;
            }
            return file;
        }

        protected void deliverResult(File file) {
            super.onPostExecute(file);
            if (file != null)
                callback.onSuccess(file);
        }

        protected void reportError(Exception... exceptions) {
            super.onProgressUpdate(exceptions);
            // Only the first published exception is passed on.
            callback.onError(exceptions[0]);
        }

        @Override
        protected File doInBackground(Void... voids) {
            return download(voids);
        }

        @Override
        protected void onPostExecute(File file) {
            deliverResult(file);
        }

        @Override
        protected void onProgressUpdate(Exception... values) {
            reportError(values);
        }
    }
}
