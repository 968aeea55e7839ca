/*
 * Runs presenters and views from the owners and topic-list code under Robolectric, each on a new
 * Activity. The new-topic content and extra presenters write edits back into a DraftData and
 * through DraftDb. The user level badge depends on SaturnManager's flag and VipChecker. The
 * newcomer row opens a reply URL through a route registered with AdvertImageSaver. The withdraw
 * row turns status codes into text and folds the reason. Tests that change the SaturnManager or
 * VipChecker flags reset them in finally blocks.
 */
package community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.owners.income.WithdrawRecordItemPresenter;
import app.saturn.welcome.TopicListWelcomePresenter;
import app.userlevel.UserLevelView;

import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListNewZoneUserViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicListNewZoneUserView;
import app.owners.publish.OwnerNewTopicContentPresenter;
import app.owners.publish.OwnerNewTopicExtraPresenter;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.db.DraftData;
import cn.callalin.android.saturn.core.db.DraftDb;
import cn.callalin.android.saturn.core.db.entity.DraftImageEntity;
import cn.callalin.android.saturn.owners.income.model.WithdrawRecordModel;
import cn.callalin.android.saturn.owners.publish.model.OwnerNewTopicDraftModel;
import cn.callalin.android.saturn.owners.publish.model.OwnerNewTopicParams;
import cn.callalin.android.saturn.owners.publish.view.OwnerNewTopicContentView;
import cn.callalin.android.saturn.owners.publish.view.OwnerNewTopicExtraView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import saturn.SaturnManager;
import vip.VipChecker;
import route.AdvertImageSaver;
import withdraw.WithdrawRecordView;

