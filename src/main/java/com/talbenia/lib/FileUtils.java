/*
 * Stream and file helpers for reading and writing whole strings and for deleting file trees. The
 * read and write methods print and swallow every exception. A read reports failure by returning
 * null, while a write gives no sign of it.
 */
package com.talbenia.lib;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

public class FileUtils {
    /**
     * Copies in 4096-byte chunks until read returns -1, then closes the output and the input.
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

    /**
     * Returns false for null. A directory is deleted after its children, and the result is true
     * only if every deletion succeeded.
     */
    public static boolean delete(File file) {
        if (file == null)
            return false;
        if (file.isDirectory()) {
            boolean deleted = true;
            // With &=, a failed child does not stop the loop. Example: with children a and b,
            // where deleting a fails, b is still deleted, deleted ends false, and file.delete()
            // never runs.
            for (File child : file.listFiles()) {
                deleted &= delete(child);
            }
            return deleted && file.delete();
        } else {
            return file.delete();
        }
    }

    public static String read(File file) {
        try {
            // A missing file yields null without opening a stream.
            if (!file.exists())
                return null;
            return read(new FileInputStream(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void write(String data, File file) {
        try {
            // Writing null deletes the file instead of writing it, so once deletion succeeds,
            // read(File) on it returns null.
            if (data == null) {
                file.delete();
                return;
            }
            write(data, new FileOutputStream(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String read(InputStream input) {
        try {
            ByteArrayOutputStream builder = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = input.read(buffer)) != -1) {
                builder.write(buffer, 0, read);
            }
            input.close();
            // Decoded once at the end with the platform default charset, so no character is split.
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void write(String data, OutputStream output) {
        if (data == null)
            return;

        try {
            PrintWriter out = new PrintWriter(output);
            out.write(data);
            // Closing the writer flushes the text into output before output itself is closed.
            out.close();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
