// Stand-in for the maker's community SDK draft store (cn.callalin saturn DraftDb): drafts and their
// images kept in memory for the running app; saving gives new rows their ids.
package cn.callalin.android.saturn.core.db;

import cn.callalin.android.saturn.core.db.entity.DraftImageEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DraftDb {
    private static final DraftDb INSTANCE = new DraftDb();
    private final Map<Long, DraftData> drafts = new LinkedHashMap<>();
    private final Map<Long, DraftImageEntity> images = new LinkedHashMap<>();
    private long nextId = 1;

    public static DraftDb getInstance() {
        return INSTANCE;
    }

    public synchronized void saveDraft(DraftData draft) {
        if (draft.getDraftEntity().getId() == 0) {
            draft.getDraftEntity().setId(nextId++);
        }
        drafts.put(draft.getDraftEntity().getId(), draft);
        if (draft.getImageList() != null) {
            for (DraftImageEntity image : draft.getImageList()) {
                if (image.getId() == 0) {
                    image.setId(nextId++);
                }
                images.put(image.getId(), image);
            }
        }
    }

    public synchronized DraftData getDraft(long id) {
        return drafts.get(id);
    }

    public synchronized List<DraftImageEntity> getImages() {
        return new ArrayList<>(images.values());
    }

    public synchronized void deleteImageListById(long id) {
        images.remove(id);
    }
}