/** New-topic presenters keep the draft up to date; the withdraw row shows status and reason. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommunityTestApp.class)
public class OwnerPresentersTest {
    /**
     * A new activity per test, used as the context for every view built here.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // Initialised with this test's application before any DraftDb or SaturnManager use below.
        CallalinConfig.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void contentPresenterRestoresTheDraftAndWritesEditsBack() {
        // The draft holds only an old title, and the params supply preset content.
        DraftData draft = new DraftData();
        draft.getDraftEntity().setTitle("旧标题");
        OwnerNewTopicParams params = new OwnerNewTopicParams();
        params.content = "预设内容";
        OwnerNewTopicContentView view = new OwnerNewTopicContentView(activity);
        OwnerNewTopicContentPresenter presenter = new OwnerNewTopicContentPresenter(view);
        presenter.bind(new OwnerNewTopicDraftModel(draft, params));

        assertEquals("旧标题", view.getTitle().getText().toString());
        // The counter drops by one, from 27 to 26, when the title grows from three characters to
        // four. It counts down as the title lengthens.
        assertEquals("27", view.getTvWordCount().getText().toString());
        // preset content wins over the draft's and is written into it
        assertEquals("预设内容", draft.getDraftEntity().getContent());
        // the draft was saved when bound
        assertEquals(draft, DraftDb.getInstance().getDraft(draft.getDraftEntity().getId()));

        view.getTitle().setText("新的标题");
        // A title edit in the view is written into the draft entity with no further call.
        assertEquals("新的标题", draft.getDraftEntity().getTitle());
        assertEquals("26", view.getTvWordCount().getText().toString());

        // insertText goes into the focused field. Focusing the content makes # land after 预设内容.
        view.getContent().requestFocus();
        presenter.insertText("#");
        assertEquals("预设内容#", draft.getDraftEntity().getContent());
    }

    @Test
    public void extraPresenterShowsDeletesAndLimitsImages() throws Exception {
        DraftData draft = new DraftData();
        List<DraftImageEntity> images = new ArrayList<>();
        // Two real 4x4 PNG files with a .jpg suffix give the image cells something to decode. Each
        // image also gets a URL built from its index.
        for (int i = 0; i < 2; i++) {
            DraftImageEntity image = new DraftImageEntity();
            File file = File.createTempFile("draft", ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            image.setImagePath(file.getPath());
            image.setImageUrl("https://img.example/" + i + ".jpg");
            images.add(image);
        }
        draft.setImageList(images);
        // Saved before binding. The delete check below reads the first image's id.
        DraftDb.getInstance().saveDraft(draft);
        OwnerNewTopicExtraView view = new OwnerNewTopicExtraView(activity);
        OwnerNewTopicExtraPresenter presenter = new OwnerNewTopicExtraPresenter(view);
        List<Intent> requests = new ArrayList<>();
        presenter.setSelectImageCallback((code, intent) -> requests.add(intent));
        presenter.bind(new OwnerNewTopicDraftModel(draft, new OwnerNewTopicParams()));
        assertEquals(2, presenter.imageAdapter.getImageList().size());
        assertEquals(View.VISIBLE, view.getImageContainer().getVisibility());
        // the cells show the chosen images
        RecyclerView grid = view.getImageContainer();
        // Measuring and laying out the grid at 900 by 900 makes the RecyclerView create its child
        // cells.
        grid.measure(0, 0);
        grid.layout(0, 0, 900, 900);
        ImageView cell = (ImageView) ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
        // Images load after layout, so the test waits until the first cell has a drawable.
        WalletManagerTest.waitForMain(() -> cell.getDrawable() != null);
        assertNotNull(cell.getDrawable());

        // The add request carries a limit of 9 and the paths of the 2 images already chosen.
        presenter.adapterListener.onAddClick();
        assertEquals(9, requests.get(0).getIntExtra("image_select_count", 0));
        assertEquals(2, requests.get(0).getStringArrayListExtra("image_selected").size());

        long removedId = images.get(0).getId();
        // Deleting index 0 removes it from the draft at once. The database is checked after a
        // short sleep, so that delete may finish later.
        presenter.adapterListener.onDeleteClick(0);
        assertEquals(1, draft.getImageList().size());
        Thread.sleep(100);
        assertTrue(DraftDb.getInstance().getImages().stream().noneMatch(image -> image.getId() == removedId));

        // Ten images exceed the limit of 9, so adding is refused and the limit toast shows.
        assertFalse(presenter.canAddImages(Collections.nCopies(10, "x.jpg")));
        assertEquals("图片数量已到达上限9张", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userLevelBadgeShowsOnlyWhenEnabledAndNotVip() {
        TextView levelView = new TextView(activity);
        UserLevelView badge = new UserLevelView(levelView);
        // With the feature off, a valid level still gives GONE.
        SaturnManager.getInstance().setUserLevelEnabled(false);
        badge.showLevel(5);
        assertEquals(View.GONE, levelView.getVisibility());

        SaturnManager.getInstance().setUserLevelEnabled(true);
        badge.showLevel(5);
        assertEquals(View.VISIBLE, levelView.getVisibility());
        // Levels under 10 get a leading zero: 5 shows as Lv05 and 12 as Lv12. Level 0 hides the
        // badge.
        assertEquals("Lv05", levelView.getText().toString());
        assertEquals(Color.parseColor("#b0781e"), levelView.getCurrentTextColor());
        badge.showLevel(12);
        assertEquals("Lv12", levelView.getText().toString());
        badge.showLevel(0);
        assertEquals(View.GONE, levelView.getVisibility());
        // A VIP user at level 5 gets no badge even with the feature on. The finally block restores
        // both global flags.
        VipChecker.setVip(true);
        try {
            badge.showLevel(5);
            assertEquals(View.GONE, levelView.getVisibility());
        } finally {
            VipChecker.setVip(false);
            SaturnManager.getInstance().setUserLevelEnabled(false);
        }
    }

    @Test
    public void newcomerRowGreetsAndOpensTheReplyPage() {
        List<String> opened = new ArrayList<>();
        // Registers a handler for the reply URL, so the ask click is captured into opened.
        AdvertImageSaver.registerRoute("http://saturn.nav.example/topic/reply", (context, url) -> opened.add(url));
        TopicListNewZoneUserView view = new TopicListNewZoneUserView(activity);
        TopicListNewZoneUserViewModel model = new TopicListNewZoneUserViewModel();
        model.avatarModel.user.name = "一二三四五六七八九十甲乙";
        model.topicData.topicId = 42L;
        new TopicListWelcomePresenter(view).bindData(model);
        // The 12-character name is cut to its first ten characters, followed by ... inside the
        // greeting.
        assertEquals("大家好,我是一二三四五六七八九十...,欢迎随时来撩我~", view.getWelcomeNameView().getText().toString());

        view.getAskView().performClick();
        // The captured URL carries the topic id 42 and the title 向TA提问 as query parameters.
        android.net.Uri reply = android.net.Uri.parse(opened.get(0));
        assertEquals("42", reply.getQueryParameter("topicId"));
        assertEquals("向TA提问", reply.getQueryParameter("title"));
    }

    @Test
    public void withdrawRowShowsStatusAndFoldsTheReason() {
        WithdrawRecordView view = new WithdrawRecordView(activity);
        WithdrawRecordItemPresenter presenter = new WithdrawRecordItemPresenter(view);
        WithdrawRecordModel model = new WithdrawRecordModel();
        // Status 2 shows 未通过, and the money gets a ¥ prefix. The reason stays folded until the
        // toggle is clicked, which also sets showReason.
        model.status = 2;
        model.money = "12.00";
        model.reason = "账户信息有误";
        presenter.bind(model);
        assertEquals("未通过", view.getStatusText().getText().toString());
        assertEquals("¥12.00", view.getMoneyText().getText().toString());
        assertEquals(View.GONE, view.getReasonContainer().getVisibility());
        view.getReasonToggle().performClick();
        assertEquals(View.VISIBLE, view.getReasonContainer().getVisibility());
        assertTrue(model.showReason);

        WithdrawRecordModel passed = new WithdrawRecordModel();
        passed.status = 1;
        // Rebinding the same view with status 1 shows 已通过. It also makes the toggle INVISIBLE and
        // folds the reason container again.
        presenter.bind(passed);
        assertEquals("已通过", view.getStatusText().getText().toString());
        assertEquals(View.INVISIBLE, view.getReasonToggle().getVisibility());
        assertEquals(View.GONE, view.getReasonContainer().getVisibility());
    }
}
