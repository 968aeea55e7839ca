/*
 * Binds each data-provider interface in the service locator's registry to its implementation.
 * registerProviders must run before any of these interfaces is looked up through ServiceLocator.
 */
package app.route;

import cn.selnotia.app.android.answer.bottom_bar.BottomBarItemCreator;
import cn.selnotia.app.android.answer.viewmodel.AnswerDataProvider;
import cn.selnotia.app.android.answer.viewmodel.CorrectionViewModel;
import cn.selnotia.app.android.exercise.provider.RankDataProvider;
import cn.selnotia.app.android.exercise.viewmodel.SimulateExamViewModel;
import cn.selnotia.app.android.exercise.viewmodel.SpecialExerciseViewModel;
import cn.selnotia.app.android.exercise.viewmodel.StrengthenExerciseViewModel;
import cn.selnotia.app.android.gongkao.dataproviders.ConfigProviderImpl;
import cn.selnotia.app.android.gongkao.dataproviders.MineDataProviderImpl;
import cn.selnotia.app.android.gongkao.dataproviders.PrepareExamConfigDataProviderImpl;
import cn.selnotia.app.android.gongkao.dataproviders.RankDataProviderImpl;
import cn.selnotia.app.android.gongkao.dataproviders.SimulateExamDataProviderImpl;
import cn.selnotia.app.android.gongkao.dataproviders.SpecialExerciseViewModelDataProviderImpl;
import cn.selnotia.app.android.gongkao.dataproviders.StrengthenExerciseDataProviderImpl;
import cn.selnotia.app.android.gongkao.dataproviders.TextDataProviderImpl;
import cn.selnotia.app.android.gongkao.dataproviders.TikuUpdateViewModelDataProviderImpl;
import cn.selnotia.app.android.gongkao.dataproviders.answer.AnswerDataProviderImpl;
import cn.selnotia.app.android.gongkao.dataproviders.answer.BottomBarItemCreatorImpl;
import cn.selnotia.app.android.gongkao.dataproviders.answer.CorrectionViewModelDataProviderImpl;
import cn.selnotia.app.android.main.provider.MineDataProvider;
import cn.selnotia.app.android.main.provider.PrepareExamConfigDataProvider;
import cn.selnotia.app.android.main.viewmodel.TikuUpdateViewModel;
import cn.selnotia.app.android.model.dataprovider.ConfigProvider;
import cn.selnotia.app.android.model.dataprovider.TextDataProvider;

import locator.ServiceLocator;

public final class DataProviderRegistry {

    public static final DataProviderRegistry INSTANCE = new DataProviderRegistry();

    /**
     * Two interfaces get ready-made objects and the other ten get implementation classes. Each
     * call writes into the same shared registry, so calling this method again registers the same
     * keys a second time.
     */
    public static void registerProviders() {
        // The TextDataProvider and ConfigProvider objects are built right here when the method
        // runs, and the registry keeps those exact objects.
        ServiceLocator.mRegistry.register(TextDataProvider.class, new TextDataProviderImpl());
        ServiceLocator.mRegistry.register(ConfigProvider.class, new ConfigProviderImpl());
        // From here on, only the implementation class is passed, so this method builds no objects;
        // the registry decides when an instance is made.
        ServiceLocator.mRegistry.registerType(SpecialExerciseViewModel.DataProvider.class, SpecialExerciseViewModelDataProviderImpl.class);
        ServiceLocator.mRegistry.registerType(AnswerDataProvider.class, AnswerDataProviderImpl.class);
        ServiceLocator.mRegistry.registerType(BottomBarItemCreator.class, BottomBarItemCreatorImpl.class);
        ServiceLocator.mRegistry.registerType(SimulateExamViewModel.DataProvider.class, SimulateExamDataProviderImpl.class);
        ServiceLocator.mRegistry.registerType(TikuUpdateViewModel.DataProvider.class, TikuUpdateViewModelDataProviderImpl.class);
        ServiceLocator.mRegistry.registerType(RankDataProvider.class, RankDataProviderImpl.class);
        ServiceLocator.mRegistry.registerType(StrengthenExerciseViewModel.DataProvider.class, StrengthenExerciseDataProviderImpl.class);
        ServiceLocator.mRegistry.registerType(MineDataProvider.class, MineDataProviderImpl.class);
        ServiceLocator.mRegistry.registerType(CorrectionViewModel.DataProvider.class, CorrectionViewModelDataProviderImpl.class);
        ServiceLocator.mRegistry.registerType(PrepareExamConfigDataProvider.class, PrepareExamConfigDataProviderImpl.class);
    }
}
