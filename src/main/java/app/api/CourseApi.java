package app.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.entity.study.CourseDetailEntity;
import cn.selnotia.app.android.model.entity.study.CoursePacketData;
import cn.selnotia.app.android.model.entity.study.CourseSubjectEntity;
import cn.selnotia.app.android.model.entity.study.LearnRecord;
import cn.selnotia.app.android.model.entity.study.LiveUrlEntity;
import cn.selnotia.app.android.model.entity.study.MyCourseInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tx.ApiClientBase;

/**
 * 课程相关 API: courses of a group, the user's recent learning, course packets, the courses a
 * membership opens and a course's chapters.
 */
public final class CourseApi extends ApiClientBase {

    /** The courses of a course group, paged by cursor (a null cursor asks for the first page). */
    @NotNull
    public CommonPageData<CourseSubjectEntity> getCourseSubjects(long groupId, @Nullable String cursor)
            throws InternalException, ApiException, HttpException {
        String url = "/api/open/course/group-subjects.htm?groupId=" + groupId +
                (cursor == null ? "" : "&cursor=" + cursor);
        return fetchPage(this, url, CourseSubjectEntity.class, Options.of(DEFAULT));
    }

    /** The courses the user learned lately, the latest first. */
    @NotNull
    public CommonPageData<LearnRecord> getRecentLearnRecords(@Nullable String cursor)
            throws InternalException, ApiException, HttpException {
        String url = "/api/open/course/recent-learn.htm" + (cursor == null ? "" : "?cursor=" + cursor);
        return fetchPage(this, url, LearnRecord.class, Options.of(DEFAULT));
    }

    @NotNull
    public CoursePacketData getCoursePacket(long coursePacketId) throws InternalException, ApiException, HttpException {
        return fetchObject(this, "/api/open/course/packet.htm?coursePacketId=" + coursePacketId,
                CoursePacketData.class, Options.of(DEFAULT));
    }

    /** The courses a membership of the related subject opens. */
    @NotNull
    public CommonPageData<MyCourseInfo> getVipCourseList(long relatedId, @Nullable String cursor)
            throws InternalException, ApiException, HttpException {
        String url = "/api/open/course/vip-courses.htm?relatedId=" + relatedId +
                (cursor == null ? "" : "&cursor=" + cursor);
        return fetchPage(this, url, MyCourseInfo.class, Options.of(DEFAULT));
    }

    /** A course with its chapters and videos; what the user may watch follows the user's rights. */
    @NotNull
    public CourseDetailEntity getCourseDetail(long courseId) throws InternalException, ApiException, HttpException {
        return fetchObject(this, "/api/open/course/detail.htm?courseId=" + courseId,
                CourseDetailEntity.class, Options.of(DEFAULT));
    }

    /** Reports the position (milliseconds) reached in a chapter video of a course. */
    public void updateProgress(long courseId, long videoId, long chapterVideoId, long progress)
            throws InternalException, ApiException, HttpException {
        fetchObject(this, "/api/open/course/update-progress.htm?courseId=" + courseId + "&videoId=" + videoId
                + "&chapterVideoId=" + chapterVideoId + "&progress=" + progress, Void.class, Options.of(DEFAULT));
    }

    /** Reports that a video started playing. */
    public void reportPlay(long videoId) throws InternalException, ApiException, HttpException {
        fetchObject(this, "/api/open/course/report-play.htm?videoId=" + videoId, Void.class, Options.of(DEFAULT));
    }

    /** The courses the user has (bought, received or free), paged by cursor. */
    @NotNull
    public CommonPageData<MyCourseInfo> getMyCourses(@Nullable String cursor)
            throws InternalException, ApiException, HttpException {
        String url = "/api/open/course/my-courses.htm" + (cursor == null ? "" : "?cursor=" + cursor);
        return fetchPage(this, url, MyCourseInfo.class, Options.of(DEFAULT));
    }

    /** The live (or replay) address of a chapter video of a live course. */
    @NotNull
    public LiveUrlEntity getLiveUrl(long courseId, long chapterVideoId) throws InternalException, ApiException, HttpException {
        return fetchObject(this, "/api/open/course/live-url.htm?courseId=" + courseId + "&chapterVideoId=" + chapterVideoId,
                LiveUrlEntity.class, Options.of(DEFAULT));
    }
}
