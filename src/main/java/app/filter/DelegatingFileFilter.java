/*
 * Wraps a single FileFilter or FilenameFilter and forwards the matching accept overload to it. The
 * other overload falls back to BaseFileFilter. Each constructor rejects null with a
 * NullPointerException, so a new instance always starts with exactly one delegate set and the
 * other field null.
 */
package app.filter;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;

public class DelegatingFileFilter extends BaseFileFilter {

	public FileFilter fileFilter;
	public FilenameFilter filenameFilter;

	public DelegatingFileFilter(FileFilter fileFilter) {
		if (fileFilter == null) {
			throw new NullPointerException("Setting a filter to null will infinitely loop. " +
					"Use a NullFileFilter instead. ");
		}
		this.fileFilter = fileFilter;
	}

	public DelegatingFileFilter(FilenameFilter filenameFilter) {
		if (filenameFilter == null) {
			throw new NullPointerException("Setting a filter to null will infinitely loop. " +
					"Use a NullFileFilter instead. ");
		}
		this.filenameFilter = filenameFilter;
	}

	@Override
	public boolean accept(File file) {
		// A delegate set through the FilenameFilter constructor leaves this field null, so
		// accept(File) is handled by the base class instead.
		if (fileFilter != null) {
			return fileFilter.accept(file);
		}
		return super.accept(file);
	}

	@Override
	public boolean accept(File dir, String name) {
		if (filenameFilter != null) {
			return filenameFilter.accept(dir, name);
		}
		return super.accept(dir, name);
	}
}
