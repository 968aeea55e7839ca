package contract;


import cn.selnotia.app.android.model.entity.answer.PaperChaptersWithCurrentEntity;

/**
 * Gives the question codes of an answer mode, grouped in chapters (answer_type's code source).
 */
public interface ChapterProvider {

    PaperChaptersWithCurrentEntity load() throws Exception;
}
