/* Stand-in for the maker's feedback SDK: keeps the context and the product category that feedback is filed under. */
package feedback;

import android.content.Context;

public final class FeedbackManager {
    private static final FeedbackManager INSTANCE = new FeedbackManager();
    private Context context;
    private String productCategory;

    public static FeedbackManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getProductCategory() {
        return productCategory;
    }
}
