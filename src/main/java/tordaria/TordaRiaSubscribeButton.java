/*
 * Drives a subscribe button for one target id, switching it between two visual states and, after a
 * later subscribe, loading a recommendation list for that target. The style changer reads optional
 * corner radius and padding values from view tags and falls back to drawable resources when the
 * radius tag is absent. init hides the view and routes clicks to onClick, which rereads the status
 * from SubscribeManager and lets the listener intercept an unsubscribe; otherwise it queues a
 * SubscribeTask on ApiExecutor. skipLoad swallows the first onSubscribed callback, and
 * onUnsubscribed clears it, so the next subscribe runs loadData. loadData fetches on a background
 * executor and passes results to setList on the main thread.
 */
package tordaria;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.TordaRiaItemEntity;

import common.BaseSubscribeButton;

import java.util.List;

import subscribe.SubscribeManager;

import api.TordaRiaRecommendApi;

import util.CollectionUtils;
import util.ToastUtils;

import api.ApiExecutor;

/**
 * 自媒体订阅按钮
 */
public class TordaRiaSubscribeButton extends BaseSubscribeButton {

    public TordaRiaRecommendAdapter adapter;
    /**
     * Starts true so a subscribed state reported at start does not load recommendations.
     */
    public boolean skipLoad = true;

    public TordaRiaSubscribeButton(View rootView, Activity activity, int tordariaId, long targetId, String label, String tag, String location) {
        super(
                rootView,
                activity,
                tordariaId,
                targetId,
                label,
                tag,
                location,
                new BaseSubscribeButton.StyleChanger() {  // 订阅与取消订阅按钮的样式变换
                    @Override
                    public void showUnsubscribedStyle() {
                        // The plain Boolean tag records the current state, false here and true in
                        // the subscribed style, and the label text is also kept under
                        // subscribe_button_text.
                        rootView.setTag(false);
                        ((Button) rootView).setText("订阅");
                        ((Button) rootView).setTag(R.id.subscribe_button_text, "订阅");
                        ((Button) rootView).setTextColor(rootView.getResources().getColor(R.color.white));
                        ((Button) rootView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.toutiao__subscribe_not_icon, 0, 0, 0);
                        // 未订阅状态的背景颜色
                        if (rootView.getTag(R.id.toutiao__tordaria_page_subscribe_btn_bg_radius) != null) {
                            // The radius tag is cast to Float, so it must hold one. When present,
                            // a rounded solid fill replaces the resource background.
                            float radius = (Float) rootView.getTag(R.id.toutiao__tordaria_page_subscribe_btn_bg_radius);
                            GradientDrawable gradientDrawable = new GradientDrawable();
                            gradientDrawable.setColor(0xffe1514f);
                            gradientDrawable.setCornerRadius(radius);
                            rootView.setBackground(gradientDrawable);
                        } else {
                            // 使用默认背景
                            rootView.setBackgroundResource(R.drawable.toutiao__subscribe_bg);
                        }
                        // 设置间距
                        Integer paddingLeft = (Integer) rootView.getTag(R.id.toutiao__tordaria_page_subscribe_btn_padding_left_no_subscribe);
                        Integer paddingRight = (Integer) rootView.getTag(R.id.toutiao__tordaria_page_subscribe_btn_padding_right);
                        if (paddingLeft != null && paddingRight != null) {
                            rootView.setPadding(paddingLeft, 0, paddingRight, 0);
                        }
                    }

                    @Override
                    public void showSubscribedStyle() {
                        // Same steps as the unsubscribed style, with gray text, the subscribed
                        // icon, a lighter fill and the has_subscribe left padding.
                        rootView.setTag(true);
                        ((Button) rootView).setText("已订阅");
                        ((Button) rootView).setTag(R.id.subscribe_button_text, "已订阅");
                        ((Button) rootView).setTextColor(0xff999999);
                        ((Button) rootView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.toutiao__subscribe_yes_icon, 0, 0, 0);
                        // 已订阅状态的背景颜色
                        if (rootView.getTag(R.id.toutiao__tordaria_page_subscribe_btn_bg_radius) != null) {
                            float radius = (Float) rootView.getTag(R.id.toutiao__tordaria_page_subscribe_btn_bg_radius);
                            GradientDrawable gradientDrawable = new GradientDrawable();
                            gradientDrawable.setColor(0xffe7e7e7);
                            gradientDrawable.setCornerRadius(radius);
                            rootView.setBackground(gradientDrawable);
                        } else {
                            // 使用默认背景
                            rootView.setBackgroundResource(R.drawable.toutiao__subscribed_select_bg_3);
                        }
                        // 设置间距
                        Integer paddingLeft = (Integer) rootView.getTag(R.id.toutiao__tordaria_page_subscribe_btn_padding_left_has_subscribe);
                        Integer paddingRight = (Integer) rootView.getTag(R.id.toutiao__tordaria_page_subscribe_btn_padding_right);
                        if (paddingLeft != null && paddingRight != null) {
                            rootView.setPadding(paddingLeft, 0, paddingRight, 0);
                        }
                    }
                });
    }

    @Override
    public void init() {
        // The view starts hidden and clicks go to this class's onClick before the current status
        // is refreshed.
        subscribeView.setVisibility(View.GONE);
        subscribeView.setOnClickListener(this);

        refreshSubscribeStatus();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (adapter != null) {
            // Releases the recommendation adapter after the base teardown, when one was created.
            adapter.release();
        }
    }

    @Override
    public void onUnsubscribed() {
        // Clearing the flag means a subscribe that follows an unsubscribe will load
        // recommendations.
        skipLoad = false;
    }

    @Override
    public void onSubscribed() {
        // 首次回调的订阅状态不触发加载
        if (skipLoad) {
            skipLoad = false;
            return;
        }
        loadData();
    }

    private void loadData() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // This runs on the CallalinConfig executor. Any exception drops this load
                    // without notice and the UI stays unchanged.
                    List<TordaRiaItemEntity> list = new TordaRiaRecommendApi().getRecommendList(TordaRiaSubscribeButton.this.targetId);
                    // The result is posted to the main thread, and setList posts once more to
                    // attach.
                    ToastUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            setList(list);
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
    }

    private void setList(List<TordaRiaItemEntity> list) {
        // A null or empty result, or a destroyed button, is ignored, and any earlier adapter data
        // stays in place.
        if (isDestroyed() || CollectionUtils.isEmpty(list)) {
            return;
        }

        if (adapter == null) {
            // 首次初始化时执行
            adapter = new TordaRiaRecommendAdapter(list);
        } else {
            // 初始化后执行
            adapter.updateData(list);
        }

        // Attach is posted again and isDestroyed is rechecked, because destroy can run between the
        // two posts.
        ToastUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                adapter.attach(subscribeView);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The status is reread on each click from SubscribeManager, using the target id as text,
        // rather than taken from the last callback.
        subscribed = SubscribeManager.getInstance().isSubscribed("" + targetId, subscribeType);

        if (this.listener != null) {
            this.listener.onSubscribeStatus(subscribed);
        }

        // 已订阅且监听方拦截时，交由监听方处理
        if (this.listener != null && subscribed && (this.listener).interceptUnsubscribe()) {
            (this.listener).onUnsubscribeIntercepted();
        } else {
            // The task receives this button and the current subscribe type. The listener's onClick
            // fires only on this branch, after the task is queued, and never when the unsubscribe
            // was intercepted.
            ApiExecutor.execute(new BaseSubscribeButton.SubscribeTask(this, "" + targetId, subscribeType));
            if (this.listener != null) {
                this.listener.onClick(v);
            }
        }
    }
}
