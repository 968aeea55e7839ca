/*
 * Joins java.io FileFilter and FilenameFilter with the Commons Collections Predicate, so one
 * object can be passed to file-listing calls and also be combined with PredicateUtils.
 */
package app.filter;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;

import org.apache.commons.collections.Predicate;

public interface FileFilterPredicate extends FileFilter, FilenameFilter, Predicate {

  @Override public boolean accept(File pathname);

  @Override public boolean accept(File dir, String name);
}
