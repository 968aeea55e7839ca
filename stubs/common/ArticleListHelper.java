// Stand-in for the maker's toutiao SDK article list clean-up (common.ArticleListHelper): drops null
// rows and rows without an id, and gives untyped rows the plain article type (1).
package common;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.Iterator;
import java.util.List;

public final class ArticleListHelper {
    public static final int TYPE_ARTICLE = 1;

    private ArticleListHelper() {
    }

    public static void preprocess(List<ArticleListEntity> list) {
        if (list == null) {
            return;
        }
        Iterator<ArticleListEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            ArticleListEntity entity = iterator.next();
            if (entity == null || entity.getArticleId() == null) {
                iterator.remove();
            } else if (entity.getType() == null) {
                entity.setType(TYPE_ARTICLE);
            }
        }
    }
}
