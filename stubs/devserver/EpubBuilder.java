// Part of the stand-in of the app's server (stubs/devserver): builds the small EPUB (3, with an
// EPUB 2 NCX) file of an e-book of the data set: the mimetype entry first and stored, the
// container, the package document, navigation and one XHTML document per chapter.
package devserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class EpubBuilder {

    private EpubBuilder() {
    }

    /** chapters: {title, text} each. */
    static byte[] build(String identifier, String title, String author, List<String[]> chapters) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                byte[] mimetype = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
                ZipEntry mimetypeEntry = new ZipEntry("mimetype");
                mimetypeEntry.setMethod(ZipEntry.STORED);
                mimetypeEntry.setSize(mimetype.length);
                CRC32 crc = new CRC32();
                crc.update(mimetype);
                mimetypeEntry.setCrc(crc.getValue());
                zip.putNextEntry(mimetypeEntry);
                zip.write(mimetype);
                zip.closeEntry();

                put(zip, "META-INF/container.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                        + "<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">\n"
                        + "  <rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles>\n"
                        + "</container>\n");

                StringBuilder manifest = new StringBuilder();
                StringBuilder spine = new StringBuilder();
                StringBuilder navList = new StringBuilder();
                StringBuilder navPoints = new StringBuilder();
                for (int i = 0; i < chapters.size(); i++) {
                    String id = "chapter" + (i + 1);
                    String file = id + ".xhtml";
                    String chapterTitle = escape(chapters.get(i)[0]);
                    manifest.append("    <item id=\"").append(id).append("\" href=\"").append(file)
                            .append("\" media-type=\"application/xhtml+xml\"/>\n");
                    spine.append("    <itemref idref=\"").append(id).append("\"/>\n");
                    navList.append("      <li><a href=\"").append(file).append("\">").append(chapterTitle).append("</a></li>\n");
                    navPoints.append("    <navPoint id=\"np").append(i + 1).append("\" playOrder=\"").append(i + 1)
                            .append("\"><navLabel><text>").append(chapterTitle).append("</text></navLabel><content src=\"")
                            .append(file).append("\"/></navPoint>\n");
                    put(zip, "OEBPS/" + file, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                            + "<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"zh-CN\">\n"
                            + "<head><title>" + chapterTitle + "</title></head>\n"
                            + "<body><h1>" + chapterTitle + "</h1><p>" + escape(chapters.get(i)[1]) + "</p></body>\n"
                            + "</html>\n");
                }
                put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                        + "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\" unique-identifier=\"bookid\">\n"
                        + "  <metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\">\n"
                        + "    <dc:identifier id=\"bookid\">" + escape(identifier) + "</dc:identifier>\n"
                        + "    <dc:title>" + escape(title) + "</dc:title>\n"
                        + "    <dc:creator>" + escape(author) + "</dc:creator>\n"
                        + "    <dc:language>zh-CN</dc:language>\n"
                        + "    <meta property=\"dcterms:modified\">2024-01-01T00:00:00Z</meta>\n"
                        + "  </metadata>\n"
                        + "  <manifest>\n"
                        + "    <item id=\"nav\" href=\"nav.xhtml\" media-type=\"application/xhtml+xml\" properties=\"nav\"/>\n"
                        + "    <item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>\n"
                        + manifest
                        + "  </manifest>\n"
                        + "  <spine toc=\"ncx\">\n" + spine + "  </spine>\n"
                        + "</package>\n");
                put(zip, "OEBPS/nav.xhtml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                        + "<html xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:epub=\"http://www.idpf.org/2007/ops\">\n"
                        + "<head><title>" + escape(title) + "</title></head>\n"
                        + "<body><nav epub:type=\"toc\"><ol>\n" + navList + "</ol></nav></body>\n"
                        + "</html>\n");
                put(zip, "OEBPS/toc.ncx", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                        + "<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\">\n"
                        + "  <head><meta name=\"dtb:uid\" content=\"" + escape(identifier) + "\"/></head>\n"
                        + "  <docTitle><text>" + escape(title) + "</text></docTitle>\n"
                        + "  <navMap>\n" + navPoints + "  </navMap>\n"
                        + "</ncx>\n");
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
