/*
 * Tests assorted helpers under Robolectric: MD5 of bytes and files, canonical ancestor checks,
 * bounded stream copies, exception-swallowing calls and ISO 8601 dates. Also covers a named string
 * list, name and query parsing, line-based file IO with recursive delete, and a field updater
 * doing compare-and-set. The TemporaryFolder rule gives each test a fresh directory that JUnit
 * deletes afterwards.
 */
package infra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ext2.FileStreamsKtKt;
import app.ext2.StringUtilsKtKt;
import app.unsafe.UnsafeFieldUpdater;
import app.util.NamedStringList;
import kotlin.jvm.JvmClassMappingKt;
import util.core.DateFormatter;
import util.core.FileUtil;
import util.core.Md5Hash;
import util.core.SafeInvoke;
import util.core.StreamUtil;

/** Hashing, file ancestry, limited stream copies, safe calls, ISO dates, string helpers, CAS. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fileAndBytesHashAlikeAndAMissingFileGivesNull() throws Exception {
        File file = folder.newFile("abc.txt");
        Files.write(file.toPath(), "abc".getBytes());
        // Known MD5 of abc as lowercase hex; the file hash must match the byte hash for the same
        // content.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Hash.md5("abc".getBytes()));
        assertEquals(Md5Hash.md5("abc".getBytes()), FileUtil.fileMd5(file));
        // A missing file yields null rather than an exception.
        assertNull(FileUtil.fileMd5(new File(folder.getRoot(), "missing")));
    }

    @Test
    public void isParentOfWalksCanonicalAncestorsOnly() throws Exception {
        File root = folder.getRoot();
        File deep = new File(root, "a/b/c.txt");
        assertTrue(FileUtil.isParentOf(root, deep));
        // Paths are compared after canonicalising, so x/.. collapses and b/c.txt is found under a.
        assertTrue(FileUtil.isParentOf(new File(root, "a"), new File(root, "a/x/../b/c.txt")));
        // A file is not its own parent.
        assertFalse(FileUtil.isParentOf(deep, deep));
        // Matching goes by path components, not string prefix: a/bc is not inside a/b.
        assertFalse(FileUtil.isParentOf(new File(root, "a/b"), new File(root, "a/bc/d")));
    }

    @Test
    public void streamCopyStopsAtTheLimit() throws Exception {
        byte[] data = new byte[20000];
        Arrays.fill(data, (byte) 7);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 20000 bytes are offered with a limit of 10000: the copy returns 10000 and writes exactly
        // that many, though 10000 is not a multiple of the 8192 buffer size.
        assertEquals(10000, StreamUtil.copyTo(new ByteArrayInputStream(data), out, 10000, 8192));
        assertEquals(10000, out.size());
        // readBytes returns only the 5 bytes requested.
        assertEquals(5, StreamUtil.readBytes(new ByteArrayInputStream(data), 5).length);
    }

    @Test
    public void safeInvokeFallsBackOnlyOnExceptions() {
        assertEquals("d", SafeInvoke.runOrDefault("d", () -> {
            throw new IllegalStateException();
        }));
        // A block that returns null yields null, not the default; the default applies only when
        // the block throws.
        assertNull(SafeInvoke.runOrDefault("d", () -> null));
        assertNull(SafeInvoke.runOrNull(() -> {
            throw new IllegalStateException();
        }));
        // Date(0) is the epoch, so the expected text is midnight 1 January 1970 in UTC with
        // milliseconds.
        assertEquals("1970-01-01T00:00:00.000Z", DateFormatter.toIso8601String$default(new Date(0), null, 1, null));
    }

    @Test
    public void namedListReportsABadInsertAndKeepsItsItems() {
        NamedStringList list = new NamedStringList("n");
        // An empty list gives null from toArray, not an empty array.
        assertNull(list.toArray());
        list.insertItem(0, "a");
        // Index 5 is past the end of a one-item list; the insert is rejected and the existing item
        // is kept.
        list.insertItem(5, "dropped");
        assertArrayEquals(new String[]{"a"}, list.toArray());
    }

    @Test
    public void stringHelpersSplitNamesAndQueries() {
        // The extension is everything after the first dot of the file name, so a.tar.gz gives
        // tar.gz.
        assertEquals("tar.gz", StringUtilsKtKt.extension("a.tar.gz"));
        // A dot that appears only in a directory name doesn't count, giving an empty extension.
        assertEquals("", StringUtilsKtKt.extension("dir.d/file"));
        assertEquals("file", StringUtilsKtKt.baseName("dir/file.txt"));
        // Values are URL-decoded, so %20 becomes a space, and a parameter with no equals sign is
        // left out.
        Map<String, String> query = StringUtilsKtKt.parseQuery("a=1&b=x%20y&c");
        assertEquals("x y", query.get("b"));
        assertFalse(query.containsKey("c"));
        // Splitting on ? gives ' a ', ' ' and 'b'; trimming and dropping empty pieces leaves a and
        // b.
        assertEquals(Arrays.asList("a", "b"), StringUtilsKtKt.splitToList(" a ? ?b", "?", true, true));
        assertTrue(StringUtilsKtKt.matchesPattern("https://example.com/x"));
        assertEquals("ax1b", StringUtilsKtKt.encodeUnsafeChars("a b"));
    }

    @Test
    public void linesRoundTripAndTreesAreDeletedWhole() throws Exception {
        File dir = folder.newFolder("tree");
        File file = new File(dir, "sub/lines.txt");
        file.getParentFile().mkdirs();
        // A null element is written as an empty line, and every line ends with a newline.
        FileStreamsKtKt.writeLines(file, Arrays.asList("a", null, "b"));
        assertEquals("a\n\nb\n", FileStreamsKtKt.readText(file));
        assertEquals(Arrays.asList("a", "", "b"), FileStreamsKtKt.readLines(file));
        assertTrue(FileStreamsKtKt.deleteRecursively(dir));
        assertFalse(dir.exists());
        // Deleting a path that no longer exists still returns true.
        assertTrue("a missing path counts as deleted", FileStreamsKtKt.deleteRecursively(dir));
    }

    public static final class Holder {
        /**
         * The updater finds this field by the name value, so renaming it breaks the updater below.
         */
        volatile String value;
    }

    @Test
    public void unsafeUpdaterComparesAndSwapsTheNamedField() {
        UnsafeFieldUpdater<Holder, String> updater = new UnsafeFieldUpdater<>(JvmClassMappingKt.getKotlinClass(Holder.class), "value");
        Holder holder = new Holder();
        // The swap succeeds only while the field holds the expected null; the second attempt fails
        // because it now holds one.
        assertTrue(updater.compareAndSet(holder, null, "one"));
        assertFalse(updater.compareAndSet(holder, null, "two"));
        assertEquals("one", updater.get(holder));
        updater.set(holder, "three");
        assertEquals("three", holder.value);
    }
}
