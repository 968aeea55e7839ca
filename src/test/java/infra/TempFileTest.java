/*
 * Tests DiskTempFileManager and its factory. Each created TempFile exists on disk at once and
 * exposes a single output stream. clear deletes every file and empties the manager's files list.
 */
package infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;

import app.tempfile.DiskTempFileManager;
import app.tempfile.DiskTempFileManagerFactory;
import app.tempfile.TempFile;
import app.tempfile.TempFileManager;

/** Temp files: written through one stream, all deleted by clear(). */
public class TempFileTest {

    @Test
    public void managerCreatesWritableFilesAndClearDeletesThem() throws Exception {
        TempFileManager manager = new DiskTempFileManagerFactory().create();
        // Each create call returns a new manager.
        assertNotSame(manager, new DiskTempFileManagerFactory().create());
        TempFile first = manager.createFile(null);
        TempFile second = manager.createFile(null);
        OutputStream out = first.open();
        // Repeated open calls return the same stream, so writes through either go to one file.
        assertSame(out, first.open());
        out.write("hello".getBytes());
        // Flushed so the bytes reach disk before the file is read back.
        out.flush();
        File file = new File(first.getName());
        assertEquals("hello", new String(Files.readAllBytes(file.toPath())));
        // The second file exists even though nothing was written to it.
        assertTrue(new File(second.getName()).exists());

        manager.clear();
        assertFalse(file.exists());
        assertFalse(new File(second.getName()).exists());
        assertTrue(((DiskTempFileManager) manager).files.isEmpty());
    }

    @Test(expected = Exception.class)
    public void deletingTwiceFails() throws Exception {
        TempFile file = new DiskTempFileManager().createFile("x");
        file.delete();
        // Deleting an already deleted file is expected to throw.
        file.delete();
    }
}
