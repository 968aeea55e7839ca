/*
 * Checks the course channel, course detail and learning records through CourseChannelApi and
 * CourseApi. The detail data of each channel subject is built as a Java class chosen by the
 * subject's type, so the test checks the class of selected entries. The course test signs in a new
 * user and compares video access before and after DevServer.grantGoods. It also shows that
 * updateProgress adds a learning record, while merely opening a course does not.
 */
package apiclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.api.CourseApi;
import app.api.CourseChannelApi;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.entity.study.ChapterVideoEntity;
import cn.selnotia.app.android.model.entity.study.CourseDetailEntity;
import cn.selnotia.app.android.model.entity.study.CourseGroupSubjectEntity;
import cn.selnotia.app.android.model.entity.study.CoursePacketSubjectData;
import cn.selnotia.app.android.model.entity.study.CourseSectionEntity;
import cn.selnotia.app.android.model.entity.study.CourseSubjectEntity;
import cn.selnotia.app.android.model.entity.study.LearnRecord;
import cn.selnotia.app.android.model.entity.study.VideoSubjectEntity;
import devserver.DevServer;

/** Course channel, course detail and learning records through the app's course API classes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CourseApiTest {

    @Before
    public void setUp() {
        ApiStandInTestSupport.startServer();
    }

    @Test
    public void channelSectionsCarryEachSubjectAsTheClassItsTypeNames() throws Exception {
        CommonPageData<CourseSectionEntity> channel = new CourseChannelApi().getChannelDetail(1L);
        assertEquals(3, channel.getItemList().size());
        CourseSectionEntity first = channel.getItemList().get(0);
        assertTrue(first.isShowMore());
        // Subjects 0, 2 and 3 of the first section come back as three different detail classes,
        // and the second section's first subject as a video subject. The third section hides its
        // name.
        assertTrue(first.getSubjects().get(0).getDetailData() instanceof CourseSubjectEntity);
        assertTrue(first.getSubjects().get(2).getDetailData() instanceof CoursePacketSubjectData);
        assertTrue(first.getSubjects().get(3).getDetailData() instanceof CourseGroupSubjectEntity);
        assertTrue(channel.getItemList().get(1).getSubjects().get(0).getDetailData() instanceof VideoSubjectEntity);
        assertTrue(channel.getItemList().get(2).isHiddenName());
        // Course 951 lists two subjects on its first page.
        assertEquals(2, new CourseApi().getCourseSubjects(951L, null).getItemList().size());
    }

    @Test
    public void onlyTrialVideosPlayUntilTheCourseIsOwnedAndProgressNotOpeningIsRecorded() throws Exception {
        String user = ApiStandInTestSupport.signInNewUser("course");
        CourseDetailEntity detail = new CourseApi().getCourseDetail(801L);
        ChapterVideoEntity trial = detail.getCourseChapters().get(0).getChapterVideos().get(0);
        ChapterVideoEntity locked = detail.getCourseChapters().get(0).getChapterVideos().get(1);
        // Before any grant, only the first video of the first chapter carries a video object. The
        // second is returned with status 0 and no video.
        assertEquals(2, trial.getViewStatus());
        assertNotNull(trial.getVideo());
        assertEquals(0, locked.getViewStatus());
        assertNull(locked.getVideo());

        // Granting goods 3001 to this user opens the second video, which then reports status 1 and
        // carries its video.
        DevServer.grantGoods(user, 3001L);
        ChapterVideoEntity owned = new CourseApi().getCourseDetail(801L).getCourseChapters().get(0).getChapterVideos().get(1);
        assertEquals(1, owned.getViewStatus());
        assertNotNull(owned.getVideo());

        // Opening course 802 leaves the recent records empty. The updateProgress call for course
        // 801 then adds exactly one record, named after its video.
        new CourseApi().getCourseDetail(802L);
        assertEquals(0, new CourseApi().getRecentLearnRecords(null).getItemList().size());
        new CourseApi().updateProgress(801L, 70012L, 80112L, 1000L);
        CommonPageData<LearnRecord> recent = new CourseApi().getRecentLearnRecords(null);
        assertEquals(1, recent.getItemList().size());
        assertEquals("行程问题", recent.getItemList().get(0).getVideoName());
    }
}
