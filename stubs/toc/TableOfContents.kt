// Stand-in for Readium's PDF outline node (org.readium.r2.shared.pdf.PdfDocument.OutlineNode), under
// the renamed name the app uses.
package toc

class TableOfContents {

    class Item(val title: String?, val pageNumber: Int, val children: List<Item>)
}
