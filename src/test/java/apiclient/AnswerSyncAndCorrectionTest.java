/*
 * Tests answer upload and shenlun correction against the dev server, which is started before each
 * test. item() serialises a payload to JSON inside a SyncItem, and several items go to the server
 * as one SyncRequest. statuses() reads back the server's status for each question into a map keyed
 * by question code. The correction test submits one answer for each correction, because every
 * correction call takes the log id that AnswerSubmitApi.submit(QuestionStatus) returns.
 */
package apiclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import api.CorrectionApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.selnotia.app.android.model.entity.answer.CorrectionDetailEntity;
import cn.selnotia.app.android.sync.QuestionStatus;
import cn.selnotia.app.android.sync.SyncItem;
import cn.selnotia.app.android.sync.SyncItemQuestionLocation;
import cn.selnotia.app.android.sync.SyncItemQuestionStatus;
import cn.selnotia.app.android.sync.SyncItemType;
import cn.selnotia.app.android.sync.SyncMode;
import cn.selnotia.app.android.sync.SyncRequest;
import sync.AnswerSubmitApi;

/** Answers and exercise positions uploaded through AnswerSubmitApi, and shenlun corrections. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnswerSyncAndCorrectionTest {

    @Before
    public void setUp() {
        // Each test starts with no user signed in.
        ApiStandInTestSupport.startServer();
    }

    private static SyncItem item(SyncItemType type, SyncMode mode, Object data, long time) {
        SyncItem item = new SyncItem();
        item.setType(type);
        item.setSyncMode(mode);
        // The payload is stored as a JSON string, so data can be either a status or a location
        // object. time is the timestamp that merge compares between answers.
        item.setData(JSON.toJSONString(data));
        item.setTimeMillis(time);
        return item;
    }

    private static SyncItemQuestionStatus answer(String code, String answer) {
        SyncItemQuestionStatus status = new SyncItemQuestionStatus();
        status.setCode(code);
        status.setAnswer(answer);
        return status;
    }

    /**
     * Later entries overwrite earlier ones in the map, so a code the server lists twice keeps the
     * last status returned.
     */
    private static Map<String, Integer> statuses(AnswerSubmitApi api) throws Exception {
        Map<String, Integer> map = new HashMap<>();
        for (QuestionStatus status : api.fetchStatus().getStatusList()) {
            map.put(status.getCode(), status.getStatus());
        }
        return map;
    }

    @Test
    public void syncedAnswersAreJudgedAndMergedByTimeAndThePositionIsKept() throws Exception {
        ApiStandInTestSupport.signInNewUser("sync");
        AnswerSubmitApi api = new AnswerSubmitApi();
        SyncItemQuestionLocation location = new SyncItemQuestionLocation();
        location.setCurrentQuestionCode("xc-0003");
        location.setExerciseType("sequence:5000");
        SyncRequest request = new SyncRequest();
        // xc-0001 and xc-0002 are both answered "A" at 2000 but get different statuses, so the
        // status depends on each question's key. The D answer for xc-0001 at 1000 is older than
        // the stored one and leaves it unchanged.
        request.setItems(new ArrayList<>(Arrays.asList(
                item(SyncItemType.questionStatus, SyncMode.merge, answer("xc-0001", "A"), 2000),
                item(SyncItemType.questionStatus, SyncMode.merge, answer("xc-0002", "A"), 2000),
                // older than the stored answer: merge keeps the stored one
                item(SyncItemType.questionStatus, SyncMode.merge, answer("xc-0001", "D"), 1000),
                item(SyncItemType.questionLocation, SyncMode.merge, location, 2000))));
        assertTrue(api.submit(request));

        Map<String, Integer> statuses = statuses(api);
        assertEquals(Integer.valueOf(1), statuses.get("xc-0001"));
        assertEquals(Integer.valueOf(2), statuses.get("xc-0002"));
        // The location item stores xc-0003 under its exercise type, and a different exercise type
        // has no stored check code.
        assertEquals("xc-0003", api.query("sequence:5000"));
        assertNull(api.getCheckCode("sequence:5001"));
        assertTrue(api.checkLoginState());
    }

    @Test
    public void guestAnswersJoinTheAccountAfterSignIn() throws Exception {
        SyncRequest request = new SyncRequest();
        request.setItems(new ArrayList<>(Arrays.asList(
                item(SyncItemType.questionStatus, SyncMode.merge, answer("xc-0006", "A"), 3000))));
        // With no user signed in, the upload still succeeds and checkLoginState reports false.
        assertTrue(new AnswerSubmitApi().submit(request));
        assertFalse(new AnswerSubmitApi().checkLoginState());

        ApiStandInTestSupport.signInNewUser("merge");
        // The new account lacks xc-0006 until the argument-less submit() runs. The guest answer
        // therefore joins the account on that call, not at sign-in.
        assertFalse(statuses(new AnswerSubmitApi()).containsKey("xc-0006"));
        assertTrue(new AnswerSubmitApi().submit());
        assertEquals(Integer.valueOf(1), statuses(new AnswerSubmitApi()).get("xc-0006"));
    }

    @Test
    public void shenlunAnswerIsCorrectedByItsKeyWordsUntilTheTimesRunOut() throws Exception {
        ApiStandInTestSupport.signInNewUser("correction");
        QuestionStatus status = new QuestionStatus();
        status.setCode("sl-0001");
        // two of the four key words of sl-0001 (20 points)
        status.setAnswer("办事材料减少，跑动次数降到0.3次。");
        // The returned log id is what the correction calls below take.
        String logId = new AnswerSubmitApi().submit(status);

        CorrectionApi api = new CorrectionApi();
        // A fresh log starts uncorrected, and submitQuestionCorrection corrects it and returns the
        // result.
        assertFalse(api.getQuestionCorrectionDetail(logId).isCorrected());
        CorrectionDetailEntity detail = api.submitQuestionCorrection(logId);
        assertTrue(detail.isCorrected());
        // Two of the four key words of a 20-point question give 20 × 2 / 4 = 10 points, and each
        // matched word is listed.
        assertEquals(10.0, detail.getScore(), 0.001);
        assertEquals(2, detail.getScoringWords().size());
        assertEquals(4, detail.getStructures().get(0).getScorePoints().size());
        // One correction used leaves 2. The loop spends those two, so the fourth correction is
        // refused with error code 4001.
        assertEquals(2, api.getCorrectionTimes().getTimes());
        assertEquals(logId, api.listRecentCorrections("sl-0001").getItemList().get(0).getLogId());

        for (int i = 0; i < 2; i++) {
            api.submitQuestionCorrection(new AnswerSubmitApi().submit(status));
        }
        try {
            api.submitQuestionCorrection(new AnswerSubmitApi().submit(status));
            fail("expected ApiException");
        } catch (ApiException e) {
            assertEquals(4001, e.getErrorCode());
        }
    }
}
