/*
 * Checks how the API client turns failures into the SDK's exceptions. An error answer from the
 * server becomes an ApiException with its code and message. An unreachable host or a 404 becomes
 * an HttpException, and a body that is not JSON becomes an InternalException. It also checks that
 * VIP-only questions stay refused until DevServer.setVip grants membership. One test redirects the
 * client through a system property, and tearDown starts the server again after every test.
 */
package apiclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import api.RankApi;
import app.api.EBookApi;
import app.api.ExamTranscriptApi;
import app.api.ExerciseApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.model.entity.study.EBook;
import devserver.DevServer;
import tx.ApiClientBase;

/** How answers become the SDK's exceptions, and the VIP check the server keeps in force. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiErrorRulesTest {

    @Before
    public void setUp() {
        ApiStandInTestSupport.startServer();
    }

    @After
    public void tearDown() {
        DevServer.start();
    }

    @Test
    public void failedAnswerBecomesApiExceptionWithItsCodeAndMessage() {
        try {
            // The time scope "year" is refused with code 400 and a message naming the timeScope
            // parameter.
            new RankApi().getRankList(5000L, "all", "year");
            fail("expected ApiException");
        } catch (ApiException e) {
            assertEquals(400, e.getErrorCode());
            assertTrue(e.getMessage().contains("timeScope"));
        } catch (Exception e) {
            // Any other exception type fails the test instead of passing unnoticed.
            throw new AssertionError(e);
        }
    }

    @Test
    public void cursorThatIsNotAnOffsetIsRefused() {
        try {
            // Cursors are offsets such as "2" in the paging test, so a non-numeric cursor is a bad
            // request.
            new EBookApi().listEBooksByLabel(5000L, "abc", 2);
            fail("expected ApiException");
        } catch (Exception e) {
            // The exception text is the assertion message, so a wrong type shows what was actually
            // thrown.
            assertTrue(String.valueOf(e), e instanceof ApiException);
            assertEquals(400, ((ApiException) e).getErrorCode());
        }
    }

    @Test
    public void unknownTranscriptIsApiExceptionNotFound() {
        try {
            new ExamTranscriptApi().getExamResult("no-such-uuid");
            fail("expected ApiException");
        } catch (Exception e) {
            assertTrue(e instanceof ApiException);
            assertEquals(404, ((ApiException) e).getErrorCode());
        }
    }

    @Test
    public void vipReinforcementIsRefusedUntilTheUserIsVip() throws Exception {
        String user = ApiStandInTestSupport.signInNewUser("vip");
        try {
            new ExerciseApi().getVipReinforcementQuestions(5000L, true, 5);
            fail("expected ApiException");
        } catch (Exception e) {
            assertTrue(e instanceof ApiException);
            assertEquals(403, ((ApiException) e).getErrorCode());
        }
        // Granting VIP on label 5000 makes the same call return the five questions asked for.
        DevServer.setVip(user, 5000L, true);
        assertEquals(5, new ExerciseApi().getVipReinforcementQuestions(5000L, true, 5).getItemList().size());
    }

    @Test
    public void unreachableHostIsHttpException() {
        // Nothing normally listens on port 1 of the loopback address, so the connection breaks
        // before any answer arrives.
        System.setProperty(ApiClientBase.HOST_PROPERTY, "http://127.0.0.1:1");
        try {
            new RankApi().getRankList(5000L, "all", "today");
            fail("expected HttpException");
        } catch (Exception e) {
            assertTrue(String.valueOf(e), e instanceof HttpException);
        }
    }

    @Test
    public void unknownPathIsHttpExceptionWithItsStatus() {
        // An empty anonymous subclass gives a bare client for a raw GET of any path.
        ApiClientBase client = new ApiClientBase() {
        };
        try {
            client.httpGet("/api/open/no-such-path.htm");
            fail("expected HttpException");
        } catch (HttpException e) {
            assertEquals(404, e.getStatusCode());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void answerThatIsNotJsonIsInternalException() {
        try {
            // Asks for the epub file as if it were an EBook object, so the body cannot be parsed
            // as JSON.
            ApiClientBase.fetchObject(new ExerciseApi(), "/files/ebook/401.epub", EBook.class,
                    ApiClientBase.Options.of(ApiClientBase.DEFAULT));
            fail("expected InternalException");
        } catch (Exception e) {
            assertTrue(String.valueOf(e), e instanceof InternalException);
        }
    }
}
