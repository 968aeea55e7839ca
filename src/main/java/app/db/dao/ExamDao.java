/*
 * Stores exam and practice sessions in t_exam and tracks their progress: elapsed time, answered
 * count, current question, and a status that finishExam sets to 1. createExam reuses a session
 * found by findByPaperOrLabel instead of inserting another. Each update loads the row by id,
 * changes some fields and writes the row back, and does nothing when no row has that id.
 */
package app.db.dao;

import cn.callalin.android.core.db.Db;
import cn.selnotia.app.android.db.SelnotiaDb;
import cn.selnotia.app.android.db.entity.ExamEntity;

import kotlin.jvm.internal.Intrinsics;

import kotlin.TuplesKt;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import sql.SqlQuery;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExamDao {

    public static final ExamDao INSTANCE = new ExamDao();

    private ExamDao() {

    }

    /**
     * Returns -1 when no session matches or the match has no id; createExam tests real ids against
     * this with >= 0.
     */
    private static long findExamId(long paperId, long labelId) {
        ExamEntity entity = findByPaperOrLabel(paperId, labelId);
        if (entity != null) {
            Long id = entity.getId();
            if (id != null) {
                return id.longValue();
            }
        }
        return -1;
    }

    @NotNull
    public static Pair<Boolean, Long> createExam(int type, long labelId, @Nullable String examType, @Nullable String examName, long paperId, @Nullable String name, long duration, int questionCount, long beginTime, @Nullable String extraData) {
        // Example: paperId 12, with a saved row for paper 12 whose id is 5, returns (false, 5) and
        // inserts nothing.
        long existingId = findExamId(paperId, labelId);
        if (existingId >= 0) {
            return TuplesKt.to(Boolean.valueOf(false), Long.valueOf(existingId));
        }
        ExamEntity examEntity = new ExamEntity();
        examEntity.setType(type);
        examEntity.setLabelId(labelId);
        examEntity.setExamType(examType);
        examEntity.setExamName(examName);
        examEntity.setPaperId(paperId);
        examEntity.setName(name);
        examEntity.setDuration(duration);
        examEntity.setQuestionCount(questionCount);
        examEntity.setBeginTime(beginTime);
        examEntity.setExtraData(extraData);
        SelnotiaDb.Companion.getInstance().getDb().insert(examEntity);
        // true marks a new session; the id is read back from the entity once insert has run.
        return TuplesKt.to(Boolean.valueOf(true), examEntity.getId());
    }

    public static long getElapsed(long examId) {
        ExamEntity entity = SelnotiaDb.Companion.getInstance().getDb().load(ExamEntity.class, examId);
        if (entity != null) {
            return entity.getElapsed();
        }
        // Returns 0 when the session is gone, so a missing session counts from zero.
        return 0;
    }

    public static void updateElapsed(long examId, long elapsed) {
        ExamEntity entity = SelnotiaDb.Companion.getInstance().getDb().load(ExamEntity.class, examId);
        if (entity != null) {
            entity.setElapsed(elapsed);
            SelnotiaDb.Companion.getInstance().getDb().update(entity);
        }
    }

    public static void deleteExam(long examId) {
        // Deletes only the t_exam row; rows in other tables that are keyed by this exam id are not
        // touched here.
        SelnotiaDb.Companion.getInstance().getDb().delete(ExamEntity.class, examId);
    }

    /**
     * 删除状态为1的考试记录，并返回被删除的记录.
     */
    @NotNull
    public static List<ExamEntity> listUnfinished() {
        List<ExamEntity> arrayList = new ArrayList<>();
        // Any error, such as a null id, is swallowed: rows deleted before it stay deleted and are
        // still returned, and a failure before the loop returns an empty list.
        try {
            // Picks rows with status 1, the value finishExam writes, then deletes each one by id
            // and collects it for the result.
            List<ExamEntity> entities = SelnotiaDb.Companion.getInstance().getDb().list(ExamEntity.class, SqlQuery.create("select * from t_exam where status=1", new String[0]));
            Unit unit;
            if (entities != null) {
                for (ExamEntity it : entities) {
                    Db db = SelnotiaDb.Companion.getInstance().getDb();
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    Long id = it.getId();
                    Intrinsics.checkNotNullExpressionValue(id, "it.id");
                    db.delete(ExamEntity.class, id.longValue());
                    arrayList.add(it);
                }
                unit = Unit.INSTANCE;
            } else {
                unit = null;
            }
        } catch (Throwable throwable) {
        }
        return arrayList;
    }

    @Nullable
    public static ExamEntity findById(long examId) {
        return SelnotiaDb.Companion.getInstance().getDb().load(ExamEntity.class, examId);
    }

    @Nullable
    public static ExamEntity findByPaperOrLabel(long paperId, long labelId) {
        // A positive paperId matches by paper, whatever the status. Otherwise it takes the first
        // status-0 row for the label that has no paper (paper_id <= 0). For example, paperId 0 and
        // labelId 7 find an open session for label 7, while a finished one for label 7 is not
        // reused.
        return paperId > 0 ? SelnotiaDb.Companion.getInstance().getDb().query(ExamEntity.class, SqlQuery.create("select * from t_exam where paper_id=?", String.valueOf(paperId))) : CollectionsKt.firstOrNull(SelnotiaDb.Companion.getInstance().getDb().list(ExamEntity.class, SqlQuery.create("select * from t_exam where paper_id<=0 and label_id=? and status=0", String.valueOf(labelId))));
    }

    public static void updateAnsweredCount(long examId, int answeredCount) {
        ExamEntity entity = SelnotiaDb.Companion.getInstance().getDb().load(ExamEntity.class, examId);
        if (entity != null) {
            entity.setAnsweredCount(answeredCount);
            SelnotiaDb.Companion.getInstance().getDb().update(entity);
        }
    }

    public static void finishExam(long examId, long elapsed, long endTime) {
        ExamEntity entity = SelnotiaDb.Companion.getInstance().getDb().load(ExamEntity.class, examId);
        if (entity != null) {
            entity.setElapsed(elapsed);
            entity.setEndTime(endTime);
            // Status 1 marks the session finished: findByPaperOrLabel no longer returns it for a
            // label, and listUnfinished picks it up.
            entity.setStatus(1);
            SelnotiaDb.Companion.getInstance().getDb().update(entity);
        }
    }

    public static void updateProgress(long examId, long elapsed, int answeredCount) {
        ExamEntity entity = SelnotiaDb.Companion.getInstance().getDb().load(ExamEntity.class, examId);
        if (entity != null) {
            entity.setElapsed(elapsed);
            entity.setAnsweredCount(answeredCount);
            SelnotiaDb.Companion.getInstance().getDb().update(entity);
        }
    }

    public static void updateCurrentQuestion(long examId, long elapsed, @NotNull String currentQuestionCode) {
        Intrinsics.checkNotNullParameter(currentQuestionCode, "currentQuestionCode");
        ExamEntity entity = SelnotiaDb.Companion.getInstance().getDb().load(ExamEntity.class, examId);
        if (entity != null) {
            entity.setElapsed(elapsed);
            entity.setCurrentQuestionCode(currentQuestionCode);
            SelnotiaDb.Companion.getInstance().getDb().update(entity);
        }
    }

    public static void deleteAll() {
        // A null where clause with null arguments deletes every row in the table.
        SelnotiaDb.Companion.getInstance().getDb().deleteWhere(ExamEntity.class, (String) null, (String[]) null);
    }
}
