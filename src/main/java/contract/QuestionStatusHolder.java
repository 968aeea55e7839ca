package contract;

import java.util.List;

import cn.selnotia.app.android.db.entity.QuestionStatusEntity;

/**
 * A source that also knows the answers already given (a reviewed paper or a status list).
 */
public interface QuestionStatusHolder {

    List<QuestionStatusEntity> getStatusList();
}
