/*
 * Holds one e-book's catalogue data (ids, name, cover image, read count, label icon), its sale
 * link through goodsId, its file location and checks (url, MD5 text, size), and the user's access
 * state (expiry, granted flag, update flag). Every member is a field with a plain getter and
 * setter; nothing here downloads, hashes or compares the file.
 */
package cn.selnotia.app.android.model.entity.study;

import java.io.Serializable;

/**
 * An e-book: its file (EPUB) and the user's access to it.
 */
public class EBook implements Serializable {

    private long ebookId;
    /**
     * labelId and categoryId carry the same names as the fields in EBookCategory, where a category
     * also holds its own labelId.
     */
    private long labelId;
    private long categoryId;
    private String name;
    private ImageData cover;
    private long readCount;
    private String labelIconUrl;
    private long goodsId;
    private String fileUrl;
    /**
     * fileMd5 is kept as a String and fileSize as a long; comparing them with a downloaded file is
     * left to callers.
     */
    private String fileMd5;
    private long fileSize;
    /**
     * A long with no unit stated here, defaulting to 0.
     */
    private long expiryTime;
    /**
     * The flags are read with isGranted() and isNeedUpdate() and written with setGranted and
     * setNeedUpdate.
     */
    private boolean isGranted;
    private boolean isNeedUpdate;

    public long getEbookId() {
        return ebookId;
    }

    public void setEbookId(long ebookId) {
        this.ebookId = ebookId;
    }

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ImageData getCover() {
        return cover;
    }

    public void setCover(ImageData cover) {
        this.cover = cover;
    }

    public long getReadCount() {
        return readCount;
    }

    public void setReadCount(long readCount) {
        this.readCount = readCount;
    }

    public String getLabelIconUrl() {
        return labelIconUrl;
    }

    public void setLabelIconUrl(String labelIconUrl) {
        this.labelIconUrl = labelIconUrl;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public boolean isGranted() {
        return isGranted;
    }

    public void setGranted(boolean isGranted) {
        this.isGranted = isGranted;
    }

    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }

    public void setNeedUpdate(boolean isNeedUpdate) {
        this.isNeedUpdate = isNeedUpdate;
    }
}
