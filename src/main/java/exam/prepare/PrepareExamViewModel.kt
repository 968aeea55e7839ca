/*
 * Loads the exam-prep settings and the selectable exam labels in two parallel background fetches,
 * and merges them only once both have succeeded. The merge sets isSelected on each target from the
 * config's labelIds, then publishes the list. reload starts this cycle and drives stateLive.
 * saveLabels and submitLabels are independent one-shot calls, each guarded by its own loading
 * state and reporting through its own result and state values. The fetch tasks meet in the shared
 * sources holder, which they lock while storing and reading results.
 */
package exam.prepare

import android.app.Application
import cn.callalin.android.ui.framework.fetcher.ThreadPool
import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.gongkao.model.PrepareExamTargetItem
import cn.selnotia.app.android.main.model.PrepareExamConfig
import api.PrepareExamApi
import livedata.DataResult
import state.LoadState
import livedata.MutableLiveValue
import viewmodel.ViewModel2
import java.util.concurrent.Callable

class PrepareExamViewModel(application: Application) : ViewModel2(application) {

    /**
     * Holds the latest successful result of each fetch; a null slot means that fetch has not
     * succeeded since the last reload.
     */
    private val sources = PrepareExamSources()

    val configLive = MutableLiveValue<PrepareExamConfig?>()

    val targetsLive = MutableLiveValue<List<PrepareExamTargetItem>?>()
    val stateLive = MutableLiveValue<LoadState>()

    val labelsSavedResult = MutableLiveValue<Boolean>()
    val labelsSaveState = MutableLiveValue<LoadState>()

    val labelsSubmitResult = MutableLiveValue<Boolean>()
    val labelsSubmitState = MutableLiveValue<LoadState>()

    // Publishes only once both the config and the target list have been loaded.
    private fun publishResults() {
        // Runs with sources locked by a fetch task, so whichever fetch finishes second sees both
        // slots filled and does the merge, while the first returns early here.
        val configResult = sources.configSource
        val targetsResult = sources.targetSource
        if (configResult == null || targetsResult == null) {
            return
        }
        if (LoadState.from(configResult) is LoadState.ErrorState<*>
            || LoadState.from(targetsResult) is LoadState.ErrorState<*>
        ) {
            stateLive.postValue(LoadState.idle())
        } else {
            stateLive.postValue(LoadState.success())
        }
        val config = configResult.data
        configLive.postValue(config)
        val labels = config?.labelIds
        val targets = targetsResult.data?.itemList
        if (targets != null) {
            // Mutates the items in place: with labelIds [3, 7] and targets 3 and 5, target 3
            // becomes selected and 5 unselected; if config or labelIds is null, isSelected is left
            // untouched.
            targets.onEach { target ->
                labels?.contains(target.id)?.let {
                    target.isSelected = it
                }
            }
            targetsLive.postValue(targets)
        }
    }

    /**
     * On failure only the state is posted and configSource stays null, so the merge never runs and
     * targetsLive keeps its previous value until the next reload.
     */
    private fun fetchConfig() {
        ThreadPool.execute(Runnable {
            val result = DataResult.runCatching(FetchConfigCall)
            val state = LoadState.from(result)
            if (result.isSuccess) {
                synchronized(sources) {
                    sources.configSource = result
                    publishResults()
                }
            } else {
                stateLive.postValue(state)
            }
        })
    }

    private fun fetchTargets() {
        ThreadPool.execute(Runnable {
            val result = DataResult.runCatching(FetchTargetsCall)
            val state = LoadState.from(result)
            if (result.isSuccess) {
                synchronized(sources) {
                    sources.targetSource = result
                    publishResults()
                }
            } else {
                stateLive.postValue(state)
            }
        })
    }

    /**
     * Ignores calls while a load is running; otherwise clears both slots before starting the
     * fetches, so the merge waits for fresh results from both.
     */
    fun reload() {
        if (stateLive.getValue() is LoadState.LoadingState<*>) {
            return
        }
        stateLive.setValue(LoadState.loading())
        sources.configSource = null
        sources.targetSource = null
        fetchConfig()
        fetchTargets()
    }

    /**
     * A second submit while one is in flight is dropped, not queued; saveLabels below follows the
     * same rule.
     */
    fun submitLabels(cityCode: String, cityId: Int, labels: String) {
        if (labelsSubmitState.getValue() is LoadState.LoadingState<*>) {
            return
        }
        labelsSubmitState.setValue(LoadState.loading())
        ThreadPool.execute(SubmitLabelsTask(cityCode, cityId, labels))
    }

    fun saveLabels(cityCode: String, cityId: Int, labels: String) {
        if (labelsSaveState.getValue() is LoadState.LoadingState<*>) {
            return
        }
        labelsSaveState.setValue(LoadState.loading())
        ThreadPool.execute(SaveLabelsTask(cityCode, cityId, labels))
    }

    private object FetchConfigCall : Callable<PrepareExamConfig> {
        override fun call(): PrepareExamConfig {
            return PrepareExamApi().getSettings()
        }
    }

    private object FetchTargetsCall : Callable<CommonPageData<PrepareExamTargetItem>> {
        override fun call(): CommonPageData<PrepareExamTargetItem> {
            return PrepareExamApi().getExamLabels()
        }
    }

    class PrepareExamSources(
        var configSource: DataResult<PrepareExamConfig>? = null,
        var targetSource: DataResult<CommonPageData<PrepareExamTargetItem>>? = null
    ) {

    }

    /**
     * Posts the state derived from the result on every outcome, but posts labelsSavedResult only
     * on success, so result observers never receive a value from a failed save.
     */
    private inner class SaveLabelsTask(
        private val cityCode: String,
        private val cityId: Int,
        private val labels: String
    ) : Runnable {
        override fun run() {
            val result = DataResult.runCatching(SaveLabelsCall())
            labelsSaveState.postValue(LoadState.from(result))
            if (result.isSuccess) {
                labelsSavedResult.postValue(result.data)
            }
        }

        /**
         * Inner class so the call can read the enclosing task's cityCode, cityId and labels.
         */
        private inner class SaveLabelsCall : Callable<Boolean?> {
            override fun call(): Boolean {
                return PrepareExamApi().setSettings(cityCode, cityId, labels)
            }
        }
    }

    /**
     * Same flow as SaveLabelsTask, but for checkTikuUpdate (whether the choice changes the question bank),
     * labelsSubmitState and labelsSubmitResult.
     */
    private inner class SubmitLabelsTask(
        private val cityCode: String,
        private val cityId: Int,
        private val labels: String
    ) : Runnable {
        override fun run() {
            val result = DataResult.runCatching(SubmitLabelsCall())
            labelsSubmitState.postValue(LoadState.from(result))
            if (result.isSuccess) {
                labelsSubmitResult.postValue(result.data)
            }
        }

        private inner class SubmitLabelsCall : Callable<Boolean?> {
            override fun call(): Boolean {
                return PrepareExamApi().checkTikuUpdate(cityCode, cityId, labels)
            }
        }
    }
}
