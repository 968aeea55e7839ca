package draft;

import cn.callalin.android.saturn.core.db.DraftData;
import cn.callalin.android.saturn.core.db.DraftDb;

/**
 * Writes a new-topic draft, with its images, to the draft store.
 */
public class DraftSaver {

    public static void save(DraftData draftData) {
        if (draftData != null) {
            DraftDb.getInstance().saveDraft(draftData);
        }
    }
}
