/*
 * Queues sync items locally and pushes them to the server. The save methods serialize an exam log,
 * a question status or a question location to JSON and insert it into SyncItemRepository with the
 * current time. uploadPendingItems later sends the pending rows in one request, then deletes or
 * resets them depending on the result. Exam logs can also be sent one at a time through
 * requestExamResult, which likewise deletes or resets the row. syncQuestionStatus refreshes the
 * local question-status cache, and buildSyncKey derives text keys for exercise progress.
 */
package sync;

import androidx.annotation.WorkerThread;

import cache.LocalCache;

import cn.selnotia.app.android.db.entity.ExamEntity;
import cn.selnotia.app.android.db.entity.ShenlunExamQuestionEntity;
import cn.selnotia.app.android.db.entity.SyncItemEntity;
import cn.selnotia.app.android.db.entity.XingceExamQuestionEntity;
import cn.selnotia.app.android.exercise.provider.ExamResultDataProvider;
import cn.selnotia.app.android.model.dataprovider.ConfigProvider;
import cn.selnotia.app.android.sync.ExamResultResponse;
import cn.selnotia.app.android.sync.QuestionStatus;
import cn.selnotia.app.android.sync.SyncItem;
import cn.selnotia.app.android.sync.SyncItemExam;
import cn.selnotia.app.android.sync.SyncItemQuestionLocation;
import cn.selnotia.app.android.sync.SyncItemQuestionStatus;
import cn.selnotia.app.android.sync.SyncItemType;
import cn.selnotia.app.android.sync.SyncMode;
import cn.selnotia.app.android.sync.SyncRequest;
import cn.selnotia.app.android.sync.UserQuestionStatusResponse;

import com.alibaba.fastjson.JSON;

import app.db.dao.ChapterRepository;
import app.db.dao.ExamDao;
import app.db.dao.ShenLunCacheRepository;
import app.db.dao.SyncItemRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import locator.ServiceLocator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import util.CollectionUtils;
import util.StringUtils;

public final class SyncManager {
    /**
     * The methods here are static; the $default helpers accept this instance but never read it.
     */
    public static final SyncManager INSTANCE = new SyncManager();

    @WorkerThread
    public static boolean uploadPendingItems() {
        try {
            List<SyncItemEntity> listPending = SyncItemRepository.INSTANCE.listPending();
            if (!CollectionUtils.isEmpty(listPending)) {
                SyncRequest syncRequest = new SyncRequest();
                syncRequest.setClientTimeMillis(System.currentTimeMillis());
                syncRequest.setItems(new ArrayList());
                // Ids are collected in the same loop, so the delete or reset after submission
                // covers exactly the rows that were sent.
                ArrayList<Long> itemIds = new ArrayList<>();
                for (SyncItemEntity item : listPending) {
                    SyncItem syncItem = new SyncItem();
                    syncItem.setData(item.getData());
                    String type = item.getType();
                    // valueOf throws on a type name that has no SyncItemType constant; the catch
                    // below then returns false without deleting or resetting any row.
                    SyncItemType itemType = SyncItemType.valueOf(type);
                    syncItem.setType(itemType);
                    // exam logs always overwrite the server copy, everything else is merged
                    syncItem.setSyncMode(itemType == SyncItemType.examLog ? SyncMode.forceClient : SyncMode.merge);
                    // The timestamp sent is the row's creation time, not the upload time.
                    syncItem.setTimeMillis(item.getCreateTime());
                    syncRequest.getItems().add(syncItem);
                    Long id = item.getId();
                    itemIds.add(id);
                }
                // For example, three pending rows go out as one request with three items; success
                // deletes all three ids and failure resets all three.
                boolean submit = new AnswerSubmitApi().submit(syncRequest);
                if (submit) {
                    SyncItemRepository.INSTANCE.deleteByIds(itemIds);
                } else {
                    SyncItemRepository.INSTANCE.resetByIds(itemIds);
                }
                return submit;
            }
        } catch (Throwable throwable) {
            // A failed upload leaves the items queued; the caller sees false.
        }
        return false;
    }

