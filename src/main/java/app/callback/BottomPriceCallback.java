/*
 * View callbacks for a bottom-price inquiry: an error text, a count with a message, and the loaded
 * InquiryBottomPriceCount response.
 */
package app.callback;

import cn.callalin.drunkremind.android.lib.model.entity.InquiryBottomPriceCount;

import mvp.BaseView;

public interface BottomPriceCallback extends BaseView {

    void showBottomPriceError(String error);

    void onBottomPriceCount(int count, String message);

    void onBottomPriceLoaded(InquiryBottomPriceCount response);
}
