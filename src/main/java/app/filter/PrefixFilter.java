/*
 * Accepts a name in accept(dir, name) when it starts with any configured prefix. The directory
 * argument is ignored, and accept(File) is left to BaseFileFilter.
 */
package app.filter;

import java.io.File;

public class PrefixFilter extends BaseFileFilter {

	public String[] prefixes;

	public PrefixFilter(String prefix) {
		this.prefixes = new String[]{prefix};
	}

	public PrefixFilter(String[] prefixes) {
		this.prefixes = prefixes;
	}

	@Override
	public boolean accept(File dir, String name) {
		// Returns on the first match, and an empty array accepts nothing. For example, prefixes
		// {"img", "tmp"} accept "tmp_1.txt" and reject "a.tmp".
		for (int i = 0; i < prefixes.length; i++) {
			if (name.startsWith(prefixes[i])) {
				return true;
			}
		}
		return false;
	}
}
