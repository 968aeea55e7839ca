/*
 * Drives the result screen, the mock-paper list and the report-and-rank screen under Robolectric,
 * using the shared ExerciseScreens helpers to open activities, wait and read rows. handInMockExam
 * writes a finished 20-question exam straight into the local database and saves its log, and the
 * log id it returns is what the result screen is started with. rankTab starts the report activity
 * and takes the fragment of its second pager page. nationwide reaches the second page inside that
 * rank fragment, and nationwideLoaded switches to it and waits until its podium row appears. Each
 * test signs in itself, since setUp only starts the screens.
 */
package exercise;

import static exercise.ExerciseScreens.XINGCE;
import static exercise.ExerciseScreens.open;
import static exercise.ExerciseScreens.row;
import static exercise.ExerciseScreens.rows;
import static exercise.ExerciseScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.common.SharePreviewDialog;
import app.db.dao.ExamDao;
import app.ranking.PaperListFragment;
import app.ranking.RankFragment;
import cn.selnotia.app.android.R;
import cn.selnotia.app.android.answerresult.ExamResultActivity;
import cn.selnotia.app.android.db.SelnotiaDb;
import cn.selnotia.app.android.db.entity.XingceExamQuestionEntity;
import cn.selnotia.app.android.exercise.ExamReportAndRankActivity;
import cn.selnotia.app.android.widget.SelnotiaTitleBar;
import cn.selnotia.app.android.exercise.PastQuestionActivity;
import sync.SyncManager;

