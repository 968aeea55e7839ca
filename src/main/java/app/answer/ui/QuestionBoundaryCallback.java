/*
 * Over-scroll listener that shows a toast when the user drags past the first or last question.
 */
package app.answer.ui;

import app.common.OverScrollHelper;

import util.ToastUtils;

public class QuestionBoundaryCallback implements OverScrollHelper.OverScrollListener {
    @Override
    public void onScrolledPastStart() {
        ToastUtils.showToast("已经是第一题了");
    }

    @Override
    public void onScrolledPastEnd() {
        ToastUtils.showToast("已经是最后一题了");
    }
}
