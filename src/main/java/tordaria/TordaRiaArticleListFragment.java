/*
 * Shows a paged list of articles for one media account, with the account id and options read from
 * the fragment arguments and each page fetched through TordaRiaArticleApi using the base class
 * cursor and an optional target article id. newInstance builds the Bundle that parseArguments
 * reads, and onActivityCreated turns any auto-jump id into the target and starts a clearing
 * reload. For the special id 381 or incoming type "qiuanwei", when isOpenWithToutiao reports
 * false, any page longer than two items is cut to six and closed with an open-app entry. In that
 * case load-more is off and the footer shows no more. On first load into an empty adapter a
 * spacing entry can be put at the top.
 */
package tordaria;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.WorkerThread;
import androidx.recyclerview.widget.RecyclerView;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.util.uploadmanager.BindUploadEntity;

import java.util.List;

import api.TordaRiaArticleApi;
import api.TordaRiaEventHelper;

import base.BaseListFragment;

import common.ArticleListHelper;

import util.CollectionUtils;
import util.StringUtils;

/**
 * 自媒体文章列表页面
 */
public class TordaRiaArticleListFragment extends BaseListFragment<ArticleListEntity> {

    public final static long SPECIAL_WE_MEDIA_ID = 381;        // 特殊处理的自媒体ID
    public final static String ARG_WE_MEDIA_ID = "_we_media_id_";
    public final static String ARG_AUTO_JUMP_WE_MEDIA_ID = "_auto_jump_we_media_id_";
    public final static String ARG_INCOMING_TYPE = "_we_media_incoming_type_";
    public final static String ARG_LABEL_NAME = "_we_media_label_name_";
    public final static String ARG_STAT_NAME = "_we_media_tab_statics_name_";
    public final static String ARG_SHOW_TOP_SPACING = "_we_media_show_top_spacing_";
    public final static int PAGE_SIZE = 20;
    public long tordaRiaId;
    public long autoJumpTordaRiaId;
    public String incomingType;
    public String labelName;
    public String statName = "自媒体新闻列表";
    public long targetArticleId = -1;
    public boolean showTopSpacing;

    /**
     * Uses the same source test as isLoadMoreEnabled and also requires more than two items, so a
     * page of 2 items gets no entry. It is checked in requestList and again in onListLoaded, where
     * the list already holds the appended entry and so still passes.
     */
    private boolean shouldAddOpenAppEntry(List<ArticleListEntity> list) {
        return (tordaRiaId == SPECIAL_WE_MEDIA_ID || "qiuanwei".equals(incomingType))
                && !OpenWithToutiaoManager.isOpenWithToutiao(getContext())
                && CollectionUtils.isNotEmpty(list)
                && list.size() > 2;
    }

    // 在列表末尾追加打开APP的入口条目
    private void addOpenAppEntry(List<ArticleListEntity> list) {
        // Article id -1000 and type 13 mark this appended entry, apart from the spacing entry's
        // -1001 and 14.
        ArticleListEntity articleListEntity = new ArticleListEntity();
        articleListEntity.setArticleId(-1000L);
        articleListEntity.setType(13);
        list.add(articleListEntity);
    }

