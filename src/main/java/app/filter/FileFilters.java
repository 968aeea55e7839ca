/*
 * Static factories that combine predicates with Commons Collections PredicateUtils and wrap the
 * result in a PredicateFilter. As a result, every combined filter decides through accept(File),
 * which evaluates the combined predicate on the File.
 */
package app.filter;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;

/**
 * 文件过滤谓词
 */
public class FileFilters {

  public static FileFilterPredicate fromPredicate(Predicate predicate) {
    return new PredicateFilter(predicate);
  }

  public static FileFilterPredicate or(FileFilterPredicate predicate1,
      FileFilterPredicate predicate2) {
    return fromPredicate(PredicateUtils.orPredicate(predicate1, predicate2));
  }

  public static FileFilterPredicate and(FileFilterPredicate predicate1,
      FileFilterPredicate predicate2) {
    return fromPredicate(PredicateUtils.andPredicate(predicate1, predicate2));
  }

  /**
   * PredicateUtils.nullPredicate is true only for a null input, so the returned filter rejects
   * every real File passed to accept(File).
   */
  public static FileFilterPredicate none() {
    return fromPredicate(PredicateUtils.nullPredicate());
  }

  public static FileFilterPredicate not(FileFilterPredicate filter) {
    return fromPredicate(PredicateUtils.notPredicate(filter));
  }
}
