/*
 * Temporary file on disk whose output stream is opened as soon as the object is built. open
 * returns that same stream every time. delete closes the stream through NanoHTTPD.safeClose before
 * removing the file, and throws when removal fails.
 */
package app.tempfile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.nanohttpd.protocols.http.NanoHTTPD;

public class DiskTempFile implements TempFile {

	public final File file;

	public final OutputStream stream;

	public DiskTempFile(File tempdir) throws IOException {
		// The file is created in the given directory with the prefix "NanoHTTPD-" and an empty
		// suffix, so the name gets no extension.
		file = File.createTempFile("NanoHTTPD-", "", tempdir);
		stream = new FileOutputStream(file);
	}

	@Override
	public void delete() throws Exception {
		// The stream is closed first so that the file is not still held open while it is deleted.
		NanoHTTPD.safeClose(stream);
		if (!file.delete()) {
			throw new Exception("could not delete temporary file: " + file.getAbsolutePath());
		}
	}

	@Override
	public String getName() {
		return file.getAbsolutePath();
	}
  
  @Override
	public OutputStream open() throws Exception {
		return stream;
	}

}
