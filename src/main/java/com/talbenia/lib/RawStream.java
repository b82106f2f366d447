/*
 * Wraps a raw resource so it can be created on one thread and opened later, by initialize, on the
 * thread that reads it. Before that, available() opens a throwaway stream and closes it again to
 * report the size, and close does nothing. Reads go to the opened stream, so initialize must run
 * before any read.
 */
package com.talbenia.lib;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stream of a raw resource, opened by initialize (on the thread that reads it). Before that,
 * available() already gives the resource's full size.
 */
public class RawStream extends InputStream {
    private final Context context;
    private final int resource;
    private InputStream stream;

    public RawStream(Context context, int resource) {
        this.context = context;
        this.resource = resource;
    }

    public void initialize() {
        stream = context.getResources().openRawResource(resource);
    }

    @Override
    public int available() throws IOException {
        if (stream != null)
            return stream.available();
        // The probe is closed in finally, so asking for the size never leaves a stream open.
        InputStream probe = context.getResources().openRawResource(resource);
        try {
            return probe.available();
        } finally {
            probe.close();
        }
    }

    @Override
    public int read() throws IOException {
        return stream.read();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return stream.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        if (stream != null)
            stream.close();
    }
}
