/*
 * Checks FileUtil's two readers against a file in a temporary folder. The text and byte forms must
 * match what was written exactly, and a multi-byte character cut by the read buffer must come back
 * whole. Both readers must throw FileNotFoundException for a path that does not exist.
 */
package com.galdania.superapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtilTest {

    /**
     * JUnit creates the folder before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsAFileAndRefusesAMissingOne() throws Exception {
        File file = folder.newFile("task.json");
        // The trailing newline checks that nothing is trimmed from the end of the text.
        String text = "{\"content_pk\":\"pk1\"}\n";
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        assertEquals(text, FileUtil.readFileAsString(file.getPath()));
        assertArrayEquals(text.getBytes(StandardCharsets.UTF_8), FileUtil.readFileByBytes(file.getPath()));

        // The first character's three bytes straddle the 10,240-byte read buffer's end.
        String straddling = "a".repeat(10239) + "投影机 ready";
        Files.write(file.toPath(), straddling.getBytes(StandardCharsets.UTF_8));
        assertEquals(straddling, FileUtil.readFileAsString(file.getPath()));

        String missing = new File(folder.getRoot(), "missing").getPath();
        // fail throws an AssertionError, which the FileNotFoundException catch does not take, so a
        // read that succeeds still fails the test.
        try {
            FileUtil.readFileAsString(missing);
            fail("readFileAsString read a missing file");
        } catch (FileNotFoundException expected) {
        }
        try {
            FileUtil.readFileByBytes(missing);
            fail("readFileByBytes read a missing file");
        } catch (FileNotFoundException expected) {
        }
    }
}
