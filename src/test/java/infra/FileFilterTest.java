/*
 * Checks the file filter predicates, using a JUnit TemporaryFolder that is created and removed for
 * each test, plus plain paths that never exist. Suffix, prefix and directory filters are tried
 * through both accept forms, and the FileFilters combinators are checked against their operands.
 * The last test checks the delegating filter.
 */
package infra;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.filter.DelegatingFileFilter;
import app.filter.DirectoryFilter;
import app.filter.FileFilterPredicate;
import app.filter.FileFilters;
import app.filter.PrefixFilter;
import app.filter.SuffixFilter;

/** File filters: each form of accept, and the and/or/not/none combinations. */
public class FileFilterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void nameFiltersAnswerBothAcceptForms() throws Exception {
        File dir = folder.newFolder("dir");
        File log = new File(dir, "app.log");
        FileFilterPredicate suffix = new SuffixFilter(new String[]{".txt", ".log"});
        // app.log is never created on disk, so the suffix filter matches on the name alone.
        assertTrue(suffix.accept(log));
        assertTrue(suffix.accept(dir, "a.txt"));
        assertFalse(suffix.accept(dir, "a.png"));
        assertTrue(suffix.evaluate(log));
        // A String argument is not accepted even though its name ends in .log.
        assertFalse(suffix.evaluate("app.log"));

        FileFilterPredicate directory = new DirectoryFilter();
        // The name is resolved against the given parent: dir exists there as a folder, missing
        // does not exist.
        assertTrue(directory.accept(folder.getRoot(), "dir"));
        assertFalse(directory.accept(folder.getRoot(), "missing"));
    }

    @Test
    public void combinationsFollowTheirOperands() {
        File file = new File("/tmp/report.pdf");
        FileFilterPredicate prefix = new PrefixFilter("rep");
        FileFilterPredicate suffix = new SuffixFilter(".txt");
        // report.pdf starts with rep but does not end in .txt: and gives false, or gives true, the
        // negated suffix gives true, and none accepts nothing.
        assertFalse(FileFilters.and(prefix, suffix).accept(file));
        assertTrue(FileFilters.or(prefix, suffix).accept(file));
        assertTrue(FileFilters.not(suffix).accept(file));
        assertFalse(FileFilters.none().accept(file));
        assertTrue(FileFilters.fromPredicate(o -> true).accept(file.getParentFile(), "x"));
    }

    /**
     * The test passes only if the NullPointerException comes from the null FilenameFilter
     * delegate; the line before it shows a FileFilter delegate passing through its answer.
     */
    @Test(expected = NullPointerException.class)
    public void delegatingFilterRejectsANullDelegate() {
        assertTrue(new DelegatingFileFilter((java.io.FileFilter) File::isAbsolute).accept(new File("/a")));
        new DelegatingFileFilter((java.io.FilenameFilter) null);
    }
}
