package sync;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.sync.QuestionStatus;
import cn.selnotia.app.android.sync.SyncRequest;
import cn.selnotia.app.android.sync.UserQuestionStatusResponse;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tx.ApiClientBase;

/**
 * Uploads the user's answers and exercise positions and reads them back: queued sync batches,
 * single answers (a shenlun answer gets the log id corrections refer to), the latest status of
 * every answered question and where the user stopped in an exercise.
 */
public final class AnswerSubmitApi extends ApiClientBase {

    /** Sends one queued batch; true when the server took it. */
    public boolean submit(@NotNull SyncRequest request) throws ApiException, HttpException, InternalException {
        return httpPost("/api/open/sync/submit.htm", JSON.toJSONBytes(request)).isSuccess();
    }

    /** Sends one answer at once; returns the answer's log id. */
    @NotNull
    public String submit(@NotNull QuestionStatus questionStatus) throws ApiException, HttpException, InternalException {
        return httpPost("/api/open/sync/submit-answer.htm", JSON.toJSONBytes(questionStatus))
                .getData().getString("logId");
    }

    /**
     * After sign-in: the answers, favourites and wrong questions kept for this device while signed
     * out are added to the account.
     */
    public boolean submit() throws ApiException, HttpException, InternalException {
        return httpPost("/api/open/sync/merge-guest.htm", new byte[0]).isSuccess();
    }

    @NotNull
    public UserQuestionStatusResponse fetchStatus() throws ApiException, HttpException, InternalException {
        return httpGet("/api/open/sync/question-status.htm").getData(UserQuestionStatusResponse.class);
    }

    /** The code of the question the user stopped at in the exercise with this sync key, or null. */
    @Nullable
    public String query(@NotNull String syncKey) throws ApiException, HttpException, InternalException {
        return httpGet("/api/open/sync/location.htm?key=" + encode(syncKey)).getData().getString("currentQuestionCode");
    }

    @Nullable
    public String getCheckCode(@NotNull String syncKey) throws ApiException, HttpException, InternalException {
        return query(syncKey);
    }

    @Nullable
    public String submitAnswers(@NotNull String syncKey) throws ApiException, HttpException, InternalException {
        return query(syncKey);
    }

    /** Whether the server takes the request's sign-in as valid. */
    public boolean checkLoginState() throws ApiException, HttpException, InternalException {
        return httpGet("/api/open/sync/check-login.htm").getData().getBooleanValue("login");
    }

    private static String encode(String value) {
        try {
            return java.net.URLEncoder.encode(value, StandardCharsets.UTF_8.name());
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
