/*
 * Runs the sync and tiku update API clients against a server started before each test, with a
 * newly signed-in user. Each test writes through one client and reads the result back through
 * another. Favourites are added and deleted, then checked in the favourite list and count. Wrong
 * answers are recorded by a practice result, then deleted, then checked in the wrong list. Tiku
 * versions are checked one at a time and in a batch. TestApp empties ArchApp's start-up hooks so
 * Robolectric can build the application without the SDKs.
 */
package apiclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.api.ExerciseApi;
import app.api.QuestionStatsApi;
import app.api.TikuUpdateApi;
import cn.selnotia.app.android.arch.ArchApp;
import cn.selnotia.app.android.main.model.TikuLabelVersion;
import cn.selnotia.app.android.main.model.TikuUpdateInfo;
import cn.selnotia.app.android.model.entity.answer.BaseQuestionData;
import sync.FavoriteSyncClient;
import sync.WrongQuestionSyncClient;

/**
 * Clients that name their own host (the sync clients, TikuUpdateApi) reach the stand-in through
 * the host setting; favourites and wrong questions they change show in the exercise lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyncClientsTest.TestApp.class)
public class SyncClientsTest {

    public static class TestApp extends ArchApp {
        @Override
        public void initSdks() {
        }

        @Override
        public void onAppStart() {
        }

        @Override
        public void onAppStop() {
        }

        @Override
        public String getChannel() {
            return "test";
        }
    }

    /**
     * Runs before every test, so each test has the server up and signs in a new user under the
     * name marks.
     */
    @Before
    public void setUp() throws Exception {
        ApiStandInTestSupport.startServer();
        ApiStandInTestSupport.signInNewUser("marks");
    }

    /**
     * Reduces questions to their codes in list order, so assertions can compare plain string
     * lists. An empty input gives an empty list.
     */
    private static List<String> codes(List<BaseQuestionData> questions) {
        List<String> codes = new ArrayList<>();
        for (BaseQuestionData question : questions) {
            codes.add(question.getCode());
        }
        return codes;
    }

    @Test
    public void favouritesAddedAndDeletedShowInTheFavouriteList() throws Exception {
        FavoriteSyncClient client = new FavoriteSyncClient();
        assertTrue(client.addFavorite("xc-0004"));
        assertTrue(client.addFavorite("xc-0009"));
        // After adding both, deleting xc-0004 leaves only xc-0009. The full favourite list and the
        // count of 1 must both show this.
        assertTrue(client.deleteFavorite("xc-0004"));
        assertEquals(Arrays.asList("xc-0009"), codes(new ExerciseApi().listAllFavoriteQuestions(5000L).getQuestions()));
        assertEquals(1, new QuestionStatsApi().getFavoriteCount(5000L).getCount());
    }

    @Test
    public void deletedWrongQuestionsLeaveTheWrongList() throws Exception {
        // three wrong answers through a practice result, then two of them deleted
        new ExerciseApi().submitExerciseResult(5000L,
                "[{\"code\":\"xc-0001\",\"answer\":\"D\"},{\"code\":\"xc-0002\",\"answer\":\"D\"},{\"code\":\"xc-0003\",\"answer\":\"D\"}]");
        // Each of the three submitted answers is D, and all three count as wrong before anything
        // is deleted.
        assertEquals(3, new QuestionStatsApi().getWrongCount(5000L).getCount());
        assertTrue(new WrongQuestionSyncClient().deleteWrongQuestions(Arrays.asList("xc-0001", "xc-0003")));
        // Deleting xc-0001 and xc-0003 out of the three leaves only xc-0002 in the wrong list.
        assertEquals(Arrays.asList("xc-0002"), codes(new ExerciseApi().listAllWrongQuestions(5000L, 0).getQuestions()));
    }

    @Test
    public void tikuUpdateIsOfferedOnlyForAnOlderLocalVersion() throws Exception {
        TikuUpdateApi api = new TikuUpdateApi();
        // A local version of 1 for label 5000 is expected to be older, so an update is offered.
        assertTrue(api.checkTikuUpdate(5000L, 1).isUpdate());
        TikuLabelVersion current = new TikuLabelVersion();
        current.setLabelId(5001L);
        current.setVersion(2);
        // One label-version pair goes in and one result comes back. Label 5001 at version 2 gets
        // no update.
        List<TikuUpdateInfo> infos = api.checkTikuUpdateBatch(Arrays.asList(current));
        assertEquals(1, infos.size());
        assertFalse(infos.get(0).isUpdate());
    }
}
