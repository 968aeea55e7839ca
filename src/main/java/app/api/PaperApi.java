/*
 * Lists exam papers and paper labels for a subject; each call builds a query with an optional
 * cursor and fetches it through fetchPage. Two methods fetch BasePaper items and convert them:
 * they copy the page's metadata into a new ExamPaperData page, replace its item list with a fresh
 * one, and wrap every BasePaper with 0 as the second argument. The other three fetch their target
 * type directly.
 */
package app.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.entity.answer.BasePaper;
import cn.selnotia.app.android.model.entity.exercise.ExamPaperData;
import cn.selnotia.app.android.model.entity.exercise.PaperLabelData;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tx.ApiClientBase;
import util.CollectionUtils;

public final class PaperApi extends ApiClientBase {

    /**
     * 根据labelId查询实战演练列表
     */
    @NotNull
    public CommonPageData<ExamPaperData> listPapersByLabel(long labelId, @Nullable String cursor) throws InternalException, ApiException, HttpException {
        // cursor is appended only when non-null; labelId 9 without a cursor gives
        // list-paper-by-label.htm?labelId=9.
        String url = "/api/open/exercise/list-paper-by-label.htm?labelId=" + labelId +
                (cursor == null ? "" : "&cursor=" + cursor);
        return fetchPage(this, url, ExamPaperData.class, Options.of(ApiClientBase.DEFAULT));
    }

    @NotNull
    public CommonPageData<ExamPaperData> listRecommendPapers(long labelId, @Nullable String cursor) throws InternalException, ApiException, HttpException {
        String url = "/api/open/exercise/list-recommend-paper.htm?labelId=" + labelId +
                (cursor == null ? "" : "&cursor=" + cursor);
        return fetchPage(this, url, ExamPaperData.class, Options.of(ApiClientBase.DEFAULT));
    }

    /**
     * 根据科目id查询试卷类型列表
     */
    @NotNull
    public CommonPageData<PaperLabelData> listPaperLabels(long labelId, @Nullable String cursor) throws InternalException, ApiException, HttpException {
        String url = "/api/open/paper/list-paper-label.htm?labelId=" + labelId +
                (cursor == null ? "" : "&cursor=" + cursor);
        return fetchPage(this, url, PaperLabelData.class, Options.of(DEFAULT));
    }

    @NotNull
    public CommonPageData<ExamPaperData> listLabelPapers(long labelId, @Nullable String cursor) throws InternalException, ApiException, HttpException {
        String url = "/api/open/paper/list-by-label.htm?labelId=" + labelId +
                (cursor == null ? "" : "&cursor=" + cursor);
        // This endpoint is fetched as BasePaper items, which are wrapped into ExamPaperData below.
        CommonPageData<BasePaper> basePapers = fetchPage(this, url, BasePaper.class, Options.of(DEFAULT));
        CommonPageData<ExamPaperData> result = new CommonPageData<>();
        result.copyOf(basePapers);
        // setItemList runs after copyOf, so whatever list copyOf may have set is replaced by a new
        // empty list of the target type.
        result.setItemList(new ArrayList<>());
        // When isNotEmpty reports no items, the result keeps its new empty list.
        if (CollectionUtils.isNotEmpty(basePapers.getItemList())) {
            for (BasePaper p : basePapers.getItemList()) {
                // Each paper is wrapped in order with 0 as the second argument, so a page of 3
                // BasePapers yields 3 ExamPaperData in the same order.
                result.getItemList().add(new ExamPaperData(p, 0));
            }
        }
        return result;
    }

    @NotNull
    public CommonPageData<ExamPaperData> listRecommendPaperList(long labelId, @Nullable String cursor) throws InternalException, ApiException, HttpException {
        String url = "/api/open/paper/recommend-list.htm?labelId=" + labelId +
                (cursor == null ? "" : "&cursor=" + cursor);
        // Same conversion as listLabelPapers, against the recommend-list endpoint.
        CommonPageData<BasePaper> basePapers = fetchPage(this, url, BasePaper.class, Options.of(DEFAULT));
        CommonPageData<ExamPaperData> result = new CommonPageData<>();
        result.copyOf(basePapers);
        result.setItemList(new ArrayList<>());
        if (CollectionUtils.isNotEmpty(basePapers.getItemList())) {
            for (BasePaper p : basePapers.getItemList()) {
                result.getItemList().add(new ExamPaperData(p, 0));
            }
        }
        return result;
    }

}
