/*
 * View contract for a highlight screen, which can show a status by resource id and tip, a
 * highlight entity, or a message.
 */
package highlight;

import cn.callalin.drunkremind.android.lib.model.entity.HighlightEntity;

import base.BaseView;

public interface HighlightView extends BaseView {

    void showStatus(int resId, String tip);

    void showHighlight(HighlightEntity entity);

    void showMessage(String msg);
}
