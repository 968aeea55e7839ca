/*
 * Exercises SimulateExamActivity, the waiting page shown before a mock exam, against the
 * development server with no one signed in. waitingPage starts the activity for a paper of label
 * XINGCE and waits until the standard text is filled, which means the paper data has arrived. One
 * test checks the details and that, with no stored exam, the start button opens AnswerActivity in
 * exam mode and posts the label on ExamSubmitChangedEvent. Another checks that a stored unfinished
 * exam brings up a resume dialog whose negative button drops it. A third checks that signing in
 * from the header refreshes the shown name.
 */
package exercise;

import static exercise.ExerciseScreens.XINGCE;
import static exercise.ExerciseScreens.open;
import static exercise.ExerciseScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.common.AccountHelper;
import app.db.dao.ExamDao;
import cn.callalin.android.account.activity.LoginActivity;
import cn.callalin.android.account.data.AuthUser;
import cn.selnotia.app.android.R;
import cn.selnotia.app.android.answer.AnswerActivity;
import cn.selnotia.app.android.exercise.SimulateExamActivity;
import cn.selnotia.app.android.utils.eventbus.LiveBus;
import cn.selnotia.app.android.utils.eventbus.event.ExamSubmitChangedEvent;

/** The mock exam's waiting page: the paper's details, the start in exam mode and the resume dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExerciseTestApp.class)
public class MockExamScreenTest {

    @Before
    public void setUp() {
        // Registers the data providers, clears queued sync items and logs out, so each test here
        // starts signed out.
        ExerciseScreens.start();
    }

    private static SimulateExamActivity waitingPage(long paperId) throws Exception {
        // start only issues an intent from the application context. The intent is taken back with
        // getNextStartedActivity, and open builds the activity from it through the Robolectric
        // lifecycle.
        SimulateExamActivity.start(RuntimeEnvironment.getApplication(), XINGCE, paperId, null);
        SimulateExamActivity page = open(SimulateExamActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View root = page.findViewById(android.R.id.content);
        PastPapersTestSupport.waitFor(() -> !text(root, R.id.tv_exam_standard).isEmpty());
        return page;
    }

    @Test
    public void theWaitingPageShowsThePaperAndStartsANewExamInExamMode() throws Exception {
        ExamDao.deleteAll(); // the database outlives a test: no exam of paper 1005 is stored
        SimulateExamActivity page = waitingPage(1005L);
        View root = page.findViewById(android.R.id.content);
        assertEquals("行测", text(root, R.id.tv_exam_type));
        assertEquals("20题，90分钟", text(root, R.id.tv_exam_standard));
        assertEquals("选取指定真题试卷题目组卷", text(root, R.id.tv_question_rule));
        // No user is signed in after setUp's logout, so the header shows its sign-in prompt text.
        assertEquals("立即登录", text(root, R.id.tv_name));
        assertEquals(View.GONE, root.findViewById(R.id.tv_check).getVisibility());

        Long[] posted = new Long[1];
        LiveBus.INSTANCE.getLiveData(ExamSubmitChangedEvent.class).observeForever(event -> posted[0] = event.getLabelId());
        // Showing the paper keeps no exam of it, so the start opens a new one without offering to go on.
        assertNull(ExamDao.findByPaperOrLabel(1005L, XINGCE));
        root.findViewById(R.id.tv_start_exam).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        ExerciseScreens.idle();
        Intent answer = shadowOf(page).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals(2, answer.getIntExtra("answer_type", -1));
        assertEquals(1005L, answer.getLongExtra("related_id", 0));
        // continue_last false marks a fresh start rather than a resumed exam.
        assertFalse(answer.getBooleanExtra("continue_last", true));
        assertTrue(page.isFinishing());
        assertEquals(Long.valueOf(XINGCE), posted[0]);
    }

    @Test
    public void anUnfinishedExamIsOfferedForResumingAndARestartDropsIt() throws Exception {
        ExamDao.deleteAll(); // a finished exam of the label another test left would be found first
        // An exam of type 2 for paper 1005 with 20 questions. updateProgress records 7 answered,
        // which the dialog message reports as 7/20.
        long examId = ExamDao.createExam(2, XINGCE, "1", "模考", 1005L, "行测全真模拟卷（一）", 5400000L, 20, 1000L, null).getSecond();
        ExamDao.updateProgress(examId, 600000L, 7);
        SimulateExamActivity page = waitingPage(1005L);

        page.findViewById(R.id.tv_start_exam).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("已答 7/20 题"));
        // The negative button is the restart choice: it deletes the stored exam and still opens
        // AnswerActivity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ExerciseScreens.idle();
        assertNull(ExamDao.findByPaperOrLabel(1005L, XINGCE));
        Intent answer = shadowOf(page).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), answer.getComponent().getClassName());
    }

    @Test
    public void signingInFromTheHeaderShowsTheUserAndAnOwnLoginSuccessRunsAlone() throws Exception {
        SimulateExamActivity page = waitingPage(1005L);
        View root = page.findViewById(android.R.id.content);
        List<String> calls = new ArrayList<>();
        // requireLoginQuiet registers a callback. The final assertion expects only onLoginSuccess
        // to run for it, not onUserAvailable as well.
        AccountHelper.requireLoginQuiet("模拟考试", new AccountHelper.AccountCallback() {
            @Override
            public void onLoginSuccess(AuthUser authUser) {
                super.onLoginSuccess(authUser);
                calls.add("loginSuccess");
            }

            @Override
            public void onUserAvailable(AuthUser authUser) {
                calls.add("userAvailable");
            }
        });
        root.findViewById(R.id.ll_user_info).performClick();

        // The login screen's content root holds a form: its first two children are the name and
        // password fields, and its third is the submit control.
        ViewGroup form = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(LoginActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get().findViewById(android.R.id.content)).getChildAt(0);
        // A nanoTime suffix gives each run a new user name.
        String name = "header-" + System.nanoTime();
        ((TextView) form.getChildAt(0)).setText(name);
        ((TextView) form.getChildAt(1)).setText("secret");
        form.getChildAt(2).performClick();
        PastPapersTestSupport.waitFor(() -> name.equals(text(root, R.id.tv_name)));
        assertEquals("[loginSuccess]", calls.toString());
    }
}
