/*
 * Submits exams and reading marks, then reads them back through other API calls to check that the
 * server stored them. examLog builds the JSON log of paper 1001 with a chosen number of right
 * answers, taking each key from rightAnswer. Scores are therefore predictable at 5 points per
 * right answer. The rank test signs two users in turn and reads the ranking as each. Exams from
 * other tests on the same day share that ranking, so it checks order and the user's own entry
 * rather than the full list.
 */
package apiclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.callalin.android.account.AccountManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import api.RankApi;
import app.api.EBookApi;
import app.api.EBookShelfApi;
import app.api.ExamTranscriptApi;
import app.api.QuestionStatsApi;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.entity.exercise.RankListData;
import cn.selnotia.app.android.model.entity.exercise.SimpleExamResultData;
import cn.selnotia.app.android.model.entity.exercise.UserRankData;
import cn.selnotia.app.android.sync.ExamResultResponse;

/** What the app submits is stored by the server stand-in and shows in later reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiSubmitThenReadTest {

    @Before
    public void setUp() {
        ApiStandInTestSupport.startServer();
    }

    /** Paper 1001 (20 questions, 5 points each) with the first `right` answered right, the rest wrong. */
    private static String examLog(int right) {
        // Questions xc-0001 to xc-0020 each take 30 seconds. A wrong answer is "Z", which is not
        // among the keys rightAnswer can return.
        JSONArray questions = new JSONArray();
        for (int i = 1; i <= 20; i++) {
            JSONObject question = new JSONObject();
            question.put("code", String.format("xc-%04d", i));
            question.put("answer", i <= right ? rightAnswer(i) : "Z");
            question.put("elapsed", 30);
            questions.add(question);
        }
        JSONObject exam = new JSONObject();
        exam.put("labelId", 5000L);
        exam.put("paperId", 1001L);
        exam.put("type", 9);
        exam.put("elapsed", 1800);
        exam.put("questions", questions);
        return exam.toJSONString();
    }

    /** The key of question i of the data set: the right option of the computed ones moves with i. */
    private static String rightAnswer(int i) {
        String[] keys = {"A", "B", "C", "D"};
        // Tags cycle through 101 to 105 across the questions. For example, i = 2 gives tag 102 and
        // key keys[2] = "C", and i = 4 gives tag 104 and key keys[5 % 4] = "B". Tags 101, 103 and
        // 105 give "A".
        long tag = 101 + (i - 1) % 5;
        if (tag == 102) {
            return keys[i % 4];
        }
        if (tag == 104) {
            return keys[(i + 1) % 4];
        }
        return "A";
    }

    @Test
    public void submittedExamIsScoredAndAppearsInTheTranscript() throws Exception {
        ApiStandInTestSupport.signInNewUser("transcript");
        ExamTranscriptApi api = new ExamTranscriptApi();
        // 15 right answers at 5 points each score 75 out of 100.
        ExamResultResponse result = api.submitExamTranscript(5000L, 7200L, examLog(15));
        assertEquals(75.0, result.getScore(), 0.001);
        assertEquals(100.0, result.getTotalScore(), 0.001);
        assertEquals(15, result.getCorrectCount());

        // A new user has only this exam, so the type 9 transcript holds one entry with the same
        // uuid.
        CommonPageData<SimpleExamResultData> transcript = api.getExamTranscript(5000L, 9, null);
        assertEquals(1, transcript.getItemList().size());
        assertEquals(result.getUuid(), transcript.getItemList().get(0).getUuid());
        assertEquals(75.0, api.getExamResult(result.getUuid()).getScore(), 0.001);
        // the five wrong answers joined the wrong list
        assertEquals(5, new QuestionStatsApi().getWrongCount(5000L).getCount());
    }

    @Test
    public void rankIsComputedFromTheStoredScores() throws Exception {
        // The low user scores 2 × 5 = 10 and the top user 100. The first ranking is read while the
        // top user is signed in.
        String low = ApiStandInTestSupport.signInNewUser("rank-low");
        new ExamTranscriptApi().submitExamTranscript(5000L, 7200L, examLog(2));
        ApiStandInTestSupport.signInNewUser("rank-top");
        new ExamTranscriptApi().submitExamTranscript(5000L, 7200L, examLog(20));

        RankListData rank = new RankApi().getRankList(5000L, "all", "today");
        UserRankData mine = rank.getMyRank();
        assertNotNull(mine);
        assertTrue(mine.isSelf());
        assertEquals(1, mine.getRank());
        assertEquals(100.0, mine.getScore(), 0.001);
        // Entries must be sorted by descending score with rank numbers that never decrease, which
        // allows ties.
        for (int i = 1; i < rank.getRankList().size(); i++) {
            assertTrue(rank.getRankList().get(i - 1).getScore() >= rank.getRankList().get(i).getScore());
            assertTrue(rank.getRankList().get(i - 1).getRank() <= rank.getRankList().get(i).getRank());
        }
        // Other tests' exams of today rank too: the lower user sees its own score below the top.
        AccountManager.getInstance().login(low, "secret");
        // Signed in again as the low user, whose 10 points must rank below the top user's 100.
        UserRankData lower = new RankApi().getRankList(5000L, "all", "today").getMyRank();
        assertEquals(10.0, lower.getScore(), 0.001);
        assertTrue(lower.getRank() > 1);
    }

    @Test
    public void bookMarkedReadJoinsTheShelfAndCountsARead() throws Exception {
        ApiStandInTestSupport.signInNewUser("reader");
        // The read count is taken before marking, so the shelf entry of 405 must show exactly one
        // more read.
        long before = new EBookApi().getEBookDetail(405L).getReadCount();
        assertTrue(new EBookShelfApi().markEBookRead(405L));
        assertTrue(new EBookShelfApi().markEBookRead(401L));
        CommonPageData<cn.selnotia.app.android.model.entity.study.EBook> shelf = new EBookShelfApi().listUserEBooks(null);
        assertEquals(2, shelf.getItemList().size());
        // Here 401, the book marked last, comes first on the shelf and 405 second.
        assertEquals(401L, shelf.getItemList().get(0).getEbookId());
        assertEquals(before + 1, shelf.getItemList().get(1).getReadCount());
    }
}
