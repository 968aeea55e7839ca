package source;

import cn.selnotia.app.android.model.entity.answer.XingCePaper;

/**
 * Loads a 行测 paper for an exam: {@link #loadPaper()} gets it, {@link #savePaper} records the
 * exam. {@link #fetchPaper()} does both.
 */
public abstract class PaperSource {

    private final boolean shouldUseCache;

    public PaperSource(boolean shouldUseCache) {
        this.shouldUseCache = shouldUseCache;
    }

    public boolean getShouldUseCache() {
        return shouldUseCache;
    }

    public abstract XingCePaper loadPaper();

    public abstract void savePaper(XingCePaper paper);

    public XingCePaper fetchPaper() {
        XingCePaper paper = loadPaper();
        if (paper != null) {
            savePaper(paper);
        }
        return paper;
    }
}
