package exercise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import arch.BaseRecyclerFragment;
import app.db.dao.SyncItemRepository;
import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.LoginApi;
import cn.selnotia.app.android.R;
import cn.selnotia.app.android.exercise.provider.ExamResultDataProvider;
import cn.selnotia.app.android.exercise.provider.PaperDataProvider;
import cn.selnotia.app.android.exercise.provider.RankDataProvider;
import cn.selnotia.app.android.exercise.viewmodel.SimulateExamViewModel;
import cn.selnotia.app.android.gongkao.dataproviders.RankDataProviderImpl;
import cn.selnotia.app.android.gongkao.dataproviders.SimulateExamDataProviderImpl;
import cn.selnotia.app.android.model.dataprovider.ConfigProvider;
import cn.selnotia.app.android.model.dataprovider.impl.ExamResultDataProviderImpl;
import cn.selnotia.app.android.model.dataprovider.impl.PaperDataProviderImpl;
import cn.selnotia.app.android.model.entity.common.LabelItem;
import cn.selnotia.app.android.widget.SelnotiaTitleBar;
import devserver.DevServer;
import locator.ServiceLocator;

/** The server stand-in with the providers the app registers at start, and reading of the screens. */
final class ExerciseScreens {
    static final long XINGCE = 5000L;
    private static int userCount;

    private ExerciseScreens() {
    }

    static void start() {
        DevServer.start();
        ServiceLocator.register(ConfigProvider.class, new ConfigProvider() {
            @Override
            public List<LabelItem> getCurrentLabelIds() {
                return Collections.emptyList();
            }
        });
        ServiceLocator.register(PaperDataProvider.class, PaperDataProviderImpl.class);
        ServiceLocator.register(RankDataProvider.class, RankDataProviderImpl.class);
        ServiceLocator.register(ExamResultDataProvider.class, ExamResultDataProviderImpl.class);
        ServiceLocator.register(SimulateExamViewModel.DataProvider.class, SimulateExamDataProviderImpl.class);
        // Answers another test left queued would be sent, and ranked, at this test's sign-in.
        SyncItemRepository.clear();
        AccountManager.getInstance().logout();
        idle();
    }

    /** Signs a new user in and returns the name. */
    static String signIn() throws Exception {
        String userName = "exercise-" + (++userCount) + "-" + System.nanoTime();
        // Listeners an earlier test's app left on the account (its start-up sync) are not woken: they
        // would take this test's pending exam logs.
        AccountManager.getInstance().login(new LoginApi().login(userName, "secret"), false, "test");
        AccountManager.getInstance().setUserName(userName);
        idle();
        return userName;
    }

    static <T extends FragmentActivity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the activity the given one started last. */
    static <T extends FragmentActivity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + next);
        }
        return open(type, next);
    }

    static String title(Activity activity) {
        return ((SelnotiaTitleBar) activity.findViewById(R.id.title_bar)).getTitle().getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of view id in the list's rows, once the list shows such rows. */
    static List<String> rows(BaseRecyclerFragment<?> list, int id) throws InterruptedException {
        return rows(() -> list.recyclerView, id);
    }

    static List<String> rows(Supplier<RecyclerView> list, int id) throws InterruptedException {
        PastPapersTestSupport.waitFor(() -> row(list.get(), id, null) != null);
        List<String> texts = new ArrayList<>();
        RecyclerView recycler = list.get();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View name = recycler.getChildAt(i).findViewById(id);
            if (name != null) {
                texts.add(((TextView) name).getText().toString());
            }
        }
        return texts;
    }

    /** The first row with view id (reading text, unless text is null). */
    static View row(RecyclerView recycler, int id, String text) {
        for (int i = 0; recycler != null && i < recycler.getChildCount(); i++) {
            View name = recycler.getChildAt(i).findViewById(id);
            if (name != null && (text == null || text.contentEquals(((TextView) name).getText()))) {
                return recycler.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the row whose view id reads text. */
    static void tap(BaseRecyclerFragment<?> list, int id, String text) throws InterruptedException {
        PastPapersTestSupport.waitFor(() -> row(list.recyclerView, id, text) != null);
        row(list.recyclerView, id, text).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
