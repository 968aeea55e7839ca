/*
 * Drives a minimal paged list through BaseRecyclerFragment. NumberListFragment serves two pages of
 * ten text rows from a cursor-keyed loader and records every cursor it is asked for. The test
 * attaches it to a bare activity and waits for the first page plus the footer item. It lays the
 * list out so its end is on screen and fakes a drag-then-idle scroll so the next page loads. Last,
 * it calls loadMore to show that no request is made after the last page.
 */
package exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.loadmore.LoadMoreState;
import arch.BaseRecyclerFragment;
import cn.callalin.android.core.widget.StateLayout;
import cn.selnotia.app.android.arch.model.CommonPageData;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.ItemViewBinder;
import request.PageLoader;

/** The paged-list base: first page, next pages above the footer, last page, the scroll trigger. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExerciseTestApp.class)
public class ListPagingTest {

    public static class NumberListFragment extends BaseRecyclerFragment<String> {
        final List<String> cursors = new ArrayList<>();

        @Override
        public void registerItemViews(@NonNull RecyclerView recyclerView, @NonNull MultiTypeAdapter adapter) {
            adapter.register(String.class, new ItemViewBinder<String, RecyclerView.ViewHolder>() {
                @NonNull
                @Override
                protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                    TextView view = new TextView(parent.getContext());
                    view.setHeight(120);
                    return new RecyclerView.ViewHolder(view) { };
                }

                @Override
                protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull String item) {
                    ((TextView) holder.itemView).setText(item);
                }
            });
        }

        @Override
        public PageLoader<String> createDataSource() {
            // A null cursor means page 0 and cursor "1" means page 1. Page 0 returns rows 0 to 9,
            // hasMore true and next cursor "1". Page 1 returns rows 10 to 19, hasMore false and a
            // null cursor. Cursors are logged through String.valueOf, so the first call is
            // recorded as "null".
            return cursor -> {
                cursors.add(String.valueOf(cursor));
                int page = cursor == null ? 0 : Integer.parseInt(cursor);
                CommonPageData<String> data = new CommonPageData<>();
                List<String> rows = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    rows.add("row " + (page * 10 + i));
                }
                data.setItemList(rows);
                data.setHasMore(page < 1);
                data.setCursor(page < 1 ? String.valueOf(page + 1) : null);
                return data;
            };
        }
    }

    @Test
    public void pagesLoadOnResumeAndOnScrollToTheEndUntilTheLastPage() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NumberListFragment fragment = new NumberListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        PastPapersTestSupport.waitFor(() -> fragment.items.size() == 11); // pages load off the main thread

        assertEquals(11, fragment.items.size());
        assertEquals("row 0", fragment.items.get(0));
        // Index 10 is the footer: ten rows plus one LoadMoreState item make the 11.
        assertTrue(fragment.items.get(10) instanceof LoadMoreState);
        assertEquals(StateLayout.STATE_CONTENT, fragment.stateLayout.getState());

        RecyclerView list = fragment.recyclerView;
        // Ten rows of height 120 fill 1200 of the 2400 pixels, so after this layout the footer is
        // on screen when the scroll state changes.
        list.measure(1080, 2400);
        list.layout(0, 0, 1080, 2400);
        settle(list);
        PastPapersTestSupport.waitFor(() -> fragment.items.size() == 21);
        assertEquals("[null, 1]", fragment.cursors.toString());
        assertEquals(21, fragment.items.size());
        assertEquals("row 19", fragment.items.get(19));
        // After the second page, with hasMore false, the footer's loadingItem is left in
        // STATE_EMPTY.
        assertEquals(Integer.valueOf(StateLayout.STATE_EMPTY), fragment.loadingItem.getState());

        // The last page said there is no other: the footer's retry path asks for nothing more.
        fragment.loadMore();
        idle();
        assertEquals(2, fragment.cursors.size());
    }

    private static void settle(RecyclerView list) throws Exception {
        // setScrollState is private in RecyclerView, so it is reached by reflection. Going from
        // dragging to idle delivers the same scroll-state changes to the list's listeners as a
        // real drag that comes to rest.
        Method setScrollState = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        setScrollState.setAccessible(true);
        setScrollState.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        setScrollState.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
