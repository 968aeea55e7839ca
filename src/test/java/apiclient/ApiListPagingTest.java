/*
 * Checks list calls against the dev server: cursor paging of e-books, file access by grant,
 * questions fetched by code, assembled shenlun papers and paper labels. Each page comes back as
 * CommonPageData with an item list, a has-more flag and a cursor to pass back for the next page. A
 * null cursor fetches the first page. Expected ids, codes and counts come from the server's data
 * set.
 */
package apiclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.api.EBookApi;
import app.api.ExerciseApi;
import app.api.PaperApi;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.entity.answer.ShenLunPaper;
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData;
import cn.selnotia.app.android.model.entity.exercise.ExamPaperData;
import cn.selnotia.app.android.model.entity.exercise.PaperLabelData;
import cn.selnotia.app.android.model.entity.study.EBook;
import api.ShenLunPaperApi;

/** List calls through the app's API classes against the server stand-in: filters and cursor paging. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiListPagingTest {

    @Before
    public void setUp() {
        ApiStandInTestSupport.startServer();
    }

    @Test
    public void eBooksOfALabelArePagedByCursorUntilTheLastPage() {
        EBookApi api = new EBookApi();
        // Label 5000 holds three e-books. With page size 2, the first page holds 401 and 402, and
        // its cursor "2" is the offset of the next item.
        CommonPageData<EBook> first = api.listEBooksByLabel(5000L, null, 2);
        assertEquals(2, first.getItemList().size());
        assertTrue(first.isHasMore());
        assertEquals("2", first.getCursor());

        // The last page holds the one remaining book (403), reports no more pages and returns a
        // null cursor.
        CommonPageData<EBook> second = api.listEBooksByLabel(5000L, first.getCursor(), 2);
        assertEquals(1, second.getItemList().size());
        assertFalse(second.isHasMore());
        assertNull(second.getCursor());

        List<Long> ids = new ArrayList<>();
        for (EBook book : first.getItemList()) {
            ids.add(book.getEbookId());
        }
        ids.add(second.getItemList().get(0).getEbookId());
        assertEquals(Arrays.asList(401L, 402L, 403L), ids);
    }

    @Test
    public void freeBookCarriesItsFileAndPaidBookNone() {
        // A granted book carries its file URL, and an ungranted one has none.
        EBook free = new EBookApi().getEBookDetail(401L);
        EBook paid = new EBookApi().getEBookDetail(403L);
        assertTrue(free.isGranted());
        assertTrue(free.getFileUrl().endsWith("/files/ebook/401.epub"));
        assertFalse(paid.isGranted());
        assertNull(paid.getFileUrl());
    }

    @Test
    public void questionsByCodesKeepTheGivenOrderAndDropOtherLabels() {
        CommonPageData<SimpleQuestionData> page = new ExerciseApi()
                .listQuestionsByCodes(5000L, Arrays.asList("xc-0007", "sl-0001", "xc-0002"));
        assertEquals(2, page.getItemList().size());
        assertEquals("xc-0007", page.getItemList().get(0).getCode());
        assertEquals("xc-0002", page.getItemList().get(1).getCode());
        assertEquals(4, page.getItemList().get(0).getOptions().size());
    }

    @Test
    public void assembledShenlunPaperHasExactlyTheAskedQuestionsAndMaterials() {
        ShenLunPaper paper = new ShenLunPaperApi()
                .assembleShenLunPaper(Arrays.asList("sl-0002", "sl-0005"), Arrays.asList(2L, 4L));
        assertEquals(2, paper.getQuestions().size());
        assertEquals("sl-0002", paper.getQuestions().get(0).getCode());
        assertTrue(paper.getQuestions().get(0).isSupportCorrection());
        assertEquals(Arrays.asList(2L), paper.getQuestions().get(0).getMaterialIds());
        assertEquals(2, paper.getMaterials().size());
        assertEquals(4L, paper.getMaterials().get(1).getMaterialId());
    }

    @Test
    public void paperTypesAndThePapersOfATypeWithItsChildTypes() throws Exception {
        // Label 5000 has three paper types, and the second one has child types. Type 6002 lists
        // two children of its own.
        List<PaperLabelData> labels = new PaperApi().listPaperLabels(5000L, null).getItemList();
        assertEquals(3, labels.size());
        assertEquals("省考真题", labels.get(1).getLabelName());
        assertTrue(labels.get(1).isHasNode());
        assertEquals(2, new PaperApi().listPaperLabels(6002L, null).getItemList().size());

        // Type 6002 yields two papers: paper 1003 first, and a second one that is offered for
        // sale.
        List<ExamPaperData> papers = new PaperApi().listLabelPapers(6002L, null).getItemList();
        assertEquals(2, papers.size());
        assertEquals(1003L, papers.get(0).getPaperId());
        assertTrue(papers.get(1).getPaper().isSupportSale());
    }
}
