/*
 * Walks the past-papers screens of PastQuestionActivity, PaperGroupListActivity and
 * PaperListActivity against the development server. setUp registers a handler for the H5 scheme
 * that records each URI it is asked to open, so web pages land in openedH5 instead of launching,
 * and tearDown removes that handler. One test follows taps from the two tabs down to a paper list.
 * Another checks that a paid paper opens its web page until the signed-in user is granted the
 * goods, then opens the answer screen, and that answer progress survives reopening. The last
 * checks that mock exam mode opens the waiting page.
 */
package exercise;

import static exercise.ExerciseScreens.XINGCE;
import static exercise.ExerciseScreens.follow;
import static exercise.ExerciseScreens.open;
import static exercise.ExerciseScreens.rows;
import static exercise.ExerciseScreens.tap;
import static exercise.ExerciseScreens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.db.dao.SyncItemRepository;
import app.ranking.PaperLabelListFragment;
import app.ranking.PaperListFragment;
import cn.selnotia.app.android.R;
import cn.selnotia.app.android.answer.AnswerActivity;
import cn.selnotia.app.android.answer.QuestionFragmentFactory;
import cn.selnotia.app.android.answer.QuestionFragmentFactoryImpl;
import cn.selnotia.app.android.answer.bottom_bar.BottomBarItemCreator;
import cn.selnotia.app.android.answer.viewmodel.AnswerDataProvider;
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel;
import cn.selnotia.app.android.exercise.PaperGroupListActivity;
import cn.selnotia.app.android.exercise.PaperListActivity;
import cn.selnotia.app.android.exercise.PastQuestionActivity;
import cn.selnotia.app.android.exercise.SimulateExamActivity;
import cn.selnotia.app.android.gongkao.dataproviders.answer.AnswerDataProviderImpl;
import cn.selnotia.app.android.gongkao.dataproviders.answer.BottomBarItemCreatorImpl;
import devserver.DevServer;
import locator.ServiceLocator;
import router.SchemeRegistry;

