/*
 * Wires up the app at startup in one call: SDK setup and foreground tracking against the ArchApp
 * application, navigation route registration, ServiceLocator bindings from interfaces to
 * implementation classes, and a JS bridge handler. The JS handler looks up ConfigProvider through
 * ServiceLocator each time it is called, not when it is registered, so its answer reflects the
 * labels current at the moment a page asks.
 */
package app.route

import cn.selnotia.app.android.answer.QuestionFragmentFactory
import cn.selnotia.app.android.answer.QuestionFragmentFactoryImpl
import cn.selnotia.app.android.answerresult.viewmodel.ExerciseResultDataProvider
import cn.selnotia.app.android.arch.ArchApp
import cn.selnotia.app.android.exercise.provider.ExamResultDataProvider
import cn.selnotia.app.android.exercise.provider.PaperDataProvider
import cn.selnotia.app.android.exercise.provider.QuestionFavoriteDataProvider
import cn.selnotia.app.android.exercise.provider.QuestionWrongDataProvider
import cn.selnotia.app.android.main.provider.UserExerciseDataProvider
import cn.selnotia.app.android.model.dataprovider.ConfigProvider
import cn.selnotia.app.android.model.dataprovider.impl.CouponDataProviderImpl
import cn.selnotia.app.android.model.dataprovider.impl.ExamResultDataProviderImpl
import cn.selnotia.app.android.model.dataprovider.impl.ExerciseResultDataProviderImpl
import cn.selnotia.app.android.model.dataprovider.impl.PaperDataProviderImpl
import cn.selnotia.app.android.model.dataprovider.impl.QuestionFavoriteDataProviderImpl
import cn.selnotia.app.android.model.dataprovider.impl.QuestionWrongDataProviderImpl
import cn.selnotia.app.android.model.dataprovider.impl.UserExerciseDataProviderImpl
import cn.selnotia.app.android.study.provider.CouponDataProvider
import app.common.AppForegroundState
import jsbridge.JsBridge
import jsbridge.JsBridgeManager
import locator.ServiceLocator
import startup.SdkInitializer

object AppInitializer {
    /**
     * The steps run in this order on each call, and init itself keeps no flag against being called
     * a second time.
     */
    fun init() {
        SdkInitializer.init(ArchApp.getApp())
        AppForegroundState.registerWith(ArchApp.getApp())
        NavRoutes.registerAll()
        registerDataProviders()
        registerLubanParams()
    }

    private fun registerLubanParams() {
        // The bridge is registered under the "bridge.example" name with a single handler,
        // "currentLabelIds"; a page reaches the handler through that pair of names.
        val jsBridge = JsBridge("bridge.example")
        jsBridge.addHandler("currentLabelIds", LabelIdsProvider)
        JsBridgeManager.getInstance().register(jsBridge)
    }

    /**
     * Answers the currentLabelIds call with the ids of the current labels joined by commas and
     * ignores params. For labels with ids 3 and 12 it returns "3,12", and an empty label list
     * yields "" from joinToString. The second argument, "", is what is passed to
     * JsBridge.orDefault as the fallback.
     */
    object LabelIdsProvider : JsBridge.JsHandler {
        override fun call(params: Map<String, String>): String = JsBridge.orDefault(
            ServiceLocator.get(ConfigProvider::class.java)
                .currentLabelIds.map { it.labelId }
                .joinToString(","),
            ""
        )
    }

    /**
     * Binds each interface class to an implementation class, for later lookup by interface through
     * ServiceLocator.get, as LabelIdsProvider does for ConfigProvider.
     */
    private fun registerDataProviders() {
        ServiceLocator.register(
            QuestionFragmentFactory::class.java,
            QuestionFragmentFactoryImpl::class.java
        )
        ServiceLocator.register(
            ExamResultDataProvider::class.java,
            ExamResultDataProviderImpl::class.java
        )
        ServiceLocator.register(
            ExerciseResultDataProvider::class.java,
            ExerciseResultDataProviderImpl::class.java
        )
        ServiceLocator.register(PaperDataProvider::class.java, PaperDataProviderImpl::class.java)
        ServiceLocator.register(
            QuestionWrongDataProvider::class.java,
            QuestionWrongDataProviderImpl::class.java
        )
        ServiceLocator.register(
            QuestionFavoriteDataProvider::class.java,
            QuestionFavoriteDataProviderImpl::class.java
        )
        ServiceLocator.register(
            UserExerciseDataProvider::class.java,
            UserExerciseDataProviderImpl::class.java
        )
        ServiceLocator.register(CouponDataProvider::class.java, CouponDataProviderImpl::class.java)
    }
}
