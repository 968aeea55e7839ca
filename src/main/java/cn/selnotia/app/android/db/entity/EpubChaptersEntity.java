/*
 * Holds one row of t_epub_chapters: a book id and its chapter list kept as a single text value.
 * The boxed id can be null, while bookId reads 0 when unset.
 */
package cn.selnotia.app.android.db.entity;

import java.io.Serializable;

public class EpubChaptersEntity implements Serializable {

    private Long id;
    private long bookId;
    private String chapters;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getChapters() {
        return chapters;
    }

    public void setChapters(String chapters) {
        this.chapters = chapters;
    }

}
