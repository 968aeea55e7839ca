/*
 * Creates DiskTempFiles in the JVM temp directory and records each one so that clear can delete
 * them all. createFile ignores its string argument.
 */
package app.tempfile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.nanohttpd.protocols.http.NanoHTTPD;

public class DiskTempFileManager implements TempFileManager {

	public final File tempDir;

	public final List<TempFile> files;

	public DiskTempFileManager() {
		tempDir = new File(System.getProperty("java.io.tmpdir"));
		// The temp directory is created when it is missing, before any file is made in it.
		if (!tempDir.exists()) {
			tempDir.mkdirs();
		}
		files = new ArrayList<TempFile>();
	}

	@Override
	public TempFile createFile(String s) throws Exception {
    DiskTempFile tempFile = new DiskTempFile(tempDir);
		files.add(tempFile);
		return tempFile;
	}

	@Override
	public void clear() {
    for (TempFile file : files) {
      try {
        // A failed delete is logged and the loop moves on, so one bad file does not stop the rest
        // from being removed.
        file.delete();
      } catch (Exception e) {
        NanoHTTPD.LOG.log(Level.WARNING, "could not delete file ", e);
      }
    }
		// The list is emptied even when some deletions failed, so those files are no longer
		// tracked.
		files.clear();
	}
}
