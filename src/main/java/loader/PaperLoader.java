package loader;

import cn.selnotia.app.android.model.entity.answer.ShenLunPaper;

/**
 * Loads a 申论 paper for an exam: {@link #loadPaper()} gets it, {@link #onPaperLoaded} keeps what
 * the exam record needs. {@link #fetchPaper()} does both.
 */
public abstract class PaperLoader {

    private final boolean shouldUseCache;

    public PaperLoader(boolean shouldUseCache) {
        this.shouldUseCache = shouldUseCache;
    }

    public boolean getShouldUseCache() {
        return shouldUseCache;
    }

    public abstract ShenLunPaper loadPaper();

    public abstract void onPaperLoaded(ShenLunPaper paper);

    public ShenLunPaper fetchPaper() {
        ShenLunPaper paper = loadPaper();
        if (paper != null) {
            onPaperLoaded(paper);
        }
        return paper;
    }
}
