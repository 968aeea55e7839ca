/*
 * Binds one search-result user into a SearchUserItemView row: certificate badge, name,
 * description, avatar, a row click that opens the user's profile, and a follow button. bind stores
 * the model in userModel, which the row click, the follow click and the attention listener all
 * read. bind also registers attentionListener with FollowingManager, and release removes it, so
 * release must run once the row is done with. A follow click flips the button at once, while the
 * model's following flag changes only when the listener receives a result for the same user id.
 * Click events are tracked only for tabs 0 and 2.
 */
package app.search.user;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.manager.FollowingManager;
import cn.callalin.android.saturn.core.newly.search.mvp.model.SearchUserItemModel;
import cn.callalin.android.saturn.core.newly.search.mvp.view.SearchUserItemView;

import java.text.DecimalFormat;

import helper.ImageUtils;
import helper.LoginUtils;

import event.EventTracker;
import user.VipChecker;
import utils.NetworkUtil;
import util.ToastUtils;

import presenter.BasePresenter;

public class SearchUserItemPresenter extends BasePresenter<SearchUserItemView, SearchUserItemModel> {
    // Keeps the follow button in sync with follow results for the shown user
    public FollowingManager.OnAttentionListener attentionListener = new FollowingManager.OnAttentionListener() {
        @Override
        public void onResult(int type, String callalinId, boolean isSuccess) {
            // Results for other users, or arriving before any model is bound, are dropped, so one
            // shared listener can serve many rows.
            if (null == userModel || TextUtils.isEmpty(userModel.userId) || !userModel.userId.equals(callalinId)) {
                return;
            }
            // Type 1 marks the user as followed and type 2 as unfollowed; any other type leaves
            // the flag as it was but still redraws the button from the model.
            if (type == 1) {
                userModel.following = true;
            } else if (type == 2) {
                userModel.following = false;
            }
            updateFollowButton(userModel.following, userModel.followCount);
        }
    };

    public SearchUserItemModel userModel;

    public SearchUserItemPresenter(SearchUserItemView view) {
        super(view);
    }

    private String formatCount(int count) {
        String strCount = String.valueOf(count);
        if (count > 10000) {
            DecimalFormat df = new DecimalFormat("#.0");
            strCount = df.format(count * 1.0 / 10000);
        }
        return strCount;
    }

    /**
     * Draws the button from the model's current state first, then attaches the click handler that
     * sends the follow or unfollow request.
     */
    private void bindFollowButton() {
        if (null == userModel) {
            return;
        }
        updateFollowButton(userModel.following, userModel.followCount);

        view.getFollow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == userModel) {
                    return;
                }
                // The login prompt and then the network check both return before any request is
                // sent, so no button change happens while logged out or offline.
                if (LoginUtils.showLoginIfNeeded("关注")) {
                    return;
                }
                if (!NetworkUtil.isNetworkConnected()) {
                    ToastUtils.showToast(CallalinConfig.getContext().getResources().getString(R.string.saturn__no_network_toast));
                    return;
                }
                int followCount = userModel.followCount;
                // The request is chosen from the model's current flag: not following sends
                // attention, following sends inattention.
                if (!userModel.following) {
                    followCount = followCount + 1;
                    FollowingManager.getInstance().attention(userModel.userId);
                } else {
                    followCount = followCount - 1;
                    FollowingManager.getInstance().inattention(userModel.userId);
                }
                // Shows the opposite state right away; the model itself is corrected later by
                // attentionListener once FollowingManager reports back.
                updateFollowButton(!userModel.following, followCount);

                // 1 = follow clicked, 2 = unfollow clicked; the model is updated later by the attention listener
                if (userModel.getTab() == 0) {
                    EventTracker.onEvent("搜索页-综合Tab页-用户版块-关注按钮-点击", userModel.userId, !userModel.following ? String.valueOf(1) : String.valueOf(2));
                } else if (userModel.getTab() == 2) {
                    EventTracker.onEvent("搜索页-用户Tab页-关注按钮-点击", userModel.userId, !userModel.following ? String.valueOf(1) : String.valueOf(2));
                }
            }
        });
    }

    @Override
    public void release() {
        // Unregisters the listener added in bind so the manager stops calling back into this
        // presenter.
        super.release();

        FollowingManager.getInstance().removeAttentionListener(attentionListener);
    }

    @Override
    public void bind(final SearchUserItemModel model) {
        super.bind(model);

        if (null == model) {
            return;
        }

        // Saved before the click handlers are attached, since those handlers and attentionListener
        // read userModel rather than the parameter.
        userModel = model;

        if (model.carCertificate) {
            view.getAvatarCert().setVisibility(View.VISIBLE);
        } else {
            view.getAvatarCert().setVisibility(View.GONE);
        }

        view.getName().setText(model.name);
        view.getDescription().setText(model.description);

        ImageUtils.displayImage(view.getAvatar(),
                model.avatar,
                R.drawable.saturn__generic_avatar_default);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipChecker.openUserProfile(userModel.userId);

                if (model.getTab() == 0) {
                    EventTracker.onEvent("搜索页-综合Tab页-用户版块-用户-点击", userModel.userId);
                } else if (model.getTab() == 2) {
                    EventTracker.onEvent("搜索页-用户Tab页-信息流-点击", userModel.userId);
                }
            }
        });

        bindFollowButton();

        // Registered after the button is bound, so results that arrive later update the button
        // that bindFollowButton drew.
        FollowingManager.getInstance().addOnAttentionListener(attentionListener);
    }

    /**
     * Followed shows gray text on a gray background with no icon; not followed shows orange text,
     * an orange background and the add icon on the left.
     */
    private void updateFollowButton(boolean isFollow, int followCount) {
        if (isFollow) {
            view.getFollow().setText("已关注");
            view.getFollow().setTextColor(Color.parseColor("#bababa"));
            view.getFollow().setBackgroundResource(R.drawable.saturn__common_btn_bg_gray);
            view.getFollow().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            view.getFollow().setText(R.string.saturn__follow);
            view.getFollow().setTextColor(Color.parseColor("#ff6b00"));
            view.getFollow().setBackgroundResource(R.drawable.saturn__common_btn_bg_orange);
            view.getFollow().setCompoundDrawablesWithIntrinsicBounds(R.drawable.saturn__common_icon_follow_add, 0, 0, 0);
        }
    }

}
