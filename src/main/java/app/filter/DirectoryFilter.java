/*
 * Accepts a File only when it is a directory; the name-based overload is left to BaseFileFilter.
 */
package app.filter;

import java.io.File;

public class DirectoryFilter extends BaseFileFilter {

	@Override
	public boolean accept(File file) {
		return file.isDirectory();
	}
}
