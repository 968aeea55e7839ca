/*
 * Supplies the rows of a developer tools screen: the build number, an action row that opens a
 * question session for a chosen label, and, for every label from MineDataProvider, the origin and
 * DB versions that ProgressStore holds for it. LabelPickHandler gets the same label list that
 * items() read, so the index picked in its dialog maps back to the right label.
 */
package app.route

import android.content.Context
import androidx.appcompat.app.AlertDialog
import cn.callalin.android.core.config.CallalinConfig
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.main.provider.MineDataProvider
import cn.selnotia.app.android.model.entity.common.LabelItem
import app.common.AppUtils
import devtools.ActionItem
import devtools.Item
import devtools.ItemsProvider
import devtools.TextItem
import locator.ServiceLocator
import app.course.ui.ProgressStore
import util.PackageUtils

class MineItemsProvider(private val context: Context) : ItemsProvider {
    override fun versionCode() = PackageUtils.versionCode().toString()

    override fun items(): List<Item> {
        val dataProvider = ServiceLocator.get(MineDataProvider::class.java)
        val labelList = dataProvider.labelList
        val result = mutableListOf<Item>()
        result.add(TextItem("Jenkins Build No.", context.getString(R.string.build_number)))
        result.add(ActionItem("题号", "去做题", null, null, LabelPickHandler(labelList, this)))
        // Two text rows are added per label, so two labels give six rows in all, counting the two
        // fixed rows.
        for (item in labelList) {
            val labelName = "${AppUtils.getLabelName(item.labelId)}-${item.name}"
            val originVersion = ProgressStore.originVersion(item.labelId)
            val dbVersion = ProgressStore.dbVersion(item.labelId)
            result.add(TextItem("${labelName}题库Origin版本.", "$originVersion"))
            // A DB version of 0 is shown as placeholder text instead of the number.
            result.add(TextItem("${labelName}题库DB版本.", "${if (dbVersion == 0L) "未打开过" else dbVersion}"))
        }
        return result
    }

    class LabelPickHandler(
        private val labels: List<LabelItem>,
        private val provider: MineItemsProvider
    ) : ActionItem.Listener {
        /**
         * Does nothing when text is null. Otherwise the entered text, reached as this@run, goes to
         * AnswerActivity together with the labelId at the tapped position.
         */
        override fun onInput(text: String?) {
            text?.run {
                val items = labels.map {
                    "${it.labelId}: ${AppUtils.getLabelName(it.labelId)} - ${it.name}"
                }
                // The dialog is built on the current activity from CallalinConfig, while
                // AnswerActivity is started from the provider's context.
                AlertDialog.Builder(CallalinConfig.getCurrentActivity())
                    .setTitle("标签类型")
                    .setItems(items.toTypedArray()) { _, which ->
                        AnswerActivity.start(provider.context,
                            labels[which].labelId,
                            this@run)
                    }
                    .show()
            }
        }
    }
}
