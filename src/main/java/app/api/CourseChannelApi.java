/*
 * Builds the request path for each course channel endpoint and passes it to fetchPage, with the
 * entity class to parse into and Options.of(DEFAULT). The result comes back as a CommonPageData
 * page. The channel list takes no parameters and the channel detail takes a channel id. The two
 * subject lookups take an id plus an optional paging cursor. Failures reach the caller as the
 * three declared exception types.
 */
package app.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.entity.study.CourseChannelEntity;
import cn.selnotia.app.android.model.entity.study.CourseSectionEntity;
import cn.selnotia.app.android.model.entity.study.SubjectEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tx.ApiClientBase;

/**
 * 课程频道 API: the sections of a channel, and the subjects of a section or of an exam label.
 */
public final class CourseChannelApi extends ApiClientBase {

    /** The channels of the course tab, in their order. */
    @NotNull
    public CommonPageData<CourseChannelEntity> getChannelList()
            throws InternalException, ApiException, HttpException {
        return fetchPage(this, "/api/open/course/channels.htm", CourseChannelEntity.class, Options.of(DEFAULT));
    }

    /**
     * Returns the sections of one channel; the id goes into the query string in decimal.
     */
    @NotNull
    public CommonPageData<CourseSectionEntity> getChannelDetail(long channelId)
            throws InternalException, ApiException, HttpException {
        return fetchPage(this, "/api/open/course/channel-detail.htm?channelId=" + channelId,
                CourseSectionEntity.class, Options.of(DEFAULT));
    }

    @NotNull
    public CommonPageData<SubjectEntity> getSubjectsBySectionId(long sectionId, @Nullable String cursor)
            throws InternalException, ApiException, HttpException {
        // A null cursor leaves the parameter out. For example, sectionId 12 with a null cursor
        // gives section-subjects.htm?sectionId=12, and with cursor c gives
        // section-subjects.htm?sectionId=12&cursor=c. The cursor is appended as given.
        String url = "/api/open/course/section-subjects.htm?sectionId=" + sectionId +
                (cursor == null ? "" : "&cursor=" + cursor);
        return fetchPage(this, url, SubjectEntity.class, Options.of(DEFAULT));
    }

    @NotNull
    public CommonPageData<SubjectEntity> getSubjectsByLabelId(long labelId, @Nullable String cursor)
            throws InternalException, ApiException, HttpException {
        // Follows the same cursor rule as the section lookup, keyed by the label id.
        String url = "/api/open/course/label-subjects.htm?labelId=" + labelId +
                (cursor == null ? "" : "&cursor=" + cursor);
        return fetchPage(this, url, SubjectEntity.class, Options.of(DEFAULT));
    }
}
