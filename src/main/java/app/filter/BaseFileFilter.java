package app.filter;

import java.io.File;

/**
 * Base of the file filters: each accept form falls back on the other, and evaluate tests a File.
 * A subclass overrides at least one accept form.
 */
public abstract class BaseFileFilter implements FileFilterPredicate {

	@Override
	public boolean accept(File file) {
		return accept(file.getParentFile(), file.getName());
	}

	@Override
	public boolean accept(File dir, String name) {
		return accept(new File(dir, name));
	}

	@Override
	public boolean evaluate(Object object) {
		return object instanceof File && accept((File) object);
	}
}
