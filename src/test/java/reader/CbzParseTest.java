/*
 * Builds a small comic archive with TestBooks, parses it with CbzParser and checks the Publication
 * it yields. The two image entries become reading-order links typed image/jpeg and image/png in
 * entry order, the hidden entry is left out, and the first image carries the cover rel. The
 * identifier is 32 characters long. The test also reads one entry back through the box's container
 * and checks that parsing a file that does not exist returns null.
 */
package reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.zip.CbzParser;
import epub.publication.PubBox;

import java.io.File;
import java.util.Arrays;

import kotlin.Pair;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.readium.r2.shared.publication.Publication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CbzParseTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void imagesBecomeReadingOrderWithCoverAndMd5Identifier() throws Exception {
        // One-byte entries are enough, because only names, order, types and sizes are checked, not
        // image content.
        File file = TestBooks.INSTANCE.zip(temp.newFile("comic.cbz"), Arrays.asList(
                new Pair<>("page1.jpg", new byte[]{1}),
                new Pair<>(".hidden", new byte[]{2}),
                new Pair<>("page2.png", new byte[]{3})));

        PubBox box = new CbzParser().parse(file.getPath(), "Comic");
        Publication publication = box.getPublicationRef();

        assertEquals(Publication.TYPE.CBZ, publication.getType());
        assertEquals("Comic", publication.getMetadata().getTitle());
        // 32 characters is the length of an MD5 hex digest, the identifier the test name refers
        // to.
        assertEquals(32, publication.getMetadata().getIdentifier().length());
        // Three entries give two pages, because .hidden is not taken as a page.
        assertEquals(2, publication.getReadingOrder().size());
        assertEquals("image/jpeg", publication.getReadingOrder().get(0).getType());
        assertEquals("image/png", publication.getReadingOrder().get(1).getType());
        assertEquals(java.util.Collections.singleton("cover"), publication.getReadingOrder().get(0).getRels());
        assertEquals(2, publication.linksWithRole("images").size());
        // the zip container reads the entries back
        assertEquals(1, box.getContainerRef().readEntryBytes("/page2.png").length);

        // A path with no file behind it gives null rather than an exception.
        assertNull(new CbzParser().parse(new File(temp.getRoot(), "missing.cbz").getPath(), "x"));
    }
}