/** A handed-in mock exam on the result screen and in the ranking, and the ranking's period filter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExerciseTestApp.class)
public class ResultAndRankScreenTest {

    @Before
    public void setUp() {
        ExerciseScreens.start();
    }

    /** Hands in the mock paper 1005 as the answer screen leaves it: every question answered A. */
    private static long handInMockExam() {
        ExamDao.deleteAll(); // the local database outlives a test: another one may have left paper 1005 open
        long now = System.currentTimeMillis();
        // 5400000 ms is the 90-minute time limit and 20 the question count; the call returns a
        // pair whose second member is the new exam id.
        long examId = ExamDao.createExam(2, XINGCE, "1", "模拟考试", 1005L, "行测全真模拟卷（一）", 5400000L, 20, now, null).getSecond();
        List<XingceExamQuestionEntity> rows = new ArrayList<>();
        // Sorts 5 through 24 give exactly the 20 rows given to createExam, with codes xc-0005 to
        // xc-0024.
        for (int i = 5; i <= 24; i++) {
            XingceExamQuestionEntity row = new XingceExamQuestionEntity();
            row.setExamId(examId);
            row.setChapterName("行测");
            row.setSort(i);
            row.setCode(String.format("xc-%04d", i));
            row.setAnswer("A");
            // Each question takes 30000 ms, so the 20 questions add up to the 600000 ms the exam
            // is finished with below.
            row.setElapsed(30000L);
            rows.add(row);
        }
        SelnotiaDb.Companion.getInstance().getDb().insertAll(rows);
        ExamDao.finishExam(examId, 600000L, now);
        // The saved log id is what ExamResultActivity.start takes to show this exam.
        return SyncManager.saveExamLog(examId);
    }

    private static RankFragment rankTab() {
        ExamReportAndRankActivity.start(RuntimeEnvironment.getApplication(), XINGCE, 1);
        ExamReportAndRankActivity report = open(ExamReportAndRankActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, so
        // position 1 is the second tab; the lookup gives null if that page has not been added yet.
        return (RankFragment) report.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
    }

    private static RecyclerView nationwide(RankFragment rank) {
        Fragment page = rank.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        // Returns null while the page or its view does not exist yet, so callers that poll keep
        // waiting instead of failing.
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void aHandedInMockExamShowsItsScoreOnTheResultScreenAndRanksTheUserNationwide() throws Exception {
        // The returned name is the one the user's row shows in the ranking.
        String user = ExerciseScreens.signIn();
        long logId = handInMockExam();

        ExamResultActivity.start(RuntimeEnvironment.getApplication(), XINGCE, logId, true, false);
        ExamResultActivity result = open(ExamResultActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        RecyclerView list = result.findViewById(R.id.recycler);
        // 14 of the 20 keys are A, 5 points each.
        String score = rows(() -> list, R.id.score).get(0);
        assertEquals("70", score);
        // At least one title row must show besides the score.
        assertTrue(rows(() -> list, R.id.tv_title).size() > 0);
        // the signed-in user's avatar is fetched for the share picture
        ((SelnotiaTitleBar) result.findViewById(R.id.title_bar)).getRightIcon().performClick();
        // The share preview dialog opens only once the avatar is in, so waiting for it covers that
        // fetch.
        PastPapersTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SharePreviewDialog);

        RankFragment rank = rankTab();
        View self = row(nationwideLoaded(rank), R.id.tv_name, user);
        // Only digits and dots are kept, so any label around the ranking score is ignored and the
        // bare number must equal the result screen's "70".
        assertEquals(score, text(self, R.id.tv_score).replaceAll("[^0-9.]", ""));
    }

    @Test
    public void theMockExamListShowsTheNewCountWhenTheUserComesBackFromTheResult() throws Exception {
        ExerciseScreens.signIn();
        PastQuestionActivity.start(RuntimeEnvironment.getApplication(), XINGCE, true);
        // The controller is kept so the test can later pause, stop, start and resume this same
        // activity.
        ActivityController<PastQuestionActivity> papers = Robolectric.buildActivity(PastQuestionActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Position 0 is the first page, the list of mock papers.
        PaperListFragment list = (PaperListFragment) papers.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        // Before any hand-in, the paper's info line reports 0 attempts.
        assertTrue(rows(list, R.id.tv_info).contains("20题 | 90分钟 | 已考0次"));

        // Stopping the list as if the user had left it makes the later start and resume take the
        // path of coming back to the screen.
        papers.pause().stop();
        ExamResultActivity.start(RuntimeEnvironment.getApplication(), XINGCE, handInMockExam(), true, false);
        ExamResultActivity result = open(ExamResultActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Used only to wait until the result screen has bound its score rows.
        rows(() -> result.findViewById(R.id.recycler), R.id.score);
        papers.start().resume();
        // After resuming, the list must reload and count the new hand-in, so the attempt count
        // goes from 0 to 1.
        PastPapersTestSupport.waitFor(() -> row(list.recyclerView, R.id.tv_info, "20题 | 90分钟 | 已考1次") != null);
    }

    private static RecyclerView nationwideLoaded(RankFragment rank) throws InterruptedException {
        androidx.viewpager.widget.ViewPager pager = rank.requireView().findViewById(R.id.pager);
        // Page 1 of the rank fragment's own pager is the nationwide ranking.
        pager.setCurrentItem(1);
        ExerciseScreens.idle();
        // The nationwide page loads after the switch, so this waits until a row holding the
        // podium's first slot is bound.
        PastPapersTestSupport.waitFor(() -> row(nationwide(rank), R.id.first, null) != null);
        return nationwide(rank);
    }

    @Test
    public void thePeriodFilterReloadsTheRankingForThePeriodChosen() throws Exception {
        ExerciseScreens.signIn();
        RankFragment rank = rankTab();
        RecyclerView national = nationwideLoaded(rank);
        // Other tests' exams of today rank too: the seeded users are looked for among the top three.
        assertTrue(topThree(national).contains("上岸小陈"));
        // This seeded user must not be in the default period's top three; the month filter later
        // brings them there.
        assertTrue(!topThree(national).contains("备考第100天"));
        // a seeded exam of 4150 seconds, below the exams that other tests handed in today
        View newcomer;
        // Scrolls one list height at a time until the row is bound; if the list can no longer
        // scroll down before the row shows up, the assertion fails instead of looping forever.
        while ((newcomer = row(national, R.id.tv_name, "公考新人")) == null) {
            assertTrue(national.canScrollVertically(1));
            national.scrollBy(0, national.getHeight());
        }
        // 4150 seconds is 69 minutes and 10 seconds, hence the 69:10 text.
        assertEquals("用时69:10", text(newcomer, R.id.tv_elapsed));
        while (national.canScrollVertically(-1)) { // back to the top three
            national.scrollBy(0, -national.getHeight());
        }

        rank.requireView().findViewById(R.id.tv_filter).performClick();
        // The popup that the click opens is only reachable through the private filterPopup field,
        // so reflection reads it.
        Field field = RankFragment.class.getDeclaredField("filterPopup");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(rank);
        assertTrue(popup.isShowing());
        ((android.view.ViewGroup) popup.getContentView()).getChildAt(2).performClick();
        ExerciseScreens.idle();
        assertEquals("月", text(rank.requireView(), R.id.tv_filter));
        // The ranking reloads for the chosen period, so this polls until its top three include the
        // user who was kept out before.
        PastPapersTestSupport.waitFor(() -> topThree(nationwide(rank)).contains("备考第100天"));
    }

    /** The names in the top-three row of a ranking (the best three scores of the period). */
    private static List<String> topThree(RecyclerView list) {
        // An empty list stands for a ranking not loaded yet, so a waitFor caller keeps polling
        // instead of failing on null.
        View top = list == null ? null : row(list, R.id.first, null);
        List<String> names = new ArrayList<>();
        // An empty array skips the loop when there is no podium row.
        for (int slot : top == null ? new int[0] : new int[]{R.id.first, R.id.second, R.id.third}) {
            names.add(text(top.findViewById(slot), R.id.tv_name));
        }
        return names;
    }
}