/** Past papers: the two tabs, a paper type's sub-types and papers, and what a tap on a paper opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExerciseTestApp.class)
public class PastPapersScreenTest {
    private static final String H5 = "https://study.nav.example/customH5";
    /**
     * Filled by the scheme handler registered in setUp. Each test instance gets a new list.
     */
    private final List<String> openedH5 = new ArrayList<>();

    @Before
    public void setUp() {
        ExerciseScreens.start();
        SchemeRegistry.register(H5, (context, uri) -> openedH5.add(uri));
    }

    @After
    public void tearDown() {
        SchemeRegistry.unregister(H5);
    }

    private static Intent pastPapers(boolean simulateExam) {
        // start only fires an intent on the application context. The caller builds the activity
        // from the intent returned here.
        PastQuestionActivity.start(RuntimeEnvironment.getApplication(), XINGCE, simulateExam);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void recommendedTabListsTheServersPapersAndATypeWithSubTypesOpensItsGroupList() throws Exception {
        PastQuestionActivity activity = open(PastQuestionActivity.class, pastPapers(false));
        assertEquals("真题演练", title(activity));
        // FragmentPagerAdapter tags its pages as android:switcher:<pager id>:<position>, which is
        // how the first tab's fragment is found here.
        PaperListFragment recommended = (PaperListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        assertEquals(Arrays.asList("2024年国考行测真题（地市级）", "行测全真模拟卷（一）"), rows(recommended, R.id.tv_name));

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // Idling lets the pager attach the second tab's fragment before it is looked up by tag.
        ExerciseScreens.idle();
        PaperLabelListFragment all = (PaperLabelListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        assertEquals(Arrays.asList("国考真题", "省考真题", "模拟试卷"), rows(all, R.id.tv_name));

        // This type has sub-types, so it opens a group list. Tapping one of those sub-types then
        // opens a plain paper list.
        tap(all, R.id.tv_name, "省考真题");
        PaperGroupListActivity group = follow(activity, PaperGroupListActivity.class);
        assertEquals("省考真题", title(group));
        PaperLabelListFragment subTypes = (PaperLabelListFragment) group.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(Arrays.asList("江苏", "浙江"), rows(subTypes, R.id.tv_name));

        tap(subTypes, R.id.tv_name, "江苏");
        PaperListActivity papers = follow(group, PaperListActivity.class);
        assertEquals("江苏", title(papers));
        PaperListFragment list = (PaperListFragment) papers.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(Arrays.asList("2024年江苏省考行测真题（A类）"), rows(list, R.id.tv_name));
    }

    private static PaperListFragment zhejiangPapers(boolean simulateExam) {
        PaperListActivity.start(RuntimeEnvironment.getApplication(), XINGCE, 6004L, "浙江", simulateExam);
        PaperListActivity papers = open(PaperListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return (PaperListFragment) papers.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void aPaperForSaleOpensOnlyWithItsPurchaseElseItsDetailPage() throws Exception {
        PaperListFragment list = zhejiangPapers(false);
        // Signed out, the tap opens the paper's web page, whose URI carries the encoded paperId
        // 1004.
        tap(list, R.id.tv_name, "2024年浙江省考行测真题（A类）");
        assertEquals(1, openedH5.size());
        assertTrue(openedH5.get(0).contains("paperId%3D1004"));

        String user = ExerciseScreens.signIn();
        tap(list, R.id.tv_name, "2024年浙江省考行测真题（A类）");
        PastPapersTestSupport.waitFor(() -> openedH5.size() == 2);
        // Signed in but without the goods, the web page opens a second time and no activity is
        // started.
        assertNull(shadowOf(list.requireActivity()).getNextStartedActivity());

        // Once the server grants goods 200 to this user, the same tap starts AnswerActivity with
        // answer_type 9 and a prerogative extra, and no further web page opens.
        DevServer.grantGoods(user, 200L);
        tap(list, R.id.tv_name, "2024年浙江省考行测真题（A类）");
        PastPapersTestSupport.waitFor(() -> shadowOf(list.requireActivity()).peekNextStartedActivity() != null);
        Intent answer = shadowOf(list.requireActivity()).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals(9, answer.getIntExtra("answer_type", -1));
        assertEquals(1004L, answer.getLongExtra("related_id", -1));
        assertTrue(answer.hasExtra("prerogative"));
        assertEquals(2, openedH5.size());

        // Left at its fourth question, the paper reopens there.
        ServiceLocator.register(AnswerDataProvider.class, AnswerDataProviderImpl.class);
        ServiceLocator.register(BottomBarItemCreator.class, BottomBarItemCreatorImpl.class);
        ServiceLocator.register(QuestionFragmentFactory.class, QuestionFragmentFactoryImpl.class);
        ActivityController<AnswerActivity> left = Robolectric.buildActivity(AnswerActivity.class, answer).setup();
        AnswerViewModel vm = left.get().answerViewModel();
        PastPapersTestSupport.waitFor(() -> vm.currentCode().getValue() != null);
        ((ViewPager) left.get().findViewById(R.id.pager)).setCurrentItem(3);
        String fourth = vm.questionCodes().getValue().get(3);
        PastPapersTestSupport.waitFor(() -> fourth.equals(vm.currentCode().getValue()));
        // The first instance is taken through pause, stop and destroy. The wait for
        // SyncItemRepository to empty lets its queued items be processed before the same intent
        // opens a second instance.
        left.pause().stop().destroy();
        PastPapersTestSupport.waitFor(() -> SyncItemRepository.listAll().isEmpty());
        AnswerActivity again = open(AnswerActivity.class, answer);
        PastPapersTestSupport.waitFor(() -> fourth.equals(again.answerViewModel().currentCode().getValue()));
        // Pager page 3 is the fourth question, matching the code taken from index 3 of
        // questionCodes.
        assertEquals(3, ((ViewPager) again.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void inMockExamModeAPaperOpensTheMockExamWaitingPage() throws Exception {
        // The final true selects mock exam mode, so a tap on a paper starts SimulateExamActivity
        // with that paper's id as related_id.
        PaperListActivity.start(RuntimeEnvironment.getApplication(), XINGCE, 6001L, "国考真题", true);
        PaperListActivity papers = open(PaperListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        PaperListFragment list = (PaperListFragment) papers.getSupportFragmentManager().findFragmentById(R.id.container);
        tap(list, R.id.tv_name, "2023年国考行测真题（地市级）");
        Intent exam = shadowOf(papers).getNextStartedActivity();
        assertEquals(SimulateExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(1002L, exam.getLongExtra("related_id", 0));
    }
}
