/*
 * Accepts a name in accept(dir, name) when it ends with any configured suffix. The directory
 * argument is ignored, and accept(File) is left to BaseFileFilter.
 */
package app.filter;

import java.io.File;

public class SuffixFilter extends BaseFileFilter {

	public String[] suffixes;

	public SuffixFilter(String suffix) {
		this.suffixes = new String[]{suffix};
	}

	public SuffixFilter(String[] suffixes) {
		this.suffixes = suffixes;
	}

	@Override
	public boolean accept(File dir, String name) {
		// Returns on the first match, and an empty array accepts nothing. For example, suffixes
		// {".jpg", ".png"} accept "a.png" and reject "png.txt".
		for (int i = 0; i < suffixes.length; i++) {
			if (name.endsWith(suffixes[i])) {
				return true;
			}
		}
		return false;
	}
}
