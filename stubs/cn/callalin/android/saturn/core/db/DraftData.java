// Stand-in for the maker's community SDK draft (cn.callalin saturn DraftData): the draft row and its images.
package cn.callalin.android.saturn.core.db;

import cn.callalin.android.saturn.core.db.entity.DraftEntity;
import cn.callalin.android.saturn.core.db.entity.DraftImageEntity;

import java.util.List;

public class DraftData {
    private DraftEntity draftEntity = new DraftEntity();
    private List<DraftImageEntity> imageList;

    public DraftEntity getDraftEntity() {
        return draftEntity;
    }

    public List<DraftImageEntity> getImageList() {
        return imageList;
    }

    public void setImageList(List<DraftImageEntity> imageList) {
        this.imageList = imageList;
    }

    public void delImage(DraftImageEntity image) {
        if (imageList != null) {
            imageList.remove(image);
        }
    }
}
