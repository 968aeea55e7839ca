package answer;

import app.db.dao.SyncItemRepository;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.core.config.CallalinConfig;
import cn.selnotia.app.android.answer.QuestionFragmentFactory;
import cn.selnotia.app.android.answer.QuestionFragmentFactoryImpl;
import cn.selnotia.app.android.answer.bottom_bar.BottomBarItemCreator;
import cn.selnotia.app.android.answer.viewmodel.AnswerDataProvider;
import cn.selnotia.app.android.arch.ArchApp;
import cn.selnotia.app.android.gongkao.dataproviders.answer.AnswerDataProviderImpl;
import cn.selnotia.app.android.gongkao.dataproviders.answer.BottomBarItemCreatorImpl;
import cn.selnotia.app.android.model.dataprovider.ConfigProvider;
import cn.selnotia.app.android.model.entity.common.LabelItem;

import devserver.DevServer;

import java.util.Collections;
import java.util.List;

import locator.ServiceLocator;

/**
 * The app class of the answer screen tests: ArchApp without the SDK start-up of MyApp, with the
 * server stand-in and the answer screen's providers registered.
 */
public class AnswerTestApp extends ArchApp {
    @Override
    public void onCreate() {
        super.onCreate();
        DevServer.start();
        // Each test answers as a new user: the server keeps a user's practice place and answers
        // (and a sign-in sends the answers still queued, so none are left for it).
        SyncItemRepository.clear();
        try {
            AccountManager.getInstance().login("answer-" + System.nanoTime(), "secret");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        CallalinConfig.init(this);
        ServiceLocator.register(AnswerDataProvider.class, AnswerDataProviderImpl.class);
        ServiceLocator.register(BottomBarItemCreator.class, BottomBarItemCreatorImpl.class);
        ServiceLocator.register(QuestionFragmentFactory.class, QuestionFragmentFactoryImpl.class);
        ServiceLocator.register(ConfigProvider.class, new ConfigProvider() {
            @Override
            public List<LabelItem> getCurrentLabelIds() {
                return Collections.emptyList();
            }
        });
    }

    @Override
    public void initSdks() {
    }

    @Override
    public void onAppStart() {
    }

    @Override
    public void onAppStop() {
    }

    @Override
    public String getChannel() {
        return "test";
    }
}