    /**
     * With bit 0 of mask set, examId is replaced by -1 before saveExamLog runs, so mask 1 with
     * examId 42 looks up -1.
     */
    public static long saveExamLog$default(SyncManager syncManager, long examId, int mask, Object marker) {
        if ((mask & 1) != 0) {
            examId = -1;
        }
        return saveExamLog(examId);
    }

    /**
     * Builds a SyncItemExam from the stored exam and its questions and queues it as an examLog
     * item. Returns -1 when no exam has examId, and otherwise the value returned by the repository
     * insert.
     */
    public static long saveExamLog(long examId) {
        ExamEntity findById = ExamDao.INSTANCE.findById(examId);
        if (findById == null) {
            return -1;
        }
        SyncItemExam syncItemExam = new SyncItemExam();
        syncItemExam.setElapsed(findById.getElapsed());
        syncItemExam.setPaperId(findById.getPaperId());
        syncItemExam.setQuestions(new ArrayList());
        syncItemExam.setExtraData(findById.getExtraData());
        syncItemExam.setType(findById.getType());
        syncItemExam.setLabelId(findById.getLabelId());
        // The label decides which question table is read: ShenLun-like labels use
        // ShenLunCacheRepository and other labels use ChapterRepository.
        if (ServiceLocator.INSTANCE.get(ConfigProvider.class).isShenLunLikeExam(findById.getLabelId())) {
            List<ShenlunExamQuestionEntity> listByExamId = ShenLunCacheRepository.INSTANCE.listByExamId(examId);
            ArrayList filteredShenlun = new ArrayList();
            for (Object question : listByExamId) {
                ShenlunExamQuestionEntity shenlunExamQuestionEntity = (ShenlunExamQuestionEntity) question;
                if (shenlunExamQuestionEntity.getElapsed() > 0 || StringUtils.isEmpty(shenlunExamQuestionEntity.getAnswer())) {
                    filteredShenlun.add(question);
                }
            }
            Iterator<ShenlunExamQuestionEntity> shenlunIterator = filteredShenlun.iterator();
            while (shenlunIterator.hasNext()) {
                ShenlunExamQuestionEntity shenlunQuestion = shenlunIterator.next();
                QuestionStatus questionStatus = new QuestionStatus();
                questionStatus.setAnswer(shenlunQuestion.getAnswer());
                questionStatus.setCode(shenlunQuestion.getCode());
                questionStatus.setElapsed(shenlunQuestion.getElapsed());
                // In this branch the status is fixed at 0, while the other branch copies each
                // question's own status.
                questionStatus.setStatus(0);
                syncItemExam.getQuestions().add(questionStatus);
            }
        } else {
            List<XingceExamQuestionEntity> listByExamId2 = ChapterRepository.INSTANCE.listByExamId(examId);
            ArrayList filteredXingce = new ArrayList();
            for (Object question : listByExamId2) {
                XingceExamQuestionEntity xingceExamQuestionEntity = (XingceExamQuestionEntity) question;
                if (xingceExamQuestionEntity.getElapsed() > 0 || StringUtils.isEmpty(xingceExamQuestionEntity.getAnswer())) {
                    filteredXingce.add(question);
                }
            }
            Iterator<XingceExamQuestionEntity> xingceIterator = filteredXingce.iterator();
            while (xingceIterator.hasNext()) {
                XingceExamQuestionEntity xingceQuestion = xingceIterator.next();
                QuestionStatus questionStatus2 = new QuestionStatus();
                questionStatus2.setAnswer(xingceQuestion.getAnswer());
                questionStatus2.setCode(xingceQuestion.getCode());
                questionStatus2.setElapsed(xingceQuestion.getElapsed());
                questionStatus2.setStatus(xingceQuestion.getStatus());
                syncItemExam.getQuestions().add(questionStatus2);
            }
        }
        SyncItemRepository syncItemRepository = SyncItemRepository.INSTANCE;
        // The JSON is stored under the examLog type name, which uploadPendingItems sends in
        // forceClient mode and requestAllExamResults selects by that same name.
        String name = SyncItemType.examLog.name();
        String jSONString = JSON.toJSONString(syncItemExam);
        return syncItemRepository.insert(name, jSONString, System.currentTimeMillis());
    }

