/*
 * Factory that builds a fresh DiskTempFileManager on every create call, so managers never share
 * their lists of tracked files.
 */
package app.tempfile;

import util.Factory;

public class DiskTempFileManagerFactory implements Factory<TempFileManager> {

	@Override
	public TempFileManager create() {
		return new DiskTempFileManager();
	}
}
