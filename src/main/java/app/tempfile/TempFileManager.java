/*
 * Contract for creating temporary files from a string argument and for clearing every file created
 * so far.
 */
package app.tempfile;

public interface TempFileManager {

	TempFile createFile(String s) throws Exception;

	void clear();
}
