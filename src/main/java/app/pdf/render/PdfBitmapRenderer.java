/*
 * Renders the first page of an open PDF into an ARGB_8888 bitmap at the page's own size through
 * PdfiumCore, returning null when the page handle is not positive or any exception occurs. It also
 * turns a bookmark tree into nested table-of-contents items by recursion.
 */
package app.pdf.render;

import android.graphics.Bitmap;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import toc.TableOfContents;

import util.ErrorLogger;

/**
 * Renders the first PDF page to a Bitmap using PdfiumCore and converts outline trees.
 */
public final class PdfBitmapRenderer {

    public static Bitmap renderPage(PdfiumCore core, PdfDocument document) {
        return renderPageBitmap(core, document);
    }

    public static Bitmap renderPageBitmap(@NotNull PdfiumCore core, PdfDocument document) {
        try {
            long pageHandle = core.openPage(document, 0);
            // A non-positive handle counts as failure, so no bitmap is allocated.
            if (pageHandle <= 0) return null;
            
            int width = core.getPageWidth(document, 0);
            int height = core.getPageHeight(document, 0);
            
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            core.renderPageBitmap(document, bitmap, 0, 0, 0, width, height, false);
            
            return bitmap;
        } catch (Exception e) {
            ErrorLogger.log("PdfBitmapRenderer", e);
            return null;
        }
    }

    public static TableOfContents.Item toTableOfContentsItem(PdfDocument.Bookmark bookmark) {
        return convertBookmarkTree(bookmark);
    }

    public static TableOfContents.Item convertBookmarkTree(@NotNull PdfDocument.Bookmark bookmark) {
        String title = bookmark.getTitle();
        // The item gets the zero-based page index plus one, so index 4 becomes 5.
        int level = (int) bookmark.getPageIdx() + 1;
        
        Iterable<PdfDocument.Bookmark> children = bookmark.getChildren();
        // Presizes the list to the children's size when they form a Collection, otherwise to 10.
        List<TableOfContents.Item> subBookmarks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(children, 10));
        for (PdfDocument.Bookmark child : children) {
            // Recursion goes as deep as the bookmarks nest.
            subBookmarks.add(convertBookmarkTree(child));
        }
        return new TableOfContents.Item(title, level, subBookmarks);
    }
}
