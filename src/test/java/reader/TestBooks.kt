/*
 * Builds small test books as zip archives. zip writes each named entry, in list order, into a new
 * archive on the given file and returns that file. chapter produces a one-paragraph XHTML page.
 * epub3 combines the two into a complete EPUB 3 fixture. Every text entry is converted to UTF-8
 * bytes before it is zipped.
 */
package reader

import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Builds small EPUB and CBZ files for the reader tests. */
object TestBooks {

    fun zip(file: File, entries: List<Pair<String, ByteArray>>): File {
        // use closes the stream even if a write throws. Closing also writes the archive's central
        // directory, without which the file would not open as a zip.
        ZipOutputStream(FileOutputStream(file)).use { out ->
            for ((name, bytes) in entries) {
                // Entries go in as named, with no leading slash; the parser resolves its paths
                // from these names.
                out.putNextEntry(ZipEntry(name))
                out.write(bytes)
                out.closeEntry()
            }
        }
        // Returning the file that was passed in lets callers chain calls such as .path directly.
        return file
    }

    /**
     * The title appears twice, in the title element and the h1, so text lengths taken from a whole
     * chapter count it twice.
     */
    fun chapter(title: String, body: String) = """<?xml version="1.0" encoding="utf-8"?>
<html xmlns="http://www.w3.org/1999/xhtml"><head><title>$title</title></head><body><h1 id="top">$title</h1><p>$body</p></body></html>"""

    /** EPUB 3 with a nav document (nested entries), three spine items of which one is non-linear. */
    fun epub3(file: File): File = zip(
        file, listOf(
            "mimetype" to "application/epub+zip",
            "META-INF/container.xml" to """<?xml version="1.0"?>
<container version="1.0" xmlns="urn:oasis:names:tc:opendocument:xmlns:container">
  <rootfiles><rootfile full-path="OEBPS/content.opf" media-type="application/oebps-package+xml"/></rootfiles>
</container>""",
            "OEBPS/content.opf" to """<?xml version="1.0" encoding="utf-8"?>
<package xmlns="http://www.idpf.org/2007/opf" version="3.0" unique-identifier="bookid">
  <metadata xmlns:dc="http://purl.org/dc/elements/1.1/">
    <dc:identifier id="other">isbn-0</dc:identifier>
    <dc:identifier id="bookid">urn:uuid:1234</dc:identifier>
    <dc:title>申论范文</dc:title>
    <dc:language>zh</dc:language>
    <dc:creator>Author A</dc:creator>
  </metadata>
  <manifest>
    <item id="nav" href="nav.xhtml" media-type="application/xhtml+xml" properties="nav"/>
    <item id="c1" href="text/ch1.xhtml" media-type="application/xhtml+xml"/>
    <item id="c2" href="text/ch2.xhtml" media-type="application/xhtml+xml"/>
    <item id="notes" href="text/notes.xhtml" media-type="application/xhtml+xml"/>
    <item id="css" href="style.css" media-type="text/css"/>
  </manifest>
  <spine>
    <itemref idref="c1"/>
    <itemref idref="notes" linear="no"/>
    <itemref idref="c2" properties="page-spread-left"/>
  </spine>
</package>""",
            "OEBPS/nav.xhtml" to """<?xml version="1.0" encoding="utf-8"?>
<html xmlns="http://www.w3.org/1999/xhtml" xmlns:epub="http://www.idpf.org/2007/ops"><head><title>nav</title></head><body>
<nav epub:type="landmarks"><ol><li><a href="text/ch2.xhtml">Not the toc</a></li></ol></nav>
<nav epub:type="toc"><ol>
  <li><a href="text/ch1.xhtml">第一章</a>
    <ol><li><a href="text/ch1.xhtml#s1">第一节</a></li></ol></li>
  <li><a href="text/ch2.xhtml">第二章</a></li>
</ol></nav></body></html>""",
            "OEBPS/text/ch1.xhtml" to chapter("第一章", "一二三四五"),
            "OEBPS/text/ch2.xhtml" to chapter("第二章", "上山打老虎"),
            "OEBPS/text/notes.xhtml" to chapter("Notes", "n"),
            "OEBPS/style.css" to "p { margin: 0 }",
        ).map { it.first to it.second.toByteArray() }
    )
}
