/*
 * Adapts a Commons Collections Predicate to file filtering: accept(File) returns whatever the
 * predicate's evaluate gives for that File.
 */
package app.filter;

import java.io.File;

import org.apache.commons.collections.Predicate;

public class PredicateFilter extends BaseFileFilter {

  public Predicate predicate;

  public PredicateFilter(Predicate predicate) {
    this.predicate = predicate;
  }

  @Override public boolean accept(File file) {
    return predicate.evaluate(file);
  }
}