    @WorkerThread
    @Nullable
    public static ExamResultResponse loadExamResult(long syncItemId) {
        SyncItemEntity findById = SyncItemRepository.INSTANCE.findById(syncItemId);
        if (findById != null) {
            return requestExamResult(findById);
        }
        return null;
    }

    /**
     * Queues a questionStatus item, stamped with the time of this call, which uploadPendingItems
     * later sends in merge mode.
     */
    public static void saveQuestionStatus(@NotNull String questionCode, @Nullable String answer, int status) {
        SyncItemQuestionStatus questionStatus = new SyncItemQuestionStatus();
        questionStatus.setCode(questionCode);
        questionStatus.setAnswer(answer);
        questionStatus.setStatus(status);
        SyncItemRepository syncItemRepository = SyncItemRepository.INSTANCE;
        String name = SyncItemType.questionStatus.name();
        String jSONString = JSON.toJSONString(questionStatus);
        syncItemRepository.insert(name, jSONString, System.currentTimeMillis());
    }

    /**
     * Queues the current question code and exercise type as a questionLocation item, which is
     * uploaded later in merge mode.
     */
    public static void saveQuestionLocation(@NotNull String questionCode, @NotNull String exerciseType) {
        SyncItemQuestionLocation questionLocation = new SyncItemQuestionLocation();
        questionLocation.setCurrentQuestionCode(questionCode);
        questionLocation.setExerciseType(exerciseType);
        SyncItemRepository syncItemRepository = SyncItemRepository.INSTANCE;
        String name = SyncItemType.questionLocation.name();
        String jSONString = JSON.toJSONString(questionLocation);
        syncItemRepository.insert(name, jSONString, System.currentTimeMillis());
    }

    /**
     * Rows are handled one after another on the calling thread; a failed row is reset inside
     * requestExamResult and the loop goes on to the next row.
     */
    @WorkerThread
    public static void requestAllExamResults() {
        // Only stored exam logs are passed on; other queued items wait for upload.
        for (SyncItemEntity syncItemEntity : SyncItemRepository.INSTANCE.listAll()) {
            if (SyncItemType.examLog.name().equals(syncItemEntity.getType())) {
                requestExamResult(syncItemEntity);
            }
        }
    }

    /**
     * With bit 0 of mask set, onlyIfCacheInvalid becomes false, so the status is fetched without
     * checking the cache.
     */
    public static void syncQuestionStatus$default(SyncManager syncManager, boolean onlyIfCacheInvalid, int mask, Object marker) {
        if ((mask & 1) != 0) {
            onlyIfCacheInvalid = false;
        }
        syncQuestionStatus(onlyIfCacheInvalid);
    }

    /**
     * Fetches without checking whether the cache is valid.
     */
    @WorkerThread
    public static void syncQuestionStatus() {
        syncQuestionStatus(false);
    }

    @WorkerThread
    public static void syncQuestionStatus(boolean onlyIfCacheInvalid) {
        try {
            // With onlyIfCacheInvalid true, the request is skipped while the cache is still valid.
            // The cache is written only after fetchStatus returns.
            if (!onlyIfCacheInvalid || !LocalCache.questionStatusCache.isValid()) {
                UserQuestionStatusResponse fetchStatus = new AnswerSubmitApi().fetchStatus();
                LocalCache.questionStatusCache.save(fetchStatus);
            }
        } catch (Throwable throwable) {
            // The old cache stays in place.
        }
    }

