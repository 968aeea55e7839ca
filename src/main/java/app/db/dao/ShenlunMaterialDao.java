/*
 * Links an exam id to material ids in t_shenlun_exam_material, one row per material. saveMaterials
 * writes the links, listMaterialIds reads them back, and the delete methods remove them for one
 * exam or for all exams at once.
 */
package app.db.dao;

import cn.selnotia.app.android.db.SelnotiaDb;
import cn.selnotia.app.android.db.entity.ShenlunExamMaterialEntity;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import sql.SqlQuery;

import org.jetbrains.annotations.NotNull;

public final class ShenlunMaterialDao {

    public static final ShenlunMaterialDao INSTANCE = new ShenlunMaterialDao();

    private ShenlunMaterialDao() {
    }

    @NotNull
    public static List<Long> listMaterialIds(long examId) {
        Iterable<ShenlunExamMaterialEntity> entities = SelnotiaDb.Companion.getInstance().getDb().list(ShenlunExamMaterialEntity.class, SqlQuery.create("select * from t_shenlun_exam_material where exam_id=?", String.valueOf(examId)));
        Intrinsics.checkNotNullExpressionValue(entities, "SelnotiaDb.instance.db.list…mId.toString())\n        )");
        // collectionSizeOrDefault gives the size when the iterable is a Collection and 10
        // otherwise, so the list is presized.
        List<Long> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entities, 10));
        for (ShenlunExamMaterialEntity shenlunExamMaterialEntity : entities) {
            Intrinsics.checkNotNullExpressionValue(shenlunExamMaterialEntity, "it");
            arrayList.add(Long.valueOf(shenlunExamMaterialEntity.getMaterialId()));
        }
        return arrayList;
    }

    public static void deleteByExamId(long examId) {
        SelnotiaDb.Companion.getInstance().getDb().deleteWhere(ShenlunExamMaterialEntity.class, "exam_id=?", new String[]{String.valueOf(examId)});
    }

    public static void deleteAll() {
        // Null clause and arguments remove the links of every exam.
        SelnotiaDb.Companion.getInstance().getDb().deleteWhere(ShenlunExamMaterialEntity.class, (String) null, (String[]) null);
    }

    /**
     * Adds rows beside any already stored for this exam rather than replacing them; deleteByExamId
     * clears the old rows.
     */
    public static void saveMaterials(long examId, @NotNull List<Long> materialIds) {
        Intrinsics.checkNotNullParameter(materialIds, "materialIds");
        List<ShenlunExamMaterialEntity> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(materialIds, 10));
        for (Long materialId : materialIds) {
            ShenlunExamMaterialEntity shenlunExamMaterialEntity = new ShenlunExamMaterialEntity();
            shenlunExamMaterialEntity.setExamId(examId);
            // A null element in materialIds throws here on unboxing, before anything is written.
            shenlunExamMaterialEntity.setMaterialId(materialId.longValue());
            arrayList.add(shenlunExamMaterialEntity);
        }
        // All rows go in through one insertAll call.
        SelnotiaDb.Companion.getInstance().getDb().insertAll(arrayList);
    }
}
