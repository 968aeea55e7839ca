/*
 * Checks, under Robolectric and against the local dev server, that the rank view model loads a
 * month ranking in rank order, and that the list binders render a guest's own row and a podium
 * with empty slots. The test starts the server, logs out, binds the provider in the locator, and
 * only then builds the view model from a fresh store with the app factory. After loadRankList it
 * checks the loading state at once and the success state once a rank list value arrives. The
 * loaded data then feeds a MultiTypeAdapter with two items, laid out in a RecyclerView so that its
 * bound children can be read.
 */
package exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.selnotia.app.android.R;
import cn.selnotia.app.android.arch.ArchApp;
import cn.selnotia.app.android.exercise.provider.RankDataProvider;
import cn.selnotia.app.android.gongkao.dataproviders.RankDataProviderImpl;
import cn.selnotia.app.android.model.entity.exercise.RankListData;
import cn.selnotia.app.android.model.entity.exercise.UserRankData;
import cn.callalin.android.account.AccountManager;
import devserver.DevServer;
import exercise.rank.RankViewModel;
import locator.ServiceLocator;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import state.LoadState;
import viewbinder.TopThreeViewBinder;
import viewbinder.UserRankViewBinder;

/** The national month ranking from the stored results, and how the user's own row reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExerciseTestApp.class)
public class RankListTest {

    @Test
    public void rankingComesRankedFromTheServerAndAnUnrankedUserReadsNotOnTheList() throws Exception {
        DevServer.start();
        // A guest has no stored result of their own, so the own-rank row below has nothing to
        // rank.
        AccountManager.getInstance().logout(); // a guest, whom no stored result ranks
        // The interface is bound to its implementation before the view model exists.
        ServiceLocator.register(RankDataProvider.class, RankDataProviderImpl.class);
        // A new ViewModelStore yields a fresh view model for this run, not one kept from another
        // test.
        RankViewModel viewModel = new ViewModelProvider(new ViewModelStore(), ArchApp.getFactory()).get(RankViewModel.class);

        viewModel.loadRankList(5000L, "all", "month");
        // The state is read straight after the call, so the loading state must be set
        // synchronously, before any result comes back.
        assertTrue(viewModel.getLoadState().getValue() instanceof LoadState.LoadingState);
        // Polls until the rank list value is set, since the load completes off the calling path.
        PastPapersTestSupport.waitFor(() -> viewModel.getRankList().getValue() != null);
        assertTrue(viewModel.getLoadState().getValue() instanceof LoadState.SuccessState);
        List<UserRankData> ranks = viewModel.getRankList().getValue().getRankList();
        // The check allows ties to share a rank: scores 90, 90, 80 ranked 1, 1, 3 pass, because
        // ranks need only be non-decreasing and scores non-increasing down the list.
        assertEquals(1, ranks.get(0).getRank());
        for (int i = 1; i < ranks.size(); i++) {
            assertTrue(ranks.get(i).getRank() >= ranks.get(i - 1).getRank());
            assertTrue(ranks.get(i).getScore() <= ranks.get(i - 1).getScore());
        }

        RankListData data = viewModel.getRankList().getValue();
        // With no own rank in the data, an empty UserRankData is bound, and the binder must then
        // show the unranked label.
        UserRankData self = data.getMyRank() != null ? data.getMyRank() : new UserRankData();
        Items items = new Items();
        items.add(self);
        // Only the first podium slot has data; the nulls make the binder fill the second and third
        // slots with its placeholder.
        items.add(new TopThreeViewBinder.TopThreeModel(ranks.get(0), null, null));
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        adapter.register(UserRankData.class, new UserRankViewBinder());
        adapter.register(TopThreeViewBinder.TopThreeModel.class, new TopThreeViewBinder());
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        // Gives the list a parent layout before it is measured.
        new FrameLayout(list.getContext()).addView(list);
        // Measuring and laying out at a phone-sized 1080 by 1920 makes the RecyclerView create and
        // bind its two rows; idling the main looper then runs any work the binders posted.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();

        android.widget.TextView selfRank = list.getChildAt(0).findViewById(R.id.tv_rank);
        assertEquals("未上榜", selfRank.getText().toString());
        android.view.View podium = list.getChildAt(1);
        assertEquals(ranks.get(0).getNickname(), ((android.widget.TextView) podium.findViewById(R.id.first).findViewById(R.id.tv_name)).getText().toString());
        // The second slot was given null, so its name field carries the placeholder text instead
        // of a nickname.
        assertEquals("虚位以待", ((android.widget.TextView) podium.findViewById(R.id.second).findViewById(R.id.tv_name)).getText().toString());
    }
}