    /**
     * Bit 2 of mask (value 4) marks extraId as omitted and sets it to 0, while id and exerciseType
     * are used as passed. For example, mask 4 with type 3 yields "wrong".
     */
    public static String buildSyncKey$default(SyncManager syncManager, long id, int exerciseType, long extraId, int mask, Object marker) {
        if ((mask & 4) != 0) {
            extraId = 0;
        }
        return buildSyncKey(id, exerciseType, extraId);
    }

    /** buildSyncKey with extraId 0. */
    @NotNull
    public static String buildSyncKey(long id, int exerciseType) {
        return buildSyncKey(id, exerciseType, 0);
    }

    /** The same key as buildSyncKey. */
    @NotNull
    public static String createKey(long id, int exerciseType, long extraId) {
        return buildSyncKey(id, exerciseType, extraId);
    }

    // Key identifying the exercise progress for the given exercise type; unknown types give an empty key.
    @NotNull
    public static String buildSyncKey(long id, int exerciseType, long extraId) {
        String suffix;
        String wrongSuffix = "";
        // Type 0 uses only id, so id 12 gives "sequence:12" and extraId is ignored.
        if (exerciseType == 0) {
            return "sequence:" + id;
        } else if (exerciseType == 3) {
            StringBuilder wrongBuilder = new StringBuilder();
            wrongBuilder.append("wrong");
            // A positive extraId narrows the key: 0 gives "wrong" and 5 gives "wrong:5", while
            // negative values behave like 0.
            if (extraId > 0) {
                wrongSuffix = ":" + extraId;
            }
            wrongBuilder.append(wrongSuffix);
            return wrongBuilder.toString();
        } else if (exerciseType == 8) {
            // Type 8 ignores id, so extraId 4 gives "category:4" for any id.
            return "category:" + extraId;
        } else if (exerciseType != 15) {
            switch (exerciseType) {
                case 6:
                    StringBuilder favoriteBuilder = new StringBuilder();
                    favoriteBuilder.append("favorite:");
                    favoriteBuilder.append(id);
                    // This follows the same optional-suffix rule as the wrong key: id 7 with
                    // extraId 0 gives "favorite:7", and with extraId 2 gives "favorite:7:2".
                    if (extraId > 0) {
                        suffix = ":" + extraId;
                    } else {
                        suffix = "";
                    }
                    favoriteBuilder.append(suffix);
                    return favoriteBuilder.toString();
                // Types 7 and 9 always append extraId, even when it is 0, so id 3 gives
                // "category-by-type:3:0".
                case 7:
                    return "category-by-type:" + id + ":" + extraId;
                case 9:
                    return "paper-exercise:" + id + ":" + extraId;
                default:
                    return "";
            }
        } else {
            // Type 15 uses only id.
            return "vip_tiku:" + id;
        }
    }

    /**
     * Takes the label id from the stored JSON and sends it, together with the row's creation time
     * and the raw JSON, to the ExamResultDataProvider. Any throwable, including a parse failure,
     * lands in the catch.
     */
    private static ExamResultResponse requestExamResult(SyncItemEntity syncItemEntity) {
        try {
            SyncItemExam parseObject = JSON.parseObject(syncItemEntity.getData(), SyncItemExam.class);
            ExamResultResponse result = ServiceLocator.INSTANCE.get(ExamResultDataProvider.class).examResult(parseObject.getLabelId(), syncItemEntity.getCreateTime(), syncItemEntity.getData());
            // a successful request removes the pending item, a failed one marks it for retry
            SyncItemRepository.INSTANCE.deleteByIds(Collections.singletonList(syncItemEntity.getId()));
            return result;
        } catch (Throwable throwable) {
            SyncItemRepository.INSTANCE.resetByIds(Collections.singletonList(syncItemEntity.getId()));
            return null;
        }
    }
}
