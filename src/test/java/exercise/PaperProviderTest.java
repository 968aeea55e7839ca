/*
 * Calls PaperDataProviderImpl directly against the development server. Each provider is built from
 * a Bundle holding label 5000, a related id and the simulate_exam flag. names adds a trailing "+"
 * to each paper type that has sub-nodes, so the expected lists show which types open further
 * lists. Related id 0 yields the top-level types or the recommended papers, 6002 the sub-types of
 * one type, and 6003 papers whose label is 5000.
 */
package exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.dataprovider.impl.PaperDataProviderImpl;
import cn.selnotia.app.android.model.entity.exercise.ExamPaperData;
import cn.selnotia.app.android.model.entity.exercise.PaperLabelData;
import devserver.DevServer;

/** Which papers and paper types a list gets from its arguments, from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaperProviderTest {

    private static PaperDataProviderImpl provider(long relatedId, boolean simulateExam) {
        Bundle args = new Bundle();
        args.putLong("label_id", 5000L);
        args.putLong("related_id", relatedId);
        args.putBoolean("simulate_exam", simulateExam);
        return new PaperDataProviderImpl(args);
    }

    private static List<String> names(CommonPageData<PaperLabelData> page) {
        List<String> names = new ArrayList<>();
        for (PaperLabelData label : page.getItemList()) {
            names.add(label.getLabelName() + (label.isHasNode() ? "+" : ""));
        }
        return names;
    }

    @Test
    public void aTypeListsItsSubTypesAndItsPapersTheSubjectItsTopLevelAndRecommendedPapers() throws Exception {
        DevServer.start();
        assertEquals("[国考真题, 省考真题+, 模拟试卷]", names(provider(0, false).getPaperLabelList(null)).toString());
        assertEquals("[江苏, 浙江]", names(provider(6002L, false).getPaperLabelList(null)).toString());

        // The loop only checks that each paper carries label 5000, so an empty list would also
        // pass here.
        for (ExamPaperData paper : provider(6003L, false).getPaperList(null).getItemList()) {
            assertEquals(5000L, paper.getPaper().getLabelId());
        }
        assertFalse(provider(6003L, true).getPaperList(null).getItemList().isEmpty());
        List<ExamPaperData> recommended = provider(0, true).getPaperList(null).getItemList();
        assertTrue(recommended.size() > 0);
        // For recommended papers, the outer paper id and the nested paper's id must agree.
        assertEquals(recommended.get(0).getPaperId(), recommended.get(0).getPaper().getPaperId());
    }
}
