package fetcher;

import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.List;

/**
 * Fetches one page of a paged list, off the main thread. A fetcher overrides fetch, or loadPage
 * which fetch calls; the fetcher writes the next page's cursor into the page model.
 */
public abstract class PageFetcher<T> {

    public List<T> fetch(PageModel pageModel) throws Exception {
        return loadPage(pageModel);
    }

    public List<T> loadPage(PageModel pageModel) throws Exception {
        return null;
    }
}