    /**
     * 首次加载时在列表顶部插入间距条目
     */
    private void insertTopSpacingEntry(List<ArticleListEntity> list) {
        if (!showTopSpacing || CollectionUtils.isEmpty(list)) {
            return;
        }
        // The entry is only added while the adapter is an ArticleListAdapter holding no data yet,
        // so later pages and loads into a filled list get none.
        RecyclerView.Adapter adapter = this.listAdapter;
        if (adapter == null || !(adapter instanceof ArticleListAdapter) || !CollectionUtils.isEmpty(((ArticleListAdapter) adapter).getData())) {
            return;
        }

        ArticleListEntity articleListEntity = new ArticleListEntity();
        articleListEntity.setArticleId(-1001L);
        articleListEntity.setType(14);

        // Drops at most one existing type-14 entry before prepending, so the page never carries
        // two spacing rows.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType().intValue() == 14) {
                list.remove(i);
                break;
            }
        }

        list.add(0, articleListEntity);
    }

    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public String getListKey() {
        // The key is the media id as decimal text; for example 381 gives "381".
        return tordaRiaId + "";
    }

    @Override
    public void parseArguments() {
        Bundle bundle = getArguments();
        // Missing ids default to 0, and statName takes whatever the Bundle holds, which is null
        // when its key was never put.
        tordaRiaId = bundle.getLong(ARG_WE_MEDIA_ID,0);
        autoJumpTordaRiaId = bundle.getLong(ARG_AUTO_JUMP_WE_MEDIA_ID,0);
        incomingType = bundle.getString(ARG_INCOMING_TYPE);
        labelName = bundle.getString(ARG_LABEL_NAME);
        statName = bundle.getString(ARG_STAT_NAME);
        showTopSpacing = bundle.getBoolean(ARG_SHOW_TOP_SPACING);
    }

    @Override
    public String getStatName() {
        return statName;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        boolean isSpecialTordaRiaId = (tordaRiaId == SPECIAL_WE_MEDIA_ID) || "qiuanwei".equals(incomingType);
        boolean isInstalledApp = !OpenWithToutiaoManager.isOpenWithToutiao(getContext());
        // Load more is off only when the source is special and isOpenWithToutiao is false; for
        // example id 381 with that call true still pages.
        return !isSpecialTordaRiaId || !isInstalledApp;
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        // The auto-jump id is used once: it is copied into targetArticleId and set to -1 so this
        // branch does not run again on the same instance.
        if (autoJumpTordaRiaId > 0) {
            targetArticleId = autoJumpTordaRiaId;
            autoJumpTordaRiaId = -1;
        }
        // Clearing is turned on for this reload; requestList turns it off again when page 1 is
        // requested.
        setClearOnLoad(true);
        reload(true);
    }

    @Override
    public List<ArticleListEntity> requestList(int page) throws Exception {
        if (page == 1) {
            setClearOnLoad(false);
        }

        // targetArticleId stays -1 unless an auto-jump id or setTargetArticleId supplied one.
        List<ArticleListEntity> list = new TordaRiaArticleApi(tordaRiaId).getArticleList(labelName, cursor, PAGE_SIZE, this.pageType, targetArticleId);
        ArticleListHelper.preprocess(list);
        if (shouldAddOpenAppEntry(list)) {
            // 只保留前6条，再追加打开APP入口
            for (int i = (list.size() - 1); i > 5; i--) {
                list.remove(i);
            }
            addOpenAppEntry(list);
        }
        return list;
    }

    @Override
    public boolean checkHasMore(List<ArticleListEntity> list, int page, String articleId) {
        // A non-empty articleId that differs from the target id text reports more pages without
        // asking the base class; with target -1 the text is "-1", so any real id reports more.
        if (StringUtils.isNotEmpty(articleId)) {
            if (!articleId.equals(getTargetId())) {
                return true;
            }
        }
        return super.checkHasMore(list, page, articleId);
    }

    @Override
    public void onListLoaded(List<ArticleListEntity> list, int page) {
        // Runs before the base class takes the page, while the adapter is still empty on a first
        // load.
        insertTopSpacingEntry(list);
        super.onListLoaded(list, page);
        if (shouldAddOpenAppEntry(list)) {
            showNoMore();
        }
    }

    @Override
    public void onInitView(View view) {
        // 空实现
    }

    @Override
    public int getListType() {
        return 6;
    }

    @Override
    public int getPageSize() {
        return PAGE_SIZE;
    }

    @WorkerThread
    @Override
    public List<ArticleListEntity> requestCacheList(int i) throws Exception {
        // No cached list is supplied.
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TordaRiaEventHelper.onArticleClick(String.valueOf(tordaRiaId));
        // Upload data is attached only when isOpenWithToutiao is false. The position indexes
        // adapter data directly, and that data includes any prepended spacing entry.
        if (!OpenWithToutiaoManager.isOpenWithToutiao(CallalinConfig.getContext())) {
            ArticleListEntity articleListEntity = (ArticleListEntity) ((ArticleListAdapter) listAdapter).getData().get(position);
            BindUploadEntity uploadEntity = new BindUploadEntity();
            uploadEntity.articleId = articleListEntity.getArticleId();
            uploadEntity.location = "tordaRia";
            uploadEntity.tordaRiaId = tordaRiaId;
            articleListEntity.uploadEntity = uploadEntity;
        }
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public String getTargetId() {
        // Gives "-1" when no target is set.
        return targetArticleId + "";
    }

    public void setTargetArticleId(long targetArticleId) {
        this.targetArticleId = targetArticleId;
        // Setting a target always triggers a clearing reload, so the next page 1 request sends the
        // new id.
        setClearOnLoad(true);
        reload(true);
    }

    /**
     * Puts all six values under the ARG_ keys that parseArguments reads back.
     */
    public static TordaRiaArticleListFragment newInstance(long tordaRiaId,
                                                         long autoJumpTordaRiaId,
                                                         String incomingType,
                                                         String labelName,
                                                         String statName,
                                                         boolean showTopSpacing) {
        TordaRiaArticleListFragment fragment = new TordaRiaArticleListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_WE_MEDIA_ID, tordaRiaId);
        bundle.putLong(ARG_AUTO_JUMP_WE_MEDIA_ID, autoJumpTordaRiaId);
        bundle.putString(ARG_INCOMING_TYPE, incomingType);
        bundle.putString(ARG_LABEL_NAME, labelName);
        bundle.putString(ARG_STAT_NAME, statName);
        bundle.putBoolean(ARG_SHOW_TOP_SPACING,showTopSpacing);
        fragment.setArguments(bundle);
        return fragment;
    }
}
