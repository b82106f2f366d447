/*
 * Round-trips text through FileUtils.write and read, copies a stream and checks both ends are
 * closed, and deletes a folder tree. It also covers the edge cases: read on a missing file returns
 * null, delete of a missing path returns false, and writing null removes the file.
 */
package com.talbenia.lib;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copyDeleteReadWrite() throws IOException {
        // a two-byte character across the 1024-byte read chunks
        String text = "a" + "é".repeat(600);
        File folder = new File(tmp.getRoot(), "a"), file = new File(folder, "b/c.txt");
        file.getParentFile().mkdirs();
        FileUtils.write(text, file);
        assertEquals(text, FileUtils.read(file));

        // The overridden close() methods set these flags, which shows copy closes its input and
        // its output.
        boolean[] closed = new boolean[2];
        byte[] data = text.repeat(5).getBytes();
        ByteArrayOutputStream out = new ByteArrayOutputStream() {
            public void close() { closed[1] = true; }
        };
        FileUtils.copy(new ByteArrayInputStream(data) {
            public void close() { closed[0] = true; }
        }, out);
        assertArrayEquals(data, out.toByteArray());
        assertTrue(closed[0] && closed[1]);

        FileUtils.write("x", new File(folder, "d.txt"));
        // delete removes a folder holding files and subfolders and returns true; a second delete
        // of a path that is gone returns false.
        assertTrue(FileUtils.delete(folder));
        assertFalse(folder.exists());
        assertFalse(FileUtils.delete(file));
        assertNull(FileUtils.read(file));

        file.getParentFile().mkdirs();
        FileUtils.write("y", file);
        // Writing null deletes the file instead of leaving it empty.
        FileUtils.write(null, file);
        assertFalse(file.exists());
    }
}
