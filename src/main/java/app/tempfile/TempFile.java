/*
 * Contract for a temporary file: a stream to write to, deletion, and a name. DiskTempFile
 * implements it with a file on disk.
 */
package app.tempfile;

import java.io.OutputStream;

public interface TempFile {

	OutputStream open() throws Exception;

	void delete() throws Exception;

	String getName();
}
